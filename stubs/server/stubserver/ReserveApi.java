// Back-end replacement (stand-in) of the reserve service (reserve_api.php: f=search prices the offers of
// stubs/data/reserve.json for the asked visitors in a session, f=reserve makes a reservation with its payment page),
// that payment page, and the transaction log the app posts the page's result to. The page answers unpaid: it calls
// the app's AdlabsAndroidInterface.paymentDone("0", pnr); only a test may hand the app a success.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReserveApi {
    static JSONObject seed;
    static final Map<String, JSONObject> sessions = new LinkedHashMap<>();
    static final Map<String, JSONObject> reservations = new LinkedHashMap<>();
    private static int nextSession = 3001, nextReservation = 9001;
    private static long nextPayment = 503993715500001L;

    private ReserveApi() {
    }

    static void register() throws Exception {
        seed = ParkServer.seed("reserve.json");
        ParkServer.route(CmsApi.CMS + "reserve_api.php", r -> "search".equals(r.param("f")) ? search(r)
                : "reserve".equals(r.param("f")) ? reserve(r) : error("Unknown request."));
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
            int n = TicketApi.toInt(r.param(c.getString("param")));
            if (n <= 0) continue;
            int amount = n * offer.getJSONObject("prices").getInt(c.getString("param"));
            variations.put(new JSONObject().put("title", c.getString("title")).put("count", String.valueOf(n))
                    .put("amount", amount));
            skus.put(new JSONObject().put("SKU", offer.getString("code") + "-" + c.getString("sku"))
                    .put("quantity", String.valueOf(n)));
            price += amount;
        }
        return new JSONObject().put("title", offer.getString("title"))
                .put("thumbnail", seed.getString("media") + offer.getString("thumbnail")).put("price", price)
                .put("description", offer.getString("description")).put("extra_info", offer.getString("code"))
                .put("analytics", new JSONArray().put(new JSONObject().put("category", offer.getString("title"))
                        .put("variations", skus)).toString())
                .put("variations", variations);
    }

    /** f=search: a new session and the park's offers priced for the visitors. */
    static synchronized Object search(ParkServer.Req r) throws Exception {
        JSONArray offers = seed.getJSONObject("services").optJSONArray(r.param("servicetype", ""));
        LocalDate day = TicketApi.day(r.param("dateofvisit"));
        if (offers == null || day == null) return error("Please select a valid park and date of visit.");
        String sid = "S" + nextSession++;
        sessions.put(sid, new JSONObject().put("servicetype", r.param("servicetype")).put("date", day.toString()));
        JSONArray results = new JSONArray();
        for (int i = 0; i < offers.length(); i++) {
            JSONObject p = priced(offers.getJSONObject(i), r);
            if (p.getJSONArray("variations").length() > 0) results.put(p);
        }
        return new JSONObject().put("sessionid", sid).put("results", results);
    }

    /** f=reserve: the session's offer named by extra_info, reserved for the visitors and the booker. */
    static synchronized Object reserve(ParkServer.Req r) throws Exception {
        JSONObject s = sessions.get(r.param("sessionid", ""));
        if (s == null) return error("Your session has expired. Please search again.");
        JSONArray offers = seed.getJSONObject("services").getJSONArray(s.getString("servicetype"));
        JSONObject p = null;
        for (int i = 0; i < offers.length(); i++) {
            if (offers.getJSONObject(i).getString("code").equals(r.param("extra_info"))) p = priced(offers.getJSONObject(i), r);
        }
        if (p == null || p.getInt("price") <= 0) return error("Please select a ticket and the visitors.");
        String id = "RSV" + nextReservation++;
        JSONObject res = new JSONObject().put("confirmationid", id).put("offer", r.param("extra_info"))
                .put("date", s.getString("date")).put("amount", p.getInt("price")).put("status", "pending");
        for (String k : new String[]{"mobilenumber", "name", "l_name", "email", "address1", "city", "state", "pincode"}) {
            res.put(k, r.param(k, ""));
        }
        reservations.put(id, res);
        return new JSONObject().put("web_url", seed.getString("payment_page") + "?confirmationid=" + id)
                .put("confirmationid", id);
    }

    /** The payment page: it answers unpaid through the app's JavaScript interface. */
    static synchronized Object page(ParkServer.Req r) throws Exception {
        JSONObject res = reservations.get(r.param("confirmationid", ""));
        if (res == null) return new ParkServer.Resp(404, "text/html", "<html><body>No such reservation.</body></html>");
        String pnr = "mihpayid=" + nextPayment++ + "&amp;txnid=" + res.getString("confirmationid") + "&amp;amount="
                + res.getInt("amount") + ".00&amp;mode=NB&amp;status=failure";
        return new ParkServer.Resp(200, "text/html", "<html><body><script type=\"text/javascript\">"
                + "AdlabsAndroidInterface.paymentDone(\"0\", \"" + pnr + "\");</script></body></html>");
    }

    /** webservice_log_transaction_confirmation.php: records the result the app reports for a reservation. */
    static synchronized Object log(ParkServer.Req r) throws Exception {
        Matcher m = Pattern.compile("txnid=([^&]*)").matcher(r.param("pnr", ""));
        JSONObject res = m.find() ? reservations.get(m.group(1)) : null;
        if (res == null) return error("Unknown reservation.");
        res.put("logged_status", r.param("status", "")).put("logged_mobile", r.param("mobile", ""));
        return new JSONObject().put("status", "success");
    }

    /** For tests: a reservation's fields (offer, date, amount, name, address1, ..., logged_status), or empty. */
    public static synchronized Map<String, String> reservation(String confirmationid) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        JSONObject res = reservations.get(confirmationid);
        for (Iterator<String> k = res == null ? null : res.keys(); k != null && k.hasNext(); ) {
            String key = k.next();
            out.put(key, res.get(key).toString());
        }
        return out;
    }
}
