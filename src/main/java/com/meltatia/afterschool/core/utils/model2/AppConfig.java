/*
 * Configuration values mapped from their @SerializedName keys and exposed only through getters, so
 * nothing in this class can change them once they are filled in. Some values are strings and some
 * are ints. An absent string key stays null, and an absent int key stays 0.
 */
package com.meltatia.afterschool.core.utils.model2;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class AppConfig {

    @SerializedName("verificationAge")
    private String verificationAge;

    @SerializedName("verificationMaxAge")
    private String verificationMaxAge;

    @SerializedName("crisisText")
    private String crisisText;

    @SerializedName("crisisMessage")
    private String crisisMessage;

    /**
     * Stored under the Android-suffixed key but returned by getCrisisFontSize, whose name drops
     * the suffix.
     */
    @SerializedName("crisisFontSizeANDROID")
    private String crisisFontSizeAndroid;

    @SerializedName("wouldYouObjectInsertionFrequency")
    private String wouldYouObjectInsertionFrequency;

    @SerializedName("allowShipComments")
    private int allowShipComments;

    @SerializedName("shipFrequency")
    private int shipFrequency;

    @SerializedName("androidSavageModeTimeout")
    private int androidSavageModeTimeout;

    @SerializedName("useSavageFile")
    private int useSavageFile;
	
	public String getCrisisMessage() {
		return crisisMessage;
	}

	public String getCrisisText() {
		return crisisText;
	}

    public String getCrisisFontSize() {
        return crisisFontSizeAndroid;
    }

    public String getVerificationAge() {
        return verificationAge;
    }

    public String getVerificationMaxAge() {
        return verificationMaxAge;
    }

    public String getWouldYouObjectInsertionFrequency() {
        return wouldYouObjectInsertionFrequency;
    }

    public int getShipFrequency() {
        return shipFrequency;
    }

    public int getAllowShipComments() {
        return allowShipComments;
    }

    public int getAndroidSavageModeTimeout() {
        return androidSavageModeTimeout;
    }

    public int getUseSavageFile() {
        return useSavageFile;
    }

    /**
     * Delegates to ObjectPrinter.toJson with this class as the type.
     */
    @Override
    public String toString() {
        return ObjectPrinter.toJson(this, AppConfig.class);
    }
}
