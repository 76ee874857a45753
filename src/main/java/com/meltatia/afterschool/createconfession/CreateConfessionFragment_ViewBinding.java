/*
 * Binds the confession fragment's layout to its fields and wires view events to its handler
 * methods, following ButterKnife's generated-binding pattern. The constructor looks up each
 * required view in the source hierarchy, assigns it to the fragment, and attaches click, touch,
 * editor-action or text-change listeners that call straight into the fragment. Views that carry
 * listeners are also kept in private fields so that unbind can later detach exactly those
 * listeners. unbind clears the fragment's view fields and drops every listener and reference held
 * here, and may run only once.
 */
package com.meltatia.afterschool.createconfession;

import android.annotation.SuppressLint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.AnimatedEditText;
import com.meltatia.afterschool.core.utils.views.AnimatedTextView;

public class CreateConfessionFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private CreateConfessionFragment target;

  private View rootView;

  private View confessionView;

  private View gifsView;

  private View savageView;

  private View confessionEditView;

  /**
   * Kept so that the very instance that was added can be passed to removeTextChangedListener in
   * unbind.
   */
  private TextWatcher confessionTextWatcher;

  private View gifSearchEditView;

  private View saveView;

  private View gifSearchIconView;

  private View switchGifView;

  /**
   * The ClickableViewAccessibility lint check, which flags views given an OnTouchListener, is
   * suppressed for the touch listeners set below.
   */
  @SuppressLint("ClickableViewAccessibility")
  public CreateConfessionFragment_ViewBinding(final CreateConfessionFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, using the description string to
    // name the field and methods in the message. castView likewise throws if the view has a
    // different type.
    view = Utils.findRequiredView(source, R.id.flRootView, "field 'flRootView' and method 'onCreateConfessionFragmentLayoutClicked'");
    target.flRootView = Utils.castView(view, R.id.flRootView, "field 'flRootView'", FrameLayout.class);
    rootView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a rapid double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateConfessionFragmentLayoutClicked();
      }
    });
    target.rlPostContainer = Utils.findRequiredViewAsType(source, R.id.post_container, "field 'rlPostContainer'", RelativeLayout.class);
    // rlConfession gets both a click and a touch listener. When onConfessionFlinged returns true
    // the touch is consumed, the view's own click handling does not run for that gesture, and
    // requestFocus is not called.
    view = Utils.findRequiredView(source, R.id.rlConfession, "field 'rlConfession', method 'requestFocus', and method 'onConfessionFlinged'");
    target.rlConfession = Utils.castView(view, R.id.rlConfession, "field 'rlConfession'", RelativeLayout.class);
    confessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestFocus();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v,
          MotionEvent event) {
        return target.onConfessionFlinged(v, event);
      }
    });
    target.rlGifContainer = Utils.findRequiredViewAsType(source, R.id.rlGifContainer, "field 'rlGifContainer'", RelativeLayout.class);
    // The RecyclerView's touch listener passes the fragment's boolean result back, and true marks
    // the event as consumed by the listener.
    view = Utils.findRequiredView(source, R.id.rvGifs, "field 'rvGifs' and method 'onGifRecyclerViewFlinged'");
    target.rvGifs = Utils.castView(view, R.id.rvGifs, "field 'rvGifs'", RecyclerView.class);
    gifsView = view;
    view.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v,
          MotionEvent event) {
        return target.onGifRecyclerViewFlinged(v, event);
      }
    });
    target.rlGifs = Utils.findRequiredViewAsType(source, R.id.rlGifs, "field 'rlGifs'", RelativeLayout.class);
    target.flPostTiger = Utils.findRequiredViewAsType(source, R.id.flPostTiger, "field 'flPostTiger'", FrameLayout.class);
    target.cvTopBar = Utils.findRequiredViewAsType(source, R.id.cvTopBar, "field 'cvTopBar'", CardView.class);
    target.flEmojiContainer = Utils.findRequiredViewAsType(source, R.id.flEmojiContainer, "field 'flEmojiContainer'", FrameLayout.class);
    target.ivQuoteOpen = Utils.findRequiredViewAsType(source, R.id.ivQuoteOpen, "field 'ivQuoteOpen'", ImageView.class);
    target.ivQuoteClose = Utils.findRequiredViewAsType(source, R.id.ivQuoteClose, "field 'ivQuoteClose'", ImageView.class);
    target.ivPostTiger = Utils.findRequiredViewAsType(source, R.id.ivPostTiger, "field 'ivPostTiger'", ImageView.class);
    // The field ivOrangeSpeechBubble is bound to the view with id ivPopUpBubble; the names differ,
    // so search by id when changing the layout.
    target.ivOrangeSpeechBubble = Utils.findRequiredViewAsType(source, R.id.ivPopUpBubble, "field 'ivOrangeSpeechBubble'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivSavage, "field 'ivSavage' and method 'savageButtonClicked'");
    target.ivSavage = Utils.castView(view, R.id.ivSavage, "field 'ivSavage'", ImageView.class);
    savageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.savageButtonClicked();
      }
    });
    // The confession editor gets both an editor-action listener and a text watcher. Of the
    // watcher's three methods, only afterTextChanged forwards to the fragment; the other two are
    // empty.
    view = Utils.findRequiredView(source, R.id.etConfession, "field 'etConfession', method 'onConfessionEditorAction', and method 'onAfterTextChangedOnConfession'");
    target.etConfession = Utils.castView(view, R.id.etConfession, "field 'etConfession'", AnimatedEditText.class);
    confessionEditView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The fragment's boolean tells the editor whether the action was handled.
        return target.onConfessionEditorAction(v, actionId, event);
      }
    });
    confessionTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      
      @Override
      public void afterTextChanged(Editable editable) {
        target.onAfterTextChangedOnConfession(editable);
      }
    };
    ((TextView) view).addTextChangedListener(confessionTextWatcher);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tvSchoolName, "field 'tvSchoolName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.etGifSearch, "field 'etGifSearch' and method 'onGifEditorAction'");
    target.etGifSearch = Utils.castView(view, R.id.etGifSearch, "field 'etGifSearch'", EditText.class);
    gifSearchEditView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onGifEditorAction(v, actionId, event);
      }
    });
    target.tvCreatePost = Utils.findRequiredViewAsType(source, R.id.tvCreatePost, "field 'tvCreatePost'", AnimatedTextView.class);
    // Bound as a plain View, so no type check is made on it.
    target.vOverlay = Utils.findRequiredView(source, R.id.vOverlay, "field 'vOverlay'");
    view = Utils.findRequiredView(source, R.id.bSave, "field 'bSave' and method 'saveConfession'");
    target.bSave = Utils.castView(view, R.id.bSave, "field 'bSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveConfession();
      }
    });
    // The GIF search icon and the switch control are looked up only to attach click handlers, and
    // no fragment field keeps them.
    view = Utils.findRequiredView(source, R.id.ivGifSearch, "method 'searchGif'");
    gifSearchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchGif();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSwitchGif, "method 'switchGif'");
    switchGifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchGif();
      }
    });
  }

  @Override
  public void unbind() {
    CreateConfessionFragment target = this.target;
    // A second call finds target null and throws, so unbind must run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment field assigned in the constructor is nulled here, so a new binding added
    // there needs a matching line in this list.
    target.flRootView = null;
    target.rlPostContainer = null;
    target.rlConfession = null;
    target.rlGifContainer = null;
    target.rvGifs = null;
    target.rlGifs = null;
    target.flPostTiger = null;
    target.cvTopBar = null;
    target.flEmojiContainer = null;
    target.ivQuoteOpen = null;
    target.ivQuoteClose = null;
    target.ivPostTiger = null;
    target.ivOrangeSpeechBubble = null;
    target.ivSavage = null;
    target.etConfession = null;
    target.tvAuthor = null;
    target.tvSchoolName = null;
    target.etGifSearch = null;
    target.tvCreatePost = null;
    target.vOverlay = null;
    target.bSave = null;

    // Each stored view loses the same listeners the constructor attached to it before this binding
    // drops its reference.
    rootView.setOnClickListener(null);
    rootView = null;
    confessionView.setOnClickListener(null);
    confessionView.setOnTouchListener(null);
    confessionView = null;
    gifsView.setOnTouchListener(null);
    gifsView = null;
    savageView.setOnClickListener(null);
    savageView = null;
    ((TextView) confessionEditView).setOnEditorActionListener(null);
    ((TextView) confessionEditView).removeTextChangedListener(confessionTextWatcher);
    // The watcher is cleared only after it has been removed from the editor by that same instance.
    confessionTextWatcher = null;
    confessionEditView = null;
    ((TextView) gifSearchEditView).setOnEditorActionListener(null);
    gifSearchEditView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    gifSearchIconView.setOnClickListener(null);
    gifSearchIconView = null;
    switchGifView.setOnClickListener(null);
    switchGifView = null;
  }
}
