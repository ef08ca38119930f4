// Back-end replacement (stand-in) of the food coupon / e-wallet services: the mCoupon web services
// (/imagica/webservice_mcoupon_*.php) and the ticketing APIs the food screens call (token, PLU list, orders, tickets,
// merchandise voucher). Coupons are kept per visual id with balances (seed: stubs/data/coupons.json); a paid
// recharge or top-up and a transfer change them and add history rows; the tickets of a paid food order become
// visual ids with their order line as history. A payment counts only when the payment gateway stand-in (PaymentApi)
// has recorded it as paid.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps coupons keyed by visual id, their history rows, booked coupon orders, food orders and
 * issued tokens in static collections, which register fills from coupons.json and must do before
 * any route is served. A coupon order from bookOrder is credited by transaction only after
 * PaymentApi reports that order id and amount as paid, and its "credited" mark refuses a second
 * credit; a transfer debits one coupon and credits the receiver's first coupon of that product, or
 * a new one. The ticketing calls pass through withToken, which needs a bearer token that
 * authenticate bound to the same host. A food order from addOrder is priced per item and stored,
 * and once it is paid, getTickets turns each line not yet known into a coupon whose balance is its
 * quantity, with one history row. The single counter seq numbers coupon orders, new coupons,
 * transfer references, history rows and food orders, so these numbers interleave.
 */
public final class CouponApi {
    static final String MC = "/imagica/webservice_mcoupon_";
    static JSONObject seed;
    static final Map<String, JSONObject> coupons = new LinkedHashMap<>();
    static final List<JSONObject> history = new ArrayList<>();
    static final Map<String, JSONObject> orders = new HashMap<>();
    static final Map<String, JSONObject> pmtOrders = new HashMap<>();
    static final Map<String, String> tokens = new HashMap<>();
    static int seq = 1000;

    private CouponApi() {
    }

    static void register() throws Exception {
        seed = ParkServer.seed("coupons.json");
        JSONArray cs = seed.getJSONArray("coupons");
        for (int i = 0; i < cs.length(); i++) coupons.put(cs.getJSONObject(i).getString("visual_id"), cs.getJSONObject(i));
        JSONArray hs = seed.getJSONArray("history");
        for (int i = 0; i < hs.length(); i++) history.add(hs.getJSONObject(i));
        ParkServer.route(MC + "products.php", r -> products(r.param("mobile", "")));
        ParkServer.route(MC + "book_order.php", CouponApi::bookOrder);
        ParkServer.route(MC + "transaction.php", CouponApi::transaction);
        ParkServer.route(MC + "transfer.php", CouponApi::transfer);
        ParkServer.route(MC + "get_transaction_history.php", r -> history(r.param("visualID", "")));
        ParkServer.route(MC + "ticket_scan_history.php", r -> history(r.param("visualID", "")));
        ParkServer.route(MC + "get_egiftcard_visualid.php", r -> wallet(r.param("mobile", ""), null));
        ParkServer.route(MC + "get_food_visualid.php", r -> wallet(r.param("mobile", ""), r.param("category_id", "")));
        ParkServer.route(MC + "get_ticket_detail.php", r -> tickets(r.param("mobile", "")));
        ParkServer.route("/AmuzeTest/api/token/authenticate", CouponApi::authenticate);
        ParkServer.route("/api/token/authenticate", CouponApi::authenticate);
        ParkServer.route("/AmuzeTest/api/Offers/GetMerchandizeVoucher", r -> withToken(r, CouponApi::voucher));
        ParkServer.route("/api/plu/get", r -> withToken(r, q -> seed.getJSONArray("plus")));
        ParkServer.route("/api/orders/Add", r -> withToken(r, CouponApi::addOrder));
        ParkServer.route("/AmuzeTest/api/orders/GetTickets", r -> withToken(r, CouponApi::getTickets));
    }

    /** Balance of a visual id, or -1 if there is none (for tests). */
    public static synchronized int balance(String visualId) throws Exception {
        JSONObject c = coupons.get(visualId);
        return c == null ? -1 : c.getInt("balance");
    }

    /** Visual ids held by a mobile number for a product (for tests). */
    public static synchronized List<String> visualIds(String mobile, String productId) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JSONObject c : coupons.values()) {
            if (c.getString("mobile").equals(mobile) && c.getString("product_id").equals(productId)) ids.add(c.getString("visual_id"));
        }
        return ids;
    }

    /** Total of a food PMT order as stored, e.g. "567.00" (for tests). */
    public static synchronized String pmtOrderTotal(String id) throws Exception {
        return money(pmtOrders.get(id).getDouble("total"));
    }

    static JSONObject product(String id) throws Exception {
        return ParkServer.find(seed.getJSONArray("products"), "product_id", id);
    }

    static String barcode(String visualId) {
        return CmsApi.media("barcode_" + visualId + ".png");
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("responseType", "Failure").put("message", message);
    }

    static synchronized JSONObject products(String mobile) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray ps = seed.getJSONArray("products");
        for (int i = 0; i < ps.length(); i++) {
            JSONObject p = new JSONObject(ps.getJSONObject(i).toString());
            JSONArray ids = new JSONArray();
            for (String v : visualIds(mobile, p.getString("product_id"))) {
                JSONObject c = coupons.get(v);
                ids.put(new JSONObject().put("visual_id", v).put("balance", String.valueOf(c.getInt("balance")))
                        .put("barcode", barcode(v)).put("couponExpireOn", c.getString("expiry")));
            }
            if (ids.length() == 0) {
                ids.put(new JSONObject().put("visual_id", "0").put("balance", "0").put("barcode", "").put("couponExpireOn", ""));
            }
            out.put(p.put("visual_id", ids));
        }
        return new JSONObject().put("title", seed.getString("title")).put("description", seed.getString("description"))
                .put("responseType", "Success").put("totalProducts", String.valueOf(out.length()))
                .put("message", "").put("productData", out);
    }

    /** A recharge (visual id "0": a new coupon) or a top-up of an own coupon. */
    static synchronized JSONObject bookOrder(ParkServer.Req r) throws Exception {
        String vid = r.param("visual_id", ""), mobile = r.param("mobile", "");
        JSONObject p = product(r.param("product_id", ""));
        JSONObject c = coupons.get(vid);
        boolean recharge = "0".equals(vid);
        int amount = ParkServer.toInt(r.param("product_amount", ""));
        if (p == null || !recharge && (c == null || !c.getString("mobile").equals(mobile))) {
            return fail("This coupon is not available for your mobile number.").put("orderData", new JSONArray());
        }
        int id = ++seq;
        String expiry = recharge ? p.getString("valid_till_date") : c.getString("expiry");
        JSONObject o = new JSONObject().put("id", id).put("order_id", "MC" + id).put("visual_id", vid)
                .put("mobile", mobile).put("product_id", p.getString("product_id")).put("amount", amount)
                .put("expiry", expiry);
        orders.put("MC" + id, o);
        return new JSONObject().put("responseType", "Success").put("message", "Order booked.")
                .put("orderData", new JSONArray().put(new JSONObject().put("id", String.valueOf(id))
                        .put("order_id", "MC" + id).put("ExpiryDate", expiry).put("mobile", mobile)));
    }

    /** The app's report of a paid order: credits the amount and its bonus if the gateway was paid for it. */
    static synchronized JSONObject transaction(ParkServer.Req r) throws Exception {
        JSONObject o = orders.get(r.param("order_id", ""));
        JSONObject fail = new JSONObject().put("responseType", "Failure").put("visualId", "").put("ExpiryDate", "")
                .put("barCode", "");
        if (o == null || !String.valueOf(o.getInt("id")).equals(r.param("id"))) return fail.put("message", "Order not found.");
        if (o.has("credited")) return fail.put("message", "This transaction is already recorded.");
        if (!PaymentApi.paid(o.getString("order_id"), o.getInt("amount") + "")) {
            return fail.put("message", "No payment was received for order " + o.getString("order_id") + ".");
        }
        JSONObject p = product(o.getString("product_id"));
        int amount = o.getInt("amount");
        int credit = amount + ("percent".equals(p.getString("offer_in")) ? amount * p.getInt("offer") / 100 : p.getInt("offer"));
        boolean recharge = "0".equals(o.getString("visual_id"));
        JSONObject c = recharge ? newCoupon(o.getString("mobile"), p.getString("product_id"), o.getString("expiry"))
                : coupons.get(o.getString("visual_id"));
        move(c, credit, recharge ? "Recharge" : "Topup", o.getString("order_id"), "", "");
        o.put("credited", c.getString("visual_id"));
        return new JSONObject().put("responseType", "Success").put("visualId", c.getString("visual_id"))
                .put("ExpiryDate", c.getString("expiry")).put("barCode", barcode(c.getString("visual_id")))
                .put("message", "Rs. " + credit + " added to visual id " + c.getString("visual_id") + ". Balance: Rs. "
                        + c.getInt("balance") + ".");
    }

    static synchronized JSONObject transfer(ParkServer.Req r) throws Exception {
        String from = r.param("sender_mobile", ""), to = r.param("receiver_mobile", "");
        JSONObject c = coupons.get(r.param("visual_id", ""));
        int amount = ParkServer.toInt(r.param("amountToBeTransferred", ""));
        if (c == null || !c.getString("mobile").equals(from)) return fail("This coupon is not available for your mobile number.");
        if (amount > c.getInt("balance")) return fail("Insufficient balance. Your balance is Rs. " + c.getInt("balance") + ".");
        List<String> theirs = visualIds(to, c.getString("product_id"));
        JSONObject d = theirs.isEmpty() ? newCoupon(to, c.getString("product_id"), c.getString("expiry")) : coupons.get(theirs.get(0));
        String ref = "TR" + (++seq);
        move(c, -amount, "Transfer", ref, to, "");
        move(d, amount, "Transfer", ref, "", from);
        return new JSONObject().put("responseType", "Success").put("message", "Rs. " + amount + " transferred to " + to + ".");
    }

    static JSONObject newCoupon(String mobile, String productId, String expiry) throws Exception {
        String id = "VC" + (++seq);
        while (coupons.containsKey(id)) id = "VC" + (++seq);
        JSONObject c = new JSONObject().put("visual_id", id).put("mobile", mobile)
                .put("product_id", productId).put("balance", 0).put("expiry", expiry);
        coupons.put(c.getString("visual_id"), c);
        return c;
    }

    /** Changes a coupon's balance and adds the history row. */
    static void move(JSONObject c, int delta, String type, String ref, String to, String from) throws Exception {
        int before = c.getInt("balance");
        c.put("balance", before + delta);
        history.add(new JSONObject().put("visual_id", c.getString("visual_id"))
                .put("TransactionDate", new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US).format(new Date()))
                .put("TransactionNo", String.valueOf(++seq)).put("NodeNo", "1").put("TransactionType", type)
                .put("PreviousBalance", String.valueOf(before)).put("Sale", String.valueOf(Math.abs(delta)))
                .put("CurrentBalance", String.valueOf(before + delta)).put("ExternalTransactionNo", ref)
                .put("ExternalStation", "Mobile App").put("TransferredTo", to).put("ReceivedFrom", from));
    }

    static synchronized JSONObject history(String visualId) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject h : history) if (h.getString("visual_id").equals(visualId)) rows.put(h);
        if (!coupons.containsKey(visualId)) return fail("Unknown visual id.").put("response", rows);
        return new JSONObject().put("responseType", "Success").put("response", rows).put("message", "");
    }

    /** The e-gift cards (category null) or a category's coupons of a mobile number. */
    static synchronized JSONObject wallet(String mobile, String category) throws Exception {
        JSONObject p = category == null ? null : product(category);
        if (category != null && p == null) return fail("Unknown category.").put("data", "{}");
        JSONArray rows = new JSONArray();
        for (JSONObject c : coupons.values()) {
            JSONObject cp = product(c.getString("product_id"));
            boolean match = category == null ? cp.getString("product_category").equals("egiftcard")
                    : cp.getString("product_id").equals(category);
            if (!c.getString("mobile").equals(mobile) || !match) continue;
            JSONObject row = new JSONObject().put("barcode", barcode(c.getString("visual_id")))
                    .put("visualID", c.getString("visual_id")).put("balance", String.valueOf(c.getInt("balance")))
                    .put("expiryDate", c.getString("expiry"));
            if (p != null) row.put("balance_label", p.getString("balance_label")).put("expiry_label", p.getString("expiry_label"));
            rows.put(row);
        }
        if (rows.length() == 0) return fail("No coupons found for your mobile number.").put("data", "{}");
        return new JSONObject().put("responseType", "Success").put("message", "")
                .put("data", new JSONObject().put(category == null ? "giftcard" : "bf_lunch", rows));
    }

    static JSONObject tickets(String mobile) throws Exception {
        JSONArray all = seed.getJSONArray("tickets"), rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.getJSONObject(i);
            if (!t.getString("mobile").equals(mobile)) continue;
            JSONObject row = new JSONObject(t.toString()).put("barcode", barcode(t.getString("TicketID")));
            row.remove("mobile");
            rows.put(row);
        }
        if (rows.length() == 0) return fail("No tickets found for your mobile number.").put("response", rows);
        return new JSONObject().put("responseType", "Success").put("response", rows).put("message", "");
    }

    /** A token for the host that issued it; later calls to that host must carry it. */
    static synchronized Object authenticate(ParkServer.Req r) throws Exception {
        JSONObject login = seed.getJSONObject("login");
        if (!login.getString("LoginID").equals(r.param("LoginID")) || !login.getString("Password").equals(r.param("Password"))) {
            return new ParkServer.Resp(401, "application/json", "{\"message\":\"Invalid login.\"}");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, r.host);
        return new JSONObject().put("accessToken", token).put("tokenType", "bearer")
                .put("expiresOn", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        .format(new Date(System.currentTimeMillis() + 3600000L))).put("pluGroupName", "B2CM");
    }

    static Object withToken(ParkServer.Req r, ParkServer.Handler h) throws Exception {
        String auth = r.headers.getOrDefault("authorization", "");
        synchronized (CouponApi.class) {
            if (!auth.startsWith("Bearer ") || !r.host.equals(tokens.get(auth.substring(7)))) {
                return new ParkServer.Resp(401, "application/json",
                        "{\"message\":\"Authorization has been denied for this request.\"}");
            }
        }
        return h.handle(r);
    }

    static synchronized Object voucher(ParkServer.Req r) throws Exception {
        JSONArray all = seed.getJSONArray("vouchers");
        for (int i = 0; i < all.length(); i++) {
            JSONObject v = all.getJSONObject(i);
            if (!v.getString("mobile").equals(r.param("MobileNumber"))) continue;
            JSONObject out = new JSONObject(v.toString());
            out.remove("mobile");
            return out.put("transactionID", String.valueOf(++seq)).put("transactionDetailID", "1")
                    .put("contactID", r.param("MobileNumber")).put("contactName", r.param("FirstName") + " " + r.param("LastName"))
                    .put("userName", "B2CM").put("lastUpdate", r.param("VisitDate")).put("updateBy", "B2CM").put("hasErrors", "false");
        }
        return new ParkServer.Resp(404, "application/json", "{\"message\":\"No voucher for this mobile number.\"}");
    }

    static JSONObject plu(String code) throws Exception {
        return ParkServer.find(seed.getJSONArray("plus"), "pluCode", code);
    }

    /** A food order: the total is the PLU price less the discount, times the quantity, plus the PLU's taxes. */
    static synchronized Object addOrder(ParkServer.Req r) throws Exception {
        JSONArray items = r.json().getJSONArray("Items");
        double total = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            JSONObject plu = plu(it.optString("PLU"));
            if (plu == null) return new ParkServer.Resp(400, "application/json", "{\"message\":\"Unknown PLU.\"}");
            double tax = 0;
            JSONArray taxes = plu.getJSONArray("taxes");
            for (int t = 0; t < taxes.length(); t++) tax += taxes.getJSONObject(t).getDouble("taxPercent");
            double amount = (plu.getDouble("price") - it.getDouble("Discount")) * it.getInt("Quantity") * (1 + tax / 100);
            it.put("amount", money(amount));
            total += amount;
        }
        total = Math.round(total * 100) / 100.0;
        double paid = r.json().getJSONArray("Payments").getJSONObject(0).getDouble("Amount");
        String id = String.valueOf(++seq);
        pmtOrders.put(id, new JSONObject().put("total", total).put("items", items)
                .put("validTo", r.json().getString("VisitDate") + "T23:59:59")
                .put("mobile", r.json().getJSONObject("Contact").getString("MobileNumber")));
        return new JSONObject().put("id", id).put("transactionStatus", "Pending").put("success", "true")
                .put("paymentAdjustment", money(paid - total));
    }

    /**
     * The tickets of a paid food order, one per item. Each ticket id becomes a visual id of the item's product for the
     * order's mobile, with the order line (date, item, quantity, amount) as its scan history.
     */
    static synchronized Object getTickets(ParkServer.Req r) throws Exception {
        String id = r.param("OrderID", "");
        JSONObject o = pmtOrders.get(id);
        if (o == null || !PaymentApi.paid(id, money(o.getDouble("total")))) {
            return new ParkServer.Resp(404, "application/json", "{\"message\":\"No paid order " + id + ".\"}");
        }
        JSONArray items = o.getJSONArray("items"), out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i), plu = plu(it.getString("PLU"));
            String ticket = id + "-" + (i + 1);
            out.put(new JSONObject().put("ticketID", ticket).put("businessUnitName", "Food")
                    .put("pluCode", plu.getString("pluCode")).put("pluName", plu.getString("pluName"))
                    .put("eventID", plu.getString("eventID")).put("eventName", plu.getString("pluName"))
                    .put("eventTypeName", plu.getString("pluType")).put("resourceName", "Food Court")
                    .put("quantity", it.getInt("Quantity")).put("price", plu.getString("price"))
                    .put("discount", it.getDouble("Discount")).put("taxes", it.optJSONArray("Taxes"))
                    .put("amount", it.getString("amount")).put("deposit", "0")
                    .put("validFrom", o.getString("validTo").substring(0, 10) + "T00:00:00").put("validTo", o.getString("validTo")));
            if (coupons.containsKey(ticket)) continue;
            JSONObject product = ParkServer.find(seed.getJSONArray("products"), "plu", plu.getString("pluCode"));
            coupons.put(ticket, new JSONObject().put("visual_id", ticket).put("mobile", o.getString("mobile"))
                    .put("product_id", product.getString("product_id")).put("balance", it.getInt("Quantity"))
                    .put("expiry", new SimpleDateFormat("dd-MMM-yyyy", Locale.US)
                            .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(o.getString("validTo")))));
            history.add(new JSONObject().put("visual_id", ticket)
                    .put("TransactionDate", new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US).format(new Date()))
                    .put("ItemName", plu.getString("pluName")).put("Quantity", String.valueOf(it.getInt("Quantity")))
                    .put("Amount", it.getString("amount")));
        }
        return out;
    }
}
