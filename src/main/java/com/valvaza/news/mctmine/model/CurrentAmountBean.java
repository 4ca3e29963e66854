package com.valvaza.news.mctmine.model;

/**
 * 钱包: the user's coins and the money they are worth.
 */
public class CurrentAmountBean {
    private long coin;
    private double amount;

    public long getCoin() {
        return coin;
    }

    public double getAmount() {
        return amount;
    }
}
