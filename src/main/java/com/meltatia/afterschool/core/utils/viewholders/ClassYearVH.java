/*
 * Shows one selectable class row. setClassInfo fills two labels and keeps the name, and a tap on
 * the row container sends that kept name to the ClassPickListener. The views and the tap are wired
 * by ButterKnife.bind in the constructor.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.viewholders.base.BaseViewHolder;
import com.meltatia.afterschool.login.ClassPickListener;

public class ClassYearVH extends BaseViewHolder {

  private static final String TAG = ClassYearVH.class.getSimpleName();

  @BindView(R.id.llClass)
  public LinearLayout llClass;
  @BindView(R.id.tvClass)
  public TextView tvClass;
  @BindView(R.id.tvClassDetail)
  public TextView tvClassDetail;

  private ClassPickListener listener;

  private String className;

  public ClassYearVH(View view, ClassPickListener listener) {
    super(view);
    ButterKnife.bind(this, view);
    this.listener = listener;
  }

  /**
   * The name is kept separately from the label so that onClassPicked reports it. Before this is
   * first called, a tap reports null.
   */
  public void setClassInfo(String text, String details){
    this.className = text;
    showClassText(text, details);
  }

  private void showClassText(String text, String details){
    tvClass.setText(text);
    tvClassDetail.setText(details);
  }

  @OnClick(R.id.llClass)
  public void onClassPicked(){
    // This is reached through the debounced click listener that the binding class attaches to
    // llClass.
    listener.onGraduationYearSelected(this.className);
  }
}
