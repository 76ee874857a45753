/*
 * Holds school details mapped from JSON into public fields, with no getters or methods. UserCount
 * is kept as a string.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;

public class School {

    @SerializedName("Name") public String name;
    @SerializedName("Background") public String background;
    @SerializedName("Logo") public String logo;
    @SerializedName("Short") public String shortName;
    @SerializedName("UserCount") public String userCount;
    @SerializedName("City") public String city;
    @SerializedName("State") public String state;

}
