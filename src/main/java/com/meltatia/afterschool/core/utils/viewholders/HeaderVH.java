/*
 * Holds the list's header row and can resize it so that the header plus 1.2 card heights fill the
 * screen.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.custom.DisplayUtils;

public class HeaderVH extends RecyclerView.ViewHolder {

  @BindView(R.id.llHeaderFront)
  LinearLayout llHeaderFront;

  public HeaderVH(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  /**
   * Set the header height to the screen height minus 1.2 card heights
   */
  public void fitToScreen() {

    // Example: a 1920 px screen and a 200 px card_plus_nav_bar_height give 1920 - 240 = 1680 px;
    // the cast truncates the product, so 205 px gives 246 and a height of 1674 px.
    int screenHeight = DisplayUtils.getScreenHeight(itemView.getContext());
    int recyclerViewHeightIdeal = screenHeight - (int) (
        1.2 * itemView.getContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.card_plus_nav_bar_height));

    // Reuses the view's existing layout params, so itemView must already have them; only the
    // height changes, and setLayoutParams makes the view lay out again.
    ViewGroup.LayoutParams params = itemView.getLayoutParams();
    params.height = recyclerViewHeightIdeal;
    itemView.setLayoutParams(params);
  }
}
