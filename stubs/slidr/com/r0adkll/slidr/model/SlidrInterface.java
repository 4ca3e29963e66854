// Stand-in for Slidr (com.r0adkll:slidr, not served at a fitting version): locks or unlocks sliding.
package com.r0adkll.slidr.model;

public interface SlidrInterface {
    void lock();

    void unlock();
}
