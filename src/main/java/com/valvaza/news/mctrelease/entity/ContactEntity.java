package com.valvaza.news.mctrelease.entity;

import java.io.Serializable;

/**
 * One contact way of a post: its type code (4097 phone, 4098 Facebook, 4099 WeChat, 4100 email) and the text.
 */
public class ContactEntity implements java.io.Serializable {
    private int type;
    private String contactInfo;

    public ContactEntity() {
    }

    public ContactEntity(int type, String contactInfo) {
        this.type = type;
        this.contactInfo = contactInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

}
