// Back-end replacement (stand-in) of the hotel room search and booking services. Offers are the room types of
// stubs/data/hotel.json priced for the asked rooms (a room counts when it has an adult), guests and nights; a booked
// offer is priced into the phone's order of the ticketing stand-in (TicketApi), where customer data, payment and the
// booking history find it.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HotelApi {
    static JSONObject seed;

    private HotelApi() {
    }

    static void register() throws Exception {
        seed = ParkServer.seed("hotel.json");
        ParkServer.route("/ticket/hotel_suggestions.json", HotelApi::suggestions);
        ParkServer.route("/ticket/book-order-for-hotel-b2m.json", HotelApi::book);
    }

    /** The check-in day in the given pattern, or null when it is missing, bad or past. */
    static LocalDate day(String s, String pattern) {
        try {
            return TicketApi.day(LocalDate.parse(s, DateTimeFormatter.ofPattern(pattern)).toString());
        } catch (Exception e) {
            return null;
        }
    }

    /** {adults, children, index} of each asked room, sent as name[i][adult] / name[i][child]. */
    static List<int[]> rooms(ParkServer.Req r, String name) {
        List<int[]> out = new ArrayList<>();
        for (int i : TicketApi.indexes(r.params, name + "\\[(\\d+)\\]\\[adult\\]")) {
            int adults = TicketApi.toInt(r.param(name + "[" + i + "][adult]"));
            if (adults > 0) out.add(new int[]{adults, TicketApi.toInt(r.param(name + "[" + i + "][child]")), i});
        }
        return out;
    }

    /** Paise for one room of this type with these guests over the nights. */
    static long price(JSONObject type, int[] guests, int nights) throws Exception {
        int extra = Math.max(0, guests[0] + guests[1] - type.getInt("included_guests"));
        return 100L * nights * (type.getInt("per_night") + extra * type.getInt("extra_guest"));
    }

    static JSONObject type(String hotelId) throws Exception {
        JSONArray types = seed.getJSONArray("rooms");
        for (int i = 0; i < types.length(); i++) {
            if (types.getJSONObject(i).getString("hotel_id").equals(hotelId)) return types.getJSONObject(i);
        }
        return null;
    }

    static long tax(long base, JSONObject t) throws Exception {
        return Math.round(base * t.getInt("percent") / 100.0);
    }

    /** hotel_suggestions.json: every room type, priced for the asked rooms and nights, keyed "0", "1", ... */
    static Object suggestions(ParkServer.Req r) throws Exception {
        int nights = TicketApi.toInt(r.param("night_count"));
        List<int[]> rooms = rooms(r, "rooms_count");
        if (day(r.param("visit_day"), "dd-MM-yyyy") == null) return TicketApi.err("Please select a valid check-in date.");
        if (rooms.isEmpty() || nights < 1) return TicketApi.err("Please select the rooms, guests and nights.");
        JSONObject out = new JSONObject();
        JSONArray types = seed.getJSONArray("rooms");
        for (int i = 0; i < types.length(); i++) {
            JSONObject t = types.getJSONObject(i);
            long base = 0;
            for (int[] g : rooms) base += price(t, g, nights);
            JSONObject taxes = new JSONObject();
            for (Iterator<String> k = seed.getJSONObject("taxes").keys(); k.hasNext(); ) {
                String key = k.next();
                JSONObject rate = seed.getJSONObject("taxes").getJSONObject(key);
                taxes.put(key, new JSONObject().put("name", rate.getString("name"))
                        .put("price_per_quantity", TicketApi.rupees(tax(base, rate))));
            }
            out.put(String.valueOf(i), new JSONObject().put("hotel_id", t.getString("hotel_id"))
                    .put("amount", String.valueOf(base / 100)).put("package_title", t.getString("package_title"))
                    .put("hotel_details", new JSONObject().put("detail", t.getString("detail"))
                            .put("image_uri", seed.getString("media") + t.getString("image")))
                    .put("tax_details", taxes));
        }
        return out;
    }

    /** book-order-for-hotel-b2m.json: prices the booked rooms into the phone's open order. */
    static synchronized Object book(ParkServer.Req r) throws Exception {
        int nights = TicketApi.toInt(r.param("night_count"));
        String phone = r.param("mobile_number", "");
        LocalDate in = day(r.param("field_visit_date"), "yyyy-MM-dd");
        if (in == null) return TicketApi.err("Please select a valid check-in date.");
        if (phone.isEmpty()) return TicketApi.err("Please log in to book a room.");
        if (!r.param("coupon_code", "").isEmpty()) return TicketApi.err("Invalid Coupon");
        JSONArray lines = new JSONArray();
        long base = 0;
        for (int[] g : rooms(r, "guests")) {
            String id = r.param("commerce_product[" + g[2] + "][id]", "");
            JSONObject t = type(id);
            if (t == null) return TicketApi.err("Invalid product.");
            int qty = TicketApi.toInt(r.param("commerce_product[" + g[2] + "][quantity]"));
            long each = price(t, g, nights);
            lines.put(new JSONObject().put("title", t.getString("package_title") + " (" + g[0] + " Adult, " + g[1]
                    + " Child, " + nights + " Night)").put("plu", t.getString("plu")).put("unit_price", each)
                    .put("image", seed.getString("media") + t.getString("image")).put("product_id", Integer.parseInt(id))
                    .put("quantity", qty).put("total", each * qty));
            base += each * qty;
        }
        if (base <= 0 || nights < 1) return TicketApi.err("Please select the rooms, guests and nights.");
        JSONObject o = TicketApi.openOrder(phone, r.param("field_evt_res_business_unit", seed.getString("destination")));
        JSONArray comps = new JSONArray().put(comp("base_price", base));
        JSONObject taxes = new JSONObject();
        long total = base;
        for (Iterator<String> k = seed.getJSONObject("taxes").keys(); k.hasNext(); ) {
            JSONObject rate = seed.getJSONObject("taxes").getJSONObject(k.next());
            taxes.put(rate.getString("component"), tax(base, rate));
            comps.put(comp(rate.getString("component"), tax(base, rate)));
            total += tax(base, rate);
        }
        o.put("visit_date", in.toString()).put("lines", lines).put("coupon", "").put("base", base).put("discount", 0)
                .put("taxes", taxes).put("total", total);
        return new JSONObject().put("uid", o.getString("uid")).put("order_id", o.getString("order_id"))
                .put("commerce_order_total", new JSONObject().put("amount", total)
                        .put("data", new JSONObject().put("components", comps)));
    }

    private static JSONObject comp(String name, long amount) throws Exception {
        return new JSONObject().put("name", name).put("included", "true").put("price", new JSONObject().put("amount", amount));
    }
}
