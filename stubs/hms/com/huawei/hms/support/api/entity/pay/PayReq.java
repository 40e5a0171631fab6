/* Stand-in for Huawei's HMS client, which no registry serves. */
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
	public String productName;
	public String productDesc;
	public String merchantId;
	public String applicationID;
	public String amount;
	public String requestId;
	public String country;
	public String currency;
	public int sdkChannel;
	public String merchantName;
	public String url;
	public String serviceCatalog;
	public String extReserved;
	public String sign;
}
