// Back-end replacement (stand-in) of the payment gateway's pages and web service (billing), and the merchant's hash
// service (key and salt: tickets.json "payu").
// POST /_payment: the form PaymentPostParams builds; records a transaction and answers a page that calls the app's
//   JavaScript interface: PayU.onFailure("mihpayid=..&amp;mode=..&amp;txnid=..&amp;amount=..&amp;payment_source=payu").
//   It answers unpaid: it has no issuer that approves a payment; only a test may hand it one (setIssuer), and then a
//   payment whose key and hash are right gets PayU.onSuccess("...") in the same form.
// POST /_merchant/payment_related_details: the protocol in stubs/sdk's GetPaymentRelatedDetailsTask (bank lists).
package stubserver;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class PaymentApi {
    /** Each transaction: txnid, amount, status. */
    private static final List<String[]> transactions = new ArrayList<>();
    private static Predicate<String> issuer;
    private static long nextId = 403993715500001L;

    private PaymentApi() {
    }

    static void register() throws Exception {
        ParkServer.route("/_payment", PaymentApi::page);
        ParkServer.route("/_merchant/payment_related_details", PaymentApi::details);
        ParkServer.route("/payu/paymenthash_live.php", PaymentApi::hashes);
    }

    /** For tests only: the card issuer that decides each payment by its txnid; none (null) declines them all. */
    public static synchronized void setIssuer(Predicate<String> decides) {
        issuer = decides;
    }

    /** Whether the gateway took a payment of this amount for this order (txnid). */
    static synchronized boolean paid(String txnid, String amount) {
        for (String[] t : transactions) {
            if (t[2].equals("success") && t[0].equals(txnid)
                    && Double.parseDouble(t[1]) == Double.parseDouble(amount)) return true;
        }
        return false;
    }

    static JSONObject payu() throws Exception {
        return TicketApi.seed.getJSONObject("payu");
    }

    static String sha512(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The hash of a payment form: key|txnid|amount|productinfo|firstname|email|udf1..udf5||||||salt. */
    static String paymentHash(ParkServer.Req r) throws Exception {
        StringBuilder text = new StringBuilder(r.param("key", ""));
        for (String f : new String[]{"txnid", "amount", "productinfo", "firstname", "email", "udf1", "udf2", "udf3",
                "udf4", "udf5"}) text.append('|').append(r.param(f, ""));
        return sha512(text + "||||||" + payu().getString("salt"));
    }

    static String commandHash(String command, String var1) throws Exception {
        return sha512(payu().getString("key") + "|" + command + "|" + var1 + "|" + payu().getString("salt"));
    }

    static synchronized Object page(ParkServer.Req r) throws Exception {
        boolean hashOk = r.param("key", "").equals(payu().getString("key")) && paymentHash(r).equals(r.param("hash"));
        boolean approved = hashOk && issuer != null && issuer.test(r.param("txnid", ""));
        String status = approved ? "success" : "failure";
        transactions.add(new String[]{r.param("txnid", ""), r.param("amount", "0"), status});
        String result = "mihpayid=" + nextId++ + "&amp;mode=" + r.param("pg", "") + "&amp;txnid=" + r.param("txnid", "")
                + "&amp;amount=" + r.param("amount", "0") + "&amp;payment_source=payu";
        return new ParkServer.Resp(200, "text/html", "<html><body><script type=\"text/javascript\">"
                + (approved ? "PayU.onSuccess(\"" : "PayU.onFailure(\"") + result + "\");</script></body></html>");
    }

    static Object details(ParkServer.Req r) throws Exception {
        if (!r.param("key", "").equals(payu().getString("key")) || !commandHash(r.param("command", ""),
                r.param("var1", "")).equals(r.param("hash"))) return new ParkServer.Resp(401, "text/plain", "bad hash");
        return new JSONObject().put("netbanking", payu().getJSONArray("netbanking"))
                .put("cashcard", payu().getJSONArray("cashcard"));
    }

    /** paymenthash_live.php: the merchant's hashes (SHA-512 with the salt that only the server holds). */
    static Object hashes(ParkServer.Req r) throws Exception {
        if (!r.param("key", "").equals(payu().getString("key"))) return TicketApi.err("Invalid merchant key.");
        return new JSONObject().put("payment_hash", paymentHash(r)).put("payment_related_details_for_mobile_sdk_hash",
                commandHash("payment_related_details_for_mobile_sdk", r.param("user_credentials", "default")));
    }
}
