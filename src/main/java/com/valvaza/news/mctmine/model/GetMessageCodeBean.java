/*
 * Carries account summary values in a mutable bean: certification and media status codes,
 * nickname, message and feedback counts, risk status and reason, latest activity time and latest
 * version. Each field has a plain getter and setter with no validation, so a value stays exactly
 * as last set. Integer fields start at Java's default of zero, except state, which starts at -1.
 */
package com.valvaza.news.mctmine.model;

public class GetMessageCodeBean {
    // 实名认证状态
    private int is_certification;
    /**
     * Starting at -1 rather than 0 lets a caller tell a bean whose state was never set from one
     * whose state was set to 0; every other int here starts at 0.
     */
    private int state = -1; // 返回的状态码
    private String nick_name;//用户昵称
    private int message_count;
    private int risk_status;//风险状态
    private String risk_reason;//风险原因
    private int feedback_count;//反馈数
    private String activity_latest_time;
    private String accountCertificationDesc;//账户认证描述
    /**
     * Stored as long, so ids above 2147483647 fit without overflow, unlike the int counters above.
     */
    private long media_user_id;//媒体用户id
    private boolean is_media_member;//是否是媒体用户
    private int media_status;//认证状态
    private String latestVersion;//最新版本


    public int getIs_certification() {
        return is_certification;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getMessage_count() {
        return message_count;
    }

    public int getRisk_status() {
        return risk_status;
    }

    public String getRisk_reason() {
        return risk_reason;
    }

    public int getFeedback_count() {
        return feedback_count;
    }

    public String getActivity_latest_time() {
        return activity_latest_time;
    }

    public String getAccountCertificationDesc() {
        return accountCertificationDesc;
    }

    public long getMedia_user_id() {
        return media_user_id;
    }

    /**
     * Under JavaBeans naming this accessor exposes the property is_media_member, matching the
     * field; renaming it changes that property name.
     */
    public boolean isIs_media_member() {
        return is_media_member;
    }

    public int getMedia_status() {
        return media_status;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    /**
     * Returns -1 until setState is called, so a check like state == 0 is false on a fresh bean.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setIs_certification(int is_certification) {
        this.is_certification = is_certification;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public void setRisk_status(int risk_status) {
        this.risk_status = risk_status;
    }

    public void setRisk_reason(String risk_reason) {
        this.risk_reason = risk_reason;
    }

    public void setFeedback_count(int feedback_count) {
        this.feedback_count = feedback_count;
    }

    public void setActivity_latest_time(String activity_latest_time) {
        this.activity_latest_time = activity_latest_time;
    }

    public void setAccountCertificationDesc(String accountCertificationDesc) {
        this.accountCertificationDesc = accountCertificationDesc;
    }

    public void setMedia_user_id(long media_user_id) {
        this.media_user_id = media_user_id;
    }

    public void setIs_media_member(boolean is_media_member) {
        this.is_media_member = is_media_member;
    }

    public void setMedia_status(int media_status) {
        this.media_status = media_status;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }
}
