package com.jalvedex.view;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the social SDK's image view that loads its picture from an address (not fetched here). */
public class LazyImageView extends ImageView {
    private String url;

    public LazyImageView(Context context) { super(context); }

    public void setImageUrl(String url) { this.url = url; }
}
