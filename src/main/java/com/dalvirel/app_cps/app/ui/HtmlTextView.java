package com.dalvirel.app_cps.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvirel.app_cps.R;

public class HtmlTextView extends AppCompatTextView {
    public HtmlTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Reads the optional html attribute. The string is taken before recycle, since the
        // TypedArray must not be used after it is recycled.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.HtmlTextView, 0, 0);
        String string = attributes.getString(R.styleable.HtmlTextView_html);
        attributes.recycle();
        // Without the attribute, whatever text the superclass set from XML stays as is.
        if (string != null) {
            setHtml(string);
        }
    }

    /**
     * Strips whitespace from both ends of the range [start, end) and returns that subrange. Input that
     * is all whitespace yields an empty sequence. Example: "  ab " with 0, 5 gives "ab".
     */
    public static CharSequence trim(CharSequence text, int start, int end) {
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    public void setHtml(String str) {
        // Html.fromHtml can add trailing newlines after block elements, and the trim removes them.
        CharSequence fromHtml = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
        setText(trim(fromHtml, 0, fromHtml.length()));
    }
}
