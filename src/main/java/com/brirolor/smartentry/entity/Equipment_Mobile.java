package com.brirolor.smartentry.entity;

/**
 * A door of the smart-entry system: EQ_Num is its publish channel, EQ_TalkName its call account,
 * SipPlatform 0 = UCS cloud call, 1 = JuPhone.
 */
public class Equipment_Mobile {
    private String EQ_Num;
    private String EQ_Name;
    private String EQ_TalkName;
    private int SipPlatform;

    public String getEQ_Num() {
        return EQ_Num;
    }

    public String getEQ_Name() {
        return EQ_Name;
    }

    public String getEQ_TalkName() {
        return EQ_TalkName;
    }

    public int getSipPlatform() {
        return SipPlatform;
    }
}
