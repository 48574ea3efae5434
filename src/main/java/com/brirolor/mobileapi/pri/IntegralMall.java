/*
 * Holds an area id, three URL strings and a last-modified time, all as plain strings, with no
 * parsing or validation beyond getters, setters and toString.
 */
package com.brirolor.mobileapi.pri;

/**
 * 积分商城地址
 */
public class IntegralMall {

    /**
     * Ties the record to one area by id; no lookup of the area is done here.
     */
    private String AreaId;
    private String MallUrl;
    private String SignUrl;
    private String IntegralUrl;
    /**
     * Kept as text, so comparing two values is a string comparison unless a caller parses them
     * first.
     */
    private String LastModifyTime;

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String AreaId) {
        this.AreaId = AreaId;
    }

    public String getMallUrl() {
        return MallUrl;
    }

    public void setMallUrl(String MallUrl) {
        this.MallUrl = MallUrl;
    }

    public String getSignUrl() {
        return SignUrl;
    }

    public void setSignUrl(String SignUrl) {
        this.SignUrl = SignUrl;
    }

    public String getIntegralUrl() {
        return IntegralUrl;
    }

    public void setIntegralUrl(String IntegralUrl) {
        this.IntegralUrl = IntegralUrl;
    }

    public String getLastModifyTime() {
        return LastModifyTime;
    }

    public void setLastModifyTime(String LastModifyTime) {
        this.LastModifyTime = LastModifyTime;
    }

    @Override
    public String toString() {
        // Every field is quoted, so an unset one prints as 'null'.
        return "IntegralMall{" +
                "AreaId='" + AreaId + '\'' +
                ", MallUrl='" + MallUrl + '\'' +
                ", SignUrl='" + SignUrl + '\'' +
                ", IntegralUrl='" + IntegralUrl + '\'' +
                ", LastModifyTime='" + LastModifyTime + '\'' +
                '}';
    }
}
