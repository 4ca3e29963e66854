/*
 * Holds one line of the we-media income record: an item name, a long creation time, an int
 * quantity, an int isIncome flag and the cash amount as a string, all read through getters only.
 */
package com.valvaza.news.mctmine.model;

/**
 * 收益记录: one income or withdrawal line.
 */
public class RecordListBean {
    private String itemName;
    private long createTime;
    private int quantity;
    private int isIncome;
    private String cashAmount;

    public String getItemName() {
        return itemName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getIsIncome() {
        return isIncome;
    }

    public String getCashAmount() {
        return cashAmount;
    }
}
