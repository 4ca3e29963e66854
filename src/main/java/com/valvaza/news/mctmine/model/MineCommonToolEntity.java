/*
 * Describes one tool entry: a type code from the constants below, an icon resource id, a name
 * resource id, the resolved display name, and a flag for a marker dot. The three-argument
 * constructor resolves the name through AppUtils.getString and clears the dot. The four-argument
 * one sets the dot but leaves name null until setName is called.
 */
package com.valvaza.news.mctmine.model;

import com.valvaza.news.mctutils.AppUtils;

public class MineCommonToolEntity {

    /**
     * Codes are hexadecimal, so 0x1010 (4112) follows 0x1009 (4105) numerically; no constant here
     * uses 0x100A to 0x100F.
     */
    public static final int TYPE_HOT_EVENT = 0x1003;//热点
    public static final int TYPE_MIDEA = 0x1002;//媒体
    public static final int TYPE_PHONE_RECHARGE = 0x1001;//手机充值
    public static final int TYPE_HISTORY = 0x1005;//历史
    public static final int TYPE_ONLINE_SERVICE = 0x1004;//在线客服

    public static final int TYPE_COLLECTION = 0x1008;//收藏
    public static final int TYPE_BILL = 0x1009;
    public static final int TYPE_SETTINGS = 0x1007;//设置
    public static final int TYPE_USER_DYNAMIC = 0x1006;//最近动态
    public static final int TYPE_MEDIA_MONEY_DETAIL = 0x1010;//媒体收支明细
    public static final int TYPE_TICKET = 0x1013;//兑换劵
    public static final int TYPE_MEDIA_MONEY_CHANGE = 0x1011;//媒体兑换
    public static final int TYPE_MEDIA_GUIDE = 0x1012;//媒体须知

    private int typeId;
    private int iconId;
    private int nameId;
    private String name;
    private boolean showMarkDot;

    public MineCommonToolEntity(int typeId, int iconId, int nameId) {
        this.typeId = typeId;
        this.iconId = iconId;
        this.nameId = nameId;
        showMarkDot = false;
        this.name = AppUtils.getString(nameId);
    }

    public MineCommonToolEntity(int typeId, int iconId, int nameId, boolean showMarkDot) {
        this.typeId = typeId;
        this.iconId = iconId;
        this.nameId = nameId;
        this.showMarkDot = showMarkDot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getNameId() {
        return nameId;
    }

    /**
     * Changing nameId does not re-resolve name, so call setName too if the label must follow the
     * new id.
     */
    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public boolean isShowMarkDot() {
        return showMarkDot;
    }

    public void setShowMarkDot(boolean showMarkDot) {
        this.showMarkDot = showMarkDot;
    }
}
