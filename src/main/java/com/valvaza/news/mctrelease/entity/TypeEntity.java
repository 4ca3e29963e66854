package com.valvaza.news.mctrelease.entity;

import java.io.Serializable;

/**
 * One choosable type of a release category, as the server lists it.
 */
public class TypeEntity implements java.io.Serializable {
    private String groupId;
    private String tagName;

    public TypeEntity() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

}
