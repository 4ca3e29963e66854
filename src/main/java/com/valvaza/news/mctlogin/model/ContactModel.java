package com.valvaza.news.mctlogin.model;

import java.io.Serializable;

/**
 * A country of the area-code list: its name, its area code (e.g. "+855") and the index letter it is listed under.
 */
public class ContactModel implements Serializable {
    private final String name;
    private final String code;
    private final String index;

    public ContactModel(String name, String code, String index) {
        this.name = name;
        this.code = code;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getIndex() {
        return index;
    }
}
