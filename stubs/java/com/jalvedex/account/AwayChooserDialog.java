package com.jalvedex.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** Stand-in for the social SDK's "another account" chooser (layout ppy_awydialog): the service's own account or Facebook. */
public final class AwayChooserDialog extends BaseLoginDialog {
    private View.OnClickListener papayaListener;
    private View.OnClickListener facebookListener;

    public AwayChooserDialog(Context context) { super(context); }

    public void setPapayaListener(View.OnClickListener l) { papayaListener = l; }
    public void setFacebokListener(View.OnClickListener l) { facebookListener = l; }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceIds.layoutID("awydialog"));
        setupViews();
    }

    @Override
    protected void setupViews() {
        ((TextView) findViewByResName("dialog_title")).setText(AppRuntime.getString("away_title"));
        Button account = (Button) findViewByResName("papayaButton");
        account.setText(AppRuntime.getString("away_papaya"));
        account.setOnClickListener(papayaListener);
        Button facebook = (Button) findViewByResName("faceBookButton");
        facebook.setText(AppRuntime.getString("away_facebook"));
        facebook.setOnClickListener(facebookListener);
    }
}
