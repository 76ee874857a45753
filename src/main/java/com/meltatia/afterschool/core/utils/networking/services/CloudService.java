/*
 * Declares three asynchronous GETs for JSON files relative to the cloud endpoint; their paths
 * contain moods, senderPortraits and savage, which select the matching decryption in
 * DecryptingInterceptor.
 */
package com.meltatia.afterschool.core.utils.networking.services;

import com.meltatia.afterschool.core.utils.model.NotificationList;
import com.meltatia.afterschool.core.utils.model.Moods;
import com.meltatia.afterschool.core.utils.model.SenderPortraits;

import retrofit.Callback;
import retrofit.http.GET;

public interface CloudService
{
    @GET("/moods.json")
    void getMoods(Callback<Moods> callback);

    @GET("/senderPortraits.json")
    void getSenderPortraits(Callback<SenderPortraits> callback);

    @GET("/savage.json")
    void getSavageModeTopPosts(Callback<NotificationList> callback);
}
