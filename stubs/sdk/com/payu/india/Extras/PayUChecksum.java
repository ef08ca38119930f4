// Stand-in for the PayU SDK's PayUChecksum: SHA-512 (lower-case hex) of key|command|var1|salt when a command is set,
// else of key|txnid|amount|productinfo|firstname|email|udf1|udf2|udf3|udf4|udf5||||||salt (null counts as "").
package com.payu.india.Extras;

import com.payu.india.Model.PostData;

import java.security.MessageDigest;

public class PayUChecksum {
    private String key, command, var1, salt, amount, txnid, email, productinfo, firstname, udf1, udf2, udf3, udf4, udf5;

    public void setKey(String v) { key = v; }
    public void setCommand(String v) { command = v; }
    public void setVar1(String v) { var1 = v; }
    public void setSalt(String v) { salt = v; }
    public void setAmount(String v) { amount = v; }
    public void setTxnid(String v) { txnid = v; }
    public void setEmail(String v) { email = v; }
    public void setProductinfo(String v) { productinfo = v; }
    public void setFirstname(String v) { firstname = v; }
    public void setUdf1(String v) { udf1 = v; }
    public void setUdf2(String v) { udf2 = v; }
    public void setUdf3(String v) { udf3 = v; }
    public void setUdf4(String v) { udf4 = v; }
    public void setUdf5(String v) { udf5 = v; }

    public PostData getHash() {
        String[] parts = command != null
                ? new String[]{key, command, var1, salt}
                : new String[]{key, txnid, amount, productinfo, firstname, email, udf1, udf2, udf3, udf4, udf5,
                "", "", "", "", "", salt};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            text.append(i > 0 ? "|" : "").append(parts[i] == null ? "" : parts[i]);
        }
        // The status code is always 0 here, even when key, salt or other fields are unset; the
        // real PayUChecksum returns an error PostData when a required field is missing.
        return new PostData(0, sha512(text.toString()));
    }

    private static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
