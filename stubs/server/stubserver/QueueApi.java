// Back-end replacement (stand-in) of the ride queue management service: terms, rides by park and sequence, slots
// with capacities per ride and date, bookings per phone, and queue counts / wait times computed from the bookings.
// The app calls it on three host names; the routes match by path only.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class QueueApi {
    static final String API = "/queuemanagement/api/";
    static JSONObject seed;
    /** Slots per "rideId|yyyy-MM-dd", made from the opening hours when first asked for. */
    static final Map<String, List<JSONObject>> slots = new LinkedHashMap<>();
    static final List<JSONObject> bookings = new ArrayList<>();
    static int lastSlotId, lastBookingId;

    private QueueApi() {
    }

    static void register() throws Exception {
        seed = ParkServer.seed("queue.json");
        JSONArray walkIns = seed.getJSONArray("bookings_today");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 0; i < walkIns.length(); i++) {
            JSONObject b = walkIns.getJSONObject(i);
            JSONObject slot = slots(b.getString("attractionID"), today).get(b.getInt("slot"));
            book(slot, b.getString("customerName"), b.getString("mobileNumber"), b.getInt("pax"));
        }
        ParkServer.route(API + "getterms", r -> new ParkServer.Resp(200, "text/plain", seed.getString("terms")));
        ParkServer.route(API + "gethistoryterms", r -> seed.getJSONArray("history_terms"));
        ParkServer.route(API + "getattractionbysequence", r -> ridesOf(r.param("Park", "")));
        ParkServer.route(API + "getqueuecount", r -> String.valueOf(queueCount(r.param("AttractionID"),
                day(r.param("VisitDate")))));
        ParkServer.route(API + "getwaittime", r -> String.valueOf(waitTime(r.param("AttractionID"),
                day(r.param("VisitDate")))));
        ParkServer.route(API + "getattractionslots", r -> slotList(r.param("AttractionID"), day(r.param("SlotDate"))));
        ParkServer.route(API + "BookAttractionSlot", QueueApi::bookSlot);
        ParkServer.route(API + "getbookings", r -> bookingsOf(r.param("MobileNumber"), day(r.param("SlotDate"))));
    }

    static String day(String dateTime) {
        return dateTime == null || dateTime.length() < 10 ? "" : dateTime.substring(0, 10);
    }

    static JSONObject ride(String id) throws Exception {
        return ParkServer.find(seed.getJSONArray("attractions"), "id", id);
    }

    /** getattractionbysequence: the park's rides in their sequence. */
    static JSONArray ridesOf(String park) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = seed.getJSONArray("attractions");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("park").equals(park)) found.add(all.getJSONObject(i));
        }
        found.sort((a, b) -> a.optInt("sequence") - b.optInt("sequence"));
        JSONArray out = new JSONArray();
        for (JSONObject a : found) {
            out.put(new JSONObject().put("id", a.getInt("id")).put("attractionName", a.getString("attractionName"))
                    .put("zone", a.getString("zone")).put("park", park).put("duration", a.getInt("duration"))
                    .put("capacity", a.getInt("capacity")));
        }
        return out;
    }

    /** The ride's slots on the day, from opening to closing time, each with the ride's slot capacity. */
    static synchronized List<JSONObject> slots(String rideId, String day) throws Exception {
        List<JSONObject> list = slots.get(rideId + "|" + day);
        JSONObject ride = ride(rideId);
        if (list != null) return list;
        list = new ArrayList<>();
        if (ride == null || day.isEmpty()) return list;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar c = Calendar.getInstance();
        c.setTime(f.parse(day + " " + seed.getString("open")));
        Date close = f.parse(day + " " + seed.getString("close"));
        while (c.getTime().before(close)) {
            String start = iso.format(c.getTime());
            c.add(Calendar.MINUTE, seed.getInt("slot_minutes"));
            list.add(new JSONObject().put("id", ++lastSlotId).put("attractionID", ride.getInt("id"))
                    .put("slotStartTime", start).put("slotEndTime", iso.format(c.getTime()))
                    .put("slotCapacity", ride.getInt("slotCapacity")).put("attractionName",
                            ride.getString("attractionName")).put("booked", 0));
        }
        slots.put(rideId + "|" + day, list);
        return list;
    }

    static synchronized JSONArray slotList(String rideId, String day) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject s : slots(rideId, day)) {
            out.put(new JSONObject(s.toString()).put("balance", s.getInt("slotCapacity") - s.getInt("booked")));
        }
        return out;
    }

    /** People booked on the ride for the day. */
    static synchronized int queueCount(String rideId, String day) throws Exception {
        int n = 0;
        for (JSONObject b : bookings) {
            if (b.getString("attractionID").equals(rideId) && day(b.getString("slotStartTime")).equals(day)) {
                n += b.getInt("pax");
            }
        }
        return n;
    }

    /** Whole ride cycles ahead of a newcomer times the ride's duration, in minutes. */
    static synchronized int waitTime(String rideId, String day) throws Exception {
        JSONObject ride = ride(rideId);
        if (ride == null) return 0;
        return queueCount(rideId, day) / ride.getInt("capacity") * ride.getInt("duration");
    }

    static synchronized Object bookSlot(ParkServer.Req r) throws Exception {
        JSONObject slot = null;
        for (List<JSONObject> list : slots.values()) {
            for (JSONObject s : list) {
                if (s.getString("id").equals(r.param("SlotID"))
                        && s.getString("attractionID").equals(r.param("AttractionID"))) slot = s;
            }
        }
        if (slot == null) return new ParkServer.Resp(404, "text/plain", "Slot not found.");
        int pax = ParkServer.toInt(r.param("pax"));
        int left = slot.getInt("slotCapacity") - slot.getInt("booked");
        if (pax > left) {
            return new ParkServer.Resp(400, "text/plain", left == 0 ? "This slot is full."
                    : "Only " + left + (left == 1 ? " place" : " places") + " left in this slot.");
        }
        JSONObject b = book(slot, r.param("CustomerName", ""), r.param("MobileNumber", ""), pax);
        return new JSONObject().put("id", b.getInt("id")).put("message", "Slot booked");
    }

    static synchronized JSONObject book(JSONObject slot, String name, String phone, int pax) throws Exception {
        slot.put("booked", slot.getInt("booked") + pax);
        JSONObject b = new JSONObject().put("id", ++lastBookingId)
                .put("bookingTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()))
                .put("attractionID", slot.getInt("attractionID")).put("slotID", slot.getInt("id"))
                .put("attractionName", slot.getString("attractionName")).put("pax", pax)
                .put("slotStartTime", slot.getString("slotStartTime")).put("slotEndTime", slot.getString("slotEndTime"))
                .put("customerName", name).put("mobileNumber", phone);
        bookings.add(b);
        return b;
    }

    /** getbookings: the phone's bookings for slots on the day. */
    static synchronized JSONArray bookingsOf(String phone, String day) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject b : bookings) {
            if (b.getString("mobileNumber").equals(phone) && day(b.getString("slotStartTime")).equals(day)) out.put(b);
        }
        return out;
    }

    /** For tests: today's slots of a ride (id, booked, balance). */
    public static synchronized List<Map<String, Object>> todaysSlots(String rideId) throws Exception {
        List<Map<String, Object>> out = new ArrayList<>();
        JSONArray list = slotList(rideId, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        for (int i = 0; i < list.length(); i++) out.add(map(list.getJSONObject(i)));
        return out;
    }

    /** For tests: every booking stored for a phone. */
    public static synchronized List<Map<String, Object>> bookings(String phone) throws Exception {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JSONObject b : bookings) if (b.getString("mobileNumber").equals(phone)) out.add(map(b));
        return out;
    }

    static Map<String, Object> map(JSONObject o) throws Exception {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : o.keySet()) m.put(k, o.get(k));
        return m;
    }
}
