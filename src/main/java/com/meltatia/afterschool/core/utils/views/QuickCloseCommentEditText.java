/*
 * An EditText that, with quick close enabled, stops accepting more characters once the comment
 * would overflow its display: a single word is measured as a hashtag and may fill one line,
 * several words as plain text that may fill three. Each text change lays the text out in an
 * off-screen TextView with the matching font, size and width, then swaps the input filter between
 * one capped at the current length and one that accepts everything. init must be called first to
 * load the fonts, create that TextView and register the watcher. Back also hides the soft
 * keyboard.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.custom.TextSizeUtils;

public class QuickCloseCommentEditText extends EditText {

    private static final String TAG = QuickCloseCommentEditText.class.getSimpleName();

    /**
     * Returning null from an InputFilter keeps the typed text unchanged.
     */
    private static InputFilter acceptAllFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return null;
        }
    };

    private Context mContext;

    private Typeface semiboldTypeface;
    private Typeface condensedTypeface;
    private TextView measureView;
    private boolean lineLimitReached;

    private boolean quickCloseEnabled = false;

    public QuickCloseCommentEditText(Context context) {
        super(context);
        mContext = context;
    }

    public QuickCloseCommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard but does not consume the event, so back still reaches the usual
            // handling.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Clearing IME_FLAG_NO_ENTER_ACTION lets the keyboard show the editor action key rather
        // than a plain newline.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }

    public void init() {
        AssetManager am = mContext.getAssets();
        condensedTypeface = Typeface.createFromAsset(am, "fonts/futura_condensed_medium.ttf");
        semiboldTypeface = Typeface.createFromAsset(am, "fonts/myriad_pro_semibold.ttf");
        measureView = new TextView(mContext);
        addTextChangedListener(mTextWatcher);
    }

    public void setQuickCloseEnabled(boolean enabled) {
        quickCloseEnabled = enabled;
    }

    private boolean startsWithHash(String str) {
        char[] chars = str.toCharArray();
        return chars.length > 0 && chars[0] == '#';
    }

    private boolean measureHashtag(String hashtagName) {
        measureView.setTypeface(condensedTypeface);
        measureView.setTextSize(32);

        // "party" is measured as "#party"; text already starting with # is left as is.
        String hname = !startsWithHash(hashtagName) ? String.format("#%s", hashtagName) : hashtagName;

        measureView.setText(hname);

        int w = getResources().getDimensionPixelSize(R.dimen.max_textview_size_large);
        TextSizeUtils.limitWidth(measureView, w);

        // More than one line at 32sp means the hashtag no longer fits.
        return measureView.getLineCount() > 1;
    }

    private boolean measurePlainText(String text) {
        measureView.setTypeface(semiboldTypeface);
        measureView.setTextSize(16);
        measureView.setText(text);

        int w = getResources().getDimensionPixelSize(R.dimen.max_textview_size_small);
        TextSizeUtils.limitWidth(measureView, w);

        return measureView.getLineCount() > 3;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Without quick close the text is never measured and whatever filters were last set
            // stay in effect.
            if (s != null && quickCloseEnabled) {

                String comment = new StringBuilder(s.length()).append(s).toString();

                // Check if the typed string will extend over the line limit
                String[] words = comment.split(" ");
                // split drops trailing empty strings, so "party " is still one word, while empty
                // text gives [""] and takes the hashtag path; a leading space makes two parts.
                if (words.length == 1) {
                    int w = mContext.getResources().getDimensionPixelSize(R.dimen.max_textview_size_large);
                    measureView.setLayoutParams(new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
                    lineLimitReached = measureHashtag(comment);
                } else if (words.length > 1) {
                    int w = mContext.getResources().getDimensionPixelSize(R.dimen.max_textview_size_small);
                    measureView.setLayoutParams(new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
                    lineLimitReached = measurePlainText(comment);
                }

                if (lineLimitReached) {
                    // Each change recomputes the limit, so deleting text measures again and can
                    // lift or lower the cap.
                    setFilters(new InputFilter[] { new InputFilter.LengthFilter(comment.length()) }); // Limit comment to current length
                } else {
                    // setFilters replaces the whole filter array each time.
                    setFilters(new InputFilter[] { acceptAllFilter }); // Accept input unchanged
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
