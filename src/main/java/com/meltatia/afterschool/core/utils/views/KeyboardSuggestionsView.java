/*
 * A PopupWindow holding a strip of three suggested words, whose TextViews and click handlers are
 * wired by KeyboardSuggestionsView_ViewBinding. setSuggestions fills the strip from a scored list,
 * each click passes the trimmed word to the SuggestionListener, and setVisibility shows or hides
 * the strip by resizing the popup as well as the content view.
 */
package com.meltatia.afterschool.core.utils.views;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model.ScoredString;

import java.util.List;

public class KeyboardSuggestionsView extends PopupWindow {
    private static final String TAG = KeyboardSuggestionsView.class.getSimpleName();

    public interface SuggestionListener {
        void onSuggestionClicked(String word);
    }

    private SuggestionListener suggestionListener;

    @BindView(R.id.tvSuggestedWord1) TextView tvSuggestedWord1;
    @BindView(R.id.tvSuggestedWord2) TextView tvSuggestedWord2;
    @BindView(R.id.tvSuggestedWord3) TextView tvSuggestedWord3;
    @BindView(R.id.llSuggestions) LinearLayout llSuggestions;


    private View anchorView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public void setSuggestions(List<ScoredString> suggestions) {
        // A null list or fewer than three suggestions leaves the previous words in place; entries
        // after the third are ignored.
        if (suggestions == null || suggestions.size() < 3) return;
        tvSuggestedWord1.setText(suggestions.get(0).getName());
        tvSuggestedWord2.setText(suggestions.get(1).getName());
        tvSuggestedWord3.setText(suggestions.get(2).getName());
    }

    @OnClick(R.id.tvSuggestedWord1)
    public void onFirstSuggestionClicked() {
        if (suggestionListener != null) {
            // Surrounding whitespace is trimmed before the word is handed on; with no listener the
            // click does nothing.
            suggestionListener.onSuggestionClicked(tvSuggestedWord1.getText().toString().trim());
        }
    }

    @OnClick(R.id.tvSuggestedWord2)
    public void onSecondSuggestionClicked() {
        if (suggestionListener != null) {
            suggestionListener.onSuggestionClicked(tvSuggestedWord2.getText().toString().trim());
        }
    }

    @OnClick(R.id.tvSuggestedWord3)
    public void onThirdSuggestionClicked() {
        if (suggestionListener != null) {
            suggestionListener.onSuggestionClicked(tvSuggestedWord3.getText().toString().trim());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void removeLayoutListener() {
        // Does nothing unless a layout listener is set, and anchorView must then be non-null. The
        // JELLY_BEAN check uses removeOnGlobalLayoutListener where it exists and the older
        // removeGlobalOnLayoutListener below it.
        if (layoutListener != null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
    }

    public void setSize(int width, int height) {
        this.setWidth(width);
        this.setHeight(height);
    }

    /**
     * Needs a content view; values other than GONE and VISIBLE, such as INVISIBLE, keep the
     * current size and only reach the content view.
     */
    public void setVisibility(int visibility) {
        if (getContentView() != null) {
            if (visibility == View.GONE) {
                // Shrinking the popup to 0x0 makes a GONE strip take no space.
                setSize(0, 0);
            } else if (visibility == View.VISIBLE) {
                // Visible means full width and the candidate_strip_height dimension as height.
                setSize(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContentView().getContext().getResources().getDimension(R.dimen.candidate_strip_height));
            }
            getContentView().setVisibility(visibility);
        }
    }
}
