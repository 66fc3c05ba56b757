/*
 * Fluent builder over one SpannableStringBuilder. append records where the new piece starts, and
 * each setter spans from that point to the current end. into hands the result to a TextView and
 * turns on link movement when a click span was used. For example, getBuilder("Total
 * ").setBold().append("5").setForegroundColor(red) makes only "Total " bold and only "5" red.
 */
package com.zalnolix.egarage.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * Builds styled text piece by piece: each style call applies to the piece added last, by
 * getBuilder or by the latest append.
 */
public class TextToolUtil {

    public static Builder getBuilder(CharSequence text) {
        return new Builder().append(text);
    }

    public static class Builder {
        private final SpannableStringBuilder text = new SpannableStringBuilder();
        /**
         * Start index of the latest piece; the span end is always the current length, so together
         * they mark exactly that piece.
         */
        private int start;
        /**
         * Set once any click span is added; into reads it to decide on the movement method.
         */
        private boolean clickable;

        public Builder append(CharSequence piece) {
            start = text.length();
            // A null piece is appended as empty text.
            text.append(piece == null ? "" : piece);
            return this;
        }

        private Builder span(Object span) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading onto text appended later.
            text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder setForegroundColor(int color) {
            return span(new ForegroundColorSpan(color));
        }

        /**
         * Text size relative to the view's, e.g. 0.9f for 90 %.
         */
        public Builder setProportion(float proportion) {
            return span(new RelativeSizeSpan(proportion));
        }

        public Builder setBold() {
            return span(new StyleSpan(Typeface.BOLD));
        }

        public Builder setStrikethrough() {
            return span(new StrikethroughSpan());
        }

        public Builder setUnderline() {
            return span(new UnderlineSpan());
        }

        public Builder setClickSpan(ClickableSpan clickSpan) {
            clickable = true;
            return span(clickSpan);
        }

        public SpannableStringBuilder getBuilder() {
            // Returns the live builder, not a copy, so later appends change text already handed
            // out.
            return text;
        }

        /**
         * Click spans only react once the view has a link movement method, which this sets.
         */
        public void into(TextView view) {
            if (clickable) {
                view.setMovementMethod(LinkMovementMethod.getInstance());
                // A transparent highlight hides the colored box LinkMovementMethod draws over a
                // tapped span.
                view.setHighlightColor(Color.TRANSPARENT);
            }
            view.setText(text);
        }
    }
}
