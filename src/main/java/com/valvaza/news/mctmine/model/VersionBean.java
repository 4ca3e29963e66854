package com.valvaza.news.mctmine.model;

import java.io.Serializable;

/**
 * The newest version that the server offers: its number ("1.2.3"), what changed, where to
 * download it, and is_enable: the update is forced.
 */
public class VersionBean implements Serializable {

    private String current_version;
    private String description;
    private String down_load_url;
    private boolean is_enable;

    public String getCurrent_version() {
        return current_version;
    }

    public String getDescription() {
        return description;
    }

    public String getDown_load_url() {
        return down_load_url;
    }

    public boolean isIs_enable() {
        return is_enable;
    }
}
