/* Stand-in for Huawei's HMS client, which no registry serves. */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {
	void onResult(int rst, PayResultInfo rstInfo);
}
