/*
 * Wraps a non-empty string as an OkHttp request body typed multipart/form-data, for use as one
 * form part.
 */
package com.brirolor.http;

import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpUtil {
    /**
     * A null or empty string throws TcException with ERROR_NULL instead of building a body.
     */
    public static RequestBody turn2RequestBody(String str) {
        if (TextUtils.isEmpty(str)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_PARAM_NULL);
        }
        return RequestBody.create(MediaType.parse("multipart/form-data"), str);
    }
}
