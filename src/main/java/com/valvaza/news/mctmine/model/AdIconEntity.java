package com.valvaza.news.mctmine.model;

import java.util.List;

/**
 * The tips shown on the entrance icons: per category, groups of a rating (the entrance type), each with
 * its texts by position (sort, from 1).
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
