package com.mg.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldaza.hunter.ResourceIds;

/**
 * Dialog for choosing a payment channel; Submit passes the selected index to PayCallback.
 */
public final class PayDialog extends Dialog {
	PayCallback callback;
	RadioGroup channelGroup;
	RadioButton paypalButton, googleButton, papayaButton;
	private LinearLayout container;

	private Button cancelButton;
	private Button submitButton;
	private LinearLayout buttonRow;
	private TextView spacer;
	/**
	 * Index sent on submit: 0 paypal, 1 google, 2 papaya. It starts at 0, which matches the
	 * pre-checked paypal button, or at the first channel shown when paypal is not.
	 */
	int selectedChannel;

	/**
	 * 
	 * @param context 上下文
	 * @param callback 选择支付渠道后的回调
	 * @param channelCfg 可用支付渠道的位掩码
	 */
	public PayDialog(Context context, PayCallback callback, int channelCfg) {
		super(context);
		this.callback = callback;
		// Views are built here and attached to the window only in onCreate.
		container = new LinearLayout(getContext());
		// 设置窗口背景图片
		container.setBackgroundResource(android.R.drawable.alert_light_frame);
		// 300 wide here; onCreate later sets the window width to 360.
		container.setLayoutParams(new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.FILL_PARENT));
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		// title
		TextView titleView = new TextView(context);
		titleView.setText(ResourceIds.pay_channel_label);

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		titleView.setBackgroundColor(Color.LTGRAY);
		container.addView(titleView, titleParams);
		// initChannelDisplays
		LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		channelGroup = new RadioGroup(context);
		channelGroup.setLayoutParams(groupParams);
		channelGroup.setOrientation(LinearLayout.VERTICAL);
		paypalButton = new RadioButton(context);
		paypalButton.setText(ResourceIds.pay_by_paypal_label);
		paypalButton.setTextColor(Color.BLACK);
		// Submitting without any click sends 0, the paypal index, when paypal is shown.
		paypalButton.setChecked(true);
		paypalButton.setOnClickListener(new PaypalClickListener(this));
		
		googleButton = new RadioButton(context);
		googleButton.setText(ResourceIds.pay_by_google_label);
		googleButton.setTextColor(Color.BLACK);
		googleButton.setOnClickListener(new GoogleClickListener(this));
		
		papayaButton = new RadioButton(context);
		papayaButton.setText(ResourceIds.pay_by_papaya_label);
		papayaButton.setTextColor(Color.BLACK);
		papayaButton.setOnClickListener(new PapayaClickListener(this));
		
		//if payment channel which related to channelCfg is 1, add the button
		if ((channelCfg & 1) == 1) {
			channelGroup.addView(paypalButton);
		}
		// channelCfg bits: 1 paypal, 2 google, 4 papaya. For example, 6 shows google and papaya
		// only.
		if ((channelCfg & 2) == 2) {
			channelGroup.addView(googleButton);
		}
		if ((channelCfg & 4) == 4) {
			channelGroup.addView(papayaButton);
		}
		// Without paypal, the first channel shown starts checked and is the one sent on submit.
		if ((channelCfg & 1) == 0 && channelGroup.getChildCount() > 0) {
			channelGroup.getChildAt(0).performClick();
		}
		
		submitButton = new Button(getContext());
		submitButton.setTextColor(Color.BLACK);
		submitButton.setText(ResourceIds.btn_submit_label);
		submitButton.setOnClickListener(new SubmitClickListener(this));
		
		cancelButton = new Button(getContext());
		cancelButton.setTextColor(Color.BLACK);
		cancelButton.setText(ResourceIds.btn_cancel_label);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		buttonRow = new LinearLayout(getContext());
		buttonRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setGravity(Gravity.CENTER);
		buttonRow.addView(submitButton);
		spacer = new TextView(getContext());
		// The blank text only widens the gap between Submit and Cancel.
		spacer.setText("         ");
		buttonRow.addView(spacer);
		buttonRow.addView(cancelButton);
		
		container.addView(channelGroup);
		container.addView(buttonRow);
	}

	public void close() {
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window feature requests after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(container);
		// Width is in pixels; height keeps the window's current value.
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.width = 360;
		getWindow().setAttributes(attributes);
	}
}
