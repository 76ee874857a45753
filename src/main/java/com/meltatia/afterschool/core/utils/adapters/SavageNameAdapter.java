/*
 * Shows a list of students as SavageNameVH rows that report taps to the OnTagClickListener given
 * at construction. The list starts out null and shows no rows until setStudents replaces it and
 * redraws every row. There is one view type, and any other type value falls through to the same
 * row layout.
 */
package com.meltatia.afterschool.core.utils.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.viewholders.SavageNameVH;
import com.meltatia.afterschool.core.utils.views.TaggingPickerView;

import java.util.List;

public class SavageNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = SavageNameAdapter.class.getSimpleName();

    private static final int TYPE_PROFILE = 0;

    private final LayoutInflater inflater;
    /**
     * Null until setStudents is called, which getItemCount treats as zero rows.
     */
    private List<Student> students;

    private TaggingPickerView.OnTagClickListener tagListener;

    /* Constructor */

    public SavageNameAdapter(Context pContext, TaggingPickerView.OnTagClickListener pTagListener) {
        inflater = LayoutInflater.from(pContext);
        tagListener = pTagListener;
    }

    /* Items */

    @Override
    public int getItemCount() {
        return (students != null) ? students.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_PROFILE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pViewType) {
        RecyclerView.ViewHolder vh;
        View v;
        switch (pViewType) {
            case TYPE_PROFILE:
            // The default case shares the profile branch, so vh is always assigned.
            default:
                v = inflater.inflate(R.layout.row_savage_mode_name, parent, false);
                vh = new SavageNameVH(v, tagListener);
                break;
        }

        return vh;
    }

    /**
     * Binds by position straight into students, so it relies on getItemCount matching the current
     * list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SavageNameVH)holder).bind(students.get(position));
    }

    /* Update/Operations */

    public void setStudents(List<Student> students) {
        this.students = students;
        notifyDataSetChanged();
    }
}
