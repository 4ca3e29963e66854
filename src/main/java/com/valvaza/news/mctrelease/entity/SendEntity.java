/*
 * Holds the fields of a life-message release in one mutable object, with a no-arg constructor and
 * a getter and setter per field and no checks. The class carries the fields of every category side
 * by side, and nothing ties a field to the value of type. Fields a category does not use therefore
 * stay at their defaults: null for text and lists, 0 for numbers. Pairs such as tag and tagId, or
 * saleMethod and saleMethodId, are stored independently of each other.
 */
package com.valvaza.news.mctrelease.entity;

import java.util.List;

/**
 * The body of a life-message release (second hand, discount, job, business, estate).
 */
public class SendEntity {
    private int type;
    /**
     * Kept apart from the text fields releaseArea and address; 0 when never set.
     */
    private int provinceId;
    private String title;
    private String storeName;
    private String description;
    private String releaseArea;
    private String address;
    /**
     * Coordinates are held as text, so no number format or range is checked here; an unset
     * position reads as null, not 0.
     */
    private String longitude;
    private String latitude;
    private String tag;
    /**
     * Text here, unlike the int tagId of SeekHelpEntity. No code keeps it in step with tag, so a
     * caller that changes one must change the other as well.
     */
    private String tagId;
    /**
     * Price and wage are text, so any format the caller builds is kept unchanged.
     */
    private String price;
    private int attribute;
    private String wage;
    private String position;
    /**
     * A display text beside its id (saleMethodId, 0 when unset). The two are set by separate
     * setters, and nothing checks that they match.
     */
    private String saleMethod;
    private long saleMethodId;
    private String floorage;
    private String estateArea;
    private String estateAddress;
    /**
     * typeId and styleId default to 0, which a reader cannot tell apart from an id that really is
     * 0.
     */
    private long typeId;
    private long styleId;
    private String contact;
    private String coverPhoto;
    /**
     * The video fields (videoPath, thumbs, videoFileSize, videoDuration, height, width) have the
     * same names and types as those of TipOffEntity; with no video they stay null or 0.
     */
    private String videoPath;
    private String thumbs;
    private long videoFileSize;
    private long videoDuration;
    private int height;
    private int width;
    /**
     * Both list setters keep the caller's list itself, so later changes to it show through the
     * getters; a list never set reads as null, not empty.
     */
    private List<LifeImageEntity> imageList;
    private List<LifeContactInfoEntity> contactInfoList;

    public SendEntity() {
    }

    /** The release category. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReleaseArea() {
        return releaseArea;
    }

    public void setReleaseArea(String releaseArea) {
        this.releaseArea = releaseArea;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getAttribute() {
        return attribute;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public String getWage() {
        return wage;
    }

    public void setWage(String wage) {
        this.wage = wage;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSaleMethod() {
        return saleMethod;
    }

    public void setSaleMethod(String saleMethod) {
        this.saleMethod = saleMethod;
    }

    public long getSaleMethodId() {
        return saleMethodId;
    }

    public void setSaleMethodId(long saleMethodId) {
        this.saleMethodId = saleMethodId;
    }

    public String getFloorage() {
        return floorage;
    }

    public void setFloorage(String floorage) {
        this.floorage = floorage;
    }

    public String getEstateArea() {
        return estateArea;
    }

    public void setEstateArea(String estateArea) {
        this.estateArea = estateArea;
    }

    public String getEstateAddress() {
        return estateAddress;
    }

    public void setEstateAddress(String estateAddress) {
        this.estateAddress = estateAddress;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public long getStyleId() {
        return styleId;
    }

    public void setStyleId(long styleId) {
        this.styleId = styleId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public long getVideoFileSize() {
        return videoFileSize;
    }

    public void setVideoFileSize(long videoFileSize) {
        this.videoFileSize = videoFileSize;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public List<LifeImageEntity> getImageList() {
        return imageList;
    }

    public void setImageList(List<LifeImageEntity> imageList) {
        this.imageList = imageList;
    }

    public List<LifeContactInfoEntity> getContactInfoList() {
        return contactInfoList;
    }

    public void setContactInfoList(List<LifeContactInfoEntity> contactInfoList) {
        this.contactInfoList = contactInfoList;
    }

}
