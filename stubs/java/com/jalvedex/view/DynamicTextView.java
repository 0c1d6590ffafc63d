package com.jalvedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the social SDK's text view (its text effects are not rebuilt). */
public class DynamicTextView extends TextView {
    public DynamicTextView(Context context) { super(context); }

    public DynamicTextView(Context context, AttributeSet attrs) { super(context, attrs); }
}
