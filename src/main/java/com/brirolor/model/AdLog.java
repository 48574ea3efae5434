/*
 * Holds one log record that is stored as a database row: the Table and Column annotations name the
 * table and each stored field, and id is marked as the auto-incrementing key. Callers fill the
 * record through the setters and read it back through the getters.
 */
package com.brirolor.model;

import com.brirolor.db.annotation.Column;
import com.brirolor.db.annotation.Table;

@Table(name = "AdLog")
public class AdLog {
    /**
     * A fresh object leaves id at 0 until something sets it.
     */
    @Column(name = "id", isId = true, isAutoIncrement = true)
    private int id;
    @Column(name = "browseType")
    private int browseType;
    @Column(name = "advertItemName")
    private String advertItemName;
    @Column(name = "publishId")
    private String publishId;
    /**
     * createTime is plain text, so no date type or format is enforced here.
     */
    @Column(name = "createTime")
    private String createTime;
    /**
     * num has no Column annotation and no getter or setter; it stays "Android" and is only seen in
     * toString.
     */
    private String num="Android";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBrowseType() {
        return browseType;
    }

    public void setBrowseType(int browseType) {
        this.browseType = browseType;
    }

    public String getAdvertItemName() {
        return advertItemName;
    }

    public void setAdvertItemName(String advertItemName) {
        this.advertItemName = advertItemName;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Prints every field, num included, and quotes the String fields.
        return "AdLog{" +
                "id=" + id +
                ", browseType=" + browseType +
                ", advertItemName='" + advertItemName + '\'' +
                ", publishId='" + publishId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", num='" + num + '\'' +
                '}';
    }
}
