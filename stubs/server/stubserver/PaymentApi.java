// Back-end replacement (stand-in) of the payment gateway's pages and web service (billing).
// POST /_payment (the payment hosts): the form PaymentPostParams builds; checks the merchant key and the SHA-512 hash,
//   records a transaction and answers a page that calls the app's JavaScript interface: PayU.onFailure("...") with
//   mihpayid, mode, status, txnid, amount, ... joined by "&amp;", as the payment screens parse it. It answers unpaid:
//   it has no issuer that approves a payment; only a test may hand it one (setIssuer, with code of the test's own),
//   and then the page calls PayU.onSuccess("...") in the same form.
// POST /_merchant/payment_related_details: the protocol in stubs/sdk's GetPaymentRelatedDetailsTask (bank lists).
package stubserver;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public final class PaymentApi {
    private static final Map<String, JSONObject> transactions = new LinkedHashMap<>();
    private static Predicate<String> issuer;
    private static long nextId = 403993715500001L;

    private PaymentApi() {
    }

    static void register() throws Exception {
        ParkServer.route("/_payment", PaymentApi::page);
        ParkServer.route("/_merchant/payment_related_details", PaymentApi::details);
    }

    /** For tests only: the card issuer that decides each payment by its txnid; none (null) declines them all. */
    public static synchronized void setIssuer(Predicate<String> decides) {
        issuer = decides;
    }

    /** For tests: the status of the latest transaction of an order (txnid), or null. */
    public static synchronized String status(String txnid) throws Exception {
        String s = null;
        for (JSONObject t : transactions.values()) if (t.getString("txnid").equals(txnid)) s = t.getString("status");
        return s;
    }

    /** Whether the gateway took a payment of this amount for this order (txnid). */
    static synchronized boolean paid(String txnid, String amount) throws Exception {
        for (JSONObject t : transactions.values()) {
            if (t.getString("status").equals("success") && t.getString("txnid").equals(txnid)
                    && Double.parseDouble(t.getString("amount")) == Double.parseDouble(amount)) return true;
        }
        return false;
    }

    static synchronized Object page(ParkServer.Req r) throws Exception {
        JSONObject payu = TicketApi.seed.getJSONObject("payu");
        StringBuilder text = new StringBuilder(r.param("key", ""));
        for (String f : new String[]{"txnid", "amount", "productinfo", "firstname", "email", "udf1", "udf2", "udf3",
                "udf4", "udf5"}) text.append('|').append(r.param(f, ""));
        boolean hashOk = r.param("key", "").equals(payu.getString("key"))
                && TicketApi.sha512(text + "||||||" + payu.getString("salt")).equals(r.param("hash"));
        boolean approved = issuer != null && issuer.test(r.param("txnid", ""));
        String status = hashOk && approved ? "success" : "failure";
        String id = String.valueOf(nextId++);
        transactions.put(id, new JSONObject().put("txnid", r.param("txnid", "")).put("amount", r.param("amount", "0"))
                .put("mode", r.param("pg", "")).put("status", status));
        String result = "mihpayid=" + id + "&amp;mode=" + r.param("pg", "") + "&amp;status=" + status
                + "&amp;txnid=" + r.param("txnid", "") + "&amp;amount=" + r.param("amount", "0")
                + "&amp;productinfo=" + r.param("productinfo", "") + "&amp;firstname=" + r.param("firstname", "")
                + "&amp;email=" + r.param("email", "") + "&amp;bankcode=" + r.param("bankcode", "")
                + "&amp;payment_source=payu&amp;error_Message="
                + (hashOk ? (approved ? "No Error" : "Transaction declined by the bank.") : "Incorrectly calculated hash.");
        String call = (status.equals("success") ? "PayU.onSuccess(" : "PayU.onFailure(") + "\"" + result.replace("\\", "\\\\").replace("\"", "\\\"") + "\");";
        return new ParkServer.Resp(200, "text/html", "<html><body><script type=\"text/javascript\">" + call
                + "</script></body></html>");
    }

    static Object details(ParkServer.Req r) throws Exception {
        JSONObject payu = TicketApi.seed.getJSONObject("payu");
        if (!r.param("key", "").equals(payu.getString("key")) || !TicketApi.commandHash(r.param("command", ""),
                r.param("var1", "")).equals(r.param("hash"))) return new ParkServer.Resp(401, "text/plain", "bad hash");
        return new JSONObject().put("netbanking", payu.getJSONArray("netbanking")).put("cashcard", payu.getJSONArray("cashcard"));
    }
}
