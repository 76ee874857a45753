/*
 * Records four boolean content flags under the JSON keys sexual, drugs, profanity and gross. The
 * constructor sets all four, and the class offers only is-getters, so its methods never change a
 * value after construction.
 */
package com.meltatia.afterschool.core.utils.model;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class FeedState {

    @SerializedName("sexual") private boolean sexual;
    @SerializedName("drugs") private boolean drugs;
    @SerializedName("profanity") private boolean profanity;
    @SerializedName("gross") private boolean gross;

    /**
     * Argument order matters because all four are booleans: sexual, drugs, profanity, gross.
     */
    public FeedState(boolean sexual, boolean drugs, boolean profanity, boolean gross) {
        this.sexual = sexual;
        this.drugs = drugs;
        this.profanity = profanity;
        this.gross = gross;
    }

    public boolean isSexual() {
        return sexual;
    }

    public boolean isDrugs() {
        return drugs;
    }

    public boolean isProfanity() {
        return profanity;
    }

    public boolean isGross() {
        return gross;
    }

    @Override public String toString() {
        return ObjectPrinter.toJson(this, FeedState.class);
    }

}
