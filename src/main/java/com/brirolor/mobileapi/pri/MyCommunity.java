/*
 * Holds a community's string ID and Name plus an int EqSerial, with getters, setters and toString
 * only.
 */
package com.brirolor.mobileapi.pri;

public class MyCommunity {

    private String ID;
    private String Name;
    /**
     * A primitive int, so a missing value reads as 0.
     */
    private int EqSerial;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getEqSerial() {
        return EqSerial;
    }

    public void setEqSerial(int EqSerial) {
        this.EqSerial = EqSerial;
    }

    @Override
    public String toString() {
        return "Community{" +
                "ID='" + ID + '\'' +
                ", Name='" + Name + '\'' +
                ", EqSerial=" + EqSerial +
                '}';
    }
}
