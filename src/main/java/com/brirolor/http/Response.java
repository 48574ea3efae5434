/*
 * Pairs an okhttp response with its converted body and its error body. The code, message, success
 * flag and toString are all read from the raw response, so it must not be null.
 */
package com.brirolor.http;

import okhttp3.ResponseBody;

/**
 * A delivered reply: the raw okhttp response, the converted body and the error body.
 */
public final class Response<T> {
    private final okhttp3.Response rawResponse;
    private final T body;
    private final ResponseBody errorBody;

    public Response(okhttp3.Response rawResponse, T body, ResponseBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    public okhttp3.Response raw() {
        return rawResponse;
    }

    public int code() {
        return rawResponse.code();
    }

    public String message() {
        return rawResponse.message();
    }

    /**
     * True for HTTP codes 200 to 299, whether or not a body was converted.
     */
    public boolean isSuccessful() {
        return rawResponse.isSuccessful();
    }

    public T body() {
        return body;
    }

    public ResponseBody errorBody() {
        return errorBody;
    }

    @Override
    public String toString() {
        return rawResponse.toString();
    }
}
