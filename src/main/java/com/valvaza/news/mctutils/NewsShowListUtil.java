/*
 * Every method taking (first, last) goes through record(), which stores the start range on the
 * first call and overwrites the end range on every call. The no-argument list getters return
 * positions(), and the int getters return the start range's first position. positions() builds a
 * new list on each call, from the lowest first to the highest last of the two ranges, so the gaps
 * between them are filled in. The four fields start at -1, and no method here resets them.
 */
package com.valvaza.news.mctutils;

import java.util.ArrayList;
import java.util.List;

/**
 * Records which list positions were on screen during one scroll gesture, for the exposure
 * reports: the range seen when the gesture starts and the ranges seen after it, joined into one
 * run of positions. The callers name the same steps in many ways; each step that is given the
 * visible range (first, last) records it (the first one as the start) and returns the positions
 * seen so far. A new instance is made for each gesture.
 */
public class NewsShowListUtil {

    /**
     * -1 marks a start range that is not recorded yet; a range whose first is negative leaves it
     * negative, so the next call takes the start's place.
     */
    private int startFirst = -1;
    private int startLast = -1;
    private int endFirst = -1;
    private int endLast = -1;

    /**
     * The start is written only while startFirst is negative, and the end on every call, so a
     * single call makes start and end the same range.
     */
    private List<Integer> record(int first, int last) {
        if (startFirst < 0) {
            startFirst = first;
            startLast = last;
        }
        endFirst = first;
        endLast = last;
        return positions();
    }

    /** The positions from the lowest to the highest one seen; empty before any range. */
    private List<Integer> positions() {
        List<Integer> list = new ArrayList<>();
        // Both are -1 only before the first record() call; after it, both hold the same kind of
        // value.
        if (startFirst < 0 && endFirst < 0) return list;
        // A negative start falls back on the end range and the other way round. With a start of
        // (3, 7) and an end of (5, 10), from is min(3, 5) = 3 and to is max(7, 10) = 10, giving 3
        // to 10.
        int from = Math.min(startFirst < 0 ? endFirst : startFirst, endFirst < 0 ? startFirst : endFirst);
        int to = Math.max(startLast, endLast);
        // Negative positions are dropped by starting at 0 at the least. When both lasts are -1, to
        // is -1 and the list stays empty.
        for (int i = Math.max(0, from); i <= to; i++) list.add(i);
        return list;
    }

    /** The first position of the start range, or -1 while no range was recorded. */
    private int start() {
        return startFirst;
    }

    /**
     * Like each two-argument method below, this records the range and returns the positions so
     * far; which name is called makes no difference.
     */
    public List<Integer> start(int first, int last) {
        return record(first, last);
    }

    public List<Integer> collectNewsShowPositions(int first, int last) {
        return start(first, last);
    }

    public List<Integer> startRecord(int first, int last) {
        return record(first, last);
    }

    public List<Integer> startTrack(int first, int last) {
        return record(first, last);
    }

    public List<Integer> recordStart(int first, int last) {
        return record(first, last);
    }

    public List<Integer> setStartRange(int first, int last) {
        return record(first, last);
    }

    public List<Integer> setScrollStart(int first, int last) {
        return record(first, last);
    }

    public List<Integer> initRange(int first, int last) {
        return record(first, last);
    }

    public List<Integer> onScrollStart(int first, int last) {
        return record(first, last);
    }

    public List<Integer> onDragStart(int first, int last) {
        return record(first, last);
    }

    public List<Integer> updateStartRange(int first, int last) {
        return record(first, last);
    }

    public List<Integer> update(int first, int last) {
        return record(first, last);
    }

    public List<Integer> updateRange(int first, int last) {
        return record(first, last);
    }

    public List<Integer> updateRecord(int first, int last) {
        return record(first, last);
    }

    public List<Integer> recordUpdate(int first, int last) {
        return record(first, last);
    }

    public List<Integer> recordMove(int first, int last) {
        return record(first, last);
    }

    public List<Integer> onScrolling(int first, int last) {
        return record(first, last);
    }

    public List<Integer> onDragContinue(int first, int last) {
        return record(first, last);
    }

    public List<Integer> onScrollUp(int first, int last) {
        return record(first, last);
    }

    public List<Integer> onScrollDown(int first, int last) {
        return record(first, last);
    }

    public List<Integer> onScrollForward(int first, int last) {
        return record(first, last);
    }

    public List<Integer> onScrollBackward(int first, int last) {
        return record(first, last);
    }

    public List<Integer> recordScrollUp(int first, int last) {
        return record(first, last);
    }

    public List<Integer> recordScrollDown(int first, int last) {
        return record(first, last);
    }

    public List<Integer> markVisible(int first, int last) {
        return record(first, last);
    }

    public List<Integer> end(int first, int last) {
        return record(first, last);
    }

    public List<Integer> endRange(int first, int last) {
        return record(first, last);
    }

    public List<Integer> endRecord(int first, int last) {
        return record(first, last);
    }

    public List<Integer> finish(int first, int last) {
        return record(first, last);
    }

    public List<Integer> stop(int first, int last) {
        return record(first, last);
    }

    public List<Integer> stopTrack(int first, int last) {
        return record(first, last);
    }

    public List<Integer> recordEnd(int first, int last) {
        return record(first, last);
    }

    public List<Integer> recordIdle(int first, int last) {
        return record(first, last);
    }

    public List<Integer> recordSettledRange(int first, int last) {
        return record(first, last);
    }

    public List<Integer> recordVisibleRange(int first, int last) {
        return record(first, last);
    }

    public List<Integer> setEndRange(int first, int last) {
        return record(first, last);
    }

    public List<Integer> setScrollEnd(int first, int last) {
        return record(first, last);
    }

    public List<Integer> onScrollEnd(int first, int last) {
        return record(first, last);
    }

    public List<Integer> onScrollStop(int first, int last) {
        return record(first, last);
    }

    public List<Integer> onScrollIdle(int first, int last) {
        return record(first, last);
    }

    public List<Integer> collectPositions(int first, int last) {
        return record(first, last);
    }

    public List<Integer> collectVisibleIds(int first, int last) {
        return record(first, last);
    }

    public List<Integer> collectVisibleIndexes(int first, int last) {
        return record(first, last);
    }

    public List<Integer> getNewsShowPositionList(int first, int last) {
        return record(first, last);
    }

    public List<Integer> getNewsShowPositions(int first, int last) {
        return record(first, last);
    }

    public List<Integer> getPositionList(int first, int last) {
        return record(first, last);
    }

    public List<Integer> getPositions(int first, int last) {
        return record(first, last);
    }

    public List<Integer> getVisibleList(int first, int last) {
        return record(first, last);
    }

    public List<Integer> getVisibleNewsPositions(int first, int last) {
        return record(first, last);
    }

    public List<Integer> getVisiblePositionList(int first, int last) {
        return record(first, last);
    }

    public List<Integer> getVisiblePositions(int first, int last) {
        return record(first, last);
    }

    /**
     * Reads the positions without recording a range; each no-argument list getter below does the
     * same.
     */
    public List<Integer> getVisiblePositions() {
        return positions();
    }

    public List<Integer> getNewsShowPositionList() {
        return positions();
    }

    public List<Integer> getExposedPositions() {
        return positions();
    }

    public List<Integer> getShowPositionList() {
        return positions();
    }

    public List<Integer> getShownList() {
        return positions();
    }

    public List<Integer> getShownPositions() {
        return positions();
    }

    public List<Integer> getTrackedList() {
        return positions();
    }

    /**
     * Returns the start range's first position, or -1 before any range; each int getter below does
     * the same.
     */
    public int getDirection() {
        return start();
    }

    public int getScrollDirection() {
        return start();
    }

    public int getFirstPosition() {
        return start();
    }

    public int getStartIndex() {
        return start();
    }

    public int getStartPosition() {
        return start();
    }

    public int getTrackedStart() {
        return start();
    }

    public int getScrollStartPosition() {
        return start();
    }
}
