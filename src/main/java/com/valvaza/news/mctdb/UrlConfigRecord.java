package com.valvaza.news.mctdb;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * A server address typed into the debug address list (LitePal table): which address it is
 * (type, the position of its list) and the url.
 */
public class UrlConfigRecord extends LitePalSupport {
    private int type;
    private String value;

    public UrlConfigRecord() {
    }

    public UrlConfigRecord(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /** whether a record of the same type and url is kept already */
    public boolean exist() {
        return !LitePal.where("type = ? and value = ?", String.valueOf(type), value).find(UrlConfigRecord.class).isEmpty();
    }
}
