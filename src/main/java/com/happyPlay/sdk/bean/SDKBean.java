/*
 * Base request bean: a string map of extra parameters such as loginUrlPath; setParam stores the
 * caller's map itself.
 */
package com.happyPlay.sdk.bean;

import java.util.HashMap;

public class SDKBean {
	private HashMap<String, String> param = new HashMap<String, String>();

	public HashMap<String, String> getParam() {
		return param;
	}

	public void setParam(HashMap<String, String> param) {
		this.param = param;
	}
}
