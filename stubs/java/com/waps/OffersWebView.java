package com.waps;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stands in for the Waps offer wall (see AppConnect): its page is not rebuilt, so it shows the
 * device's points; back closes it.
 */
public class OffersWebView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Offers: " + AppConnect.points(this) + " " + AppConnect.CURRENCY);
        setContentView(text);
    }
}
