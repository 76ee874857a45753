/*
 * Describes one action read from JSON, including an image URL from which regexes pull two values:
 * a six-digit hex color between underscores and a three-digit code before a punctuation mark.
 * getImageUrl strips backslashes from the stored URL in place. The color and code methods read the
 * field directly, so they see whatever form the field has at that moment.
 */
package com.meltatia.afterschool.core.utils.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.model2.ActionRestrictions;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateAction {

    @SerializedName("ActionID") private String actionId;
    @SerializedName("Action") private String action;
    @SerializedName("ImageURL") private String imageUrl;
    @SerializedName("AcceptingStudents") private List<String> acceptingStudents;
    @SerializedName("Metadata") private ActionRestrictions metadata;
    @SerializedName("EventType") private String eventType;

    public String getAction() {
        return action;
    }

    public String getImageUrl() {
        // Removes every backslash and writes the result back, so later reads of the field see the
        // cleaned URL.
        if (imageUrl != null)
            imageUrl = imageUrl.replace("\\", "");
        return imageUrl;
    }

    public List<String> getAcceptingStudents() {
        return acceptingStudents;
    }

    public String getActionId() {
        return actionId;
    }

    public ActionRestrictions getMetadata() {
        return metadata;
    }

    public int getImageColor() {
        if (imageUrl != null) {
            // Matches an underscore, six hex digits and another underscore; for ..._1a2b3c_... the
            // group is _1a2b3c_.
            String pattern = "(_[a-fA-F0-9]{6}_)";
            Matcher matcher = Pattern.compile(pattern).matcher(imageUrl);
            if (matcher.find()) {
                String match = matcher.group(1);
                // Drops the leading underscore: substring(1, 7) of _1a2b3c_ gives 1a2b3c, which
                // becomes #1a2b3c.
                match = match.substring(1, 7);
                return Color.parseColor("#" + match);
            }
        }
        // Used when the URL is null or holds no such segment.
        return Color.parseColor("#FF0000");
    }

    /**
     * Reads the three digits between an underscore and a punctuation mark as an int. With no
     * URL or no match it returns 0.
     */
    public int getImageCode() {
        if (imageUrl != null) {
            String pattern = "(_[0-9]{3}\\p{Punct})";
            Matcher matcher = Pattern.compile(pattern).matcher(imageUrl);
            if (matcher.find()) {
                String match = matcher.group(1);
                // Only the first match counts; for _042. the slice from 1 to 4 is 042, parsed as
                // 42.
                match = match.substring(1, 4);
                return Integer.parseInt(match);
            }
        }
        return 0;
    }

    public String getEventType() {
        return eventType;
    }

    @Override public String toString() {
        return ObjectPrinter.toJson(this, DateAction.class);
    }

}
