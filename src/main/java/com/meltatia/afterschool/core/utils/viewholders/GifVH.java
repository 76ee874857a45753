package com.meltatia.afterschool.core.utils.viewholders;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.TextureVideoView;

public class GifVH extends RecyclerView.ViewHolder {

  @BindView(R.id.gifs) public ImageView ivGifs;
  @BindView(R.id.mp4s) public TextureVideoView vvMp4s;
  @BindView(R.id.progress) public ProgressBar progress;

  public GifVH(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  /**
   * Load the media into the views
   */
  public void loadMedia(String url) {

    // Any URL containing ".mp4" anywhere goes to the video view, and all others go to the image
    // view. url must not be null.
    if (url.contains(".mp4")) {

      vvMp4s.setVisibility(View.VISIBLE);

      vvMp4s.setDataSource(url);
      vvMp4s.play();
    } else {

      ivGifs.setVisibility(View.VISIBLE);

      Glide.get(itemView.getContext()).clearMemory();

      Glide.with(itemView.getContext())
        .load(Uri.parse(url))
        .asGif()
        .dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .listener(new RequestListener<Uri, GifDrawable>() {
          // Returning false in both callbacks leaves failure and result handling to the loader. On
          // failure the progress bar stays visible.
          @Override
          public boolean onException(Exception e, Uri uri, Target<GifDrawable> target, boolean b) {
            return false;
          }

          @Override
          public boolean onResourceReady(GifDrawable resource, Uri uri, Target<GifDrawable> target, boolean b, boolean b1) {
            progress.setVisibility(View.INVISIBLE);
            return false;
          }
        })
        .into(ivGifs);
    }
  }

  /**
   * Release the views and the media this view holder holds
   */
  public void release() {

    // The image and progress views are released only if they have a background, and their fields
    // are then nulled. After that, neither loadMedia nor another release can use them. The video
    // player is always stopped and released; its view stays, as a recycled holder is bound again.
    if (ivGifs.getBackground() != null) {
      ivGifs.getBackground().setCallback(null);
      Glide.clear(ivGifs);
      ivGifs = null;
    }

    if (vvMp4s.getBackground() != null) {
      vvMp4s.getBackground().setCallback(null);
    }
    vvMp4s.pause();
    vvMp4s.stop();
    vvMp4s.release();

    if (progress.getBackground() != null) {
      progress.getBackground().setCallback(null);
      progress = null;
    }
  }
}
