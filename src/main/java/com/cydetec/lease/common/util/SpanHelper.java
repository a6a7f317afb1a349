/*
 * Queues SpanBuilder pieces in order and concatenates their built text into one
 * SpannableStringBuilder. It can also push the result into a TextView. Each method returns this
 * for chaining. Only newInstance(TextView) sets the view, so clear, setText, clickable and commit
 * need that factory.
 */
package com.cydetec.lease.common.util;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpanHelper {

    private final List<SpanBuilder> mSpanBuilders;
    private TextView mTextView;

    public SpanHelper() {
        this.mSpanBuilders = new ArrayList<>();
    }

    public static SpanHelper newInstance() {
        return new SpanHelper();
    }

    public static SpanHelper newInstance(TextView textView) {
        SpanHelper spanHelper = new SpanHelper();
        spanHelper.mTextView = textView;
        return spanHelper;
    }

    public SpanHelper clear() {
        // Empties only the view; queued pieces stay, and a later commit shows them again.
        this.mTextView.setText("");
        return this;
    }

    public SpanHelper setText(CharSequence text) {
        this.mTextView.setText(text);
        return this;
    }

    public SpanHelper append(SpanBuilder spanBuilder) {
        this.mSpanBuilders.add(spanBuilder);
        return this;
    }

    public SpanHelper append(CharSequence text) {
        return append(SpanBuilder.span(text));
    }

    /**
     * Link movement is what lets clickable spans in the text react to taps.
     */
    public SpanHelper clickable() {
        this.mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public SpannableStringBuilder build() {
        // Each call builds a fresh result from the queued pieces, so the queue can be committed
        // repeatedly.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (SpanBuilder spanBuilder : this.mSpanBuilders) {
            spannableStringBuilder.append(spanBuilder.build());
        }
        return spannableStringBuilder;
    }

    public TextView commit() {
        this.mTextView.setText(build());
        return this.mTextView;
    }
}
