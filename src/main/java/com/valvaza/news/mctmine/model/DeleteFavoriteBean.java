package com.valvaza.news.mctmine.model;

/**
 * One life favorite to delete: the post's id and its source type.
 */
public class DeleteFavoriteBean {
    private String objectId;
    private int sourceType;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
