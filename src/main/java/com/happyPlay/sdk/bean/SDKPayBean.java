/*
 * Pay request: amount, goods name, order number and channel URLs, added to the base parameter map.
 */
package com.happyPlay.sdk.bean;

public class SDKPayBean extends SDKBean {
	/**
	 * Amount in hundredths, as the test shows: 600 becomes the amount string 6.00, and 1 becomes
	 * 0.01.
	 */
	private int money;
	private String goodsname;
	private String orderno;
	private ChannelInfo channelInfo;

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(ChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
	}
}
