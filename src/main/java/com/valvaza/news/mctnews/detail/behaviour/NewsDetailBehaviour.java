package com.valvaza.news.mctnews.detail.behaviour;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.valvaza.news.mctbase.behaviour.BaseBehaviour;

/**
 * The reading of one article, gallery or video ("article_read"): which, from where (channel,
 * source, the batch of the list and the special it was opened from), from when to when, how far it
 * was read and what the reader did on it.
 */
public class NewsDetailBehaviour extends BaseBehaviour {
    /** The batch of the list item that was opened last; the next reading takes it. */
    public static String lastBatchNo = "";
    /** The special (topic page) that was opened last; the next reading takes it. */
    public static String lastSpecialId = "";

    public enum NewsType {
        ARTICLE(1), GALLERY(2), VIDEO(3), LIFE(4), DYNAMIC(5);

        private final int type;

        NewsType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private long article_no;
    private int chanel_no;
    private int source;
    private int news_type = NewsType.ARTICLE.getType();
    private String batch_no = "";
    private String special_id = "";
    private String entry_datetime;
    private String leave_datetime;
    private int readed_percent;
    private int review_count;
    private String relation_news_ids = "";
    private boolean is_collect;
    public boolean is_praise;
    private boolean is_tread;
    private boolean is_reply;
    private boolean is_review;
    private boolean is_try_share;
    private transient boolean post;

    public long getArticle_no() {
        return article_no;
    }

    public void setArticle_no(long article_no) {
        this.article_no = article_no;
    }

    public int getChanel_no() {
        return chanel_no;
    }

    public void setChanel_no(int chanel_no) {
        this.chanel_no = chanel_no;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getNews_type() {
        return news_type;
    }

    public void setNews_type(int news_type) {
        this.news_type = news_type;
    }

    public String getBatch_no() {
        return batch_no;
    }

    public void setBatch_no(String batch_no) {
        this.batch_no = batch_no == null ? "" : batch_no;
    }

    /** Takes the batch of the list item just opened, once. */
    public void setLastBatchNoToBatch_no() {
        setBatch_no(lastBatchNo);
        lastBatchNo = "";
    }

    public String getSpecial_id() {
        return special_id;
    }

    /** Takes the special that the reading was opened from, once. */
    public void setLastSpecialIdToSpecial_id() {
        special_id = lastSpecialId == null ? "" : lastSpecialId;
        lastSpecialId = "";
    }

    public String getEntry_datetime() {
        return entry_datetime;
    }

    public void setEntry_datetime(String entry_datetime) {
        this.entry_datetime = entry_datetime;
        if (entry_datetime != null) {
            lastArticleReadEntryDatetime = entry_datetime;
        }
    }

    public String getLeave_datetime() {
        return leave_datetime;
    }

    public void setLeave_datetime(String leave_datetime) {
        this.leave_datetime = leave_datetime;
    }

    public int getReaded_percent() {
        return readed_percent;
    }

    public void setReaded_percent(int readed_percent) {
        this.readed_percent = readed_percent;
    }

    public int getReview_count() {
        return review_count;
    }

    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    public String getRelation_news_ids() {
        return relation_news_ids;
    }

    public void setRelation_news_ids(String relation_news_ids) {
        this.relation_news_ids = relation_news_ids == null ? "" : relation_news_ids;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public boolean isIs_praise() {
        return is_praise;
    }

    public void setIs_praise(boolean is_praise) {
        this.is_praise = is_praise;
    }

    public boolean isIs_tread() {
        return is_tread;
    }

    public void setIs_tread(boolean is_tread) {
        this.is_tread = is_tread;
    }

    public boolean isIs_reply() {
        return is_reply;
    }

    public void setIs_reply(boolean is_reply) {
        this.is_reply = is_reply;
    }

    public boolean isIs_review() {
        return is_review;
    }

    public void setIs_review(boolean is_review) {
        this.is_review = is_review;
    }

    public boolean isIs_try_share() {
        return is_try_share;
    }

    public void setIs_try_share(boolean is_try_share) {
        this.is_try_share = is_try_share;
    }

    /** Whether this reading has been posted. */
    @JSONField(serialize = false)
    public boolean isPost() {
        return post;
    }

    @Override
    public void postBehaviour(Context context) {
        super.postBehaviour(context);
        post = true;
    }

    @Override
    public String getServiceName() {
        return "article_read";
    }
}
