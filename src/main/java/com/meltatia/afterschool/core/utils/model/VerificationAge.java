/*
 * Carries two int ages, a maximum and a current verification age, set by the constructor and read
 * by getters.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class VerificationAge {

    /**
     * The JSON key string is matched exactly as written, so changing its spelling changes which
     * key Gson reads and writes.
     */
    @SerializedName("maxVerficiationAge") private int maxVerificationAge;
    @SerializedName("verificationAge") private int verificationAge;

    public VerificationAge(int maxVerificationAge, int verificationAge) {
        this.maxVerificationAge = maxVerificationAge;
        this.verificationAge = verificationAge;
    }

    public int getMaxVerificationAge() {
        return maxVerificationAge;
    }

    public int getVerificationAge() {
        return verificationAge;
    }

    @Override public String toString() {
        return ObjectPrinter.toJson(this, VerificationAge.class);
    }

}
