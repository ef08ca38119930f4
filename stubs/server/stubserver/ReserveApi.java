// Back-end replacement (stand-in) of the reserve service (reserve_api.php: f=search prices the offers of
// stubs/data/reserve.json for the asked visitors in a session, f=reserve makes a reservation with its payment page),
// that payment page, and the transaction log the app posts the page's result to. The page answers unpaid: it calls
// the app's AdlabsAndroidInterface.paymentDone("0", pnr); only a test may hand the app a success.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReserveApi {
    static JSONObject seed;
    /** The park (servicetype) of each search session. */
    static final Map<String, String> sessions = new LinkedHashMap<>();
    static final Map<String, JSONObject> reservations = new LinkedHashMap<>();
    private static int nextSession = 3001, nextReservation = 9001;
    private static long nextPayment = 503993715500001L;

    private ReserveApi() {
    }

    static void register() throws Exception {
        seed = ParkServer.seed("reserve.json");
        ParkServer.route(CmsApi.CMS + "reserve_api.php", r -> "reserve".equals(r.param("f")) ? reserve(r) : search(r));
        ParkServer.route(CmsApi.CMS + "reserve_payment.php", ReserveApi::page);
        ParkServer.route(CmsApi.CMS + "webservice_log_transaction_confirmation.php", ReserveApi::log);
    }

    static JSONObject error(String message) throws Exception {
        return new JSONObject().put("status", "error").put("message", message);
    }

    /** An offer priced for the visitor counts of the request: one variation per category asked. */
    static JSONObject priced(JSONObject offer, ParkServer.Req r) throws Exception {
        JSONArray cats = seed.getJSONArray("categories"), variations = new JSONArray(), skus = new JSONArray();
        int price = 0;
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            int n = ParkServer.toInt(r.param(c.getString("param")));
            if (n <= 0) continue;
            int amount = n * offer.getJSONObject("prices").getInt(c.getString("param"));
            variations.put(new JSONObject().put("title", c.getString("title")).put("count", String.valueOf(n))
                    .put("amount", amount));
            skus.put(new JSONObject().put("SKU", offer.getString("code") + "-" + c.getString("sku"))
                    .put("quantity", String.valueOf(n)));
            price += amount;
        }
        return new JSONObject().put("title", offer.getString("title"))
                .put("thumbnail", CmsApi.media(offer.getString("thumbnail"))).put("price", price)
                .put("description", offer.getString("description")).put("extra_info", offer.getString("code"))
                .put("analytics", new JSONArray().put(new JSONObject().put("category", offer.getString("title"))
                        .put("variations", skus)).toString())
                .put("variations", variations);
    }

    /** f=search: a new session and the park's offers priced for the visitors. */
    static synchronized Object search(ParkServer.Req r) throws Exception {
        JSONArray offers = seed.getJSONObject("services").optJSONArray(r.param("servicetype", ""));
        if (offers == null) return error("Please select a valid park.");
        String sid = "S" + nextSession++;
        sessions.put(sid, r.param("servicetype"));
        JSONArray results = new JSONArray();
        for (int i = 0; i < offers.length(); i++) {
            JSONObject p = priced(offers.getJSONObject(i), r);
            if (p.getJSONArray("variations").length() > 0) results.put(p);
        }
        return new JSONObject().put("sessionid", sid).put("results", results);
    }

    /** f=reserve: the session's offer named by extra_info, reserved for the visitors and the booker. */
    static synchronized Object reserve(ParkServer.Req r) throws Exception {
        String park = sessions.get(r.param("sessionid", ""));
        if (park == null) return error("Your session has expired. Please search again.");
        JSONObject offer = ParkServer.find(seed.getJSONObject("services").getJSONArray(park), "code", r.param("extra_info"));
        if (offer == null) return error("Please select a ticket.");
        String id = "RSV" + nextReservation++;
        JSONObject res = new JSONObject().put("confirmationid", id).put("offer", r.param("extra_info"))
                .put("amount", priced(offer, r).getInt("price"));
        for (String k : new String[]{"name", "address1", "city"}) res.put(k, r.param(k, ""));
        reservations.put(id, res);
        return new JSONObject().put("web_url", CmsApi.url("reserve_payment.php?confirmationid=" + id))
                .put("confirmationid", id);
    }

    /** The payment page: it answers unpaid through the app's JavaScript interface. */
    static synchronized Object page(ParkServer.Req r) throws Exception {
        JSONObject res = reservations.get(r.param("confirmationid", ""));
        if (res == null) return new ParkServer.Resp(404, "text/html", "<html><body>No such reservation.</body></html>");
        String pnr = "mihpayid=" + nextPayment++ + "&amp;txnid=" + res.getString("confirmationid") + "&amp;amount="
                + res.getInt("amount") + ".00&amp;mode=NB";
        return new ParkServer.Resp(200, "text/html", "<html><body><script type=\"text/javascript\">"
                + "AdlabsAndroidInterface.paymentDone(\"0\", \"" + pnr + "\");</script></body></html>");
    }

    /** webservice_log_transaction_confirmation.php: records the result the app reports for a reservation. */
    static synchronized Object log(ParkServer.Req r) throws Exception {
        Matcher m = Pattern.compile("txnid=([^&]*)").matcher(r.param("pnr", ""));
        JSONObject res = m.find() ? reservations.get(m.group(1)) : null;
        if (res == null) return error("Unknown reservation.");
        res.put("logged_status", r.param("status", ""));
        return new JSONObject().put("status", "success");
    }

    /** For tests: a reservation's fields (offer, amount, name, address1, city, logged_status), or empty. */
    public static synchronized Map<String, String> reservation(String confirmationid) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        JSONObject res = reservations.get(confirmationid);
        if (res != null) for (String k : res.keySet()) out.put(k, res.get(k).toString());
        return out;
    }
}
