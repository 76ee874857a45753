/*
 * Ten review-tag values mapped to reviewTag_* keys, each held as a string that starts at "0". When
 * Gson builds this object through its no-argument constructor, keys absent from the input keep
 * that "0" default instead of becoming null. ConfessionItem stores one of these as its reviewTags.
 */
package com.meltatia.afterschool.core.utils.model2;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

public class ActionRestrictions {

    @SerializedName("reviewTag_profanity")
    public String profanity = "0";

    @SerializedName("reviewTag_gross")
    public String gross = "0";

    @SerializedName("reviewTag_drugs")
    public String drugs = "0";

    @SerializedName("reviewTag_sexual")
    public String sexual = "0";

    @SerializedName("reviewTag_nsfl")
    public String nsfl = "0";

    @SerializedName("reviewTag_violent")
    public String violent = "0";

    @SerializedName("reviewTag_mean")
    public String mean = "0";

    @SerializedName("reviewTag_threat")
    public String threat = "0";

    @SerializedName("reviewTag_unreviewed")
    public String unreviewed = "0";

    @SerializedName("reviewTag_help")
    public String help = "0";

    @Override
    public String toString() {
        return ObjectPrinter.toJson(this, ActionRestrictions.class);
    }
}
