/*
 * Looks up PhotoRollVH's fourteen views in the source view by id, checks each one's type and
 * stores it in the holder's public fields. Only flSeePhotos gets a click handler, a debounced
 * listener that calls onSeePhotosClicked(). unbind() nulls every field and detaches that listener,
 * and it throws if called a second time.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.BadgeView;

public class PhotoRollVH_ViewBinding implements Unbinder {
  private PhotoRollVH target;

  /**
   * A separate reference to the clickable view lets unbind() still reach it after
   * target.flSeePhotos has been nulled.
   */
  private View flSeePhotosView;

  public PhotoRollVH_ViewBinding(final PhotoRollVH target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is absent or the view has another type, so the
    // holder's layout must contain all fourteen ids with these types.
    target.cvPhoto1 = Utils.findRequiredViewAsType(source, R.id.cvPhoto1, "field 'cvPhoto1'", CardView.class);
    target.cvPhoto2 = Utils.findRequiredViewAsType(source, R.id.cvPhoto2, "field 'cvPhoto2'", CardView.class);
    target.cvPhoto3 = Utils.findRequiredViewAsType(source, R.id.cvPhoto3, "field 'cvPhoto3'", CardView.class);
    target.cvPhoto4 = Utils.findRequiredViewAsType(source, R.id.cvPhoto4, "field 'cvPhoto4'", CardView.class);
    target.cvPhoto5 = Utils.findRequiredViewAsType(source, R.id.cvPhoto5, "field 'cvPhoto5'", CardView.class);
    // The clickable view is fetched untyped first because it serves both the field and the
    // listener, and only then cast to FrameLayout.
    view = Utils.findRequiredView(source, R.id.flSeePhotos, "field 'flSeePhotos' and method 'onSeePhotosClicked'");
    target.flSeePhotos = Utils.castView(view, R.id.flSeePhotos, "field 'flSeePhotos'", FrameLayout.class);
    flSeePhotosView = view;
    // The listener captures target, which is why the constructor parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSeePhotosClicked();
      }
    });
    target.ivPhoto1 = Utils.findRequiredViewAsType(source, R.id.ivPhoto1, "field 'ivPhoto1'", ImageView.class);
    target.ivPhoto2 = Utils.findRequiredViewAsType(source, R.id.ivPhoto2, "field 'ivPhoto2'", ImageView.class);
    target.ivPhoto3 = Utils.findRequiredViewAsType(source, R.id.ivPhoto3, "field 'ivPhoto3'", ImageView.class);
    target.ivPhoto4 = Utils.findRequiredViewAsType(source, R.id.ivPhoto4, "field 'ivPhoto4'", ImageView.class);
    target.ivPhoto5 = Utils.findRequiredViewAsType(source, R.id.ivPhoto5, "field 'ivPhoto5'", ImageView.class);
    target.tvPhotoRoll = Utils.findRequiredViewAsType(source, R.id.tvPhotoRoll, "field 'tvPhotoRoll'", TextView.class);
    target.tvSeePhotos = Utils.findRequiredViewAsType(source, R.id.tvSeePhotos, "field 'tvSeePhotos'", TextView.class);
    target.bvPhotoBadge = Utils.findRequiredViewAsType(source, R.id.bvPhotoBadge, "field 'bvPhotoBadge'", BadgeView.class);
  }

  @Override
  public void unbind() {
    PhotoRollVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvPhoto1 = null;
    target.cvPhoto2 = null;
    target.cvPhoto3 = null;
    target.cvPhoto4 = null;
    target.cvPhoto5 = null;
    target.flSeePhotos = null;
    target.ivPhoto1 = null;
    target.ivPhoto2 = null;
    target.ivPhoto3 = null;
    target.ivPhoto4 = null;
    target.ivPhoto5 = null;
    target.tvPhotoRoll = null;
    target.tvSeePhotos = null;
    target.bvPhotoBadge = null;

    // Detaching the listener keeps a later tap from calling onSeePhotosClicked() on a holder whose
    // fields are already null.
    flSeePhotosView.setOnClickListener(null);
    flSeePhotosView = null;
  }
}
