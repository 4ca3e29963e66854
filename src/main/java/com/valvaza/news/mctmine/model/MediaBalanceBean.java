/*
 * Holds what the balance call returns: three money figures as strings, shown as the server formats
 * them, and two int counts for today.
 */
package com.valvaza.news.mctmine.model;

/**
 * 自媒体收益: a we-media author's balance and today's counts.
 */
public class MediaBalanceBean {
    private String balance;
    private String monthIncome;
    private String totalIncome;
    /**
     * A count reads 0 when the answer omits it.
     */
    private int todayLike;
    private int todayRead;

    public String getBalance() {
        return balance;
    }

    public String getMonthIncome() {
        return monthIncome;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public int getTodayLike() {
        return todayLike;
    }

    public int getTodayRead() {
        return todayRead;
    }
}
