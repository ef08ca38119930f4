// Stand-in for the PayU SDK's MerchantWebServicePostParams: builds the url-encoded body key=&command=&var1=&hash=
// of a merchant web-service call. A missing key, command or hash gives code 1, "missing <field>".
package com.payu.india.PostParams;

import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PostData;

import java.util.LinkedHashMap;
import java.util.Map;

public class MerchantWebServicePostParams {
    private final MerchantWebService ws;

    public MerchantWebServicePostParams(MerchantWebService merchantWebService) {
        this.ws = merchantWebService;
    }

    public PostData getMerchantWebServicePostParams() {
        Map<String, String> f = new LinkedHashMap<String, String>();
        f.put("key", ws.getKey());
        f.put("command", ws.getCommand());
        f.put("var1", ws.getVar1());
        f.put("hash", ws.getHash());
        for (String name : new String[]{"key", "command", "hash"}) {
            if (f.get(name) == null || f.get(name).length() == 0) return new PostData(1, "missing " + name);
        }
        return new PostData(0, PaymentPostParams.encode(f));
    }
}
