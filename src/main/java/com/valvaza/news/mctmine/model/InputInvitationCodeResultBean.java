package com.valvaza.news.mctmine.model;

/**
 * 输入邀请码/绑定手机的奖励: 获得的金币.
 */
public class InputInvitationCodeResultBean {
    private Integer coin;

    public Integer getCoin() {
        return coin;
    }

    public void setCoin(Integer coin) {
        this.coin = coin;
    }
}
