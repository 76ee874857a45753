/*
 * Holds a user's id, session string, sex, name, high school and college in public fields mapped
 * from JSON keys. toString hands the object to ObjectPrinter.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class User {

    @SerializedName("UserID") public String userId;
    @SerializedName("Session") public String session;
    @SerializedName("Sex") public String sex;
    @SerializedName("Name") public String name;
    @SerializedName("HighSchool") public String highSchool;
    @SerializedName("College") public String college;

    @Override public String toString() {
        return ObjectPrinter.toJson(this, User.class);
    }

}
