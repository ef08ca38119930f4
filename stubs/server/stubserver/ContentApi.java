// Back-end replacement (stand-in) of reviews and ride wait times of the content service.
// Reviews are kept per item as posted; an item's rating is the rounded average of its reviews (the seed
// rating while it has none). Wait times follow from each ride's queue length and riders per hour (content.json "queue").
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ContentApi {
    private static final List<JSONObject> reviews = new ArrayList<>();
    private static final Map<String, Integer> users = new HashMap<>();
    private static final Map<Integer, Integer> inQueue = new HashMap<>();
    private static int nextId = 1;

    private ContentApi() {
    }

    static void register() throws Exception {
        ParkServer.route(CmsApi.CMS + "webservice_get_review.php", r -> reviewsOf(r.param("itemid", "")));
        ParkServer.route(CmsApi.CMS + "webservice_new_review.php", ContentApi::post);
        ParkServer.route(CmsApi.CMS + "webservice_delete_review.php", ContentApi::delete);
        ParkServer.route(CmsApi.CMS + "webservice_queue.php", r -> "2".equals(r.param("parkid")) ? waterWaits()
                : themeWaits());
    }

    /** The item's reviews as an object of objects, keyed by review id. */
    static synchronized JSONObject reviewsOf(String itemid) throws Exception {
        JSONObject out = new JSONObject();
        for (JSONObject rv : reviews) {
            if (!rv.getString("itemid").equals(itemid)) continue;
            JSONObject o = new JSONObject();
            for (String k : new String[]{"id", "itemid", "userid", "name", "rating", "comment", "timetoset", "email"}) {
                o.put(k, rv.getString(k));
            }
            out.put(rv.getString("id"), o);
        }
        return out;
    }

    static synchronized JSONObject post(ParkServer.Req r) throws Exception {
        String itemid = r.param("itemid", "");
        String email = r.param("email", "");
        Integer user = users.get(email);
        if (user == null) users.put(email, user = users.size() + 1);
        reviews.add(new JSONObject().put("id", String.valueOf(nextId++)).put("itemid", itemid)
                .put("userid", String.valueOf(user)).put("name", r.param("name", "").trim()).put("rating",
                        r.param("rating", "")).put("comment", r.param("review", "")).put("timetoset",
                        String.valueOf(System.currentTimeMillis() / 1000)).put("email", email)
                .put("deviceid", r.param("deviceid", "")));
        return answer("OK", itemid);
    }

    /** Deletes the reviews of the item that this device posted under this e-mail. */
    static synchronized JSONObject delete(ParkServer.Req r) throws Exception {
        String itemid = r.param("itemid", "");
        boolean gone = false;
        for (Iterator<JSONObject> it = reviews.iterator(); it.hasNext(); ) {
            JSONObject rv = it.next();
            if (rv.getString("itemid").equals(itemid) && rv.getString("email").equals(r.param("email", ""))
                    && rv.getString("deviceid").equals(r.param("deviceid", ""))) {
                it.remove();
                gone = true;
            }
        }
        return answer(gone ? "OK" : "BAD", itemid);
    }

    private static JSONObject answer(String status, String itemid) throws Exception {
        return new JSONObject().put("status", status).put("rating", String.valueOf(rating(itemid)));
    }

    /** The rounded average of the item's reviews, or its seed rating while it has none. */
    static synchronized int rating(String itemid) throws Exception {
        int sum = 0, n = 0;
        for (JSONObject rv : reviews) {
            if (rv.getString("itemid").equals(itemid)) {
                sum += rv.getInt("rating");
                n++;
            }
        }
        if (n > 0) return Math.round((float) sum / n);
        JSONObject item = item(itemid);
        return item == null ? 0 : item.getInt("rating");
    }

    /** Review comments stored for an item, for tests. */
    public static synchronized List<String> comments(String itemid) throws Exception {
        List<String> out = new ArrayList<>();
        for (JSONObject rv : reviews) if (rv.getString("itemid").equals(itemid)) out.add(rv.getString("comment"));
        return out;
    }

    /** Sets how many people queue for a ride (as the park's gates would report). */
    public static synchronized void setInQueue(int rideId, int people) {
        inQueue.put(rideId, people);
    }

    public static synchronized void resetQueues() {
        inQueue.clear();
    }

    /** Theme park: every ride of park 1 that has a queue, with its wait and opening hours. */
    static synchronized JSONObject themeWaits() throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject q : queues("1")) {
            boolean open = q.getString("status").equals("Open");
            data.put(new JSONObject().put("rideId", q.getString("rideid"))
                    .put("waitTime", open ? wait(q) + " min" : "-").put("rideStatus", q.getString("status"))
                    .put("opFrom", q.getString("opfrom")).put("opTo", q.getString("opto"))
                    .put("message", open ? "Open till " + q.getString("opto") : "Closed"));
        }
        return new JSONObject().put("responseType", "Success").put("wait_time_data", data);
    }

    /** Water park: minutes of wait per open ride of park 2, keyed by ride id. */
    static synchronized JSONObject waterWaits() throws Exception {
        JSONObject out = new JSONObject();
        for (JSONObject q : queues("2")) if (q.getString("status").equals("Open")) out.put(q.getString("rideid"), wait(q));
        return out;
    }

    private static int wait(JSONObject q) throws Exception {
        Integer people = inQueue.get(q.getInt("rideid"));
        int n = people == null ? q.getInt("in_queue") : people;
        return (n * 60 + q.getInt("riders_per_hour") - 1) / q.getInt("riders_per_hour");
    }

    private static List<JSONObject> queues(String park) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray qs = CmsApi.content.getJSONArray("queue");
        for (int i = 0; i < qs.length(); i++) {
            JSONObject item = item(qs.getJSONObject(i).getString("rideid"));
            if (item != null && item.getString("parkid").equals(park)) out.add(qs.getJSONObject(i));
        }
        return out;
    }

    private static JSONObject item(String id) throws Exception {
        return ParkServer.find(CmsApi.content.getJSONArray("items"), "id", id);
    }
}
