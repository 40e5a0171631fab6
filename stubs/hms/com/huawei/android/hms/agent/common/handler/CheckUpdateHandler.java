/* Stand-in for Huawei's HMS client, which no registry serves. */
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
	void onResult(int rst);
}
