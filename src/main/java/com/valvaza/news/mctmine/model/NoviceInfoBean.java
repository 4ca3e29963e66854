package com.valvaza.news.mctmine.model;

import java.io.Serializable;

/**
 * 新手奖励: isCoin 为 1 时奖励 coin 个金币, 否则奖励 amount 美元.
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
