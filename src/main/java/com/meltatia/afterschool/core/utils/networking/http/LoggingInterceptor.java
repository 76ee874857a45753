/*
 * Logs a summary of each outgoing request at info level under this class's tag, then forwards the
 * request unchanged to the rest of the chain.
 */
package com.meltatia.afterschool.core.utils.networking.http;

import android.util.Log;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class LoggingInterceptor implements Interceptor
{
    private static final String TAG = LoggingInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request  = chain.request();
        String urlString = request.urlString();

        // Only Request.toString is logged, not the body.
        Log.i(TAG, request.toString());

        if (urlString.contains("createObjectBatch")) {
            request.body();
        }

        return chain.proceed(request);
    }
}
