package com.brirolor.http.result;

import java.util.List;

/**
 * Envelope of the advert server: code 0 means accepted, data is the list of items.
 */
public class ResultForList<T> {
    private int code;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResultForList{code=" + code + ", data=" + data + '}';
    }
}
