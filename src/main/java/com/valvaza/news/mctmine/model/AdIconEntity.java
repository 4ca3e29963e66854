package com.valvaza.news.mctmine.model;

import java.util.List;

/**
 * 图标上的广告文字: category 0 为生活图标; 每个 type 的 rating 指图标所在的区域, 其 ratingList 按 sort (从1开始) 给出各图标的文字.
 */
public class AdIconEntity {
    private int category;
    private List<TypeListBean> typeList;

    public int getCategory() {
        return category;
    }

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public static class TypeListBean {
        private int rating;
        private List<RatingListBean> ratingList;

        public int getRating() {
            return rating;
        }

        public List<RatingListBean> getRatingList() {
            return ratingList;
        }

        public static class RatingListBean {
            private int sort;
            private String advertisingContent;

            public int getSort() {
                return sort;
            }

            public String getAdvertisingContent() {
                return advertisingContent;
            }
        }
    }
}
