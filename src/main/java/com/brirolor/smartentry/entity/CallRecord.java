/*
 * Maps one call-history row onto the CallRecord table through the Table and Column annotations,
 * one column per field. Callers fill a record through the setters. Getters exist only for the door
 * name, the start and end times and the answered flag.
 */
package com.brirolor.smartentry.entity;

import com.brirolor.db.annotation.Column;
import com.brirolor.db.annotation.Table;

/**
 * One door call in the local call history. uid is the house (or guard) the call belongs to;
 * the times are TimeUtil.getCurrentTime text.
 */
@Table(name = "CallRecord")
public class CallRecord {
    /**
     * Primary key flagged as auto-increment, and the class has no setter for it.
     */
    @Column(name = "id", isId = true, isAutoIncrement = true)
    private int id;
    @Column(name = "uid")
    private String uid;
    @Column(name = "door_name")
    private String door_name;
    @Column(name = "door_client")
    private String door_client;
    @Column(name = "start_time")
    private String start_time;
    @Column(name = "end_time")
    private String end_time;
    /**
     * Kept as text, like the times; this class fixes no format for it.
     */
    @Column(name = "duration")
    private String duration;
    /**
     * The flags map to boolean columns; callOut marks a call the user placed rather than one
     * received.
     */
    @Column(name = "callOut")
    private boolean callOut;
    @Column(name = "video")
    private boolean video;
    /**
     * The field name already starts with is, so its accessors are isAnswer and setAnswer rather
     * than isIsAnswer and setIsAnswer.
     */
    @Column(name = "isAnswer")
    private boolean isAnswer;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDoor_name() {
        return door_name;
    }

    public void setDoor_name(String door_name) {
        this.door_name = door_name;
    }

    public void setDoor_client(String door_client) {
        this.door_client = door_client;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCallOut(boolean callOut) {
        this.callOut = callOut;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }
}
