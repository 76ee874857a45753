/*
 * Rewrites successful responses from three kinds of URL, replacing the encrypted body with
 * decrypted text from a DecryptionStrategy. The request always goes out first. The response URL is
 * then matched by substring against senderPortraits, moods and savage, in that order, and the
 * first match picks the strategy method. Unmatched URLs and unsuccessful responses are returned
 * untouched, while each matching branch copies the response, keeps its Content-Type or falls back
 * to JSON, and swaps in a new string body.
 */
package com.meltatia.afterschool.core.utils.networking.http;

import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.okhttp2.OkHttp2Instrumentation;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

public class DecryptingInterceptor implements Interceptor
{
    private static final String TAG = DecryptingInterceptor.class.getSimpleName();

    /**
     * May be null; that fails only when a matching successful response arrives, not at
     * construction.
     */
    private final DecryptionStrategy decryptionStrategy;

    public DecryptingInterceptor(DecryptionStrategy decryptionStrategy)
    {
        this.decryptionStrategy = decryptionStrategy;
    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Response response   = chain.proceed(chain.request());
        // Taken from the response's request, so matching follows the final request OkHttp made.
        String urlString    = response.request().urlString();

        // The tests run in this order, so a URL holding both senderPortraits and moods lands here;
        // /moods.json, for example, falls through to the second branch.
        if (urlString.contains("senderPortraits")) {
            // Non-2xx responses keep their original body, so error pages never reach the
            // decryptor.
            if (response.isSuccessful()) {
                // A Response is not a Response.Builder, so this takes response.newBuilder(),
                // seeded from the received response.
                Response.Builder newBuilder =
                    (!((Object) response instanceof Response.Builder))
                        ? response.newBuilder()
                        : OkHttp2Instrumentation.newBuilder((Response.Builder) (Object) response);

                String contentType = response.header("Content-Type");

                // A missing or empty header falls back to application/json so the rebuilt body
                // still carries a media type.
                if (TextUtils.isEmpty(contentType)) {
                    contentType = "application/json";
                }

                InputStream inputStream     = response.body().byteStream();
                String plainTextContent     = "";

                // This check runs after the request was sent and its body opened, so a missing
                // strategy surfaces as an exception from the call itself.
                if (decryptionStrategy != null) {
                    plainTextContent = decryptionStrategy.decryptPortraits(inputStream);
                } else {
                    throw new IllegalArgumentException("No decryption strategy!");
                }

                // ResponseBody.create encodes the string with the media type's charset, or UTF-8
                // when it names none.
                ResponseBody responseBody   = ResponseBody.create(MediaType.parse(contentType), plainTextContent);
                // newBuilder is always a Response.Builder here, so the body is set through the
                // instrumentation call.
                if (!(newBuilder instanceof Response.Builder)) {
                    newBuilder.body(responseBody);
                }
                else {
                    OkHttp2Instrumentation.body(newBuilder, responseBody);
                }

                response = newBuilder.build();
            }
        } else if (urlString.contains("moods")) {
            if (response.isSuccessful()) {
                Response.Builder newBuilder =
                    (!((Object) response instanceof Response.Builder))
                        ? response.newBuilder()
                        : OkHttp2Instrumentation.newBuilder((Response.Builder) (Object) response);

                String contentType = response.header("Content-Type");

                if (TextUtils.isEmpty(contentType)) {
                    contentType = "application/json";
                }

                InputStream inputStream     = response.body().byteStream();
                String plainTextContent     = "";

                if (decryptionStrategy != null) {
                    plainTextContent = decryptionStrategy.decryptMoods(inputStream);
                } else {
                    throw new IllegalArgumentException("No decryption strategy!");
                }

                ResponseBody responseBody   = ResponseBody.create(MediaType.parse(contentType), plainTextContent);
                if (!(newBuilder instanceof Response.Builder)) {
                    newBuilder.body(responseBody);
                }
                else {
                    OkHttp2Instrumentation.body(newBuilder, responseBody);
                }

                response = newBuilder.build();
            }
        } else if (urlString.contains("savage")) {
            if (response.isSuccessful()) {
                Response.Builder newBuilder =
                    (!((Object) response instanceof Response.Builder))
                        ? response.newBuilder()
                        : OkHttp2Instrumentation.newBuilder((Response.Builder) (Object) response);

                String contentType = response.header("Content-Type");

                if (TextUtils.isEmpty(contentType)) {
                    contentType = "application/json";
                }

                InputStream inputStream     = response.body().byteStream();
                String plainTextContent     = "";

                if (decryptionStrategy != null) {
                    plainTextContent = decryptionStrategy.decryptSavage(inputStream);
                } else {
                    throw new IllegalArgumentException("No decryption strategy!");
                }

                ResponseBody responseBody   = ResponseBody.create(MediaType.parse(contentType), plainTextContent);
                if (!(newBuilder instanceof Response.Builder)) {
                    newBuilder.body(responseBody);
                }
                else {
                    OkHttp2Instrumentation.body(newBuilder, responseBody);
                }

                response = newBuilder.build();
            }
        }

        return response;
    }

    /**
     * One method per branch of intercept; each receives the raw encrypted body stream and returns
     * the text to serve.
     */
    public interface DecryptionStrategy
    {
        String decryptPortraits(InputStream inputStream);
        String decryptMoods(InputStream inputStream);
        String decryptSavage(InputStream inputStream);
    }
}
