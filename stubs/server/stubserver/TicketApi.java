// Back-end replacement (stand-in) of the ticketing services (search, add-ons, cart, customer data, payment records,
// orders), computed from stubs/data/tickets.json (the snow park, "Snomagica", from snow.json) and the orders the
// booking flows make.
// General over the destination / business unit ("Theme Park", "Water Park", or any destination added to the seed).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TicketApi {
    static JSONObject seed;
    static final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private static final Map<String, String> uids = new LinkedHashMap<>();
    private static int nextOrder = 5001, nextUid = 7001;

    private TicketApi() {
    }

    static void register() throws Exception {
        seed = ParkServer.seed("tickets.json");
        seed.getJSONObject("destinations").put("Snomagica", ParkServer.seed("snow.json"));
        ParkServer.route("/ticket/search.json", TicketApi::search);
        ParkServer.route("/ticket/addon-suggestions.json", TicketApi::addons);
        ParkServer.route("/ticket/book.json", TicketApi::book);
        ParkServer.route("/ticket/customer-data.json", TicketApi::customer);
        ParkServer.route("/ticket/mob-payment.json", TicketApi::payment);
        ParkServer.route("/ticket/order-list.json", TicketApi::orderList);
        ParkServer.route("/ticket/order-view/", TicketApi::orderView);
    }

    /** An error as the app reads it: a JSON array whose first element is the message. */
    static ParkServer.Resp err(String message) {
        return new ParkServer.Resp(406, "application/json", new JSONArray().put(message).toString());
    }

    static JSONObject dest(String unit) throws Exception {
        return unit == null ? null : seed.getJSONObject("destinations").optJSONObject(unit);
    }

    /** The visit date (yyyy-MM-dd), or null when it is missing, bad or past. */
    static LocalDate day(String s) {
        try {
            LocalDate d = LocalDate.parse(s);
            return d.isBefore(LocalDate.now()) ? null : d;
        } catch (Exception e) {
            return null;
        }
    }

    static Object search(ParkServer.Req r) throws Exception {
        JSONObject d = dest(r.param("destination"));
        if (d == null) return err("No tickets available for " + r.param("destination") + ".");
        LocalDate day = day(r.param("date_visit"));
        if (day == null) return err("Please select a valid date of visit.");
        boolean peak = CmsApi.peakType(day) != 0;
        String cur = seed.getString("currency");
        JSONObject tickets = new JSONObject();
        JSONArray list = d.getJSONArray("tickets");
        for (int i = 0; i < list.length(); i++) {
            JSONObject t = list.getJSONObject(i);
            JSONObject o = new JSONObject().put("prodType", "ticket").put("ticket_des", t.getString("desc"))
                    .put("title", t.getString("title")).put("image_url", CmsApi.media(t.getString("image")))
                    .put("ticket_term", String.valueOf(t.getInt("term"))).put("currency", cur);
            JSONArray details = t.getJSONArray("details");
            for (int j = 0; j < details.length(); j++) {
                JSONObject x = details.getJSONObject(j);
                int price = x.getInt(peak ? "peak_price" : "price");
                o.put(x.getString("key"), new JSONObject().put("type", x.getString("type"))
                        .put("quantity", JSONObject.NULL).put("cost_per", price).put("total_cost", price)
                        .put("product_id", x.getInt("product_id")).put("plu", x.getString("plu")));
            }
            tickets.put("t" + t.getInt("term"), o);
        }
        JSONArray packages = new JSONArray();
        list = d.getJSONArray("packages");
        for (int i = 0; i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            JSONObject car = p.optJSONObject("car_addon"), bus = p.optJSONObject("bus_addon");
            JSONObject details = new JSONObject().put("car_exists", car == null ? "0" : "1")
                    .put("bus_exists", bus == null ? "0" : "1")
                    .put("ticket_details", new JSONObject().put("passenger_type", p.getString("passenger_type"))
                            .put("quantity", String.valueOf(p.getInt("passengers"))));
            if (car != null) details.put("car_addon_details", new JSONObject().put("addon_name",
                    car.getString("addon_name")).put("addon_id", String.valueOf(car.getInt("addon_id"))).put("quantity", "1"));
            if (bus != null) details.put("bus_addon_details", new JSONObject()
                    .put("addon_id", String.valueOf(bus.getInt("addon_id"))).put("place_id", String.valueOf(bus.getInt("place_id"))));
            int price = p.getInt(peak ? "peak_price" : "price");
            packages.put(new JSONObject().put("img_url", CmsApi.media(p.getString("image"))).put("package_des", p.getString("desc"))
                    .put("package_title", p.getString("title")).put("cost_per", price).put("cost_total", price)
                    .put("currency", cur).put("product_id", String.valueOf(p.getInt("product_id"))).put("quantity", 1)
                    .put("details", details));
        }
        JSONObject out = new JSONObject().put("ticket", tickets).put("package", packages);
        if (d.has("timeslots")) out.put("snomagica_timeslots", d.getJSONObject("timeslots"));
        return out;
    }

    static Object addons(ParkServer.Req r) throws Exception {
        JSONObject d = dest(r.param("destination"));
        if (day(r.param("date_visit")) == null) return err("Please select a valid date of visit.");
        JSONObject a = d == null ? null : d.optJSONObject("addons");
        if (a == null || a.length() == 0) return err(seed.getString("no_addons_message"));
        JSONObject out = new JSONObject();
        String[][] sections = {{"bus", "addon_bus_data", "Bus"}, {"car", "addon_car_data", "Car"},
                {"brunch", "addon_brunch_data", null}, {"snomagica", "addon_snomagica", "snomagica"},
                {"express", "addon_express", "express"}};
        for (int s = 0; s < sections.length; s++) {
            JSONArray items = a.optJSONArray(sections[s][0]);
            if (items == null) continue;
            JSONObject data = new JSONObject();
            for (int i = 0; i < items.length(); i++) {
                JSONObject x = items.getJSONObject(i);
                JSONObject o = new JSONObject().put("currency_code", seed.getString("currency")).put("quantity", 0)
                        .put("addon_cost", x.getInt("cost")).put("title", x.getString("title"))
                        .put("aid", x.getInt("aid")).put("description", x.getString("desc"))
                        .put("img_url", CmsApi.media("addon_" + x.getInt("aid") + ".png")).put("plu", x.getString("plu"));
                if (s < 2) o.put("type_id", s + 1).put("type", sections[s][2]);
                else o.put("type_id", String.valueOf(s + 1));
                if (s == 2) o.put("pess_type", x.getString("type"));
                if (x.has("timeslots")) o.put("timeslots", x.getJSONObject("timeslots"));
                data.put(s == 0 ? String.valueOf(x.getInt("place_id")) : String.valueOf(x.getInt("aid")), o);
            }
            out.put(sections[s][1], s == 2 ? data : new JSONObject().put("data", data));
        }
        return out;
    }

    /** A product of the destination with its price on that day: ticket detail, package, add-on or package extra. */
    static JSONObject product(JSONObject d, int id, boolean peak) throws Exception {
        JSONArray t = d.getJSONArray("tickets");
        for (int i = 0; i < t.length(); i++) {
            JSONArray details = t.getJSONObject(i).getJSONArray("details");
            for (int j = 0; j < details.length(); j++) {
                JSONObject x = details.getJSONObject(j);
                if (x.getInt("product_id") == id) return line(t.getJSONObject(i).getString("title") + " - "
                        + x.getString("type"), x.getString("plu"), x.getInt(peak ? "peak_price" : "price"),
                        t.getJSONObject(i).getString("image"));
            }
        }
        JSONArray p = d.getJSONArray("packages");
        for (int i = 0; i < p.length(); i++) {
            JSONObject x = p.getJSONObject(i);
            if (x.getInt("product_id") == id) return line(x.getString("title"), x.getString("plu"),
                    x.getInt(peak ? "peak_price" : "price"), x.getString("image"));
        }
        JSONObject a = d.optJSONObject("addons");
        for (String k : a == null ? new ArrayList<String>() : a.keySet()) {
            for (int i = 0; i < a.getJSONArray(k).length(); i++) {
                JSONObject x = a.getJSONArray(k).getJSONObject(i);
                if (x.getInt("aid") == id) return line(x.getString("title"), x.getString("plu"), x.getInt("cost"),
                        "addon_" + id + ".png");
            }
        }
        JSONArray inc = d.getJSONArray("included");
        for (int i = 0; i < inc.length(); i++) {
            JSONObject x = inc.getJSONObject(i);
            if (x.getInt("product_id") == id) return line(x.getString("title"), x.getString("plu"), 0, "addon_" + id + ".png");
        }
        return null;
    }

    private static JSONObject line(String title, String plu, int price, String image) throws Exception {
        return new JSONObject().put("title", title).put("plu", plu).put("unit_price", price * 100L)
                .put("image", CmsApi.media(image));
    }

    /** book.json: review_flag 0 validates the selection; 1 prices it into the phone's open order. */
    static synchronized Object book(ParkServer.Req r) throws Exception {
        String unit = r.param("field_evt_res_business_unit");
        JSONObject d = dest(unit);
        if (d == null) return err("Please select a valid park.");
        LocalDate day = day(r.param("field_visit_date"));
        if (day == null) return err("Please select a valid date of visit.");
        boolean peak = CmsApi.peakType(day) != 0;
        JSONArray lines = new JSONArray();
        for (int i : indexes(r.params, "commerce_product\\[(\\d+)\\]\\[id\\]")) {
            int id = ParkServer.toInt(r.param("commerce_product[" + i + "][id]"));
            int qty = ParkServer.toInt(r.param("commerce_product[" + i + "][quantity]"));
            if (qty > 0) lines.put(product(d, id, peak).put("product_id", id).put("quantity", qty));
        }
        if (lines.length() == 0) return err("Please select at least one ticket or package.");
        JSONObject o = openOrder(r.param("mobile_number", ""), unit);
        o.put("visit_date", day.toString()).put("lines", lines).put("timeslot", r.param("timeslot", ""));
        return "1".equals(r.param("review_flag")) ? cart(o, r.param("coupon_code", "")) : new JSONArray().put("Success");
    }

    /** Prices the order's lines (unit_price x quantity, in paise), less the promo code's discount, plus the taxes. */
    static synchronized Object cart(JSONObject o, String code) throws Exception {
        JSONArray lines = o.getJSONArray("lines");
        long base = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            l.put("total", l.getLong("unit_price") * l.getInt("quantity"));
            base += l.getLong("total");
        }
        long discount = 0;
        if (!code.isEmpty()) {
            JSONObject promo = ParkServer.find(seed.getJSONArray("promo_codes"), "code", code.trim().toUpperCase());
            if (promo == null) return err(seed.getString("bad_promo_message"));
            boolean forUnit = false;
            for (int i = 0; i < promo.getJSONArray("units").length(); i++) {
                forUnit |= promo.getJSONArray("units").getString(i).equals(o.getString("unit"));
            }
            if (!forUnit) return err(seed.getString("other_unit_promo_message"));
            discount = -Math.round(base * promo.getInt("percent") / 100.0);
        }
        JSONArray comps = new JSONArray().put(comp("base_price", base));
        if (discount != 0) comps.put(comp("promotions_discount", discount));
        long total = base + discount;
        JSONObject taxes = new JSONObject();
        JSONArray rates = seed.getJSONArray("taxes");
        for (int i = 0; i < rates.length(); i++) {
            long tax = Math.round((base + discount) * rates.getJSONObject(i).getInt("percent") / 100.0);
            taxes.put(rates.getJSONObject(i).getString("name"), tax);
            comps.put(comp(rates.getJSONObject(i).getString("name"), tax));
            total += tax;
        }
        o.put("coupon", code).put("taxes", taxes).put("total", total);
        return new JSONObject().put("uid", o.getString("uid")).put("order_id", o.getString("order_id"))
                .put("commerce_order_total", new JSONObject().put("amount", total)
                        .put("currency_code", seed.getString("currency"))
                        .put("data", new JSONObject().put("components", comps)));
    }

    private static JSONObject comp(String name, long amount) throws Exception {
        return new JSONObject().put("name", name).put("included", "true")
                .put("price", new JSONObject().put("amount", amount).put("currency_code", seed.getString("currency")));
    }

    /** The phone's order in the cart state for this park, made when there is none. */
    static synchronized JSONObject openOrder(String phone, String unit) throws Exception {
        for (JSONObject o : orders.values()) {
            if (o.getString("phone").equals(phone) && o.getString("unit").equals(unit)
                    && o.getString("status").equals("cart")) return o;
        }
        if (!uids.containsKey(phone)) uids.put(phone, String.valueOf(nextUid++));
        String id = String.valueOf(nextOrder++);
        JSONObject o = new JSONObject().put("order_id", id).put("uid", uids.get(phone)).put("phone", phone)
                .put("unit", unit).put("status", "cart").put("total", 0)
                .put("booked", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        orders.put(id, o);
        return o;
    }

    static List<Integer> indexes(Map<String, String> params, String regex) {
        TreeMap<Integer, Integer> found = new TreeMap<>();
        Pattern p = Pattern.compile(regex);
        for (String k : params.keySet()) {
            Matcher m = p.matcher(k);
            if (m.matches()) found.put(Integer.parseInt(m.group(1)), 0);
        }
        return new ArrayList<>(found.keySet());
    }

    /** Fields sent as name[a][b]=v (or name[b]=v) into an object. */
    static JSONObject nested(Map<String, String> params, String name) throws Exception {
        JSONObject out = new JSONObject();
        Pattern p = Pattern.compile(Pattern.quote(name) + "\\[([^\\]]+)\\](?:\\[([^\\]]+)\\])?");
        for (Map.Entry<String, String> e : params.entrySet()) {
            Matcher m = p.matcher(e.getKey());
            if (!m.matches()) continue;
            if (m.group(2) == null) out.put(m.group(1), e.getValue());
            else {
                if (!out.has(m.group(1))) out.put(m.group(1), new JSONObject());
                out.getJSONObject(m.group(1)).put(m.group(2), e.getValue());
            }
        }
        return out;
    }

    static synchronized Object customer(ParkServer.Req r) throws Exception {
        JSONObject o = orders.get(nested(r.params, "profile_data").optString("order_id"));
        if (o == null) return err("Invalid order.");
        return new JSONObject().put("status", "success").put("order_id", o.getString("order_id")).put("uid", o.getString("uid"));
    }

    /** mob-payment.json: records a failure, a cash-on-delivery order, or a payment the gateway confirms as paid. */
    static synchronized Object payment(ParkServer.Req r) throws Exception {
        JSONObject pay = nested(r.params, "payment_data");
        JSONObject o = orders.get(pay.optString("order_id"));
        if (o == null) return err("Invalid order.");
        if ("failure".equals(pay.optString("status"))) {
            if (!o.getString("status").equals("paid")) o.put("status", "failed");
            return new JSONObject().put("status", "failure").put("order_id", o.getString("order_id"));
        }
        if ("cod".equals(pay.optString("payment_mode"))) {
            o.put("status", "cod");
            return new JSONObject().put("status", "success").put("order_id", o.getString("order_id"));
        }
        long amount = Math.round(Double.parseDouble(pay.optString("amount", "0")) * 100);
        if (amount != o.getLong("total") || !PaymentApi.paid(o.getString("order_id"), pay.optString("amount")))
            return err("Payment could not be verified.");
        o.put("status", "paid");
        return new JSONObject().put("status", "success").put("order_id", o.getString("order_id"));
    }

    static String rupees(long paise) {
        return String.format("%d.%02d", paise / 100, Math.abs(paise % 100));
    }

    /** The phone's booked (paid or cash-on-delivery) orders, oldest first. */
    static synchronized Object orderList(ParkServer.Req r) throws Exception {
        String phone = r.param("mobile_number", "");
        JSONArray out = new JSONArray();
        for (JSONObject o : orders.values()) {
            if (!o.getString("phone").equals(phone) || !o.getString("status").matches("paid|cod")) continue;
            out.put(new JSONObject().put("order_id", o.getString("order_id")).put("booking_date", o.getString("booked"))
                    .put("amount", rupees(o.getLong("total"))).put("visit_date", o.getString("visit_date"))
                    .put("business_unit", o.getString("unit")));
        }
        return out;
    }

    static synchronized Object orderView(ParkServer.Req r) throws Exception {
        String id = r.path.substring("/ticket/order-view/".length()).replace(".json", "");
        JSONObject o = orders.get(id);
        if (o == null || !o.has("taxes")) return err("Order not found.");
        JSONObject out = new JSONObject().put("order_number", id).put("visit_date", o.getString("visit_date"))
                .put("order_total", rupees(o.getLong("total"))).put("status", o.getString("status"));
        JSONArray rates = seed.getJSONArray("taxes");
        for (int i = 0; i < rates.length(); i++) {
            out.put(rates.getJSONObject(i).getString("view"),
                    rupees(o.getJSONObject("taxes").getLong(rates.getJSONObject(i).getString("name"))));
        }
        JSONArray products = new JSONArray();
        JSONArray lines = o.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            products.put(new JSONObject().put("title", l.getString("title")).put("plu", l.getString("plu"))
                    .put("unit_price", rupees(l.getLong("unit_price"))).put("quantity", l.getInt("quantity") + ".00")
                    .put("total_price", rupees(l.getLong("total"))).put("image", l.getString("image")));
        }
        return out.put("products", products);
    }

    /** For tests: an order's state (status, unit, total in paise, coupon, timeslot). */
    public static synchronized Map<String, String> order(String id) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        JSONObject o = orders.get(id);
        if (o == null) return out;
        for (String k : new String[]{"status", "unit", "total", "coupon", "timeslot"}) {
            out.put(k, o.has(k) ? o.get(k).toString() : null);
        }
        return out;
    }

    /** For tests: the phone's latest order id, or null. */
    public static synchronized String lastOrder(String phone) throws Exception {
        String last = null;
        for (JSONObject o : orders.values()) if (o.getString("phone").equals(phone)) last = o.getString("order_id");
        return last;
    }

    /** For tests: an order's lines as "product_id x quantity". */
    public static synchronized List<String> lines(String id) throws Exception {
        List<String> out = new ArrayList<>();
        JSONArray l = orders.containsKey(id) ? orders.get(id).optJSONArray("lines") : null;
        for (int i = 0; l != null && i < l.length(); i++) {
            out.add(l.getJSONObject(i).getInt("product_id") + "x" + l.getJSONObject(i).getInt("quantity"));
        }
        return out;
    }
}
