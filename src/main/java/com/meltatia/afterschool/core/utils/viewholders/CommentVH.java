/*
 * Renders a ranked comment. bindComment loads the avatar with Glide, styles the comment text
 * according to its word count, shows the delete label and writes a rank label from the adapter
 * position. Taps on the ranking area and on the delete label forward the bound item to the
 * CommentPresenter. Both fonts and the tablet flag are resolved once in the constructor and reused
 * on each bind. releaseResources drops drawable callbacks and references when the holder is
 * discarded.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.comments.presentation.presenter.CommentPresenter;
import com.meltatia.afterschool.core.utils.model2.CommentItem;
import com.meltatia.afterschool.core.utils.custom.ColorUtils;
import com.meltatia.afterschool.core.utils.custom.FontManager;
import com.meltatia.afterschool.core.utils.views.CircularImageView;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;

/**
 * ViewHolder for a ranked comment in a RecyclerView.
 */
public class CommentVH extends RecyclerView.ViewHolder {

  private static final String TAG = CommentVH.class.getSimpleName();

  @BindView(R.id.llRanking)
  public LinearLayout llRanking;
  @BindView(R.id.ivCommentUser)
  public CircularImageView ivCommentUser;
  @BindView(R.id.tvCommentText)
  public StrokeTextView stvCommentText;
  @BindView(R.id.tvDelete)
  public TextView tvDelete;
  @BindView(R.id.tvRanking)
  public TextView tvRanking;

  private CommentItem currentItem;

  private boolean isTablet;
  private Typeface blendaFont;
  private Typeface myriadFont;

  private CommentPresenter listener;

  public CommentVH(View view, CommentPresenter listener) {
    super(view);
    ButterKnife.bind(this, view);
    // Read once per holder; bindText uses it to pick a stroke width of 10 on tablets and 20
    // otherwise.
    this.isTablet = view.getResources()
        .getBoolean(R.bool.isTablet);
    blendaFont = FontManager.getInstance()
        .getTypeface(view.getContext(), "blenda_script.otf");
    myriadFont = FontManager.getInstance()
        .getTypeface(view.getContext(), "myriad_pro_semibold.ttf");
    this.listener = listener;
  }

  public void bindComment(CommentItem item) {
    currentItem = item;
    // With a null item nothing is rebound, so a recycled holder keeps the previous item's content.
    if (currentItem != null) {
      loadAvatar(item);
      bindText(item);
      tvDelete.setVisibility(View.VISIBLE);
      bindRanking(item);
    }
  }

  @OnClick(R.id.llRanking)
  public void onRankingClicked() {
    listener.likeComment(currentItem);
  }

  @OnClick(R.id.tvDelete)
  public void onDeleteButtonClicked() {
    // The item is removed through the presenter first, and then the delete is requested by id.
    listener.removeComment(currentItem);
    listener.deleteComment(currentItem.id);
  }

  private void loadAvatar(CommentItem item) {
    if (item.imageUrl != null) {
      Glide.with(itemView.getContext())
          .load(item.imageUrl)
          .asBitmap()
          .centerCrop()
          .into(ivCommentUser);
    } else {
      // Clearing cancels any pending load for this recycled view, so an earlier comment's avatar
      // cannot arrive later.
      Glide.clear(ivCommentUser);
      ivCommentUser.setImageDrawable(null);
    }
  }

  private void bindText(CommentItem item) {
    String comment = item.text;
    String[] words = comment.split(" ");
    // Splitting on single spaces means "hello" takes the stroked hashtag style, becoming "#hello"
    // at size 32, while "good job" takes the plain size 16 style. An empty comment also counts as
    // one word and shows as "#". A comment made only of spaces splits into no words, so neither
    // branch runs and the previous text stays.
    if (words.length == 1) {
      stvCommentText.setGravityEnabled(true);
      stvCommentText.setShouldStrokeTextView(true);
      stvCommentText.setTypeface(blendaFont);
      stvCommentText.setStrokeColor(itemView.getResources()
          .getColor(android.R.color.white));
      stvCommentText.setStrokeWidth(isTablet ? 10 : 20);
      stvCommentText.setTextSize(32);
      if (startsWithHash(comment)) {
        stvCommentText.setText(comment);
      } else {
        String tag = String.format("%s%s", "#", item.text);
        stvCommentText.setText(tag);
      }
      int color = ColorUtils.toColorInt(ColorUtils.pickTagColor(itemView.getContext()));
      stvCommentText.setTextColor(color);
    } else if (words.length > 1) {
      stvCommentText.setShouldStrokeTextView(false);
      stvCommentText.setTypeface(myriadFont);
      stvCommentText.setTextSize(16);
      int color = itemView.getResources()
          .getColor(android.R.color.tertiary_text_light);
      stvCommentText.setTextColor(color);
      stvCommentText.setText(comment);
    }
    // Forces a redraw, because the stroke settings are not necessarily applied by setText alone.
    stvCommentText.invalidate();
  }

  private void bindRanking(CommentItem item) {
    tvRanking.setText(formatRank());
  }

  private boolean startsWithHash(String input) {
    char[] characters = input.toCharArray();
    return characters.length > 0 && characters[0] == '#';
  }

  /**
   * Joins the adapter position with its suffix, so position 1 gives "1st", 2 gives "2nd", 3 gives
   * "3rd" and 4 gives "4th".
   */
  private String formatRank() {
    String position = getPositionText();
    String rank = getRankSuffix();
    StringBuilder stringBuilder = new StringBuilder(2);
    stringBuilder.append(position)
        .append(rank);
    return stringBuilder.toString();
  }

  private String getPositionText() {
    return String.valueOf(getAdapterPosition());
  }

  private String getRankSuffix() {
    String rank;
    // Subtracting one maps positions 1, 2 and 3 onto cases 0, 1 and 2. Every other position,
    // including 0, gets "th".
    switch (getAdapterPosition() - 1) {
      case 0:
        rank = "st";
        break;
      case 1:
        rank = "nd";
        break;
      case 2:
        rank = "rd";
        break;
      default:
        rank = "th";
    }
    return rank;
  }

  /**
   * Detaching the background callbacks keeps the drawables from holding these views. The fields
   * are then nulled, so no bind or click should follow this call.
   */
  public void releaseResources() {
    if (ivCommentUser != null && ivCommentUser.getBackground() != null) {
      ivCommentUser.getBackground()
          .setCallback(null);
    }

    if (stvCommentText != null && stvCommentText.getBackground() != null) {
      stvCommentText.getBackground()
          .setCallback(null);
    }

    if (stvCommentText != null) {
      stvCommentText = null;
    }

    if (ivCommentUser != null) {
      ivCommentUser = null;
    }

    if (blendaFont != null) {
      blendaFont = null;
    }

    if (myriadFont != null) {
      myriadFont = null;
    }

    if (listener != null) {
      listener = null;
    }
  }
}
