package com.brirolor.mobileapi.pub;

/**
 * Data of the public login: the user's private host (empty while no room is bound), the token and the house.
 */
public class Login {
    private String PrivateHost;
    private String Token;
    private House House;

    public String getPrivateHost() {
        return PrivateHost;
    }

    public String getToken() {
        return Token;
    }

    public House getHouse() {
        return House;
    }
}
