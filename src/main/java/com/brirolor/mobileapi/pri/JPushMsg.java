package com.brirolor.mobileapi.pri;

/**
 * One push message as JPushReceiver handles it: id, title, content and the extras JSON.
 */
public class JPushMsg {
    private final String id;
    private final String title;
    private final String content;
    private final String extras;

    public JPushMsg(String id, String title, String content, String extras) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.extras = extras;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtras() {
        return extras;
    }
}
