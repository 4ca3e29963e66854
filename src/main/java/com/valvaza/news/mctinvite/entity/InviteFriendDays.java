/*
 * Holds the day-based invite reward data and turns its numbers into display text. The plain fields
 * come from the setters. The derived getters sum the `amount` of each entry in `list`, and they
 * format coin values through `toFormatAmount`, whose pattern depends on `rewardType`. Each entry
 * can also report its day as a Chinese numeral word.
 */
package com.valvaza.news.mctinvite.entity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述:天数reward model
 */

public class InviteFriendDays {


    private String code;
    private int inviteNums;
    private int inviteCoin;
    private int rewardType;
    private int coin;
    private String dollar;
    private List<ListBean> list;
    /**
     * Starts at -1, so the getter returns -1 rather than 0 until `setInviteTimes` is called.
     */
    private int inviteTimes = -1;

    /**
     * Covers days 1 to 15 only.
     */
    private static final HashMap<Integer, String> CHINESE_NUMBER = new HashMap<Integer, String>() {{
        put(1, "一");
        put(2, "二");
        put(3, "三");
        put(4, "四");
        put(5, "五");
        put(6, "六");
        put(7, "七");
        put(8, "八");
        put(9, "九");
        put(10, "十");
        put(11, "十一");
        put(12, "十二");
        put(13, "十三");
        put(14, "十四");
        put(15, "十五");
    }};

    public String getCode() {
        return code;
    }

    public int getInviteNums() {
        return inviteNums;
    }

    public int getInviteCoin() {
        return inviteCoin;
    }

    /**
     * Example: with `rewardType` not 2 and `inviteCoin` 150, this returns "150.00". With
     * `rewardType` 2, it returns "150".
     */
    public String getInviteCoinString() {
        return toFormatAmount((double) inviteCoin);
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getCoin() {
        return coin;
    }

    public int getInviteTimes() {
        return inviteTimes;
    }

    public void setInviteTimes(int inviteTimes) {
        this.inviteTimes = inviteTimes;
    }

    public String getDollar() {
        return dollar;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getTotalRewardCoin() {
        int totalRewardCoin = 0;
        // The compound `+=` casts each running sum back to int. For amounts 1.5 and 1.5, the steps
        // go 0 to 1 to 2, so the result is 2. A null `list` throws NullPointerException, and an
        // empty one gives 0.
        for (ListBean bean : list)
            totalRewardCoin += bean.getAmount();
        return totalRewardCoin;
    }

    public String getTotalRewardMoney() {
        double totalRewardMoney = 0;
        for (ListBean bean : list)
            totalRewardMoney += bean.getAmount();
        return toFormatAmount(totalRewardMoney);
    }

    /**
     * Uses the same `rewardType` rule as `getInviteCoinString`. For example, a total of 1234.5
     * becomes "1234.50", or "1234" under type 2 with DecimalFormat's default half-even rounding.
     * The patterns have no grouping comma.
     */
    private String toFormatAmount(Double amount) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (getRewardType() == 2) {
            df = new DecimalFormat("#0");
        }

        // The other symbols follow the default locale, but the decimal separator is forced to '.',
        // so a locale using ',' still yields "7.00".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        String format = df.format(amount);
        return format;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setInviteNums(int inviteNums) {
        this.inviteNums = inviteNums;
    }

    public void setInviteCoin(int inviteCoin) {
        this.inviteCoin = inviteCoin;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDollar(String dollar) {
        this.dollar = dollar;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }


    public static class ListBean {
        private int day;
        private double amount;

        public int getDay() {
            return day;
        }

        /**
         * Returns null for any day outside 1 to 15, since the map has no entry for it.
         */
        public String getDayChinese() {
            return CHINESE_NUMBER.get(day);
        }

        public double getAmount() {
            return amount;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
