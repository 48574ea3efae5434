/*
 * Adapts a Retrofit Call<T> into results of type R, and RequestCall forwards all of its operations
 * here. Both the blocking and the asynchronous paths pass the body through func. By default func
 * only casts, and a subclass overrides it to reshape T into R.
 */
package com.brirolor.http;

import java.io.IOException;

import retrofit2.Call;

public class Convert<T, R> {
    Call<T> call;

    public Convert(Call<T> call) {
        this.call = call;
    }

    /**
     * The body goes to func even when it is null, as Retrofit gives for a failed status, and the
     * default func returns that null unchanged.
     */
    R execute() throws IOException {
        return func(call.execute().body());
    }

    void enqueue(final RequestCall<R> requestCall, final Callback<R> callback) {
        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> call, retrofit2.Response<T> response) {
                // The checks run in this order, so onResponse only receives a successful, non-null
                // body that func has already converted.
                if (response == null) {
                    callback.onFailure(requestCall, new TcException(TcException.ERROR_RESPONSE_NULL, TcException.ERR_MSG_RESPONSE_NULL));
                } else if (!response.isSuccessful()) {
                    callback.onFailure(requestCall, new TcException(TcException.ERROR_RESPONSE_FAIL, response.errorBody().toString()));
                } else if (response.body() == null) {
                    callback.onFailure(requestCall, new TcException(TcException.ERROR_RESPONSE_BODY_NULL, TcException.ERR_MSG_RESPONSE_BODY_NULL));
                } else {
                    callback.onResponse(requestCall, new Response<>(response.raw(), func(response.body()), response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(requestCall, t);
            }
        });
    }

    void cancel() {
        call.cancel();
    }

    boolean isCanceled() {
        return call.isCanceled();
    }

    /**
     * Because of erasure this cast is unchecked, so a T that is not an R fails only where the
     * caller uses the value.
     */
    public R func(T value) {
        return (R) value;
    }
}
