/*
 * Holds two process-wide Retrofit services that are built once, when the class is first
 * initialized, by its two static blocks in textual order: the REST service first, then the cloud
 * service. Each init method reads its endpoint from a system property with a fixed default, wraps
 * a configured ApiHttpClient in an OkClient, attaches that client through the New Relic Retrofit
 * hook and stores the created proxy in a static field that its getter returns.
 */
package com.meltatia.afterschool.core.utils.networking;

import com.newrelic.agent.android.instrumentation.retrofit.RetrofitInstrumentation;
import com.meltatia.afterschool.core.utils.networking.http.ApiHttpClient;
import com.meltatia.afterschool.core.utils.networking.services.CloudService;
import com.meltatia.afterschool.core.utils.networking.services.RestService;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ApiClients
{
    private static final String TAG = ApiClients.class.getSimpleName();

    /**
     * Private so the class is used only through its static getters.
     */
    private ApiClients() {}

//region RestService
    private static RestService restService;

    public static RestService getRestService()
    {
        return restService;
    }

    /**
     * Builds the REST service against the v3 endpoint (the system property afterschool.api.url
     * points it elsewhere) with the long-timeout client.
     */
    private static void initRestService()
    {
        // Set the afterschool.api.url system property before this class is first touched; later
        // changes are not seen because this runs only once.
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(
                System.getProperty("afterschool.api.url", "https://api.backend.example/api/v3/"));
        OkClient okClient = createRestClient();

        // builder is never null here, so the check is always true and the client is attached
        // through the instrumentation call.
        if (!(builder instanceof RestAdapter.Builder)) {
            builder.setClient(okClient);
        } else {
            RetrofitInstrumentation.setClient(builder, okClient);
        }

        restService = builder.build().create(RestService.class);
    }

    static
    {
        initRestService();
    }

    private static OkClient createRestClient()
    {
        // ApiHttpClient applies these values in seconds, so connect, read and write each get 60 s.
        ApiHttpClient apiHttpClient = new ApiHttpClient.Builder()
            .withConnectTimeout(60)
            .withReadTimeout(60)
            .withWriteTimeout(60)
            .build();

        return new OkClient(apiHttpClient);
    }
//endregion

//region CloudService
    private static CloudService cloudService;

    public static CloudService getCloudService()
    {
        return cloudService;
    }

    /**
     * Builds the cloud service over the S3 bucket (or afterschool.cloud.url) with a client that
     * decrypts known payloads.
     */
    private static void initCloudService()
    {
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(
                System.getProperty("afterschool.cloud.url", "https://s3.amazonaws.com/app-data/"));
        OkClient okClient = createCloudClient();

        if (!(builder instanceof RestAdapter.Builder)) {
            builder.setClient(okClient);
        } else {
            RetrofitInstrumentation.setClient(builder, okClient);
        }

        cloudService = builder.build().create(CloudService.class);
    }

    static
    {
        initCloudService();
    }

    private static OkClient createCloudClient()
    {
        ApiHttpClient apiHttpClient = new ApiHttpClient.Builder()
            .withDecryption()
            .build();

        return new OkClient(apiHttpClient);
    }
//endregion
}
