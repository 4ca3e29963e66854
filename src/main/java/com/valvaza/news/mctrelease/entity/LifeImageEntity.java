/*
 * Describes one image of a release as a plain data holder. It keeps three stored versions of the
 * image's path (original, standard and compressed), its category, its width and height, and a
 * main-image flag. It has no logic beyond getters and setters.
 */
package com.valvaza.news.mctrelease.entity;

/**
 * An uploaded image as a release request sends it.
 */
public class LifeImageEntity {
    private int category;
    private String originalImage;
    private String standardImage;
    private String compressionImage;
    private int width;
    private int height;
    /**
     * The six-argument constructor does not set this, so it stays 0 until setIsMainImage is
     * called.
     */
    private int isMainImage;

    /**
     * For building the object field by field, as a JSON mapper does.
     */
    public LifeImageEntity() {
    }

    /**
     * Takes every field except isMainImage, in the order category, original, standard, compressed,
     * width, height; the three paths are all strings, so passing them in the wrong order still
     * compiles.
     */
    public LifeImageEntity(int category, String originalImage, String standardImage, String compressionImage, int width, int height) {
        this.category = category;
        this.originalImage = originalImage;
        this.standardImage = standardImage;
        this.compressionImage = compressionImage;
        this.width = width;
        this.height = height;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getOriginalImage() {
        return originalImage;
    }

    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
    }

    public String getStandardImage() {
        return standardImage;
    }

    public void setStandardImage(String standardImage) {
        this.standardImage = standardImage;
    }

    public String getCompressionImage() {
        return compressionImage;
    }

    public void setCompressionImage(String compressionImage) {
        this.compressionImage = compressionImage;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getIsMainImage() {
        return isMainImage;
    }

    public void setIsMainImage(int isMainImage) {
        this.isMainImage = isMainImage;
    }

}
