package com.brirolor.model;

/**
 * One published advert of a plate: the advert itself, its publish id and when it ends
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class PublishAdvert<T> {
    private String publishId;
    private String endTime;
    private T advert;

    public String getPublishId() {
        return publishId;
    }

    public String getEndTime() {
        return endTime;
    }

    public T getAdvert() {
        return advert;
    }
}
