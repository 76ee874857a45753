/*
 * An EditText that fades its text in word by word each time text is set with BufferType.SPANNABLE,
 * and can blank chosen name ranges into underlined gaps. setText builds a SpannableStringBuilder,
 * gives every found word a FadeWordSpan and starts the animation. onDraw then advances each span's
 * alpha from the animation clock and posts another frame until every word's window has passed. At
 * the end, removeFinishedSpans drops the plain spans but keeps highlighted placeholder words, and
 * the one-shot finish listener receives the name ranges. Other buffer types go straight to
 * EditText without animating.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meltatia.afterschool.core.utils.custom.CollectionUtils;
import com.meltatia.afterschool.core.utils.views.text.FadeWordSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnimatedEditText extends EditText {

    private static final String TAG = AnimatedEditText.class.getSimpleName();

    /**
     * Working copy that holds the fade and underline spans. Only a SPANNABLE setText assigns it,
     * and that is also the only place animating becomes true, so onDraw never reads it unset.
     */
    private SpannableStringBuilder animatedText;
    private CharSequence pendingText;
    private Interpolator mInterpolator;
    private long animationStartTime;
    private long animationStartWallTime;
    /**
     * Milliseconds each word takes to fade in, which is also the gap between one word's start and
     * the next; 300 unless changed.
     */
    private long durationPerWord;
    /**
     * Frames drawn since the last SPANNABLE setText; the speed-up in onDraw waits until there are
     * more than eight.
     */
    private int frameCount;
    private boolean animating = false;
    private OnAnimationFinishedListener animatingTextFinished;
    /**
     * Name-slot ranges in the text, with exclusive ends; null or empty selects the plain fade path
     * in setText.
     */
    private List<WordRange> nameIndices = new ArrayList<>();
    private Context mContext;

    private boolean animationStopped = false;

    public AnimatedEditText(Context context) {
        super(context);
        mContext = context;
        initAnimation();
    }

    public AnimatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAnimation();
    }

    public AnimatedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initAnimation();
    }

    private void initAnimation() {
        mInterpolator = new DecelerateInterpolator();
        durationPerWord = 300;
        frameCount = 0;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setDurationPerWord(long duration) {
        durationPerWord = duration;
    }

    public OnAnimationFinishedListener getAnimatingTextFinished() {
        return animatingTextFinished;
    }

    public void setAnimatingTextFinished(
            OnAnimationFinishedListener animatingTextFinished) {
        this.animatingTextFinished = animatingTextFinished;
    }

    /**
     * This keeps the list itself, not a copy. Set it before setText; the finish listener later
     * receives this same list.
     */
    public void setNameIndices(List<WordRange> indices) {
        nameIndices = indices;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (type == BufferType.SPANNABLE) {
            frameCount = 0;
            // Each range must lie within text, since replace and setSpan use its indices directly.
            if (!CollectionUtils.isNullOrEmpty(nameIndices)) {
                pendingText = text;
                SpannableStringBuilder builder = new SpannableStringBuilder()
                        .append(text);
                int nameCount = nameIndices != null ? nameIndices.size()
                        : 0;
                // Every name after the first becomes as many spaces as it has characters, so the
                // length and all later indices are unchanged: a range 4 to 9 becomes five spaces.
                // The first entry stays as written.
                if (nameCount > 1) {
                    for (int i = 1; i < nameCount; i++) {
                        WordRange range = nameIndices.get(i);
                        int len = range.getEnd() - range.getStart();
                        StringBuilder sb = new StringBuilder(len);
                        for (int j = 0; j < len; j++) {
                            sb.append(" ");
                        }
                        builder.replace(range.getStart(), range.getEnd(),
                                sb.toString());
                    }
                }
                animatedText = builder;
                // Spans carried over from the caller's text are stripped, so only the spans set
                // below drive fading and underlining.
                FadeWordSpan[] spans = animatedText
                        .getSpans(0, animatedText.length(),
                                FadeWordSpan.class);
                for (FadeWordSpan s : spans) {
                    animatedText.removeSpan(s);
                }
                UnderlineSpan[] usSpans = animatedText.getSpans(0,
                        animatedText.length(), UnderlineSpan.class);
                for (UnderlineSpan s : usSpans) {
                    animatedText.removeSpan(s);
                }
                // Words are found in the blanked text, so blanked names get no fade span. The
                // highlight test reads the original text at the same indices, which still line up
                // because blanking keeps lengths.
                List<WordRange> wordRanges = findWordRanges(animatedText
                        .toString());
                int wordCount = wordRanges != null ? wordRanges.size() : 0;
                for (int i = 0; i < wordCount; i++) {
                    WordRange range = wordRanges.get(i);
                    int start = range.getStart();
                    int end = range.getEnd();
                    FadeWordSpan span = new FadeWordSpan(Color.WHITE);
                    // Only a whole token such as ##NAME## or ##name_f## counts; attached
                    // punctuation, like a trailing comma, stops the match.
                    if (text.subSequence(start, end).toString()
                            .matches("##(NAME|name)(\\_[fmFM])?##"))
                        span.setHighlighted(true);
                    animatedText.setSpan(span, start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // The blanked slots get underlines and show as underlined gaps.
                if (nameCount > 1) {
                    for (int i = 1; i < nameCount; i++) {
                        WordRange range = nameIndices.get(i);
                        int start = range.getStart();
                        int end = range.getEnd();
                        UnderlineSpan span = new UnderlineSpan();
                        animatedText.setSpan(span, start, end,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
                // Every SPANNABLE setText restarts the clock and requests a frame; onDraw carries
                // the animation on from here.
                super.setText(animatedText, BufferType.SPANNABLE);
                animating = true;
                animationStartTime = AnimationUtils
                        .currentAnimationTimeMillis();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    postInvalidateOnAnimation();
                } else {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            } else {
                // These are the same steps without blanking, highlighting or underlines, so every
                // word fades to full alpha.
                pendingText = text;
                animatedText = new SpannableStringBuilder().append(text);
                for (FadeWordSpan s : animatedText.getSpans(0,
                        animatedText.length(), FadeWordSpan.class)) {
                    animatedText.removeSpan(s);
                }
                for (UnderlineSpan s : animatedText.getSpans(0,
                        animatedText.length(), UnderlineSpan.class)) {
                    animatedText.removeSpan(s);
                }
                List<WordRange> wordRanges = findWordRanges(animatedText
                        .toString());
                int wordCount = wordRanges != null ? wordRanges.size() : 0;
                for (int i = 0; i < wordCount; i++) {
                    WordRange range = wordRanges.get(i);
                    int start = range.getStart();
                    int end = range.getEnd();
                    FadeWordSpan span = new FadeWordSpan(Color.WHITE);
                    animatedText.setSpan(span, start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                super.setText(animatedText, BufferType.SPANNABLE);
                animating = true;
                animationStartTime = AnimationUtils
                        .currentAnimationTimeMillis();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    postInvalidateOnAnimation();
                } else {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            }
        } else {
            super.setText(text, type);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating && !animationStopped) {
            if (frameCount == 0) {
                animationStartWallTime = System.currentTimeMillis();
            }
            frameCount++;
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            long elapsed = currentTime - animationStartTime;
            FadeWordSpan[] spans = animatedText.getSpans(0,
                    animatedText.length(), FadeWordSpan.class);
            int length = spans.length;
            for (int i = 0; i < length; i++) {
                FadeWordSpan w = spans[i];
                // Span i fades between elapsed times i × durationPerWord and (i + 1) ×
                // durationPerWord. At 300 ms per word and 450 ms elapsed, span 0 is done, span 1
                // is half way before interpolation, and span 2 has not begun.
                long startTime = i * durationPerWord;
                long time = Math.max(Math.min(elapsed - startTime,
                        durationPerWord), 0);
                float factor = (float) time / (float) durationPerWord;
                float fac = mInterpolator.getInterpolation(factor);
                // Highlighted placeholders stop at 40% alpha.
                if (w.isHighlighted())
                    fac = (float) (fac * 0.4);
                w.setAlpha(fac);
                // After eight frames, speed up the remaining words while the second or third word is still fading in
                if (spans.length > 1 && frameCount > 8
                        && !spans[1].isHighlighted()
                        && spans[1].getAlpha() < 1.0) {
                    // The 5 ms value stays for later animations too, until setDurationPerWord
                    // changes it. The end test below also uses it, so the animation finishes much
                    // sooner.
                    durationPerWord = 5;
                } else if (spans.length > 2 && frameCount > 8
                        && !spans[2].isHighlighted()
                        && spans[2].getAlpha() < 1.0) {
                    durationPerWord = 5;
                }
            }
            // Frames keep being requested until the last span's window has passed.
            if (elapsed < length * durationPerWord && !animationStopped) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    postInvalidateOnAnimation();
                } else {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            } else {
                // On the last frame, plain fade spans are removed while highlighted ones keep
                // their dimmed alpha. The listener is called once and then cleared, so it must be
                // set again before the next setText.
                removeFinishedSpans();
                animating = false;
                if (animatingTextFinished != null) {
                    animatingTextFinished.onAnimationFinished(nameIndices);
                    animatingTextFinished = null;
                }
            }
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back hides the soft keyboard. false is returned in every case, so the key is not
        // consumed and its usual handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            return false;
        }
        return false;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // The action is a number, not a set of bit flags, so this test matches every action value
        // that shares a bit with IME_ACTION_DONE. XOR then clears the action bits and OR writes
        // DONE in their place.
        int imeActions = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
        if ((imeActions & EditorInfo.IME_ACTION_DONE) != 0) {
            outAttrs.imeOptions ^= imeActions;
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
        }
        // With this flag cleared, the enter key shows the action instead of acting as a plain
        // enter key.
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return ic;
    }

    /**
     * Returns null for empty text, which callers treat as no words. Each whitespace-separated
     * token is searched for over the whole text, each match is kept once using WordRange equality,
     * and the list is sorted by start in descending order.
     */
    private List<WordRange> findWordRanges(CharSequence text) {
        String textString = text.toString();
        List<WordRange> ranges = null;
        if (TextUtils.isEmpty(textString))
            return null;
        String words[] = text.toString().split("\\s+");
        ranges = new ArrayList<WordRange>();
        for (String word : words) {
            List<WordRange> w = findWordOccurrences(textString, word);
            for (WordRange r : w)
                if (!ranges.contains(r))
                    ranges.add(r);
        }
        Collections.sort(ranges, new Comparator<WordRange>() {
            @Override
            public int compare(WordRange o1, WordRange o2) {
                return o2.getStart() - o1.getStart();
            }
        });
        return ranges;
    }

    private List<WordRange> findWordOccurrences(String textString, String word) {
        String quotedWord = Pattern.quote(word);
        // The second alternative matches the token anywhere, so it is also found inside longer
        // words. In "cat concat" the token cat gives 0 to 3 and 7 to 10, and the second range lies
        // inside concat at 4 to 10.
        String regex = "\\b" + quotedWord + "\\b|" + quotedWord;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(textString);
        List<WordRange> occurrences = new ArrayList<WordRange>();
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            occurrences.add(new WordRange(start, end));
        }
        return occurrences;
    }

    /**
     * This expects a SPANNABLE setText to have run, since animatedText is read directly. Each
     * non-highlighted fade span is also removed from the view's Editable, so the shown text loses
     * it as well.
     */
    public void removeFinishedSpans() {
        FadeWordSpan[] spans = animatedText.getSpans(0, animatedText.length(),
                FadeWordSpan.class);
        for (FadeWordSpan w : spans) {
            if (!w.isHighlighted()) {
                animatedText.removeSpan(w);
                Editable e = getEditableText();
                e.removeSpan(w);
            }
        }
    }

    /**
     * Receives the nameIndices list that was current when the animation ended.
     */
    public interface OnAnimationFinishedListener {
        public void onAnimationFinished(List<WordRange> nameIndices);
    }

    /**
     * Two ranges are equal when start and end both match, which findWordRanges relies on to drop
     * repeated matches; end is exclusive, as passed to setSpan.
     */
    public static class WordRange {
        private int start;
        private int end;

        public WordRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + end;
            result = prime * result + start;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            WordRange other = (WordRange) obj;
            if (end != other.end)
                return false;
            if (start != other.start)
                return false;
            return true;
        }
    }
}
