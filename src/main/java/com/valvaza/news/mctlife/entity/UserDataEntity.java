/*
 * Carries device, app and member identity values, all as strings. They are set either through the
 * nine-argument constructor or one at a time through setters, and read back through getters whose
 * names keep the underscored field names, such as getDevice_id.
 */
package com.valvaza.news.mctlife.entity;

public class UserDataEntity {
    private String uuid;
    private String device_id;
    /**
     * device_code, package_type, memberId, memberName and nickName are not taken by the long
     * constructor, so they stay null until their setters run.
     */
    private String device_code;
    private String device_model;
    private String app_version;
    private String lan;
    private String token;
    private String debug;
    private String appid;
    private String appkey;
    private String package_type;
    private String memberId;
    private String memberName;
    /**
     * nickName has a setter but no getter here, so it can be written but not read back through
     * accessors.
     */
    private String nickName;

    /**
     * Leaves every field null, for objects that are filled in through setters.
     */
    public UserDataEntity() {
    }

    public String getApp_version() {
        return app_version;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getDebug() {
        return debug;
    }

    public String getDevice_code() {
        return device_code;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getLan() {
        return lan;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getPackage_type() {
        return package_type;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPackage_type(String package_type) {
        this.package_type = package_type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    /**
     * All nine parameters are Strings, so swapping two arguments still compiles; callers must
     * follow this exact order, in which device_model comes directly after device_id and
     * device_code is skipped.
     */
    public UserDataEntity(String uuid, String device_id, String device_model, String app_version, String lan,
                          String token, String debug, String appid, String appkey) {
        this.uuid = uuid;
        this.device_id = device_id;
        this.device_model = device_model;
        this.app_version = app_version;
        this.lan = lan;
        this.token = token;
        this.debug = debug;
        this.appid = appid;
        this.appkey = appkey;
    }
}
