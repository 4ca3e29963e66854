package com.valvaza.news.mctmine.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 作品管理/公告: one page of the notices sent to media authors.
 */
public class NoticeListEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements MultiItemEntity {
        private long id;
        private String title;
        private String pushTime;
        /** the body, only in the detail answer */
        private String content;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPushTime() {
            return pushTime;
        }

        public void setPushTime(String pushTime) {
            this.pushTime = pushTime;
        }

        /** every notice is drawn by the adapter's one notice type */
        public String getContent() {
            return content;
        }

        @Override
        public int getItemType() {
            return 4096;
        }
    }
}
