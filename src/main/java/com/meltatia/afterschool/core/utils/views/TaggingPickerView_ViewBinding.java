/*
 * Binds and clears the single rvNames field of a TaggingPickerView. The constructor looks it up by
 * id in the source tree and fails if it is missing or is not a RecyclerView. unbind may run only
 * once.
 */
package com.meltatia.afterschool.core.utils.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class TaggingPickerView_ViewBinding implements Unbinder {
    private TaggingPickerView target;

    public TaggingPickerView_ViewBinding(TaggingPickerView target, View source) {
        this.target = target;

        target.rvNames = Utils.findRequiredViewAsType(source, R.id.rvNames, "field 'rvNames'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TaggingPickerView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvNames = null;
    }
}
