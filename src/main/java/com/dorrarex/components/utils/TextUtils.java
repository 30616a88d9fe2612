/*
 * Underlines all of a TextView's text by wrapping it in a SpannableString with one UnderlineSpan;
 * makeTextUnderlined reads the text, converts it and sets it back.
 */
package com.dorrarex.components.utils;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * Utilities for working with TextViews.
 */
public class TextUtils {
    public static void makeTextUnderlined(TextView textView) {
        CharSequence text = textView.getText();
        text = underlineAll(text);
        textView.setText(text);
    }

    public static SpannableString underlineAll(CharSequence inputText) {
        SpannableString result = new SpannableString(inputText);
        // The span runs from 0 to the text length, so empty text gets an empty span.
        result.setSpan(new UnderlineSpan(), 0, inputText.length(), 0);
        return result;
    }

    private TextUtils() {}
}
