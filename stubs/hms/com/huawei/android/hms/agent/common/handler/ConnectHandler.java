/* Stand-in for Huawei's HMS client, which no registry serves. */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
	void onConnect(int rst);
}
