/*
 * Binds each view field of a ConfessionVH to its view in a row layout by resource ID, and later
 * clears those fields again. The constructor does every lookup at once against the given source
 * view. Each lookup fails with an exception naming the field if the ID is absent or the view has
 * another type, so a layout lacking any of these IDs cannot be bound. unbind reverses this only
 * once: it drops its own reference to the holder first and then nulls every field, so the holder
 * no longer points at the row's views.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.BadgeView;
import com.meltatia.afterschool.core.utils.views.GifContainer;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;
import com.meltatia.afterschool.core.utils.views.TextureVideoView;

public class ConfessionVH_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private ConfessionVH target;

  public ConfessionVH_ViewBinding(ConfessionVH target, View source) {
    this.target = target;

    // Field names and IDs differ in several places (tvConfessionText uses R.id.tvText, container
    // uses R.id.container_confession, flConfessionContainer uses R.id.rlConfession), so check the
    // ID here rather than assuming it from the field name.
    target.tvConfessionText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvConfessionText'", TextView.class);
    target.ivGif = Utils.findRequiredViewAsType(source, R.id.gifview, "field 'ivGif'", ImageView.class);
    // The type argument is what the found view is cast to, so a layout that puts a plain video or
    // image view under this ID fails here, at bind time.
    target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", TextureVideoView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container_confession, "field 'container'", GifContainer.class);
    target.rlRowContainer = Utils.findRequiredViewAsType(source, R.id.row_container, "field 'rlRowContainer'", RelativeLayout.class);
    target.flConfessionContainer = Utils.findRequiredViewAsType(source, R.id.rlConfession, "field 'flConfessionContainer'", FrameLayout.class);
    target.flLikeContainer = Utils.findRequiredViewAsType(source, R.id.flLikeContainer, "field 'flLikeContainer'", FrameLayout.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tvLikes, "field 'tvLikes'", TextView.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tvReport, "field 'tvReport'", TextView.class);
    target.llLikesContainer = Utils.findRequiredViewAsType(source, R.id.llLikes, "field 'llLikesContainer'", LinearLayout.class);
    target.flActionContainer = Utils.findRequiredViewAsType(source, R.id.flActionContainer, "field 'flActionContainer'", FrameLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvLikeBig = Utils.findRequiredViewAsType(source, R.id.tvLikeBig, "field 'tvLikeBig'", StrokeTextView.class);
    target.ivHeart = Utils.findRequiredViewAsType(source, R.id.ivHeart, "field 'ivHeart'", ImageView.class);
    target.ivOpenQuote = Utils.findRequiredViewAsType(source, R.id.ivQuoteOpen, "field 'ivOpenQuote'", ImageView.class);
    target.ivCloseQuote = Utils.findRequiredViewAsType(source, R.id.ivQuoteClose, "field 'ivCloseQuote'", ImageView.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.ivComment, "field 'ivComment'", ImageView.class);
    target.ivLikeDrawable = Utils.findRequiredViewAsType(source, R.id.ivLikeBigHeart, "field 'ivLikeDrawable'", ImageView.class);
    target.ivPaw = Utils.findRequiredViewAsType(source, R.id.ivPaw, "field 'ivPaw'", ImageView.class);
    target.rlComment = Utils.findRequiredViewAsType(source, R.id.rlComment, "field 'rlComment'", RelativeLayout.class);
    target.ivCommentUser = Utils.findRequiredViewAsType(source, R.id.ivCommentUser, "field 'ivCommentUser'", ImageView.class);
    target.rlBubble = Utils.findRequiredViewAsType(source, R.id.rlBubble, "field 'rlBubble'", RelativeLayout.class);
    target.ibFirstCommentBubble = Utils.findRequiredViewAsType(source, R.id.ibFirstCommentBubble, "field 'ibFirstCommentBubble'", ImageButton.class);
    target.tvFirstComment = Utils.findRequiredViewAsType(source, R.id.tvFirstComment, "field 'tvFirstComment'", TextView.class);
    target.ivQuoteOpenComment = Utils.findRequiredViewAsType(source, R.id.ivQuoteOpenComment, "field 'ivQuoteOpenComment'", ImageView.class);
    target.ivQuoteCloseComment = Utils.findRequiredViewAsType(source, R.id.ivQuoteCloseComement, "field 'ivQuoteCloseComment'", ImageView.class);
    target.bvBadge = Utils.findRequiredViewAsType(source, R.id.bvBadge, "field 'bvBadge'", BadgeView.class);
    // Uses findRequiredView, which checks only that the view exists and casts it to nothing more
    // specific than View.
    target.dropShadow = Utils.findRequiredView(source, R.id.dropShadow, "field 'dropShadow'");
  }

  @Override
  public void unbind() {
    // Copied to a local so the instance field can be cleared before the holder's fields are
    // nulled.
    ConfessionVH target = this.target;
    // Each binding can be unbound only once; a second call throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfessionText = null;
    target.ivGif = null;
    target.videoview = null;
    target.progress = null;
    target.container = null;
    target.rlRowContainer = null;
    target.flConfessionContainer = null;
    target.flLikeContainer = null;
    target.tvAuthor = null;
    target.tvLikes = null;
    target.tvReport = null;
    target.llLikesContainer = null;
    target.flActionContainer = null;
    target.tvType = null;
    target.tvLikeBig = null;
    target.ivHeart = null;
    target.ivOpenQuote = null;
    target.ivCloseQuote = null;
    target.ivComment = null;
    target.ivLikeDrawable = null;
    target.ivPaw = null;
    target.rlComment = null;
    target.ivCommentUser = null;
    target.rlBubble = null;
    target.ibFirstCommentBubble = null;
    target.tvFirstComment = null;
    target.ivQuoteOpenComment = null;
    target.ivQuoteCloseComment = null;
    target.bvBadge = null;
    target.dropShadow = null;
  }
}
