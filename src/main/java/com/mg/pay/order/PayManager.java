package com.mg.pay.order;

import android.app.Activity;

import com.mg.publish.PublishCallback;
import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.battle.ShopScreen;
import com.caldaza.util.ByteCipher;
import com.caldaza.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PayManager {
	private static PayManager instance = null;
	private Activity activity;
	private PayResult currentOrder;
	private PayVerifier verifier;

	private PublishCallback publishCallback;
	private PayListener purchaseCallback;

	private PayManager() {

	}

	/**
	 * @return PayManager instance
	 */
	public static PayManager getInstance() {
		// Created on the first call; every later call returns the same instance.
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	/**
	 * 删除本地订单
	 */
	public static void deleteLocalOrder(String orderId) {
		Logger.debug("deleteBakOrderInLocal..." + orderId);
		File dir = getBillingDir();
		// Each backed-up order is one file in the billing directory, named by its orderId.
		File bak_f = new File(dir.getPath() + File.separator + orderId);
		if (bak_f.exists()) {
			bak_f.delete();
		}
	}

	/**
	 * 备份订单到本地
	 * @param description
	 * @param orderId
	 */
	public static void saveOrderLocally(String description, String orderId) {
		Logger.debug("bakOrderToLocal..." + orderId);
		try {
			File dir = getBillingDir();
			File bak_f = new File(dir.getPath() + File.separator + orderId);

			FileOutputStream fos = new FileOutputStream(bak_f);
			StringBuffer buf = new StringBuffer();
			// Stored as orderId#_#description; for example, order 12 with description gold becomes
			// 12#_#gold before ByteCipher encodes it.
			buf.append(orderId).append("#_#").append(description);
			byte[] b = buf.toString().getBytes();
			b = ByteCipher.encode(b);
			fos.write(b);
			fos.flush();
			fos.close();
		} catch (Exception ex) {
			// Write errors are only printed; the caller is not told the backup failed.
			ex.printStackTrace();
		}
	}

	/**
	 * 装载本地备份的丢失订单
	 */
	public static void loadLostOrders() {
		Logger.debug("checkLostOrderInLocal...");
		try {
			File dir = getBillingDir();
			File[] bakFiles = dir.listFiles();

			for (File f : bakFiles) {
				FileInputStream fInputStream = new FileInputStream(f);
				ByteArrayOutputStream boo = new ByteArrayOutputStream();

				byte[] buffer = new byte[256];
				int len;
				// Reads until read returns -1 at end of file, gathering the whole file.
				do{
					len = fInputStream.read(buffer);
					if (len > 0) {
						boo.write(buffer, 0, len);
					}
				} while (len > 0);
				buffer = boo.toByteArray();

				buffer = ByteCipher.decode(buffer);
				String order = new String(buffer);
				// Reverses saveOrderLocally: part 0 is the orderId, parsed as an int, and part 1
				// is the description, kept when empty.
				String[] products = order.split("#_#", -1);
				int gifts = Integer.parseInt(products[0]);
				// Deleted once credited, so a lost order is credited only once.
				ShopScreen.creditPurchase(gifts, products[1]);
				f.delete();

				boo.close();
				fInputStream.close();
			}
		} catch (FileNotFoundException fe) {
			Logger.error("FileNotFoundException:" + fe.getMessage());
		} catch (IOException ie) {
			Logger.error("IOException:" + ie.getMessage());
		}
	}

	private static File getBillingDir() {
		// Mode 0 is Context.MODE_PRIVATE; getDir creates the directory if it does not exist.
		return GameActivity.getInstance().getDir("billing", 0);
	}

	/**
	 * @param activity
	 *            the activity to set
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param currentOrder
	 *            the currentOrder to set
	 */
	public void setCurrentOrder(PayResult currentOrder) {
		this.currentOrder = currentOrder;
		// Setting an order notifies the publish callback at once, but only when a callback is set.
		if (publishCallback != null)
			publishCallback.onResult(currentOrder);
	}

	/**
	 * @param verifier
	 *            the verifier to set
	 */
	public void setVerifier(PayVerifier verifier) {
		this.verifier = verifier;
	}

	/**
	 * @param publishCallback
	 *            the publishCallback to set
	 */
	public void setPublishCallback(PublishCallback publishCallback) {
		this.publishCallback = publishCallback;
	}

	/**
	 * @param purchaseCallback
	 *            receives every payment result
	 */
	public void setPurchaseCallback(PayListener purchaseCallback) {
		this.purchaseCallback = purchaseCallback;
	}

	/**
	 * @return the listener that payment results go to
	 */
	public PayListener getPurchaseCallback() {
		return purchaseCallback;
	}

	/**
	 * @return the currentOrder
	 */
	public PayResult getCurrentOrder() {
		return currentOrder;
	}

	/**
	 * @return the activity
	 */
	public Activity getActivity() {
		return activity;
	}

	/**
	 * @return the verifier
	 */
	public PayVerifier getVerifier() {
		return verifier;
	}
}
