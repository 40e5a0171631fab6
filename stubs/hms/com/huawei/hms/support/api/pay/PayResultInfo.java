/* Stand-in for Huawei's HMS client, which no registry serves. */
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
}
