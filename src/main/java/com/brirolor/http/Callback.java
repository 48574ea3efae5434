/*
 * Receives the outcome of an enqueued RequestCall: either a converted response or a failure.
 */
package com.brirolor.http;

public interface Callback<T> {
        void onResponse(RequestCall<T> call, Response<T> response);
        void onFailure(RequestCall<T> call, Throwable throwable);
    }
