package com.meltatia.afterschool.core.utils.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.adapters.IdentifyContactsAdapter.HeaderItem;

public class PinnedSectionVH extends RecyclerView.ViewHolder {
    @BindView(R.id.tvSection) public TextView tvSection;


    public PinnedSectionVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    public void bindSection(HeaderItem section) {
        if (section.getLetter() == '\u0000') {
            tvSection.setText(section.getTitle());
        } else {
            final char[] sectionLetters = {section.getLetter()};
            tvSection.setText(sectionLetters, 0, sectionLetters.length);
        }
    }

}
