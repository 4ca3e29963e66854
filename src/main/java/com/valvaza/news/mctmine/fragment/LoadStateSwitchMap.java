/*
 * Declares an empty final class that holds no state and no behavior.
 */
package com.valvaza.news.mctmine.fragment;

public final class LoadStateSwitchMap {
}
