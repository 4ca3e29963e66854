package com.valvaza.news.mctnews.list.behaviour;

import com.valvaza.news.mctutils.DateTimeUtils;

import com.valvaza.news.mctbase.behaviour.BaseBehaviour;

/**
 * The user marked an item as not wanted ("user_setting"): what (setting_content, the item's id)
 * and when the mark was made.
 */
public class DislikeBehaviour extends BaseBehaviour {
    private String setting_content = "";
    private final String setting_datetime = DateTimeUtils.getCurrentDateTime();

    public String getSetting_content() {
        return setting_content;
    }

    public void setSetting_content(String setting_content) {
        this.setting_content = setting_content == null ? "" : setting_content;
    }

    /** When the mark was made: the time this record was made. */
    public String getSetting_datetime() {
        return setting_datetime;
    }

    @Override
    public String getServiceName() {
        return "user_setting";
    }
}
