/*
 * Declares one asynchronous GET of a path built from an ID, with fixed Accept and User-Agent
 * headers.
 */
package com.meltatia.afterschool.core.utils.networking.services;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

public interface RedirectService
{
    @GET("/{fb_id}") @Headers({
        "Accept: */*",
        "User-Agent: After School/20160225 CFNetwork/758.2.8 Darwin/15.0.0"}
    )
    void followRedirect(@Path("fb_id") String fbId, Callback<String> callback);
}
