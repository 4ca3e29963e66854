/*
 * Plain holder for the login answer; being Serializable, the whole object can travel as an Intent
 * extra. Many server fields have setters, so a caller can adjust a parsed result. token, gender,
 * introduction, is_media_member, media_status, is_certification and account_certification_desc
 * have getters only, so they get values only when the object is filled reflectively.
 */
package com.valvaza.news.mctlogin.model;

import java.io.Serializable;

/**
 * The user that a login (password, SMS code or third party) returns. risk_status: 0 normal,
 * 2 must pass a picture check, 3 and 4 the account is restricted (risk_reason says why).
 * commentType, id and commentContent are not from the server: the login screen adds the comment
 * that was being written when the login was asked for.
 */
public class LoginResultBean implements Serializable {

    /**
     * The snake_case field names are the names a reflective fill matches. Renaming one of these
     * fields leaves it at its default.
     */
    private int member_id;
    private String member_name;
    private String nick_name;
    private String head_img;
    private String mobile;
    private String mobile_area_code;
    private String email;
    private String token;
    private int gender;
    private String introduction;
    private boolean is_first_login;
    private boolean is_media_member;
    private int media_status;
    private int is_certification;
    private String account_certification_desc;
    private int risk_status;
    private String risk_reason;
    /**
     * false by default, like any boolean that is never filled. setThirdParty marks it explicitly.
     */
    private boolean thirdParty;

    /**
     * These three stay 0 and null unless the login screen sets them, which is the state of a login
     * with no comment pending.
     */
    private int commentType;
    private String id;
    private String commentContent;

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_area_code() {
        return mobile_area_code;
    }

    public void setMobile_area_code(String mobile_area_code) {
        this.mobile_area_code = mobile_area_code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public int getGender() {
        return gender;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * The doubled "Is" comes from prefixing the boolean field is_first_login with "is".
     */
    public boolean isIs_first_login() {
        return is_first_login;
    }

    public void setIs_first_login(boolean is_first_login) {
        this.is_first_login = is_first_login;
    }

    public boolean isIs_media_member() {
        return is_media_member;
    }

    public int getMedia_status() {
        return media_status;
    }

    public int getIs_certification() {
        return is_certification;
    }

    /**
     * Unlike the other getters, this one is camel case, while the field stays
     * account_certification_desc.
     */
    public String getAccountCertificationDesc() {
        return account_certification_desc;
    }

    /**
     * An int defaults to 0, which the class comment gives as normal. An answer without risk_status
     * therefore reads as a normal account.
     */
    public int getRisk_status() {
        return risk_status;
    }

    public void setRisk_status(int risk_status) {
        this.risk_status = risk_status;
    }

    public String getRisk_reason() {
        return risk_reason;
    }

    public void setRisk_reason(String risk_reason) {
        this.risk_reason = risk_reason;
    }

    public boolean isThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(boolean thirdParty) {
        this.thirdParty = thirdParty;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
