// Stand-in for Slidr (com.r0adkll:slidr, not served at a fitting version): the edge a screen is slid away from.
package com.r0adkll.slidr.model;

public enum SlidrPosition {
    LEFT, RIGHT, TOP, BOTTOM, VERTICAL, HORIZONTAL
}
