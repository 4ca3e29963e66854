package com.valvaza.news.mctnews.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide bubbles of one page as stored in the preferences (fastjson), with the app version
 * that wrote them: a stored list of another version is built again.
 */
public class PopGuideCacheEntity {
    private String versionName;
    private List<PopGuideEntity> guideList;

    /** For fastjson. */
    public PopGuideCacheEntity() {
    }

    public PopGuideCacheEntity(String versionName, List<PopGuideEntity> guideList) {
        this.versionName = versionName;
        this.guideList = guideList;
    }

    public String getVersionName() {
        return versionName == null ? "" : versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public List<PopGuideEntity> getGuideList() {
        return guideList == null ? new ArrayList<>() : guideList;
    }

    public void setGuideList(List<PopGuideEntity> guideList) {
        this.guideList = guideList;
    }
}
