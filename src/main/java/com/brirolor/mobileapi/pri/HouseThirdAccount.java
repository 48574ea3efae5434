/*
 * Holds one account record as string fields plus an int ThirdType, with no logic beyond getters,
 * setters and toString; CreateTime stays a string, so no date parsing happens here.
 */
package com.brirolor.mobileapi.pri;

public class HouseThirdAccount {

    private String ID;
    private String CreateTime;
    private String H_ID;
    private String AccountID;
    /**
     * A primitive int, so an absent value reads as 0 rather than null.
     */
    private int ThirdType;
    /**
     * Kept as an unparsed string; this class never reads the JSON inside it.
     */
    private String AccountJson;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getH_ID() {
        return H_ID;
    }

    public void setH_ID(String H_ID) {
        this.H_ID = H_ID;
    }

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String AccountID) {
        this.AccountID = AccountID;
    }

    public int getThirdType() {
        return ThirdType;
    }

    public void setThirdType(int ThirdType) {
        this.ThirdType = ThirdType;
    }

    public String getAccountJson() {
        return AccountJson;
    }

    public void setAccountJson(String AccountJson) {
        this.AccountJson = AccountJson;
    }

    @Override
    public String toString() {
        // ThirdType prints without quotes because it is an int, while the string fields are
        // quoted, so an unset one shows as 'null'.
        return "HouseThirdAccount{" +
                "ID='" + ID + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", H_ID='" + H_ID + '\'' +
                ", AccountID='" + AccountID + '\'' +
                ", ThirdType=" + ThirdType +
                ", AccountJson='" + AccountJson + '\'' +
                '}';
    }
}
