/*
 * Performs the view lookups behind ButterKnife.bind for RateVH. The constructor assigns each of
 * the holder's thirteen bound fields from the item view, and unbind() nulls them again. Because it
 * writes those fields directly, they must stay non-private and keep the names used here.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.RateContainer;
import com.meltatia.afterschool.core.utils.views.RateObjectVideoView;

public class RateVH_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null marks the bindings as released.
   */
  private RateVH target;

  public RateVH_ViewBinding(RateVH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message. A layout mismatch therefore fails when the holder is
    // built rather than on first use.
    target.mRateContainer = Utils.findRequiredViewAsType(source, R.id.rate_container, "field 'mRateContainer'", RateContainer.class);
    target.mNestedContainer = Utils.findRequiredViewAsType(source, R.id.rate_nested_container, "field 'mNestedContainer'", RelativeLayout.class);
    target.mRateSquare = Utils.findRequiredViewAsType(source, R.id.ivRateSquare, "field 'mRateSquare'", ImageView.class);
    target.mRateBurst = Utils.findRequiredViewAsType(source, R.id.ivRateBurst, "field 'mRateBurst'", ImageView.class);
    target.mRateCandyImageView = Utils.findRequiredViewAsType(source, R.id.rate_candy, "field 'mRateCandyImageView'", ImageView.class);
    target.mRateAirplane = Utils.findRequiredViewAsType(source, R.id.rate_airplane, "field 'mRateAirplane'", ImageView.class);
    target.mRateClockA = Utils.findRequiredViewAsType(source, R.id.rate_clock_a, "field 'mRateClockA'", ImageView.class);
    target.mRateClockB = Utils.findRequiredViewAsType(source, R.id.rate_clock_b, "field 'mRateClockB'", ImageView.class);
    target.mRateClipA = Utils.findRequiredViewAsType(source, R.id.rate_clip_a, "field 'mRateClipA'", ImageView.class);
    target.mRateClipB = Utils.findRequiredViewAsType(source, R.id.rate_clip_b, "field 'mRateClipB'", ImageView.class);
    target.mRateNotReallyButton = Utils.findRequiredViewAsType(source, R.id.rate_not_really_button, "field 'mRateNotReallyButton'", ImageButton.class);
    target.mRateYesButton = Utils.findRequiredViewAsType(source, R.id.rate_yes_button, "field 'mRateYesButton'", ImageButton.class);
    target.mRateVideoView = Utils.findRequiredViewAsType(source, R.id.rate_video_view, "field 'mRateVideoView'", RateObjectVideoView.class);
  }

  @Override
  public void unbind() {
    // Copying and then nulling target first means a second unbind() hits the null check and throws
    // instead of running twice.
    RateVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields drops its references to the views; any later use of them in
    // RateVH would throw a NullPointerException.
    target.mRateContainer = null;
    target.mNestedContainer = null;
    target.mRateSquare = null;
    target.mRateBurst = null;
    target.mRateCandyImageView = null;
    target.mRateAirplane = null;
    target.mRateClockA = null;
    target.mRateClockB = null;
    target.mRateClipA = null;
    target.mRateClipB = null;
    target.mRateNotReallyButton = null;
    target.mRateYesButton = null;
    target.mRateVideoView = null;
  }
}
