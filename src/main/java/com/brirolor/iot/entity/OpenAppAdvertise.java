/*
 * Row type of the OpenAppAdvertise table: each field maps to the column its @Column names, and id
 * is the auto-increment key. Getters exist for the name, file URL, image link and publish id;
 * plate id and end time are only set.
 */
package com.brirolor.iot.entity;

import com.brirolor.db.annotation.Column;
import com.brirolor.db.annotation.Table;

/**
 * An image advert cached in the local database: the splash and home banners show these rows.
 * plateId names the place on screen; endTime (yyyyMMddHHmmss as a number) is when it expires.
 */
@Table(name = "OpenAppAdvertise")
public class OpenAppAdvertise {
    @Column(name = "id", isId = true, isAutoIncrement = true)
    private int id;
    @Column(name = "name")
    private String name;
    @Column(name = "fileURL")
    private String fileURL;
    @Column(name = "imageLink")
    private String imageLink;
    @Column(name = "publishId")
    private String publishId;
    @Column(name = "plateId")
    private String plateId;
    /**
     * The digits are fixed-width yyyyMMddHHmmss, so comparing two values as longs orders them in
     * time, and an expiry check can compare this value with the current time written in the same
     * form.
     */
    @Column(name = "endTime")
    private long endTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Lists all seven columns, id included.
        return "OpenAppAdvertise{id=" + id + ", name='" + name + "', fileURL='" + fileURL + "', imageLink='" + imageLink
                + "', publishId='" + publishId + "', plateId='" + plateId + "', endTime=" + endTime + '}';
    }
}
