/*
 * Feed item holding text, an image URL, a display color and hue, and a list of comments. The
 * four-argument constructor copies fields from a DetailedItem, a UrlItem and an Activity2 and
 * turns the activity's comments into CommentItem options sorted by score. It then derives hue and
 * color from patterns in the URL, falling back to a random color. The three-argument constructor
 * sets only text, url, kind and score, and then picks a random color.
 */
package com.meltatia.afterschool.core.utils.model2;

import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;
import com.meltatia.afterschool.core.utils.feed.model.DetailedItem;
import com.meltatia.afterschool.core.utils.feed.model.UrlItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfessionItem {

    private static final String TAG = ConfessionItem.class.getSimpleName();
    
    public String text;
    public String score;
    public String url;
    public String color;
    public String hash;
    public String shareCode;
    public String createdAt;
    public String kind;
    
    public String id;
    public int hue;
    public boolean selected;
    public int order;
    public boolean flagged;
    public ActionRestrictions reviewTags;

    /**
     * Starts as an empty list; loadOptions replaces it, and copyOptionsFrom can make it share
     * another item's list.
     */
    public List<CommentItem> options = new ArrayList<>();

    /**
     * input, url and activity must all be non-null, and the URL string must be non-null for the
     * regex matcher.
     */
    public ConfessionItem(DetailedItem input, UrlItem url, Activity2 activity) {
        this.text = input.getText();
        this.url = url.getURL();
        this.score = activity.likeCount;
        this.kind = activity.posterName;
        this.id = input.getId();
        this.hash = activity.itemId;
        this.shareCode = activity.userLikeAction;
        this.createdAt = activity.created;
        this.reviewTags = input.getMetadata();
        // flagged ends up true only when the activity's owned value is "1"; the input-based value
        // computed first is overwritten.
        this.flagged = input.getOwned() != null && input.getOwned().equals("1");
        this.reviewTags = input.getMetadata();
        this.flagged = "1".equals(activity.getOwned());
        this.order = activity.getUnreadCount();

        loadOptions(activity, null);

        LogUtils.logInfo("created", this.createdAt);
        
        LogUtils.logInfo("url example", this.url);
        // Matches an underscore, three digits and one punctuation mark. The three digits
        // between them are parsed as hue, so "_120." gives 120.
        Pattern pattern = Pattern.compile("(_[0-9]{3}\\p{Punct})");
        Matcher matcher = pattern.matcher(this.url);
        if (matcher.find()) {
            String match = matcher.group(1);
            String matchColor = match.substring(1, match.length()-1);
            this.hue = Integer.parseInt(matchColor);
        }

        // A hue of 0, from no match or from "_000.", forces #FF0000. Otherwise a six-hex-digit
        // block between underscores, such as "_1a2b3c_", gives #1a2b3c. With neither,
        // randomizeColor picks a color and also overwrites hue.
        if (this.hue == 0) {
            this.color = "#FF0000";
        } else {
            pattern = Pattern.compile("(_[a-fA-F0-9]{6}_)");
            matcher = pattern.matcher(this.url);
            if (matcher.find()) {
                String match = matcher.group(1);
                String matchColor = match.substring(1, match.length()-1);
                this.color = "#" + matchColor;
            } else {
                randomizeColor();
            }
        }
    }

    public ConfessionItem(String text, String url, String kind) {
        this.text = text;
        this.url = url;
        this.kind = kind;
        this.score = "0";
        this.id = null;
        this.shareCode = null;

        randomizeColor();
    }

    /**
     * Returns early, leaving options as they are, when the activity or its comment list is null.
     */
    private void loadOptions(Activity2 activity, String category) {
        if (activity == null || activity.comments == null) {
            return;
        }

        List<Activity2> comments = activity.comments;
        options = new ArrayList<>(comments.size());
        for (Activity2 item : comments) {
            CommentItem commentItem = new CommentItem(item);
            if (category != null) {
                commentItem.setCategory(category);
            }
            options.add(commentItem);
        }
        
        // Highest score first
        Collections.sort(options, new Comparator<CommentItem>() {
            @Override
            public int compare(CommentItem lhs, CommentItem rhs) {
                int l = Integer.parseInt(lhs.score);
                int r = Integer.parseInt(rhs.score);
                return ((l < r) ? 1 : ((l > r) ? -1 : 0));
            }
        });
    }
    
    /**
     * With a non-empty list, each entry that isSameAs the option is replaced at its own index, and
     * an option that matches nothing is not added. An empty list gets the option appended, and a
     * null list is replaced by a new list holding it.
     */
    public void addOption(CommentItem option) {
        if (options != null && options.size() > 0) {
            int size = options.size();
            for (int i = 0; i < size; i++) {
                if (options.get(i).isSameAs(option)) {
                    options.remove(i);
                    options.add(i, option);
                }
            }
        } else {
            if (options != null) {
                options.add(option);
            } else {
                options = new ArrayList<>();
                options.add(option);
            }
        }
    }
    
    /**
     * Each channel comes from nextInt(255), so values run from 0 to 254, and they are written as
     * two-digit hex in red, blue, green order.
     */
    private void randomizeColor() {
        Random rnd = new Random();
        int r = rnd.nextInt(255);
        int g = rnd.nextInt(255);
        int b = rnd.nextInt(255);
        int sum = r + b + g;
        double hue = 0;

        // Darken very light colors a little
        if (sum > 660) {
            r -= 21;
            r = Math.max(r, 0);

            b -= 21;
            b = Math.max(b, 0);
            
            g -= 21;
            g = Math.max(g, 0);
        }
        
        String rs = Integer.toHexString(r);
        String gs = Integer.toHexString(g);
        String bs = Integer.toHexString(b);

        this.color = "#";
        this.color += rs.length() == 1 ? "0" + rs : rs;
        this.color += bs.length() == 1 ? "0" + bs : bs;
        this.color += gs.length() == 1 ? "0" + gs : gs;

        // Hue comes from the channel sum after any darkening. For example, 230+220+215=665 is
        // darkened to 602, giving 602/255*360 ≈ 849.9, rounded down to 840, so hue can exceed 360.
        hue = r + g + b;
        hue = hue / 255;
        hue = hue * 360;
        // Round down to a multiple of 20 degrees
        this.hue = (int)(hue/20)*20;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean hasOptions() {
        return options != null && options.size() > 0;
    }

    /**
     * Every compared field of this item must be non-null. The three-argument constructor leaves id
     * and hash null, so calling this on such an item throws NullPointerException.
     */
    public boolean sameAs(ConfessionItem another) {
        return another != null && this.id.equals(another.id) &&
                this.text.equals(another.text) && this.url.equals(another.url) &&
                this.hash.equals(another.hash);
    }

    /**
     * Shares the other item's list rather than copying it, so adding options through either item
     * changes both.
     */
    public void copyOptionsFrom(ConfessionItem another) {
        this.options = another.options;
    }

    @Override
    public String toString() {
        return ObjectPrinter.toJson(this, ConfessionItem.class);
    }
}
