package com.jalvedex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the social SDK's overlay dialog: a title, a message and up to two buttons. */
public class OverlayCustomDialog extends Dialog {
    private final TitleView title;
    private final TextView message;
    protected final LinearLayout body;
    private final LinearLayout buttons;

    public OverlayCustomDialog(Context context) {
        super(context);
        requestWindowFeature(1);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(24, 24, 24, 24);
        title = new TitleView(context);
        message = new TextView(context);
        buttons = new LinearLayout(context);
        body.addView(title);
        body.addView(message);
        body.addView(buttons);
        setContentView(body);
    }

    public TitleView getTitleView() { return title; }

    @Override
    public void setTitle(CharSequence text) { title.setText(text); }

    @Override
    public void setTitle(int id) { title.setText(id); }

    public void setMessage(CharSequence text) { message.setText(text); }

    public void setPositiveButton(CharSequence label, DialogInterface.OnClickListener l) { addButton(label, l, DialogInterface.BUTTON_POSITIVE); }
    public void setNegativeButton(CharSequence label, DialogInterface.OnClickListener l) { addButton(label, l, DialogInterface.BUTTON_NEGATIVE); }

    private void addButton(CharSequence label, final DialogInterface.OnClickListener l, final int which) {
        Button b = new Button(getContext());
        b.setText(label);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                l.onClick(OverlayCustomDialog.this, which);
            }
        });
        buttons.addView(b);
    }

    /** The title line; setTexts shows the first text, then the next ones after each delay. */
    public static final class TitleView extends TextView {
        TitleView(Context context) {
            super(context);
            setTextSize(18);
        }

        public void setTexts(final int delay, final CharSequence[] texts) {
            setText(texts[0]);
            for (int i = 1; i < texts.length; i++) {
                final CharSequence next = texts[i];
                postDelayed(new Runnable() {
                    public void run() {
                        setText(next);
                    }
                }, (long) delay * i);
            }
        }
    }
}
