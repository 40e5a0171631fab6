/* Stand-in for Huawei's HMS client, which no registry serves. */
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.entity.pay.PayReq;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

public class PaySignUtil {
	/** SHA256withRSA over the non-empty fields but sign, sorted by name, as name=value joined by &. */
	public static String calculateSignString(PayReq req, String privateKey) {
		try {
			Map<String, String> fields = new TreeMap<String, String>();
			for (Field f : PayReq.class.getFields()) {
				Object value = f.get(req);
				if (!f.getName().equals("sign") && value != null && !value.toString().isEmpty()) {
					fields.put(f.getName(), value.toString());
				}
			}
			StringBuilder content = new StringBuilder();
			for (Map.Entry<String, String> e : fields.entrySet()) {
				content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			}
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
			signature.update(content.toString().getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot sign with this key", e);
		}
	}
}
