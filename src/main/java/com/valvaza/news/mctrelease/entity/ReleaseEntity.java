/*
 * Holds every field that any release category may use, in one flat bean. The category field tells
 * which kind of post this is, and fields that belong to other categories stay at their defaults.
 * Apart from getters and setters, its only logic is hasData, which decides from the user's own
 * input whether the form is worth saving as a draft.
 */
package com.valvaza.news.mctrelease.entity;

import android.text.TextUtils;
import com.valvaza.news.mvvm.common.data.model.Topic;
import java.util.List;

/**
 * The form of a post being written, shared by every release category; it is also the draft that is saved
 * (as JSON) when the user leaves with unsent input.
 */
public class ReleaseEntity {
    /**
     * Not looked at by hasData, so choosing a category alone does not count as input.
     */
    private int category;
    /**
     * title, content, type, typeId and salary start as "" rather than null; hasData uses
     * TextUtils.isEmpty, which treats the two the same, so these defaults only matter to other
     * readers of the getters.
     */
    private String title = "";
    private String content = "";
    private String type = "";
    private String typeId = "";
    /**
     * Null until set; hasData treats null and an empty list alike.
     */
    private List<String> photoList;
    private String videoPath;
    private List<ContactEntity> mContactList;
    private String address;
    private String releaseArea;
    /**
     * provinceId, latitude and longitude stay 0 until a location is chosen; 0.0 is also a real
     * coordinate, so a zero pair alone does not prove the location is unset.
     */
    private int provinceId;
    private double latitude;
    private double longitude;
    private String price;
    /**
     * False unless set, and not counted by hasData.
     */
    private boolean negotiate;
    /**
     * Named with an underscore, so its accessors are getJob_type and setJob_type.
     */
    private int job_type;
    private String salary = "";
    private String position;
    private String floorage;
    private String contact;
    private String description;
    private String estateArea;
    private String estateAddress;
    /**
     * Each estate option is kept as an id and a name side by side, like the id and name of
     * EstateParamsResponseEntity; both setters must be called for the two to stay in step.
     */
    private long estateTypeId;
    private String estateTypeName;
    private long estateStyleId;
    private String estateStyleName;
    /**
     * The sale method follows the same pattern: its name here and its id in saleMethodId.
     */
    private String saleMethod;
    private long saleMethodId;
    private List<Topic> topicList;

    public ReleaseEntity() {
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * The accessors keep the field's m prefix, so the property is named mContactList both as a
     * field and through getmContactList and setmContactList.
     */
    public List<ContactEntity> getmContactList() {
        return mContactList;
    }

    public void setmContactList(List<ContactEntity> mContactList) {
        this.mContactList = mContactList;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReleaseArea() {
        return releaseArea;
    }

    public void setReleaseArea(String releaseArea) {
        this.releaseArea = releaseArea;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isNegotiate() {
        return negotiate;
    }

    public void setNegotiate(boolean negotiate) {
        this.negotiate = negotiate;
    }

    public int getJob_type() {
        return job_type;
    }

    public void setJob_type(int job_type) {
        this.job_type = job_type;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFloorage() {
        return floorage;
    }

    public void setFloorage(String floorage) {
        this.floorage = floorage;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public long getEstateTypeId() {
        return estateTypeId;
    }

    public void setEstateTypeId(long estateTypeId) {
        this.estateTypeId = estateTypeId;
    }

    public String getEstateTypeName() {
        return estateTypeName;
    }

    public void setEstateTypeName(String estateTypeName) {
        this.estateTypeName = estateTypeName;
    }

    public long getEstateStyleId() {
        return estateStyleId;
    }

    public void setEstateStyleId(long estateStyleId) {
        this.estateStyleId = estateStyleId;
    }

    public String getEstateStyleName() {
        return estateStyleName;
    }

    public void setEstateStyleName(String estateStyleName) {
        this.estateStyleName = estateStyleName;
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

    public List<Topic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }

    /** Whether the user has entered anything worth keeping as a draft. */
    public boolean hasData() {
        // Returns true as soon as one of the following holds: title, content, videoPath, price,
        // description, floorage, contact or position is non-empty, or the photo, contact or topic
        // list has an item. Type, salary, address, area, coordinates, negotiate, job type and the
        // estate choices are not checked, so a form with only a type picked returns false.
        // Example: with all strings empty and photoList holding one path, the photo check gives
        // true.
        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)
                || (photoList != null && !photoList.isEmpty()) || !TextUtils.isEmpty(videoPath)
                || (mContactList != null && !mContactList.isEmpty()) || !TextUtils.isEmpty(price)
                || !TextUtils.isEmpty(description) || !TextUtils.isEmpty(floorage)
                || !TextUtils.isEmpty(contact) || !TextUtils.isEmpty(position)
                || (topicList != null && !topicList.isEmpty());
    }

}
