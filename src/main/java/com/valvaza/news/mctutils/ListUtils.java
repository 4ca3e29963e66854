package com.valvaza.news.mctutils;

import java.util.ArrayList;
import java.util.List;

/** List helpers. */
public class ListUtils {

    /** A new list holding the same items, so changes to it leave the given list alone; null gives an empty list. */
    public static <T> List<T> copyList(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }
}
