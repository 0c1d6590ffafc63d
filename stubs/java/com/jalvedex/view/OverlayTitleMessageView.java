package com.jalvedex.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the social SDK's overlay message content: an image and a text side by side. */
public class OverlayTitleMessageView extends LinearLayout {
    private final LazyImageView image;
    private final TextView text;

    public OverlayTitleMessageView(Context context, LazyImageView image) {
        super(context);
        this.image = image;
        text = new TextView(context);
        addView(image);
        addView(text);
    }

    public ImageView getImageView() { return image; }
    public TextView getTextView() { return text; }
}
