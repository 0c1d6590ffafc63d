package com.mg.pay.order;

import com.mg.publish.PublishManager;

import java.io.Serializable;

/**
 * 订单
 */
public final class PayResult
	implements Serializable
{
	private String productId;
	private int quantity;//quantity of product
	private float price;//price of product
	private float amount;//total amount of this order
	private String currency;//currency type
	private String description;//describe for this order description
	private String orderId; //order id
	private String receipt;
	private String callbackUrl;
	private float rmbPrice;
	private int coinCost;
	/** Save slot the order credits, as a string. */
	private String slot;
	private String timestamp;
	/**
	 * Starts at 1; resetStatus restores 1, and nothing in this class sets another value.
	 */
	private int status = 1;
	
	/**
	 * Discount and tax have no setters, so their getters always return 0.
	 */
	private float discount=0f;
	private float tax=0f;
	
	/**
	 * 构造订单
	 * @param orderId 订单编号
	 */
	public PayResult(String orderId)
	{
		// Only orderId is fixed at construction; the other fields stay null or 0 until their
		// setters run.
		this.orderId = orderId;
	}

	/**
	 * 空的文本
	 * @return 空文本
	 */
	public static String emptyText()
	{
		return "";
	}

	/*
	* setters
	*/
	public void setProductId(String productId)
	{
		this.productId = productId;
	}
	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}
	public void setPrice(float price)
	{
		this.price = price;
	}
	public void setAmount(float amount)
	{
		this.amount = amount;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public void setCurrency(String currency)
	{
		this.currency = currency;
	}
	
	public void setReceipt(String receipt)
	{
		this.receipt = receipt;
	}
	public void setNotifyUrl(String callbackUrl){
		this.callbackUrl = callbackUrl;
	}
	public void setRmbPrice(float rmbPrice)
	{
		this.rmbPrice = rmbPrice;
	}
	public void setCoinCost(int coinCost)
	{
		this.coinCost = coinCost;
	}
	public void setSlot(String slot)
	{
		this.slot = slot;
	}
	public void setTimestamp(String timestamp)
	{
		this.timestamp = timestamp;
	}
	/**
	 * One item, in yuan where the shop shows its prices in RMB and in US dollars elsewhere.
	 */
	public void applyDefaults()
	{
		this.quantity = 1;
		this.currency = PublishManager.isSimplifiedChinese() ? "RMB" : "USD";
		resetStatus();
	}
	
	
	/*
	 * getters
	 */
	// 获取订单详情
	public String getDescription()
	{
		return description;
	}
	//reset order status
	public void resetStatus(){
      this.status =1;
	}
	//get order status
    public int getStatus(){
	return status;
	}

	public float getPrice()
	{
		return price;
	}
	public String getReceipt(){
		return receipt;
	}

	public int getQuantity()
	{
		return quantity;
	}
	
	public String getCurrency()
	{
		return currency;
	}

	public String getOrderId()
	{
		return orderId;
	}

	/** The product bought. */
	public String getDealId()
	{
		return productId;
	}

	/** The save slot the order credits. */
	public String getPayCount()
	{
		return slot;
	}

	public float getRmbPrice()
	{
		return rmbPrice;
	}
	
	public float getDiscount() {
		return discount;
	}
	public float getTax() {
		return tax;
	}
}
