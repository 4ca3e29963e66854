/*
 * Holds the data for forwarding one item: thumbnail, title, object id and source type, plus a
 * remark, a publish-comment flag and the members to forward to. The constructor fills every field
 * except the member list. That list stays null until setForwardMemberList is called, so callers of
 * getForwardMemberList must handle null.
 */
package com.valvaza.news.mctforward.param;

import java.util.List;

public class ForwardEntity {

    private String thumb;
    private String title;
    private long objectId;
    private int sourceType;
    //    发布评论
    private String remark;
    /**
     * Int flag rather than a boolean; the shown code puts no limit on its values.
     */
    private int isPublishComment;
    //    转发给
    private List<String> forwardMemberList;

    /**
     * The member list is left out here and has to be set separately.
     */
    public ForwardEntity(String thumb, String title, long objectId, int sourceType, String remark, int isPublishComment) {
        this.thumb = thumb;
        this.title = title;
        this.objectId = objectId;
        this.sourceType = sourceType;
        this.remark = remark;
        this.isPublishComment = isPublishComment;
    }

    public List<String> getForwardMemberList() {
        return forwardMemberList;
    }

    public int getIsPublishComment() {
        return isPublishComment;
    }

    public long getObjectId() {
        return objectId;
    }

    public String getRemark() {
        return remark;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setForwardMemberList(List<String> forwardMemberList) {
        this.forwardMemberList = forwardMemberList;
    }

    public void setIsPublishComment(int isPublishComment) {
        this.isPublishComment = isPublishComment;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
