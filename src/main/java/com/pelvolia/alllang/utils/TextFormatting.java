/*
 * Helper that removes a pair of marker tokens from text and styles what they enclosed; any spans
 * already in the text are kept because the text is copied into a SpannableStringBuilder.
 */
package com.pelvolia.alllang.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/**
 * Turns text marked with tokens, as in "a ##word## b", into styled text.
 */
public class TextFormatting {

    /**
     * Removes the first token and the next one after it, and styles the text that stood between
     * them. A token with no partner is removed alone. Each call removes at least one token.
     */
    public static CharSequence setSpanBetweenTokens(CharSequence text, String token, CharacterStyle span) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int start = text.toString().indexOf(token);
        if (start < 0) {
            return ssb;
        }
        // The search for the closing token starts after the opening one, so "####" pairs its two
        // tokens around empty text.
        int end = text.toString().indexOf(token, start + token.length());
        if (end < 0) {
            return ssb.delete(start, start + token.length());
        }
        // The closing token is removed first so that start keeps its place. For "a ##word## b"
        // with "##", start is 2 and end is 8; after both deletions the text is "a word b" and the
        // span covers 2 to 6, the word.
        ssb.delete(end, end + token.length());
        ssb.delete(start, start + token.length());
        ssb.setSpan(span, start, end - token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
