package com.meltatia.afterschool.core.utils.views.transformation;

import android.content.Context;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.method.TransformationMethod;
import android.view.View;

import java.lang.reflect.Array;
import java.util.Locale;

/**
 * Shows a confession in capitals, in the locale of the given context. The text itself keeps its
 * case. The shown text is a live view of the text, so edits and spans (fades, underlines) show
 * through at once.
 */
public class ConfessionTransformationMethod implements TransformationMethod {

    private final Locale locale;

    public ConfessionTransformationMethod(Context context) {
        // The locale is read once here, so this instance keeps using it after a later
        // configuration change.
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return source == null ? null : new CapitalsText(source);
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
            Rect previouslyFocusedRect) {
    }

    /**
     * The source read one capitalised character at a time, with the source's spans.
     */
    private class CapitalsText implements Spanned {
        private final CharSequence source;

        CapitalsText(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            // The length matches the source, so the source's span offsets stay valid on this text
            // without any shifting.
            return source.length();
        }

        /**
         * A letter whose capital is longer (ß gives SS) keeps a one-letter capital, so positions
         * stay those of the source.
         */
        @Override
        public char charAt(int index) {
            char c = source.charAt(index);
            // Capitals follow the locale. In Turkish, for example, 'i' becomes 'İ' rather than
            // 'I'.
            String upper = String.valueOf(c).toUpperCase(locale);
            return upper.length() == 1 ? upper.charAt(0) : Character.toUpperCase(c);
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Returns a plain String, so a subsequence carries no spans. Each call also
            // capitalises the whole text before cutting it.
            return toString().substring(start, end);
        }

        @Override
        public String toString() {
            char[] chars = new char[length()];
            for (int i = 0; i < chars.length; i++) {
                chars[i] = charAt(i);
            }
            return new String(chars);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T[] getSpans(int start, int end, Class<T> type) {
            if (source instanceof Spanned) {
                return ((Spanned) source).getSpans(start, end, type);
            }
            // An empty array of the requested type, built by reflection because a generic array
            // can't be created directly.
            return (T[]) Array.newInstance(type, 0);
        }

        @Override
        public int getSpanStart(Object tag) {
            // -1 is what Spanned returns for a tag that is not attached.
            return source instanceof Spanned ? ((Spanned) source).getSpanStart(tag) : -1;
        }

        @Override
        public int getSpanEnd(Object tag) {
            return source instanceof Spanned ? ((Spanned) source).getSpanEnd(tag) : -1;
        }

        @Override
        public int getSpanFlags(Object tag) {
            return source instanceof Spanned ? ((Spanned) source).getSpanFlags(tag) : 0;
        }

        @Override
        public int nextSpanTransition(int start, int limit, Class type) {
            // With no spans, there is no transition before limit.
            return source instanceof Spanned ? ((Spanned) source).nextSpanTransition(start, limit, type) : limit;
        }
    }
}
