package com.mg.pay.order;

import java.io.Serializable;

/**
 * Serializable, so the fields of any subclass must be serializable too.
 */
public abstract class PayVerifier implements Serializable {
	public abstract boolean verify(int channelType, int status, PayResult payResult);
}
