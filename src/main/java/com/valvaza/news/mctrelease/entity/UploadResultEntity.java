/*
 * Holds the result of uploading one file, image or video, for callers to read. The class has only
 * getters, no setters and no constructor with arguments, so Java code cannot assign its fields;
 * they stay null or 0 unless filled another way, such as reflection.
 */
package com.valvaza.news.mctrelease.entity;

/**
 * 上传一个文件的结果: 图片的原图, 标准图, 压缩图地址和尺寸; 视频的地址, 时长和大小.
 */
public class UploadResultEntity {
    private String originalImage;
    private String standardImage;
    private String compressionImage;
    private int width;
    private int height;
    private String videoPath;
    private long videoDuration;
    private long size;

    public String getOriginalImage() {
        return originalImage;
    }

    public String getStandardImage() {
        return standardImage;
    }

    public String getCompressionImage() {
        return compressionImage;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public long getSize() {
        return size;
    }
}
