package com.valvaza.news.mctdownload.entity;

import com.google.gson.reflect.TypeToken;
import com.valvaza.news.mctbase.ValvazaApplication2;
import com.valvaza.news.mctutils.JsonUtils;
import com.valvaza.news.mctutils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The life page's icon layout, as the downloaded layout config (kept as JSON under the preference
 * "layout_config_more") lists it: categories 1 (top grid), 2 (middle grid) and 3 (special functions), each with
 * its icons and what a tap on one opens. Read once and kept until a language switch clears it.
 */
public class LayoutConfigMore {
    static final String KEY = "layout_config_more";
    private static final int TOP = 1, MID = 2, THIRD = 3;

    /** The categories read from the config; filled on a worker thread by initDefaultLifeIconLayoutCategoryListBean. */
    public static final List<LayoutCategoryListBean> defaultLifeIconLayoutCategoryListBean = new ArrayList<>();

    private static List<LayoutCategoryListBean> categories;

    public static synchronized void initDefaultLifeIconLayoutCategoryListBean() {
        defaultLifeIconLayoutCategoryListBean.clear();
        defaultLifeIconLayoutCategoryListBean.addAll(read());
    }

    public static synchronized void clearDefaultLifeIconLayoutCategoryListBean() {
        defaultLifeIconLayoutCategoryListBean.clear();
    }

    public static synchronized void clear() {
        categories = null;
    }

    public static List<LayoutCategoryListBean.LayoutListBean> getTopLifeIconLayoutCategoryListBean() {
        return layouts(TOP);
    }

    public static List<LayoutCategoryListBean.LayoutListBean> getMidLifeIconLayoutCategoryListBean() {
        return layouts(MID);
    }

    public static List<LayoutCategoryListBean.LayoutListBean> getThirdLifeIconLayoutCategoryListBean() {
        return layouts(THIRD);
    }

    private static synchronized List<LayoutCategoryListBean.LayoutListBean> layouts(int category) {
        if (categories == null) {
            categories = read();
        }
        for (LayoutCategoryListBean c : categories) {
            if (c.category == category) {
                return c.layoutList;
            }
        }
        return null;
    }

    private static List<LayoutCategoryListBean> read() {
        List<LayoutCategoryListBean> list = JsonUtils.fromJson(SpUtils.getString(ValvazaApplication2.getAppContext(), KEY),
                new TypeToken<List<LayoutCategoryListBean>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static class LayoutCategoryListBean {
        private int category;
        private List<LayoutListBean> layoutList;

        /** One icon: its title, picture and the target it opens. */
        public static class LayoutListBean {
            private String title;
            private String icon;
            private LayoutInfoBean layoutInfo;

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public LayoutInfoBean getLayoutInfo() {
                return layoutInfo;
            }

            /** The target, in the arguments of NavigationUtils.navigate. */
            public static class LayoutInfoBean {
                private int nativeRedirect;
                private String url;
                private int pageType;
                private int newsType;
                private long newsId;
                private String buriedType;

                public int getNativeRedirect() {
                    return nativeRedirect;
                }

                public String getUrl() {
                    return url;
                }

                public int getPageType() {
                    return pageType;
                }

                public int getNewsType() {
                    return newsType;
                }

                public long getNewsId() {
                    return newsId;
                }

                public String getBuriedType() {
                    return buriedType;
                }
            }
        }
    }
}
