// Back-end replacement (stand-in) of the hotel room search and booking services. Offers are the room types of
// stubs/data/hotel.json priced for the asked rooms (a room counts when it has an adult), guests and nights, taxed at
// the ticketing rates; a booked offer is priced into the phone's order of the ticketing stand-in (TicketApi), where
// customer data, payment and the booking history find it.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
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
            int adults = ParkServer.toInt(r.param(name + "[" + i + "][adult]"));
            if (adults > 0) out.add(new int[]{adults, ParkServer.toInt(r.param(name + "[" + i + "][child]")), i});
        }
        return out;
    }

    /** Paise for one room of this type with these guests over the nights. */
    static long price(JSONObject type, int[] guests, int nights) throws Exception {
        int extra = Math.max(0, guests[0] + guests[1] - type.getInt("included_guests"));
        return 100L * nights * (type.getInt("per_night") + extra * type.getInt("extra_guest"));
    }

    /** hotel_suggestions.json: every room type, priced for the asked rooms and nights, keyed "0", "1", ... */
    static Object suggestions(ParkServer.Req r) throws Exception {
        int nights = ParkServer.toInt(r.param("night_count"));
        List<int[]> rooms = rooms(r, "rooms_count");
        if (day(r.param("visit_day"), "dd-MM-yyyy") == null) return TicketApi.err("Please select a valid check-in date.");
        if (rooms.isEmpty() || nights < 1) return TicketApi.err("Please select the rooms, guests and nights.");
        JSONObject out = new JSONObject();
        JSONArray types = seed.getJSONArray("rooms"), rates = TicketApi.seed.getJSONArray("taxes");
        for (int i = 0; i < types.length(); i++) {
            JSONObject t = types.getJSONObject(i);
            long base = 0;
            for (int[] g : rooms) base += price(t, g, nights);
            JSONObject taxes = new JSONObject();
            for (int k = 0; k < rates.length(); k++) {
                JSONObject rate = rates.getJSONObject(k);
                taxes.put(rate.getString("hotel"), new JSONObject().put("name", rate.getString("title"))
                        .put("price_per_quantity", TicketApi.rupees(Math.round(base * rate.getInt("percent") / 100.0))));
            }
            out.put(String.valueOf(i), new JSONObject().put("hotel_id", t.getString("hotel_id"))
                    .put("amount", String.valueOf(base / 100)).put("package_title", t.getString("package_title"))
                    .put("hotel_details", new JSONObject().put("detail", t.getString("detail"))
                            .put("image_uri", CmsApi.media(t.getString("image"))))
                    .put("tax_details", taxes));
        }
        return out;
    }

    /** book-order-for-hotel-b2m.json: prices the booked rooms into the phone's open order. */
    static synchronized Object book(ParkServer.Req r) throws Exception {
        int nights = ParkServer.toInt(r.param("night_count"));
        LocalDate in = day(r.param("field_visit_date"), "yyyy-MM-dd");
        if (in == null) return TicketApi.err("Please select a valid check-in date.");
        JSONArray lines = new JSONArray();
        for (int[] g : rooms(r, "guests")) {
            String id = r.param("commerce_product[" + g[2] + "][id]", "");
            JSONObject t = ParkServer.find(seed.getJSONArray("rooms"), "hotel_id", id);
            if (t == null) return TicketApi.err("Invalid product.");
            lines.put(new JSONObject().put("title", t.getString("package_title") + " (" + g[0] + " Adult, " + g[1]
                    + " Child, " + nights + " Night)").put("plu", t.getString("plu")).put("unit_price", price(t, g, nights))
                    .put("image", CmsApi.media(t.getString("image"))).put("product_id", Integer.parseInt(id))
                    .put("quantity", ParkServer.toInt(r.param("commerce_product[" + g[2] + "][quantity]"))));
        }
        if (lines.length() == 0 || nights < 1) return TicketApi.err("Please select the rooms, guests and nights.");
        JSONObject o = TicketApi.openOrder(r.param("mobile_number", ""), r.param("field_evt_res_business_unit"));
        o.put("visit_date", in.toString()).put("lines", lines);
        return TicketApi.cart(o, r.param("coupon_code", ""));
    }
}
