/*
 * Models a shout-out entry, with its text, ownership, dates, labels, a flag and CommentItem
 * children, plus a display hue and color derived from its color code. AnnotationBuilder collects
 * string values and build hands itself to the constructor, which copies them and then parses
 * colorCode: a three-digit group sets the hue, no match or a zero hue picks red, and otherwise a
 * six-digit hex group or a random color sets the color. With a null colorCode, hue and color stay
 * 0.
 */
package com.meltatia.afterschool.core.utils.model2;

import android.graphics.Color;

import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShoutOutItem {

    private String itemId;
    private String owner;
    private String title;
    private String description;
    private String tag;
    private String mText;
    private String userName;
    private String createdAt;
    private String date;

    private String startDate;
    private String endDate;
    private String colorCode;
    private String label;
    private String status;

    private boolean flagged;
    /**
     * 0 when unset; from colorCode a decimal from 0 to 999, from randomizeColor a multiple of 20.
     */
    private int hue;
    private int color;

    private ActionRestrictions kind;

    /**
     * The constructor overwrites this empty list with the builder's children, so children may
     * still be null; hasChildren and addOrReplaceChild cope with that.
     */
    private List<CommentItem> children = new ArrayList<>();

    private boolean selected;

    public ShoutOutItem(AnnotationBuilder builder) {
        this.itemId = builder.itemId;
        this.owner = builder.owner;
        this.title = builder.title;
        this.description = builder.description;
        this.mText = builder.mText;
        this.userName = builder.userName;
        this.createdAt = builder.createdAt;
        this.date = builder.date;

        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
        this.colorCode = builder.colorCode;
        this.label = builder.label;
        this.status = builder.status;
        this.tag = builder.tag;
        this.children = builder.children;


        this.selected = builder.selected;

        this.kind = builder.kind;
        this.flagged = builder.flagged;

        if (colorCode != null) {
            // Matches an underscore, three digits and a punctuation mark. The three digits
            // are parsed as decimal, so "_120_" gives hue 120, and a group with hex letters is
            // passed over.
            Matcher matcher = Pattern.compile("(_[0-9]{3}\\p{Punct})").matcher(colorCode);
            if (matcher.find())
                hue = Integer.parseInt(matcher.group(1).substring(1,4));

            // Zero covers both a missing three-digit group and an explicit "_000" group; either
            // gives opaque red and skips the hex lookup.
            if (hue == 0) {
                color = Color.parseColor("#FF0000");
            } else {
                // Example: "_120_00ff00_" first sets hue 120, then this finds "_00ff00_" and color
                // becomes the opaque int for #00ff00.
                matcher = Pattern.compile("(_[a-fA-F0-9]{6}_)").matcher(colorCode);
                if (matcher.find()) {
                    color = Color.parseColor("#" + matcher.group(1).substring(1,7));

                } else {
                    // With no hex group the color is random, and randomizeColor also overwrites
                    // the hue just parsed.
                    randomizeColor();
                }
            }

        }
    }

    public String getId() { return itemId; }

    public String getTitle() { return title; }
    public String getOwner() { return owner; }
    public String getText() { return mText; }
    public String getUserName() { return userName; }
    public String getCreatedAt() { return createdAt; }
    public String getDate() { return date; }
    public String getColorCode() { return colorCode; }
    public String getLabel() { return label; }
    public String getStatus() { return status; }
    public String getDescription() { return description; }
    public String getTag() { return tag; }
    public List<CommentItem> getChildren() { return children; }

    public int getColor() { return color; }
    public int getHue() { return hue; }

    public boolean isFlagged() { return flagged; }


    public ActionRestrictions getKind() { return kind; }

    /**
     * Only stores the code; hue and color stay as the constructor derived them.
     */
    public void setColorCode(String code) {
        this.colorCode = code;
    }

    public void setTag(String tag) { this.tag = tag; }
    public void setChildren(List<CommentItem> comments) {
        this.children = comments;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Same merge as in ShipItem: matching children are replaced at their index, a non-empty list
     * without a match stays unchanged, an empty list gets the comment appended and a null list
     * becomes a new list holding it.
     */
    public void addOrReplaceChild(CommentItem aComment) {
        int len;
        if (children != null && (len = children.size()) > 0) {
            CommentItem candidate;
            for (int i = 0; i < len; i++) {
                candidate = children.get(i);
                if (candidate.isSameAs(aComment)) {
                    children.remove(i);
                    children.add(i, aComment);
                }
            }
        } else if (children != null) {
            children.add(aComment);
        } else { // children == null make sure it's initiated and add the comment
            children = new ArrayList<>();
            children.add(aComment);
        }
    }

    /**
     * Picks each channel from 0 to 254, darkens bright mixes, then stores an opaque color and a
     * coarse hue taken from the channel sum.
     */
    private void randomizeColor() {
        Random rnd = new Random();
        int red = rnd.nextInt(0xFF)-0x00;
        int blue = rnd.nextInt(0xFF)-0x00;
        int green = rnd.nextInt(0xFF)-0x00;

        int total = red + green + blue;
        final int THRESHOLD = 660;
        // darken very light colors a little
        if (total > THRESHOLD) {
            // Example: 250, 230 and 200 sum to 680, above 660, so each drops by 21 to 229, 209 and
            // 179.
            red -= 21;
            if (red < 0) red = 0;
            green -= 21;
            if (green < 0) green = 0;
            blue -= 21;
            if (blue < 0) blue = 0;
        }

        String Rhex = Integer.toHexString(red);
        String Bhex = Integer.toHexString(blue);
        String Ghex = Integer.toHexString(green);
        // Padding keeps each channel at two hex digits, as the #RRGGBB form needs; 10 gives "a",
        // padded to "0a".
        if (Rhex.length() == 1) Rhex = "0" + Rhex;
        if (Bhex.length() == 1) Bhex = "0" + Bhex;
        if (Ghex.length() == 1) Ghex = "0" + Ghex;
        // The string is assembled in red, green, blue order even though the hex strings were made
        // red, blue, green.
        int color2 = Color.parseColor("#" + Rhex + Ghex + Bhex);

        color = color2;

        int DENOM = 255, MODULO = 360;
        // The sum is scaled to degrees and truncated to a multiple of 20: red 200, green 100 and
        // blue 50 sum to 350, 350/255*360 is 494.1, divided by 20 is 24.7, truncated to 24, so hue
        // is 480; sums above 255 give hues over 360.
        int hue2 = (int) ((red + green + blue) / (double) DENOM * MODULO / 20.0) * 20;
        hue = hue2;

    }

    /**
     * True only when other is non-null and id, text and owner are all equal by String.equals;
     * title, dates and children are not compared.
     */
    public boolean isSameAs(ShoutOutItem other) {
        if (other != null
                && getId().equals(other.getId())
                && getText().equals(other.getText())
                && getOwner().equals(other.getOwner())) return true;
        return false;

    }

    /**
     * False for both a null and an empty children list.
     */
    public boolean hasChildren() {
        return children != null && children.size() > 0;
    }


    /****************************************************************************************
     * AnnotationBuilder
     *
     */
    public static class AnnotationBuilder {

        private String itemId;
        private String owner;
        private String title;
        private String description;
        private String remark;
        private String mText;
        private String userName;
        private String createdAt;
        private String date;

        private String startDate;
        private String endDate;
        private String colorCode;
        private String label;
        private String status;
        private String tag;

        private boolean flagged;

        private ActionRestrictions kind;

        private List<CommentItem> children;

        private boolean selected;

        public AnnotationBuilder() {
            super();
        }

        public AnnotationBuilder setItemId(String itemId) { this.itemId = itemId; return this; }
        public AnnotationBuilder setOwner(String owner) { this.owner = owner; return this; }
        public AnnotationBuilder setTitle(String title) { this.title = title; return this; }
        public AnnotationBuilder setDescription(String description) { this.description = description; return this; }

        public AnnotationBuilder setTag(String tag) { this.tag = tag; return this; }
        public AnnotationBuilder setRemark(String remark) { this.remark = remark; return this; }
        public AnnotationBuilder setText(String text) { this.mText = text; return this; }
        public AnnotationBuilder setUserName(String userName) { this.userName = userName; return this; }
        public AnnotationBuilder setCreatedAt(String createdAt) { this.createdAt = createdAt; return this; }
        public AnnotationBuilder setDate(String date) { this.date = date; return this; }
        public AnnotationBuilder setStartDate(String date) { this.startDate = date; return this; }
        public AnnotationBuilder setEndDate(String date) { this.endDate = date; return this; }

        public AnnotationBuilder setColorCode(String colorCode) { this.colorCode = colorCode; return this; }
        public AnnotationBuilder setLabel(String label) { this.label = label; return this; }
        public AnnotationBuilder setStatus(String status) { this.status = status; return this; }

        /**
         * Only the exact string "1" flags the item; null, "0", "true" or anything else leaves it
         * unflagged.
         */
        public AnnotationBuilder setFlagged(String isFlagged) { this.flagged = "1".equals(isFlagged) ? true : false; return this; }

        public ShoutOutItem build() {
            return new ShoutOutItem(this);
        }

    } // AnnotationBuilder

    @Override
    public String toString() {
        return ObjectPrinter.toJson(this, ShoutOutItem.class);
    }
}
