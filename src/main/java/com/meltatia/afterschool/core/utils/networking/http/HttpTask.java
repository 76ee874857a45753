/*
 * Runs one fetch on AsyncTask's background thread and reports back on the main thread.
 * doInBackground turns every failure, a non-2xx status included, into null. onPostExecute then
 * picks the listener callback by that null, so the listener never sees an exception.
 */
package com.meltatia.afterschool.core.utils.networking.http;

import android.os.AsyncTask;

import com.meltatia.afterschool.core.utils.custom.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one URL (the first parameter) in the background, following redirects, and hands the
 * response body as text to the listener on the main thread; a failed fetch calls onFetchFailed.
 */
public class HttpTask extends AsyncTask<String, Void, String> {

    private static final String TAG = HttpTask.class.getSimpleName();

    private final OnFetchListener listener;

    public HttpTask(OnFetchListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setInstanceFollowRedirects(true);
            // Integer division groups statuses by hundreds: 204 / 100 is 2 and goes on, while 404
            // / 100 is 4 and returns null before any body is read.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 only at the end of the stream, and only the count it reports is
            // written, since the last chunk often fills the 4096-byte buffer only in part.
            while ((read = inputStream.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            inputStream.close();
            return body.toString("UTF-8");
        } catch (IOException | RuntimeException e) {
            LogUtils.logError(TAG, e.getMessage());
            return null;
        } finally {
            // disconnect runs on every exit path, including the early return for a non-2xx status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String body) {
        // Null stands for every failure, so a successful empty response still reaches onFetched,
        // as an empty string.
        if (body != null) {
            listener.onFetched(body);
        } else {
            listener.onFetchFailed();
        }
    }

    public interface OnFetchListener {
        void onFetched(String json);

        void onFetchFailed();
    }
}
