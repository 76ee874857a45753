/*
 * Shows students as StudentVH rows and keeps the shown list in step with a target list through
 * item-level notifications rather than a full refresh. The constructor copies the passed students
 * and drops any whose id is in excludedIds. updateStudents reaches a new target in three passes,
 * removing, adding and reordering through removeAt, insertAt and moveItem, each sending its own
 * notification. When entrance animation is on, the first rows slide up from below the screen.
 */
package com.meltatia.afterschool.core.utils.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.custom.DisplayUtils;
import com.meltatia.afterschool.core.utils.viewholders.StudentVH;
import com.meltatia.afterschool.students.StudentClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Generic contacts adapter, specify the data and starting data, along with datasource
 */
public class StudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = StudentAdapter.class.getSimpleName();

    private static final int TYPE_STUDENT            = 0;

    private final LayoutInflater        inflater;
    private Context                     mContext;
    private List<Student>               students;
    private StudentClickListener        listener;

    // ids of students we want to exclude from the list
    private List<String> excludedIds;

    // entrance animation
    private boolean animateEntrance;
    /**
     * Highest position that has run its entrance animation; rows at or below it are not animated
     * again, even after scrolling back.
     */
    private int lastAnimatedPosition = -1;


    /* Constructor */

    public StudentAdapter(Context context, List<Student> students, List<String> excludedIds,
                          StudentClickListener listener) {
        mContext = context;
        // Copied, so the removals and moves below never change the caller's list.
        this.students = new ArrayList<>(students);
        this.listener = listener;
        this.excludedIds = excludedIds;

        inflater = LayoutInflater.from(mContext);

        // Excluded students are dropped here without notifications; inside the constructor the
        // adapter cannot yet be attached to a RecyclerView.
        removeExcluded();
    }

    /* Items */

    @Override
    public int getItemCount() {
        return hasStudents() ? students.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_STUDENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pViewType) {
        RecyclerView.ViewHolder vh = null;
        View v;
        switch (pViewType) {
            case TYPE_STUDENT:
                v = inflater.inflate(R.layout.row_student, parent, false);
                vh = new StudentVH(v, listener);
                break;
            default:
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        animateItem(position, holder.itemView);

        ((StudentVH) holder).bindStudent(students.get(position));
    }

    /* Update/Operations */

    public Student removeAt(int position) {
        Student removed = students.remove(position);
        notifyItemRemoved(position);
        return removed;
    }

    public void insertAt(int position, Student item) {
        students.add(position, item);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        Student student = students.remove(fromPosition);
        students.add(toPosition, student);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Example: shown [A, B, C], target [C, D, A]. removeMissing drops B, giving [A, C]. addMissing
     * inserts D at index 1, giving [A, D, C]. reorderTo, walking from the end, moves A from 0 to
     * 2, giving [D, C, A], then D from 0 to 1, giving [C, D, A]. Matching goes through Student
     * equality via contains and indexOf.
     */
    public void updateStudents(List<Student> toStudents) {
        removeMissing(toStudents);
        addMissing(toStudents);
        reorderTo(toStudents);
    }

    private void removeMissing(List<Student> toStudents) {
        // Walks backwards so that removing index i does not shift the indices still to be visited.
        for (int i = students.size() - 1; i >= 0; i--) {
            Student student = students.get(i);
            if (!toStudents.contains(student))
                removeAt(i);
        }
    }

    private void addMissing(List<Student> toStudents) {
        int to_size = toStudents.size();
        for (int i = 0; i < to_size; i++) {
            Student student = toStudents.get(i);
            if (!students.contains(student))
                insertAt(i, student);
        }
    }

    private void reorderTo(List<Student> toStudents) {
        // Walks from the last target index down and moves each student to its target index only
        // when it sits elsewhere; students not found are skipped.
        for (int i = toStudents.size() - 1; i >= 0; i--) {
            Student user = toStudents.get(i);
            int from_index = students.indexOf(user);
            if (from_index >= 0 && from_index != i)
                moveItem(from_index, i);
        }
    }

    public void setAnimateEntrance(boolean animate) {
        animateEntrance = animate;
    }

    /* CHECKS */

    private boolean hasStudents() {
        return (students != null && students.size() > 0);
    }

    /* Util */

    private void removeExcluded() {
        if (excludedIds != null) {
            Iterator<Student> iterator = students.iterator();
            while (iterator.hasNext()) {
                Student student = iterator.next();
                if (excludedIds.contains(student.getStudentId())) {
                    iterator.remove();
                }
            }
        }
    }

    public void removeByNames(List<String> studentIds) {
        if (studentIds != null) {
            Iterator<Student> iterator = students.iterator();
            // i tracks the adapter position of the current student, so each notification uses the
            // position the student held just before its removal.
            int i = 0;
            while (iterator.hasNext()) {
                Student student = iterator.next();
                if (studentIds.contains(student.getStudentId())) {
                    iterator.remove();
                    notifyItemRemoved(i);
                } else {
                    // a removed item shifts the following ones up, so only advance when kept
                    i++;
                }
            }
        }
    }

    private void animateItem(int index, final View view) {
        // Only positions 0 to 5 animate, each at most once, and only while animateEntrance is on;
        // for example, binding position 3 after position 5 has run does nothing.
        if (animateEntrance && index <= 5 && index > lastAnimatedPosition) {
            lastAnimatedPosition = index;

            // Starts the row a full screen height below its place, then eases it back to 0 over
            // 1500 ms.
            view.setTranslationY(DisplayUtils.getScreenHeight(mContext));
            view.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(3.f))
                .setDuration(1500)
                .start();
        }
    }

}
