package com.valvaza.news.mctrelease.entity;

/**
 * A contact way as a release request sends it: the category, the label of the contact type and the text.
 */
public class LifeContactInfoEntity {
    private int category;
    private String contactType;
    private String contactInfo;

    public LifeContactInfoEntity() {
    }

    public LifeContactInfoEntity(int category, String contactType, String contactInfo) {
        this.category = category;
        this.contactType = contactType;
        this.contactInfo = contactInfo;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

}
