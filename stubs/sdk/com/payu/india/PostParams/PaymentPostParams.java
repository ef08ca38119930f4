// Stand-in for the PayU SDK's PaymentPostParams: builds the url-encoded body posted to <payment host>/_payment.
// Fields in order: key txnid amount productinfo firstname lastname email phone surl furl udf1..udf5 hash pg bankcode,
// for pg "CC" also ccnum ccname ccvv ccexpmon ccexpyr, then user_credentials / offer_key when set.
// pg is the mode as given ("CC", "NB", "CASH", "PAYU_MONEY"). A missing required field gives code 1, "missing <field>".
package com.payu.india.PostParams;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PostData;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentPostParams {
    private final PaymentParams p;
    private final String pg;

    public PaymentPostParams(PaymentParams paymentParams, String paymentMode) {
        this.p = paymentParams;
        this.pg = paymentMode;
    }

    public PostData getPaymentPostParams() {
        Map<String, String> f = new LinkedHashMap<String, String>();
        f.put("key", p.getKey());
        f.put("txnid", p.getTxnId());
        f.put("amount", p.getAmount());
        f.put("productinfo", p.getProductInfo());
        f.put("firstname", p.getFirstName());
        f.put("lastname", p.getLastName());
        f.put("email", p.getEmail());
        f.put("phone", p.getPhone());
        f.put("surl", p.getSurl());
        f.put("furl", p.getFurl());
        f.put("udf1", p.getUdf1());
        f.put("udf2", p.getUdf2());
        f.put("udf3", p.getUdf3());
        f.put("udf4", p.getUdf4());
        f.put("udf5", p.getUdf5());
        f.put("hash", p.getHash());
        f.put("pg", pg);
        f.put("bankcode", p.getBankCode());
        String required = "key txnid amount surl furl hash pg";
        if ("CC".equals(pg)) {
            f.put("ccnum", p.getCardNumber());
            f.put("ccname", p.getNameOnCard());
            f.put("ccvv", p.getCvv());
            f.put("ccexpmon", p.getExpiryMonth());
            f.put("ccexpyr", p.getExpiryYear());
            required += " ccnum ccvv ccexpmon ccexpyr";
        } else if ("NB".equals(pg) || "CASH".equals(pg)) {
            required += " bankcode";
        }
        if (p.getUserCredentials() != null) f.put("user_credentials", p.getUserCredentials());
        if (p.getOfferKey() != null) f.put("offer_key", p.getOfferKey());
        for (String name : required.split(" ")) {
            if (f.get(name) == null || f.get(name).length() == 0) return new PostData(1, "missing " + name);
        }
        return new PostData(0, encode(f));
    }

    static String encode(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
