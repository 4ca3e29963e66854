/*
 * Models a paged news-feed comment response and converts its records into Comment.ReviewListBean.
 * The response carries the page number, page size, page count, a total held as a String, and the
 * list of ListBean records. After conversion, these records share the row type, item-type rule and
 * header sorting used for other comments. The static converter copies fields one by one. It turns
 * the String flags isSupport and isSelf into booleans, parses the String id and memberId into
 * numbers, and writes several values into both the snake_case and camelCase fields of the target.
 * Flag parse errors are logged and skipped, but a bad id or member id throws out of the converter,
 * so callers need ids that are in-range decimal numbers.
 */
package com.valvaza.news.mctcomment.entity;

import android.text.TextUtils;

import com.socks.library.KLog;

import java.util.List;

/**
 * Response body of newsFeedParentComment. The single-comment calls currentNewsFeedChildComment and
 * addNewsFeedComment return one ListBean instead, and newsFeedChildComment returns the separate
 * NewsFeedChildComment type.
 */
public class NewsFeedComment {

    private int pageNum;
    private int pageSize;
    /**
     * A String rather than a number like the other page fields, so it must be parsed before any
     * arithmetic.
     */
    private String total;
    private int pages;
    private List<ListBean> list;

    /**
     * Precondition: bean is non-null, and getId() and getMemberId() hold decimal digits within
     * long and int range, because those two parses sit outside the try block. Target fields with
     * no source here, such as review_time, review_time_format and isExpanded, stay at their
     * defaults.
     */
    public static Comment.ReviewListBean newsFeedCommentToNewsComment(NewsFeedComment.ListBean bean) {
        Comment.ReviewListBean reviewListBean = new Comment.ReviewListBean();
        reviewListBean.setHead_img(bean.getHeadImg());
        reviewListBean.setIs_certification(bean.getIsCertification());
        // News-feed comments are never marked hot. So in SortComment.sortReviewList, a converted
        // comment that is not the user's own sets hasHot to 0 and lands under the all-comments
        // header instead of a hot header.
        reviewListBean.setIs_hot(false);

        // Each flag string maps "1" to true and any other number to false, while null or empty
        // leaves the default false. A non-numeric value such as "true" throws
        // NumberFormatException. Both flags share one try block, so a failure on isSupport also
        // skips isSelf and leaves is_self false.
        try {
            if (!TextUtils.isEmpty(bean.getIsSupport())) {
                // Integer.valueOf returns a boxed Integer compared with the int literal 1, so it
                // is unboxed and compared by value, not by reference.
                reviewListBean.setIs_praise(Integer.valueOf(bean.getIsSupport()) == 1);
            }
            if (!TextUtils.isEmpty(bean.getIsSelf())) {
                reviewListBean.setIs_self(Integer.valueOf(bean.getIsSelf()) == 1);
            }
        } catch (Exception e) {
            // The exception is only logged; conversion goes on with whatever flags were set before
            // the failure.
            KLog.e(e);
        }

        reviewListBean.setMedia_status(bean.getMediaStatus());
        // This parse is outside the try block. Null, empty, non-numeric or out-of-range text such
        // as "3000000000" throws NumberFormatException to the caller, and no bean is returned.
        reviewListBean.setMember_id(Integer.valueOf(bean.getMemberId()));
        reviewListBean.setMember_name(bean.getMemberName());
        reviewListBean.setNick_name(bean.getNickName());
        // The same commentLevel is written to level here and to commentLevel below, keeping both
        // fields equal.
        reviewListBean.setLevel(bean.getCommentLevel());

        // Parent nickname and parent content are written again below into parentNickName and
        // parentCommentContent, so both copies end up identical.
        reviewListBean.setParent_nick_name(bean.getParentNickName());

        reviewListBean.setParent_review_content(bean.getParentCommentContent());
        reviewListBean.setReview_content(bean.getCommentContent());
        // childCount becomes the reply count, while reply_list itself is set to null at the end,
        // so this count is the only trace of the replies.
        reviewListBean.setReview_count(bean.getChildCount());

        // Long.valueOf throws for a null or non-numeric id. The parsed value decides the row type:
        // id "57" becomes type 1, while an id of "0" gives type 2, the same type as a header row.
        reviewListBean.setReview_id(Long.valueOf(bean.getId()));
        reviewListBean.setSupport_count(bean.getSupportCount());

        // releaseTime is copied as a raw number. review_time and review_time_format are not
        // filled, so code showing a time for a converted bean has only this timestamp to work
        // from.
        reviewListBean.setReview_timestamp(bean.getReleaseTime());
        reviewListBean.setParentId(bean.getParentId());
        reviewListBean.setSourceType(bean.getSourceType());
        reviewListBean.setObjectId(bean.getObjectId());
        reviewListBean.setCommentLevel(bean.getCommentLevel());
        reviewListBean.setCommentContent(bean.getCommentContent());
        reviewListBean.setBaseId(bean.getBaseId());

        reviewListBean.setParentMemberId(bean.getParentMemberId());
        reviewListBean.setParentNickName(bean.getParentNickName());
        reviewListBean.setParentCommentContent(bean.getParentCommentContent());
        // reply_list is explicitly null rather than empty, so anything iterating the replies of a
        // converted bean must check for null first.
        reviewListBean.setReply_list(null);
        return reviewListBean;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPages() {
        return pages;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * One news-feed comment in the shape the server sends it. Several yes/no values are Strings:
     * isSelf, isSupport, isAuthor, isDelete, isDanger and isMaster. The converter reads only
     * isSelf and isSupport, and it ignores fields such as supportIds, supportUserIds, opposeCount
     * and reportCount.
     */
    public static class ListBean {

        private int announcerType;
        private String actionId;
        private String baseId;
        private int childCount;
        private String isSelf;
        private String commentContent;
        private int commentCount;
        private int commentLevel;
        //是否是作者
        private String isAuthor;
        private String isDanger;
        private String isDelete;


        /**
         * A String here, but the converter parses it into the int member_id.
         */
        private String memberId;
        private long releaseTime;
        private String state;
        private int supportCount;
        private String parentId;
        private String parentMemberId;
        private String parentNickName;
        private String parentCommentContent;

        private String createBy;
        private String createTime;
        private String gravatar;
        private String headImg;
        /**
         * The converter parses this into the long review_id, so it must be numeric.
         */
        private String id;
        private int isCertification;
        private String isMaster;
        private int mediaStatus;
        private String memberName;
        private String nickName;
        private String objectId;//资讯id
        private int opposeCount;
        private String remark;
        private int reportCount;
        private int sourceType;
        private List<String> supportIds;
        private String lifeForward;//生活感悟
        private String updateBy;
        private String updateTime;
        private String weights;

        private String isSupport;
        private List<Long> supportUserIds;

        public String getActionId() {
            return actionId;
        }

        public int getAnnouncerType() {
            return announcerType;
        }

        public String getBaseId() {
            return baseId;
        }

        public int getChildCount() {
            return childCount;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getCommentLevel() {
            return commentLevel;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getGravatar() {
            return gravatar;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getId() {
            return id;
        }

        public String getIsAuthor() {
            return isAuthor;
        }

        public int getIsCertification() {
            return isCertification;
        }

        public String getIsMaster() {
            return isMaster;
        }

        public String getIsSelf() {
            return isSelf;
        }

        public String getIsSupport() {
            return isSupport;
        }

        public String getLifeForward() {
            return lifeForward;
        }

        public int getMediaStatus() {
            return mediaStatus;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getObjectId() {
            return objectId;
        }

        public int getOpposeCount() {
            return opposeCount;
        }

        public String getParentCommentContent() {
            return parentCommentContent;
        }

        public String getParentId() {
            return parentId;
        }

        public String getParentMemberId() {
            return parentMemberId;
        }

        public String getParentNickName() {
            return parentNickName;
        }

        public long getReleaseTime() {
            return releaseTime;
        }

        public String getRemark() {
            return remark;
        }

        public int getReportCount() {
            return reportCount;
        }

        public int getSourceType() {
            return sourceType;
        }

        public int getSupportCount() {
            return supportCount;
        }

        public List<String> getSupportIds() {
            return supportIds;
        }

        public List<Long> getSupportUserIds() {
            return supportUserIds;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getWeights() {
            return weights;
        }

        public void setActionId(String actionId) {
            this.actionId = actionId;
        }

        public void setAnnouncerType(int announcerType) {
            this.announcerType = announcerType;
        }

        public void setBaseId(String baseId) {
            this.baseId = baseId;
        }

        public void setChildCount(int childCount) {
            this.childCount = childCount;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setCommentLevel(int commentLevel) {
            this.commentLevel = commentLevel;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsAuthor(String isAuthor) {
            this.isAuthor = isAuthor;
        }

        public void setIsCertification(int isCertification) {
            this.isCertification = isCertification;
        }

        public void setIsMaster(String isMaster) {
            this.isMaster = isMaster;
        }

        public void setIsSelf(String isSelf) {
            this.isSelf = isSelf;
        }

        public void setIsSupport(String isSupport) {
            this.isSupport = isSupport;
        }

        public void setLifeForward(String lifeForward) {
            this.lifeForward = lifeForward;
        }

        public void setMediaStatus(int mediaStatus) {
            this.mediaStatus = mediaStatus;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public void setOpposeCount(int opposeCount) {
            this.opposeCount = opposeCount;
        }

        public void setParentCommentContent(String parentCommentContent) {
            this.parentCommentContent = parentCommentContent;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setParentMemberId(String parentMemberId) {
            this.parentMemberId = parentMemberId;
        }

        public void setParentNickName(String parentNickName) {
            this.parentNickName = parentNickName;
        }

        public void setReleaseTime(long releaseTime) {
            this.releaseTime = releaseTime;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setReportCount(int reportCount) {
            this.reportCount = reportCount;
        }


        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public void setSupportCount(int supportCount) {
            this.supportCount = supportCount;
        }

        public void setSupportIds(List<String> supportIds) {
            this.supportIds = supportIds;
        }

        public void setSupportUserIds(List<Long> supportUserIds) {
            this.supportUserIds = supportUserIds;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setWeights(String weights) {
            this.weights = weights;
        }
    }
}
