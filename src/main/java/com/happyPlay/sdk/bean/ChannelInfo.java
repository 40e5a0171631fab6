/*
 * Holds two URLs for a pay request; the test puts the notify URL in exURL1 and the order URL in
 * exURL2.
 */
package com.happyPlay.sdk.bean;

public class ChannelInfo {
	private String exURL1;
	private String exURL2;

	public String getExURL1() {
		return exURL1;
	}

	public void setExURL1(String exURL1) {
		this.exURL1 = exURL1;
	}

	public String getExURL2() {
		return exURL2;
	}

	public void setExURL2(String exURL2) {
		this.exURL2 = exURL2;
	}
}
