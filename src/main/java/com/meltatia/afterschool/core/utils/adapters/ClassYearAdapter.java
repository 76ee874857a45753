/*
 * Lists the four class years plus an Other row, each with a graduation year computed from the
 * month and year captured when the adapter is built. The list is empty until showYears() copies
 * the class names into years and announces five inserted rows; getItemCount() then reports
 * years.length + 1. Every row uses the same view type and a ClassYearVH that receives the
 * ClassPickListener passed in, plus the year and label set in onBindViewHolder.
 */
package com.meltatia.afterschool.core.utils.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.custom.DateUtils;
import com.meltatia.afterschool.core.utils.viewholders.ClassYearVH;
import com.meltatia.afterschool.login.ClassPickListener;

import java.util.Arrays;

import org.joda.time.DateTime;

public class ClassYearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final LayoutInflater inflater;
    private ClassPickListener listener;
    private static final String TAG = ClassYearAdapter.class.getSimpleName();
    /**
     * Index order matters: rows 0 to 3 take their label from this array by position, and the
     * graduation offsets in onBindViewHolder assume Freshman first and Senior last.
     */
    private static final String[] classYears = {"Freshman","Sophomore","Junior","Senior"};
    private int currentMonth;
    private int currentYear;
    private String[] years;
    /**
     * Never changed in the shown code, so once years is set the count always includes the extra
     * Other row.
     */
    private boolean includeOther = true;


    /**
     * Month and year are read once here, so every bind uses the date from construction time even
     * if the list stays on screen past the August cutoff.
     */
    public ClassYearAdapter(Context context,ClassPickListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        DateTime date = DateUtils.parseNow(null);
        currentMonth = date.getMonthOfYear();
        currentYear = date.getYear();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so onCreateViewHolder always takes case 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Before showYears() is called years is null and the count is 0; afterwards it is 4 + 1 =
        // 5.
        return includeOther && years!=null ? years.length + 1 : //1 for Other
                years!=null ? years.length :
                        0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Both branches inflate the same layout and holder, so an unknown type still gets a usable
        // ClassYearVH.
        switch(viewType){
            case 0: {
                View itemView = inflater.inflate(R.layout.row_class_year, parent, false);
                holder = new ClassYearVH(itemView, listener);
                break;
            }
            default: {
                View itemView = inflater.inflate(R.layout.row_class_year, parent, false);
                holder = new ClassYearVH(itemView, listener);
            } break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        int adapterPosition = holder.getAdapterPosition();

        switch (viewType) {
            case 0:
                ClassYearVH vh = (ClassYearVH) holder;
                String year;
                String type;
                // Row 4 is the extra Other row that follows the four class years.
                if (position == 4) {
                    year = "Other";
                    type = "Everyone Else";
                } else {
                    //freshmen graduate four years ahead from August on, otherwise three; each later class one year earlier
                    switch (position) {
                        case 0:
                            // Example: month 9 gives currentYear + 4 and month 5 gives currentYear + 3.
                            // currentYear itself is not changed, so a rebind shows the same year.
                            if (currentMonth >= 8){
                                year = String.valueOf(currentYear + 4);
                            }else {
                                year = String.valueOf(currentYear + 3);
                            }
                            // The label is indexed by the holder's adapter position, while the
                            // year is chosen by the bind position.
                            type = classYears[adapterPosition];
                            break;
                        case 1:
                            // Each later class graduates one year before the class above it.
                            year = String.valueOf(currentYear + (currentMonth >= 8 ? 3 : 2));
                            type = classYears[adapterPosition];
                            break;
                        case 2:
                            // Example for row 2 (Junior) with currentYear Y: month 8 or later
                            // gives Y + 2, earlier months give Y + 1.
                            year = String.valueOf(currentYear + (currentMonth >= 8 ? 2 : 1));
                            type = classYears[adapterPosition];
                            break;
                        case 3:
                            // A Senior before August graduates in the current year, so the offset
                            // drops to 0.
                            year = String.valueOf(currentYear + (currentMonth >= 8 ? 1 : 0));
                            type = classYears[adapterPosition];
                            break;
                        default:
                            year = String.valueOf(currentYear);
                            type = classYears[0];
                    }
                }
                // The Other row passes a fixed label here instead of a class name.
                vh.setClassInfo(year,type);
                break;
            default:
                break;
        }
    }

    public void showYears() {
        // years holds a copy of classYears, so changing it would not touch the shared static
        // array.
        years = Arrays.copyOf(classYears,classYears.length);
        // Five rows are announced (four classes plus Other), matching getItemCount() now that
        // years is non-null.
        notifyItemRangeInserted(0,classYears.length+1);
    }
}
