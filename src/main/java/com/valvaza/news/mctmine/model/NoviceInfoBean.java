package com.valvaza.news.mctmine.model;

import java.io.Serializable;

/**
 * 新手礼包: the novice gift, in coins (isCoin 1) or in money (amount).
 */
public class NoviceInfoBean implements Serializable {
    private int isCoin;
    private int coin;
    private String amount;

    public int getIsCoin() {
        return isCoin;
    }

    public int getCoin() {
        return coin;
    }

    public String getAmount() {
        return amount;
    }
}
