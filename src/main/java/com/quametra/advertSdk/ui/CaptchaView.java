/*
 * Builds the spend screen in code as one vertical, horizontally centred column on a light grey
 * background with 16 dp padding. The three label rows come first, then the change button, the
 * input and the submit button, in that order. The views are public fields: another class fills in
 * the values and attaches the click listeners, so nothing in this class reacts to input.
 */
package com.quametra.advertSdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quametra.advertSdk.AdConfig;
import com.quametra.advertSdk.AdUtils;

/**
 * The spend screen: the points held (title), the amount to spend, the code to type with a button
 * for another one, the input and the submit button, stacked and centred.
 */
public class CaptchaView extends LinearLayout {

	public TextView titleText;
	public TextView pointsText;
	public TextView codeText;
	public EditText codeInput;
	public Button changeButton;
	public Button submitButton;

	public CaptchaView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(Color.rgb(233, 233, 233));
		int pad = AdUtils.dpToPx(16);
		setPadding(pad, pad, pad, pad);
		// With no currency name configured, the label falls back to the built-in unit word, so the
		// second row always names some unit.
		String unit = AdConfig.currencyName != null ? AdConfig.currencyName : "积分";

		titleText = addRow(context, "当前拥有：");
		pointsText = addRow(context, "本次消费" + unit + "：");
		codeText = addRow(context, "验证码：");
		// The code value is restyled after addRow has given it the red 17 dp style, so its blue 22
		// dp look replaces the row defaults.
		codeText.setTextColor(Color.rgb(20, 135, 202));
		codeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

		changeButton = new Button(context);
		changeButton.setText("换一张");
		// Wraps its content, so the column's gravity keeps it narrow and centred, while the input
		// and submit button below fill the width.
		addView(changeButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		codeInput = new EditText(context);
		codeInput.setSingleLine();
		codeInput.setHint("请输入验证码");
		addView(codeInput, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		submitButton = new Button(context);
		submitButton.setText("确定");
		addView(submitButton, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** A row of a label and the value that the screen fills in. */
	private TextView addRow(Context context, String label) {
		// Returns the value view, not the row, so callers keep a handle only to the part they
		// fill; the label is never touched again.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(0, AdUtils.dpToPx(6), 0, AdUtils.dpToPx(6));
		TextView labelView = new TextView(context);
		labelView.setText(label);
		labelView.setTextColor(Color.rgb(59, 62, 71));
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		row.addView(labelView);
		TextView value = new TextView(context);
		value.setTextColor(Color.rgb(255, 50, 5));
		value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		row.addView(value);
		addView(row, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return value;
	}
}
