/*
 * Shows a settings list built from Attachment items and picks one of three row kinds from each
 * item's type string. getItemViewType maps "title" to a header row, "switch" to a toggle row and
 * any other value to an edit-text row; onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it. Header and toggle rows alternate grey and white backgrounds by
 * position, header rows load an image with Glide, and edit-text rows take no data from the item.
 * The items, inflater and context fields are package-private and are not assigned in this class,
 * yet binding needs context and items.
 */
package com.meltatia.afterschool.core.utils.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.data.attachment.Attachment;
import com.meltatia.afterschool.core.utils.custom.LogUtils;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String TAG;
    LayoutInflater inflater;
    /**
     * Null counts as an empty list in getItemCount; each element's type picks its row kind.
     */
    List<Attachment> items;
    Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.row_settings_header, parent, false);
                holder = new SettingsHeaderVH(view);
                break;
            }
            case 1: {
                View view = inflater.inflate(R.layout.row_setting, parent, false);
                holder = new SettingVH(view);
                break;
            }
            case 2: {
                View view = inflater.inflate(R.layout.row_settings_edittext, parent, false);
                holder = new SettingsEditTextVH(view);
                break;
            }
            // getItemViewType only returns 0, 1 or 2, so this branch, which logs and returns null,
            // is not reached through it.
            default:
                LogUtils.logError(TAG, "no viewholder returned");
                holder = null;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Type 2 (edit text) has no branch below, so those rows stay as inflated.
        int viewType = getItemViewType(position);
        // The grey is resolved on every bind and is used for odd rows of both the header and the
        // toggle kind.
        int color = context.getResources().getColor(R.color.settings_grey);
        final Attachment item = items.get(position);

        // Bind Header View Holder
        if (viewType == 0) {
            final SettingsHeaderVH vh = (SettingsHeaderVH) holder;

            // Set background
            int pos = position % 2;
            // Odd positions (1, 3, 5, ...) get the grey background and even ones the row's white,
            // so a recycled row loses the stripe of its last position.
            if (pos == 1) {
                vh.container.setBackgroundColor(color);
            } else {
                vh.container.setBackgroundColor(Color.WHITE);
            }

            // Load in image
            Glide.with(context)
                    .load(item.title)
                    .asBitmap()
                    .into(vh.ivHeaderImage);

            // The caption comes from description, while the image above was loaded from the title
            // field.
            vh.tvHeaderText.setText(item.description);
        }

        // Bind Toggle View Holder
        if (viewType == 1) {
            // Toggle rows take their label from the item's imageUrl field.
            final SettingVH vh = (SettingVH) holder;

            // Set background
            int pos = position % 2;
            // Same striping as headers: position 3 gives 3 % 2 = 1 and grey, and position 4 gives
            // white.
            if (pos == 1) {
                vh.container.setBackgroundColor(color);
            } else {
                vh.container.setBackgroundColor(Color.WHITE);
            }

            // Set toggle
            vh.settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // The listener is replaced on each bind with one that does nothing, so a change of
                // the switch has no effect in this adapter.
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });

            // Set text
            vh.tvSettingsText.setText(item.imageUrl);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Attachment item = items.get(position);
        // "title" gives 0, "switch" gives 1 and anything else, e.g. "text", gives 2; a null type
        // throws NullPointerException.
        return item.type.equals("title") ? 0 : item.type.equals("switch") ? 1 : 2;
    }

    /**
     * Toggle row; ButterKnife fills the three fields in the constructor, and before that they are
     * null.
     */
    public class SettingVH extends RecyclerView.ViewHolder {

        @BindView(R.id.flSettingContainer)
        FrameLayout container;
        @BindView(R.id.tvSettingsText)
        TextView tvSettingsText;
        @BindView(R.id.settingSwitch)
        SwitchCompat settingSwitch;

        public SettingVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header row with an image and a caption, filled by ButterKnife in the constructor.
     */
    public class SettingsHeaderVH extends RecyclerView.ViewHolder {

        @BindView(R.id.llHeaderContainer)
        LinearLayout container;
        @BindView(R.id.ivHeaderImage)
        ImageView ivHeaderImage;
        @BindView(R.id.tvHeaderText)
        TextView tvHeaderText;

        public SettingsHeaderVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Edit-text row; onBindViewHolder never writes to its single field.
     */
    public class SettingsEditTextVH extends RecyclerView.ViewHolder {

        @BindView(R.id.edittext)
        EditText edittext;

        public SettingsEditTextVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
