/*
 * Configures an OkHttp 2 client from a builder, with timeouts given in seconds and optional
 * interceptors; withDecryption is what creates the decrypting interceptor. That interceptor gets a
 * strategy whose three methods each decrypt a response stream with their own key table. Each then
 * checks the text against a model class, returning it unchanged when it parses and passing it
 * through ObjectPrinter.sanitize when it does not.
 */
package com.meltatia.afterschool.core.utils.networking.http;

import com.squareup.okhttp.OkHttpClient;
import com.meltatia.afterschool.core.utils.model.NotificationList;
import com.meltatia.afterschool.core.utils.model.Moods;
import com.meltatia.afterschool.core.utils.model.SenderPortraits;
import com.meltatia.afterschool.core.utils.custom.KeyProvider;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.config.Decryptor;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class ApiHttpClient extends OkHttpClient
{
    private static final String TAG = ApiHttpClient.class.getSimpleName();

    public ApiHttpClient(Builder builder)
    {
        // A zero timeout, the builder default, leaves OkHttpClient's own default in place rather
        // than setting zero, which OkHttp treats as no timeout.
        if (builder.connectTimeout != 0) {
            this.setConnectTimeout(builder.connectTimeout, TimeUnit.SECONDS);
        }

        if (builder.readTimeout != 0) {
            this.setReadTimeout(builder.readTimeout, TimeUnit.SECONDS);
        }

        if (builder.writeTimeout != 0) {
            this.setWriteTimeout(builder.writeTimeout, TimeUnit.SECONDS);
        }

        // Added as an application interceptor, so it sees each response after the network call has
        // completed.
        if (builder.decryptingInterceptor != null) {
            this.interceptors().add(builder.decryptingInterceptor);
        }

        if (builder.loggingInterceptor != null) {
            this.interceptors().add(builder.loggingInterceptor);
        }
    }

    public static class Builder
    {
        private int connectTimeout = 0;
        private int readTimeout = 0;
        private int writeTimeout = 0;

        private DecryptingInterceptor decryptingInterceptor;
        private LoggingInterceptor loggingInterceptor;

        public ApiHttpClient.Builder withConnectTimeout(int connectTimeout)
        {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public ApiHttpClient.Builder withReadTimeout(int readTimeout)
        {
            this.readTimeout = readTimeout;
            return this;
        }

        public ApiHttpClient.Builder withWriteTimeout(int writeTimeout)
        {
            this.writeTimeout = writeTimeout;
            return this;
        }

        /**
         * Replaces any decrypting interceptor set earlier, so calling it twice still yields a
         * single one.
         */
        public ApiHttpClient.Builder withDecryption()
        {
            decryptingInterceptor = new DecryptingInterceptor(createDecryptionStrategy());
            return this;
        }

        /**
         * Can be called more than once; every client built this way shares the interceptor
         * instances held by this builder.
         */
        public ApiHttpClient build()
        {
            return new ApiHttpClient(this);
        }

        /**
         * Each method pairs one response kind with one key table and one model class: portraits
         * with table C and SenderPortraits, moods with D and Moods, savage with E and
         * NotificationList.
         */
        private DecryptingInterceptor.DecryptionStrategy createDecryptionStrategy()
        {
            return new DecryptingInterceptor.DecryptionStrategy()
            {
                @Override
                public String decryptPortraits(InputStream inputStream)
                {
                    String plainTextContent = Decryptor.readEncryptedString(inputStream, KeyProvider.decodeTableC());
                    // Text that fails to parse as SenderPortraits goes through sanitize; text that
                    // parses is returned unchanged.
                    return !ObjectPrinter.isValidJson(plainTextContent, SenderPortraits.class)
                        ? ObjectPrinter.sanitize(plainTextContent)
                        : plainTextContent;
                }

                @Override
                public String decryptMoods(InputStream inputStream)
                {
                    String plainTextContent = Decryptor.readEncryptedString(inputStream, KeyProvider.decodeTableD());
                    return !ObjectPrinter.isValidJson(plainTextContent, Moods.class)
                        ? ObjectPrinter.sanitize(plainTextContent)
                        : plainTextContent;
                }

                @Override
                public String decryptSavage(InputStream inputStream)
                {
                    String plainTextContent = Decryptor.readEncryptedString(inputStream, KeyProvider.decodeTableE());
                    return !ObjectPrinter.isValidJson(plainTextContent, NotificationList.class)
                        ? ObjectPrinter.sanitize(plainTextContent)
                        : plainTextContent;
                }
            };
        }
    }
}
