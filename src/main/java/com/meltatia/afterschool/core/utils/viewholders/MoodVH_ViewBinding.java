/*
 * Binds a MoodVH by finding its ivShoutOutMood ImageView and tvMoodName TextView in the source
 * view, checking each one's type. unbind() nulls both fields so the holder stops referencing them.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class MoodVH_ViewBinding implements Unbinder {
    private MoodVH target;

    public MoodVH_ViewBinding(MoodVH target, View source) {
        this.target = target;

        target.ivShoutOutMood = Utils.findRequiredViewAsType(source, R.id.ivShoutOutMood, "field 'ivShoutOutMood'", ImageView.class);
        target.tvMoodName = Utils.findRequiredViewAsType(source, R.id.tvMoodName, "field 'tvMoodName'", TextView.class);
    }

    @Override
    public void unbind() {
        MoodVH target = this.target;
        // A null target means unbind() has already run, and repeating it is treated as an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivShoutOutMood = null;
        target.tvMoodName = null;
    }
}
