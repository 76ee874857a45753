/*
 * Request body of a type, search text and coordinate strings, filled through void setters on a
 * default-constructed object; coordinates go under "lat" and "lng", and any field never set stays
 * null.
 */
package com.meltatia.afterschool.core.utils.model.request;

import com.google.gson.annotations.SerializedName;

public class SchoolSearchRequest {
    @SerializedName("type")
    private String type;
    @SerializedName("search")
    private String search;
    @SerializedName("lat")
    private String lat;
    @SerializedName("lng")
    private String lng;

    public void setType(String _type) {
        this.type = _type;
    }

    public void setSearch(String _search) {
        this.search = _search;
    }

    public void setLat(String _lat) {
        this.lat = _lat;
    }

    public void setLng(String _lng) {
        this.lng = _lng;
    }
}
