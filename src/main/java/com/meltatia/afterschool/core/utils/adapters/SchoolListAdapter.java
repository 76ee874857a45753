/*
 * Shows a list of School rows, each with a name, a "city, state" location and a user count, and
 * reports a tapped row to the ClassPickListener. Each row is a SchoolVH whose views ButterKnife
 * binds in its constructor; createSchoolVH inflates row_school and bindSchoolVH fills it from the
 * school at that position. The list may start null, which shows nothing, and setSchools swaps in a
 * new list and redraws every row.
 */
package com.meltatia.afterschool.core.utils.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model.School;
import com.meltatia.afterschool.login.ClassPickListener;

import java.util.List;

public class SchoolListAdapter extends RecyclerView.Adapter{

    LayoutInflater inflater;
    /**
     * Held by reference, not copied; may be null, which getItemCount treats as empty.
     */
    List<School> schools;
    ClassPickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindSchoolVH((SchoolVH)viewHolder,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createSchoolVH(viewGroup,i);
    }

    public class SchoolVH extends RecyclerView.ViewHolder {

        @BindView(R.id.tvSchoolName)TextView tvSchoolName;
        @BindView(R.id.tvLocation)TextView tvLocation;
        @BindView(R.id.tvStudentCount)TextView tvStudentCount;
        @BindView(R.id.rlContainer)RelativeLayout container;

        public SchoolVH(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; they are null until this runs.
            ButterKnife.bind(this,itemView);
        }
    }


    public SchoolListAdapter(List<School> schools, ClassPickListener listener, Context context) {
        this.schools = schools;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public SchoolVH createSchoolVH(ViewGroup viewGroup,int i){
        View view = inflater.inflate(R.layout.row_school,viewGroup,false);
        return new SchoolVH(view);
    }

    public void bindSchoolVH(SchoolVH vh,int i){
        final School school = schools.get(i);
        vh.tvSchoolName.setText(school.name);
        // The two fields are joined with a comma, e.g. city X and state Y show as "X, Y".
        vh.tvLocation.setText(school.city + ", " + school.state);
        vh.tvStudentCount.setText(school.userCount);
        // A new listener is attached on every bind and captures that row's school, so a recycled
        // row reports the school it now shows.
        vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSchoolSelected(school);
                }
            });
    }

    @Override
    public int getItemCount() {
        return schools==null ? 0 : schools.size();
    }

    public void setSchools(List<School> schools) {
        this.schools = schools;
        // The new list is kept by reference and every row is redrawn.
        notifyDataSetChanged();
    }
}
