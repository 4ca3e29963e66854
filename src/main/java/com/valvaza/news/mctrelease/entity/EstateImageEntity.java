package com.valvaza.news.mctrelease.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One cell of the estate image grid: an image path, or "empty" for the add-image cell.
 */
public class EstateImageEntity implements MultiItemEntity {
    private String path;

    public EstateImageEntity() {
    }

    public EstateImageEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** 1 for the add-image cell, 0 for an image. */
    @Override
    public int getItemType() {
        return "empty".equals(path) ? 1 : 0;
    }

}
