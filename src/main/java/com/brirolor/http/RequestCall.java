/*
 * Caller-facing handle. Its execute, enqueue, cancel and isCanceled all forward to the Convert
 * given to convert(), which must be called first or each of them throws NullPointerException.
 */
package com.brirolor.http;

import java.io.IOException;

public final class RequestCall<R> {
    Convert<?, R> convert;

    public <T> RequestCall<R> convert(Convert<T, R> converter) {
        this.convert = converter;
        return this;
    }

    public R execute() throws IOException {
        return convert.execute();
    }

    public void enqueue(Callback<R> callback) {
        // Passes itself, so the callback gets this same handle back.
        convert.enqueue(this, callback);
    }

    public void cancel() {
        convert.cancel();
    }

    public boolean isCanceled() {
        return convert.isCanceled();
    }
}
