/*
 * Holds a place's id, name, address, city and optimal time under the JSON keys ID, name, address,
 * city and optimal_time. Only the name has a setter, which DatePlan uses to label house entries.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class Place {

    @SerializedName("ID") private String id;
    @SerializedName("name") private String mName;
    @SerializedName("address") private String address;
    @SerializedName("city") private String city;
    /**
     * Kept as a raw string; nothing here parses it.
     */
    @SerializedName("optimal_time") private String optimalTime;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getOptimalTime() {
        return optimalTime;
    }

    @Override public String toString() {
        return ObjectPrinter.toJson(this, Place.class);
    }

}
