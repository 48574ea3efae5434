package com.brirolor.http.result;

/**
 * Reply of the advert server to an upload: code 0 means accepted.
 */
public class ResultMedia {
    private int code;

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ResultMedia{code=" + code + "}";
    }
}
