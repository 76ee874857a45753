/*
 * Binds GifVH's image, video and progress views by ID and nulls them again in unbind, which throws
 * on a second call.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.TextureVideoView;

public class GifVH_ViewBinding implements Unbinder {
  private GifVH target;

  public GifVH_ViewBinding(GifVH target, View source) {
    this.target = target;

    target.ivGifs = Utils.findRequiredViewAsType(source, R.id.gifs, "field 'ivGifs'", ImageView.class);
    target.vvMp4s = Utils.findRequiredViewAsType(source, R.id.mp4s, "field 'vvMp4s'", TextureVideoView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    GifVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments also reach fields that GifVH.release may already have nulled; setting null
    // again changes nothing.
    target.ivGifs = null;
    target.vvMp4s = null;
    target.progress = null;
  }
}
