/*
 * A TextView that fades in every text it is given, word by word, whatever buffer type is asked
 * for. setText copies the text into a SpannableString with a FadeWordSpan on each
 * whitespace-delimited word and restarts the clock. onDraw sets each span's alpha from elapsed
 * time and posts another frame until the last word's window has passed, then calls the end
 * listener once. The spans stay on the text after the animation ends.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.meltatia.afterschool.core.utils.views.text.FadeWordSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnimatedTextView extends TextView {

    /**
     * Holds the fade spans that onDraw updates each frame; every setText replaces it.
     */
    private SpannableString animatedText;
    private CharSequence pendingText;
    private Interpolator mInterpolator;
    private long animationStartTime;
    /**
     * Window length per word in milliseconds, which is also the delay between word starts; 300
     * unless changed.
     */
    private long durationPerWord;
    private boolean animating = false;
    private OnAnimationEndListener animationListener;

    public AnimatedTextView(Context context) {
        super(context);
        initAnimation();
    }

    public AnimatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public AnimatedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation();
    }

    private void initAnimation() {
        mInterpolator = new DecelerateInterpolator();
        durationPerWord = 300;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setDurationPerWord(long duration) {
        durationPerWord = duration;
    }

    public void setAnimatingTextListener(OnAnimationEndListener listener) {
        animationListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        pendingText = text;
        // Null becomes empty text, and the requested buffer type is ignored: the text is always
        // set as SPANNABLE.
        animatedText = new SpannableString(text != null ? text : "");
        FadeWordSpan[] spans = animatedText.getSpans(0, animatedText.length(),
                FadeWordSpan.class);
        for (FadeWordSpan s : spans) {
            animatedText.removeSpan(s);
        }
        List<WordRange> wordRanges = findWordRanges(animatedText.toString());
        int wordCount = wordRanges != null ? wordRanges.size() : 0;
        for (int i = 0; i < wordCount; i++) {
            WordRange range = wordRanges.get(i);
            int start = range.getStart();
            int end = range.getEnd();
            FadeWordSpan span = new FadeWordSpan(Color.WHITE);
            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted right at a word's start joins its span,
            // while text inserted at its end does not.
            animatedText.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        super.setText(animatedText, TextView.BufferType.SPANNABLE);
        animating = true;
        // Every call restarts the animation, even for empty or null text. With no spans, onDraw
        // ends the animation on the first frame and calls the listener.
        animationStartTime = AnimationUtils.currentAnimationTimeMillis();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) {
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            long elapsed = currentTime - animationStartTime;
            FadeWordSpan[] spans = animatedText.getSpans(0, animatedText.length(), FadeWordSpan.class);
            int length = spans.length;
            for (int i = 0; i < length; i++) {
                FadeWordSpan w = spans[i];
                // Span i starts fading at i × durationPerWord and lasts one window, so 4 spans at
                // 300 ms finish after 1200 ms.
                long startTime = i * durationPerWord;
                long time = Math.max(Math.min(elapsed - startTime, durationPerWord), 0);
                float factor = (float)time / (float)durationPerWord;
                float fac = mInterpolator.getInterpolation(factor);
                w.setAlpha(fac);
            }
            if (elapsed < length * durationPerWord) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                // The listener fires once and is then cleared; set it again before the next
                // setText to hear about that animation.
                animating = false;
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                    animationListener = null;
                }
            }
        }
    }

    /**
     * Returns the parent's text unchanged; the annotation lists it as a captured property in the
     * view debugger.
     */
    @Override
    @ViewDebug.CapturedViewProperty
    public CharSequence getText() {
        return super.getText();
    }

    /**
     * Returns null for empty text. Unlike AnimatedEditText, matches are neither deduplicated nor
     * sorted, and a token that occurs n times is searched for n times. So "the cat the" gives each
     * "the" two ranges and five spans in all, stretching the animation to five windows.
     */
    private List<WordRange> findWordRanges(CharSequence text) {
        String textString = text.toString();
        List<WordRange> ranges = null;
        if (TextUtils.isEmpty(textString)) return null;
        String words[] = text.toString().split("\\s+");
        ranges = new ArrayList<>();
        for(String word : words) {
            List<WordRange> w = findWordOccurrences(textString, word);
            ranges.addAll(w);
        }
        return ranges;
    }

    private List<WordRange> findWordOccurrences(String textString, String word) {
        // The word as split, its punctuation included, standing between whitespace or the ends.
        String regex = "(?<!\\S)" + Pattern.quote(word) + "(?!\\S)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(textString);
        List<WordRange> occurrences = new ArrayList<>();
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            occurrences.add(new WordRange(start, end));
        }
        return occurrences;
    }


    /**
     * Two ranges are equal when start and end match, though findWordRanges here does not use
     * equality to drop duplicates.
     */
    private static class WordRange {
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
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            WordRange other = (WordRange) obj;
            if (end != other.end) return false;
            if (start != other.start) return false;
            return true;
        }
    }



    public interface OnAnimationEndListener {
        public void onAnimationEnd();
    }
}
