package com.valvaza.news.mctmine.model;

/**
 * The body of the bind-phone coin request.
 */
public class BindPhoneCoinParam {
    private final String mobile;
    private final String memberId;

    public BindPhoneCoinParam(String mobile, String memberId) {
        this.mobile = mobile;
        this.memberId = memberId;
    }
}
