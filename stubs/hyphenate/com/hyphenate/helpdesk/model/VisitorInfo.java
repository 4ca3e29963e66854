/*
 * Stand-in for the Hyphenate (Easemob) customer service SDK (com.hyphenate:kefu-easeui-android, not served).
 * Replaces com.hyphenate.helpdesk.model.VisitorInfo: who the visitor is, shown to the agent.
 */
package com.hyphenate.helpdesk.model;

import java.io.Serializable;

public class VisitorInfo implements Serializable {
    private String nickName;
    private String name;
    private String phone;
    private String email;

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public VisitorInfo name(String name) {
        this.name = name;
        return this;
    }

    public VisitorInfo phone(String phone) {
        this.phone = phone;
        return this;
    }

    public VisitorInfo email(String email) {
        this.email = email;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
