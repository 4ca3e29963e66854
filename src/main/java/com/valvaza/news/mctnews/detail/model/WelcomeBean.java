/*
 * Groups app-level settings: a uuid and token, switches for interest tags, missions, news and a
 * display flag, splash entries in start_page_bg, per-language navigation images and font colors,
 * and an ad configuration tree. Ad data nests from AdSettingsBean, with a master switch, down to
 * SettingListBean entries, each with its own status, a PositionBean of per-placement ints and an
 * AdDeviceSettingBean with ids and a device status. Int flags become booleans by comparison with
 * 1, so only 1 counts as on. Three static fields are shared by every instance and can be
 * reassigned from anywhere.
 */
package com.valvaza.news.mctnews.detail.model;

import java.io.Serializable;
import java.util.List;

public class WelcomeBean {

    /**
     * AD_OPEN and AD_CLOSE are static but not final, so any code can reassign them and every
     * reader sees the change; the boolean helpers in this file compare against the literal 1
     * instead of these fields.
     */
    public static int AD_OPEN = 1;//广告开关
    public static int AD_CLOSE = 0;
    /**
     * Static and mutable, so one value is shared by all WelcomeBean instances; it is separate from
     * the instance field openInterestTags, and nothing in this class copies one into the other.
     */
    public static boolean isOpenInterestTags = false;//是否改变了首页频道

    private String uuid;
    private String token;
    /**
     * Defaults to 0 when never set; stored as an int, unlike the static boolean of similar name.
     */
    private int openInterestTags = 0;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getOpenInterestTags() {
        return openInterestTags;
    }

    public void setOpenInterestTags(int openInterestTags) {
        this.openInterestTags = openInterestTags;
    }

    public boolean isMission_actived() {
        return mission_actived;
    }

    public void setMission_actived(boolean mission_actived) {
        this.mission_actived = mission_actived;
    }

    /**
     * Declared after its accessors, which Java allows; it defaults to false, so isMission_actived
     * returns false for a bean that never had it set.
     */
    private boolean mission_actived;    // true 开启签到


    private boolean is_open_news;
    /**
     * Read only through the boolean getter below, which converts the int; there is no getter
     * returning the raw int.
     */
    private int appsflyerDisplay;
    private List<StartPageBgBean> start_page_bg;
    private NavigationPageBgBean navigation_page_bg;

    //文字颜色
    private SysFontColor sys_font_color;
    /**
     * Null until set; isMasterOpen and the per-entry flags are reached through it, so callers must
     * check it for null first.
     */
    private AdSettingsBean ad_settings;

    /**
     * True only for exactly 1; 0, 2 or any negative value all give false.
     */
    public boolean isAppsflyerDisplay() {
        return this.appsflyerDisplay == 1;
    }

    public void setAppsflyerDisplay(int appsflyerDisplay) {
        this.appsflyerDisplay = appsflyerDisplay;
    }

    public AdSettingsBean getAd_settings() {
        return ad_settings;
    }

    public void setAd_settings(AdSettingsBean ad_settings) {
        this.ad_settings = ad_settings;
    }

    public SysFontColor getSys_font_color() {
        return sys_font_color;
    }

    public void setSys_font_color(SysFontColor sys_font_color) {
        this.sys_font_color = sys_font_color;
    }

    /**
     * 0:黑色，1:白色
     */
    public enum EnumSysFontColor {
        BLACK(0),
        WHITE(1);
        /**
         * The int code behind each constant, 0 for BLACK and 1 for WHITE, as returned by getColor.
         */
        int color;

        EnumSysFontColor(int color) {
            this.color = color;
        }

        /**
         * The default label sits in front of case 0 and falls through to it, so every input except
         * 1 maps to BLACK; e.g. 1 gives WHITE, while 0, 2 and -1 all give BLACK.
         */
        public static EnumSysFontColor getSysFontColor(int color) {
            switch (color) {
                default:
                case 0:
                    return BLACK;

                case 1:
                    return WHITE;
            }
        }

        public int getColor() {
            return color;
        }
    }

    /**
     * 0:黑色，1:白色
     */
    public static class SysFontColor {

        /**
         * zh_Hans : 服务设置中文简体颜色
         * en_US : 服务设置英文状体颜色
         * km_KH : 服务设置高棉语颜色
         */

        private int zh_Hans;
        /**
         * Each language keeps its own int code and this class does no conversion; such an int can
         * be turned into a constant with EnumSysFontColor.getSysFontColor, which treats anything
         * but 1 as BLACK.
         */
        private int en_US;
        private int km_KH;

        public int getZh_Hans() {
            return zh_Hans;
        }

        public void setZh_Hans(int zh_Hans) {
            this.zh_Hans = zh_Hans;
        }

        public int getEn_US() {
            return en_US;
        }

        public void setEn_US(int en_US) {
            this.en_US = en_US;
        }

        public int getKm_KH() {
            return km_KH;
        }

        public void setKm_KH(int km_KH) {
            this.km_KH = km_KH;
        }
    }

    public static class AdSettingsBean {

        /**
         * master_switch_status : 是否开启广告（总） 0：关闭 1：开启
         */

        private int master_switch_status;
        /**
         * Null until set and returned as stored; nothing in this class combines an entry's own
         * status with master_switch_status, so callers must apply both.
         */
        private List<SettingListBean> setting_list;

        public int getMaster_switch_status() {
            return master_switch_status;
        }

        /**
         * Reads the stored int as a flag: only 1 gives true, so 0 and any unexpected code both
         * mean closed.
         */
        public boolean isMasterOpen() {
            return master_switch_status == 1;
        }

        public void setMaster_switch_status(int master_switch_status) {
            this.master_switch_status = master_switch_status;
        }

        public List<SettingListBean> getSetting_list() {
            return setting_list;
        }

        public void setSetting_list(List<SettingListBean> setting_list) {
            this.setting_list = setting_list;
        }

        /**
         * 广告位置
         */
        public static class PositionBean {

            /**
             * Every placement field starts at 0, so a PositionBean built without data reports 0
             * for each placement; the values are plain ints with no boolean helper.
             */
            private int missionCenter = 0;  //积分任务

            private int newsList = 0;
            private int videoList = 0;
            private int dynamicRecommend = 0;

            private int articleDetail = 0;
            private int videoDetail = 0;

            private int videoRecommend = 0;

            public int getMissionCenter() {
                return missionCenter;
            }

            public void setMissionCenter(int missionCenter) {
                this.missionCenter = missionCenter;
            }

            public int getNewsList() {
                return newsList;
            }

            public void setNewsList(int newsList) {
                this.newsList = newsList;
            }

            public int getDynamicRecommend() {
                return dynamicRecommend;
            }

            public void setDynamicRecommend(int dynamicRecommend) {
                this.dynamicRecommend = dynamicRecommend;
            }

            public int getArticleDetail() {
                return articleDetail;
            }

            public void setArticleDetail(int articleDetail) {
                this.articleDetail = articleDetail;
            }

            public int getVideoDetail() {
                return videoDetail;
            }

            public void setVideoDetail(int videoDetail) {
                this.videoDetail = videoDetail;
            }

            public int getVideoList() {
                return videoList;
            }

            public void setVideoList(int videoList) {
                this.videoList = videoList;
            }

            public int getVideoRecommend() {
                return videoRecommend;
            }

            public void setVideoRecommend(int videoRecommend) {
                this.videoRecommend = videoRecommend;
            }
        }

        /**
         * One ad configuration entry; it carries a master_switch_status of its own, separate from
         * the one on AdSettingsBean, plus its status, language code, positions and device setting.
         */
        public static class SettingListBean {

            /**
             * id : 1
             * adType : 广告类型
             * positions : 位置
             * lan : 语言
             * adStatus : 状态 0:关闭 1:开启
             * updateBy : 更新人
             * updateTime : 更新时间
             */

            private int id;
            private int adType;
            /**
             * Stored as positions but read and written through getPosition and setPosition, so the
             * accessor names drop the trailing s.
             */
            private PositionBean positions;
            private String lan;
            private int adStatus;
            /**
             * updateBy and updateTime are typed Object, so they accept any kind of value and a
             * caller must check and cast before using them.
             */
            private Object updateBy;
            private Object updateTime;
            private AdDeviceSettingBean adDeviceSetting;
            private int master_switch_status;

            public int getMaster_switch_status() {
                return master_switch_status;
            }

            public void setMaster_switch_status(int master_switch_status) {
                this.master_switch_status = master_switch_status;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getAdType() {
                return adType;
            }

            public void setAdType(int adType) {
                this.adType = adType;
            }

            public PositionBean getPosition() {
                return positions;
            }

            public void setPosition(PositionBean positions) {
                this.positions = positions;
            }

            public String getLan() {
                return lan;
            }

            public void setLan(String lan) {
                this.lan = lan;
            }

            public int getAdStatus() {
                return adStatus;
            }

            /**
             * True only when adStatus is exactly 1; it does not look at either
             * master_switch_status or the device setting's status.
             */
            public boolean isOpen() {
                return adStatus == 1;
            }

            public void setAdStatus(int adStatus) {
                this.adStatus = adStatus;
            }

            public Object getUpdateBy() {
                return updateBy;
            }

            public void setUpdateBy(Object updateBy) {
                this.updateBy = updateBy;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public AdDeviceSettingBean getAdDeviceSetting() {
                return adDeviceSetting;
            }

            public void setAdDeviceSetting(AdDeviceSettingBean adDeviceSetting) {
                this.adDeviceSetting = adDeviceSetting;
            }

            /**
             * Device-level settings for one ad entry: string appId and unitId, an int deviceType,
             * and a status read through isOpen; adSettingId is typed Object like the update
             * fields.
             */
            public static class AdDeviceSettingBean {

                private int id;
                private Object adSettingId;
                private String appId;
                private String unitId;
                private int deviceType;
                private int status;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public Object getAdSettingId() {
                    return adSettingId;
                }

                public void setAdSettingId(Object adSettingId) {
                    this.adSettingId = adSettingId;
                }

                public String getAppId() {
                    return appId;
                }

                public void setAppId(String appId) {
                    this.appId = appId;
                }

                public String getUnitId() {
                    return unitId;
                }

                public void setUnitId(String unitId) {
                    this.unitId = unitId;
                }

                public int getDeviceType() {
                    return deviceType;
                }

                public void setDeviceType(int deviceType) {
                    this.deviceType = deviceType;
                }

                public int getStatus() {
                    return status;
                }

                /**
                 * As with the other flag helpers, only status 1 counts as open; the value is
                 * independent of the parent entry's adStatus.
                 */
                public boolean isOpen() {
                    return status == 1;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }
        }
    }

    /**
     * Keeps a generic images_url alongside three language-specific image strings; no method here
     * picks one of them.
     */
    public static class NavigationPageBgBean {

        private String images_url;
        private String images_zh_url;
        private String images_en_us;
        private String images_km_url;

        public String getImages_url() {
            return images_url;
        }

        public void setImages_url(String images_url) {
            this.images_url = images_url;
        }

        public String getImages_zh_url() {
            return images_zh_url;
        }

        public void setImages_zh_url(String images_zh_url) {
            this.images_zh_url = images_zh_url;
        }

        public String getImages_en_us() {
            return images_en_us;
        }

        public void setImages_en_us(String images_en_us) {
            this.images_en_us = images_en_us;
        }

        public String getImages_km_url() {
            return images_km_url;
        }

        public void setImages_km_url(String images_km_url) {
            this.images_km_url = images_km_url;
        }
    }

    /**
     * Returns the stored list as is, null until set; each entry is a StartPageBgBean describing
     * one splash item.
     */
    public List<StartPageBgBean> getStart_page_bg() {
        return start_page_bg;
    }

    public void setStart_page_bg(List<StartPageBgBean> start_page_bg) {
        this.start_page_bg = start_page_bg;
    }

    public boolean isIs_open_news() {
        return is_open_news;
    }

    public void setIs_open_news(boolean is_open_news) {
        this.is_open_news = is_open_news;
    }

    public NavigationPageBgBean getNavigation_page_bg() {
        return navigation_page_bg;
    }

    public void setNavigation_page_bg(NavigationPageBgBean navigation_page_bg) {
        this.navigation_page_bg = navigation_page_bg;
    }

    /**
     * 本地闪屏缓存的附加信息
     */
    public static class StartPageBgBean implements Serializable {

        /**
         * cacheFile : 缓存文件
         * exhibition_time : 展示时间
         * images_url : 图片路径
         * link : 连接地址
         * news_id : 文章id
         * news_type : 文章类型
         * advance_id : 广告Id
         * advance_time : 广告倒计时
         * is_redirect : 是否重定向
         * title : 内容页头部标题
         * description : 描述
         * share_title : 分享的标题
         * share_img_url : 分享的地址
         * open_method 内容打开方式：1、新打开 2、外部打开 3、原地打开
         */

        public StartPageBgBean() {
            // Both constructors set isPushExistMainActivity to false, matching its field
            // initializer, so every new instance starts with false.
            isPushExistMainActivity = false;
        }

        /**
         * Sets only images_url; every other field keeps its default of 0, null or false until its
         * setter runs.
         */
        public StartPageBgBean(String images_url) {
            this.images_url = images_url;
            isPushExistMainActivity = false;
        }

        /**
         * StartPageBgBean is Serializable on its own: as a static nested class it holds no
         * reference to a WelcomeBean, which does not implement Serializable.
         */
        private String cacheFile;
        private int exhibition_time;
        private String link;
        private long news_id;
        private int news_type;
        private long advance_id;
        /**
         * advance_time is a long while exhibition_time is an int; the two are independent values
         * and nothing here derives one from the other.
         */
        private long advance_time;
        /**
         * Read through isIs_redirect and set through setIs_redirect; native_redirect is a separate
         * int and is not linked to this flag in code.
         */
        private boolean is_redirect;
        private String title;
        private int open_method; // 内容打开方式：1、新打开 2、外部打开 3、原地打开
        private String description;
        private String share_title;
        private String share_img_url;
        private int native_redirect; // 是否只本APP内重定向 1 开 0 关

        public int getNative_redirect() {
            return native_redirect;
        }

        public void setNative_redirect(int native_redirect) {
            this.native_redirect = native_redirect;
        }

        public int getOpen_method() {
            return open_method;
        }

        public void setOpen_method(int open_method) {
            this.open_method = open_method;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_img_url() {
            return share_img_url;
        }

        public void setShare_img_url(String share_img_url) {
            this.share_img_url = share_img_url;
        }

        /**
         * 是否重定向
         */
        public boolean isIs_redirect() {
            return is_redirect;
        }

        public void setIs_redirect(boolean is_redirect) {
            this.is_redirect = is_redirect;
        }

        public String getCacheFile() {
            return cacheFile;
        }

        public void setCacheFile(String cacheFile) {
            this.cacheFile = cacheFile;
        }

        public long getAdvance_id() {
            return advance_id;
        }

        public void setAdvance_id(long advance_id) {
            this.advance_id = advance_id;
        }

        public long getAdvance_time() {
            return advance_time;
        }

        public void setAdvance_time(long advance_time) {
            this.advance_time = advance_time;
        }

        /**
         * The file_type comment lists the same codes as the FILE_TYPE_* constants, yet neither
         * accessor checks the value, so any int is stored.
         */
        public int getFile_type() {
            return file_type;
        }

        public void setFile_type(int file_type) {
            this.file_type = file_type;
        }

        public int getPage_type() {
            return page_type;
        }

        public void setPage_type(int page_type) {
            this.page_type = page_type;
        }

        private int file_type;//1:图片,2:gif, 3:视频
        private int page_type;//1》原生 2》 H5
        private String images_url;

        public int getExhibition_time() {
            return exhibition_time;
        }

        public void setExhibition_time(int exhibition_time) {
            this.exhibition_time = exhibition_time;
        }

        public String getImages_url() {
            return images_url;
        }

        public void setImages_url(String images_url) {
            this.images_url = images_url;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public long getNews_id() {
            return news_id;
        }

        public void setNews_id(long news_id) {
            this.news_id = news_id;
        }

        public int getNews_type() {
            return news_type;
        }

        public void setNews_type(int news_type) {
            this.news_type = news_type;
        }

        /**
         * No method in this class compares file_type with these constants.
         */
        public static final int FILE_TYPE_IMAGE = 1;//图片
        public static final int FILE_TYPE_GIF = 2;  //GIF

        public static final int FILE_TYPE_VIDEO = 3;  //视频


        /**
         * False from both the field initializer and the constructors; only
         * setPushExistMainActivity changes it.
         */
        public boolean isPushExistMainActivity() {
            return isPushExistMainActivity;
        }

        public void setPushExistMainActivity(boolean pushExistMainActivity) {
            isPushExistMainActivity = pushExistMainActivity;
        }

        /**
         * 是否需要再主页上再打开一个新的父内容页交互
         */
        private boolean isPushExistMainActivity = false;



    }
}
