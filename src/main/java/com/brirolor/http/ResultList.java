/*
 * A Result whose payload is a list. Data stays null until set, and toString keeps the base
 * "Result{" prefix while appending Data.
 */
package com.brirolor.http;

import java.util.ArrayList;

public class ResultList<T> extends Result {
    protected ArrayList<T> Data;


    public ArrayList<T> getData() {
        return Data;
    }

    public void setData(ArrayList<T> data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "Result{" +
                "State=" + State +
                ", Code=" + Code +
                ", Msg='" + Msg + '\'' +
                ", Data=" + Data +
                '}';
    }
}
