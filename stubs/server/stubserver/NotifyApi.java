// Back-end replacement (stand-in) of the in-park notification services: the parks' notification windows and Wi-Fi
// zones, the notification of a zone (once per visitor, park and day), and the list of current notifications,
// computed from stubs/data/notifications.json.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves the in-park notification endpoints from notifications.json, which register() loads and
 * which every other method reads, so it must run first. config() flattens each park into flat
 * preference keys: a "1"/"0" flag for the tp, wp and sp parks, the date window, a zone count and
 * indexed mac and zone ids. zone() finds the zone's park through parkOf() and answers that zone's
 * notifications valid today; the in-memory sent set, keyed visitor|park|date, allows one non-empty
 * answer per visitor, park and day. all() lists current notifications in reverse seed order, each
 * copied before park_name is added. current() compares dates as text, so they must be yyyy-MM-dd.
 */
public final class NotifyApi {
    /** The app's preference flag of each park's notifications. */
    private static final String[][] FLAGS = {{"tp", "is_tp_notification_set"}, {"wp", "is_wp_notification_set"},
            {"sp", "send_notification_to_sp"}};
    private static JSONObject seed;
    /** "visitor|park|day" of each notification sent. */
    private static final Set<String> sent = new HashSet<>();

    private NotifyApi() {
    }

    static void register() throws Exception {
        seed = ParkServer.seed("notifications.json");
        ParkServer.route(CmsApi.CMS + "webservice_get_inpark_notification_config.php", r -> config());
        ParkServer.route(CmsApi.CMS + "webservice_get_inpark_notification.php", NotifyApi::zone);
        ParkServer.route(CmsApi.CMS + "webservice_get_inpark_all_notifications.php", r -> all());
    }

    /** Each park's flag, window and zones, under the preference keys the app reads. */
    static synchronized JSONObject config() throws Exception {
        JSONObject c = new JSONObject();
        JSONArray parks = seed.getJSONArray("parks");
        for (int p = 0; p < parks.length(); p++) {
            JSONObject park = parks.getJSONObject(p);
            String k = park.getString("park");
            for (String[] f : FLAGS) if (f[0].equals(k)) c.put(f[1], park.getBoolean("enabled") ? "1" : "0");
            c.put(k + "_from_date", park.getString("from_date"));
            c.put(k + "_to_date", park.getString("to_date"));
            JSONArray zones = park.getJSONArray("zones");
            c.put("zone_count_" + k, String.valueOf(zones.length()));
            for (int i = 0; i < zones.length(); i++) {
                c.put(k + "_zone_mac_id_" + i, zones.getJSONObject(i).getString("mac_id"));
                c.put(k + "_zone_id_" + i, zones.getJSONObject(i).getString("zone_id"));
            }
        }
        return new JSONObject().put("responseType", "Success").put("config", c);
    }

    /** The zone's current notifications, unless this visitor had one of its park today. */
    static synchronized JSONObject zone(ParkServer.Req r) throws Exception {
        String park = parkOf(r.param("zone_id", ""));
        JSONArray out = new JSONArray();
        String visitor = r.param("mobile", r.param("userid", ""));
        String key = visitor + "|" + park + "|" + LocalDate.now();
        if (park != null && !sent.contains(key)) {
            for (JSONObject n : current()) {
                if (n.getString("zone_id").equals(r.param("zone_id"))) {
                    out.put(new JSONObject().put("notification_id", n.getString("notification_id"))
                            .put("notification_text", n.getString("notification"))
                            .put("notification_image", n.getString("image_name")));
                }
            }
            if (out.length() > 0) sent.add(key);
        }
        return new JSONObject().put("responseType", park == null ? "Failure" : "Success")
                .put("sendNotification", out.length() > 0 ? "1" : "0")
                .put("message", out.length() > 0 ? "Notification sent" : "No notification")
                .put("inpark_notification", out.toString());
    }

    /** Every notification valid today, newest first, with its park's name. */
    static synchronized JSONObject all() throws Exception {
        JSONArray out = new JSONArray();
        List<JSONObject> cur = current();
        for (int i = cur.size() - 1; i >= 0; i--) {
            JSONObject n = new JSONObject(cur.get(i).toString());
            JSONObject park = ParkServer.find(seed.getJSONArray("parks"), "park", parkOf(n.getString("zone_id")));
            out.put(n.put("park_name", park.getString("name")));
        }
        return new JSONObject().put("responseType", "Success").put("notifications", out);
    }

    private static List<JSONObject> current() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        String today = LocalDate.now().toString();
        JSONArray all = seed.getJSONArray("notifications");
        for (int i = 0; i < all.length(); i++) {
            JSONObject n = all.getJSONObject(i);
            if (n.getString("valid_from").compareTo(today) <= 0 && n.getString("valid_to").compareTo(today) >= 0) {
                list.add(n);
            }
        }
        return list;
    }

    private static String parkOf(String zoneId) throws Exception {
        JSONArray parks = seed.getJSONArray("parks");
        for (int p = 0; p < parks.length(); p++) {
            JSONArray zones = parks.getJSONObject(p).getJSONArray("zones");
            for (int i = 0; i < zones.length(); i++) {
                if (zones.getJSONObject(i).getString("zone_id").equals(zoneId)) {
                    return parks.getJSONObject(p).getString("park");
                }
            }
        }
        return null;
    }
}
