/*
 * Holds one banner ad for the life page as a data bean that is read and written through getters
 * and setters. It also keeps the downloaded image file, which is left out of fastjson output by
 * the annotation and out of Java serialization by the transient keyword. defaultInstance marks a
 * placeholder banner by putting DEFAULT in its image URL, and getLifeStrings reduces a list of
 * banners to their titles. The nested LifeBannerType holds a pop-up position and a pop-up type.
 */
package com.valvaza.news.mctlife.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 生活页banner广告
 */

public class LifeBannerEntity {
    /**
     * Marker value that defaultInstance stores in imageUrl, so a placeholder banner can be told
     * apart by comparing its image URL with this constant.
     */
    public static final String DEFAULT = "default_ad";
    private long id;
    /**
     * title, description and url start as empty strings, so their getters return "" on a fresh
     * instance, while imageUrl, thumb, pageType and lifeBannerType start as null.
     */
    private String title = "";
    private String description = "";
    private String url = "";
    private String imageUrl;
    private int type;
    /**
     * Stored as a primitive int but exposed as Integer by its getter and setter, so callers must
     * not pass null to setNativeRedirect, because unboxing null throws NullPointerException; the
     * getter returns 0 when unset.
     */
    private int nativeRedirect;
    private LifeBannerType lifeBannerType;
    /**
     * Boxed, so unlike the int fields it can stay null when no page type was set.
     */
    private Integer pageType;
    private long newsId;
    private int newsType;
    private String thumb;
    private int status;
    @JSONField(serialize = false)
    private transient File file; // the downloaded picture, kept on the device: not in the answer (Gson cannot reach File under Java 17)
    private boolean isCache;

    public LifeBannerEntity() {
    }

    public LifeBannerEntity(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Builds an otherwise empty banner whose imageUrl is DEFAULT, with every other field at its
     * initial value.
     */
    public static LifeBannerEntity defaultInstance() {
        LifeBannerEntity lifeBannerEntity = new LifeBannerEntity();
        lifeBannerEntity.setImageUrl(DEFAULT);
        return lifeBannerEntity;
    }


    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    /**
     * Returns one title per banner in input order, keeping duplicates; an empty list gives an
     * empty list, and a null list throws NullPointerException in the for-each loop.
     */
    public static List<String> getLifeStrings(List<LifeBannerEntity> lifeTexts) {
        List<String> lifeBannerStrings = new ArrayList<>();
        for (LifeBannerEntity life : lifeTexts) {
            lifeBannerStrings.add(life.getTitle());
        }
        return lifeBannerStrings;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDescription() {
        return description;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public LifeBannerType getLifeBannerType() {
        return lifeBannerType;
    }

    public Integer getNativeRedirect() {
        return nativeRedirect;
    }

    public long getNewsId() {
        return newsId;
    }

    public int getNewsType() {
        return newsType;
    }

    public Integer getPageType() {
        return pageType;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLifeBannerType(LifeBannerType lifeBannerType) {
        this.lifeBannerType = lifeBannerType;
    }

    public void setNativeRedirect(Integer nativeRedirect) {
        this.nativeRedirect = nativeRedirect;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public void setPageType(Integer pageType) {
        this.pageType = pageType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing LifeBannerEntity; popUpType is
     * declared at the bottom but used by the accessors above it.
     */
    public class LifeBannerType {
        private int popUpPosition;

        public int getPopUpPosition() {
            return popUpPosition;
        }

        public int getPopUpType() {
            return popUpType;
        }

        public void setPopUpPosition(int popUpPosition) {
            this.popUpPosition = popUpPosition;
        }

        public void setPopUpType(int popUpType) {
            this.popUpType = popUpType;
        }

        private int popUpType;
    }
}
