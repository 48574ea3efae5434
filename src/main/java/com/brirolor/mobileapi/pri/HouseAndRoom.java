/*
 * Bundles a token string with a House and a PriRoomView and exposes them through plain getters and
 * setters, with toString printing the room under the label Room.
 */
package com.brirolor.mobileapi.pri;

import com.brirolor.mobileapi.pub.House;

public class HouseAndRoom {

    private String Token;
    private House House;
    private PriRoomView PriRoomView;

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public House getHouse() {
        return House;
    }

    public void setHouse(House House) {
        this.House = House;
    }

    public PriRoomView getPriRoomView() {
        return PriRoomView;
    }

    public void setPriRoomView(PriRoomView PriRoomView) {
        this.PriRoomView = PriRoomView;
    }

    @Override
    public String toString() {
        // House and PriRoomView print through their own toString, and a null one prints as null.
        return "HouseAndRoom{" +
                "Token='" + Token + '\'' +
                ", House=" + House +
                ", Room=" + PriRoomView +
                '}';
    }
}
