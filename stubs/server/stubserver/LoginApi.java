// Back-end replacement (stand-in) of the user registration, profile and login tracking services: one store of
// registrations by user id (seeded from stubs/data/login.json), written by the CMS registration, the ticketing
// register and the profile edits, read back by the ticketing profile and user-id look-ups. It sends no SMS.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class LoginApi {
    private static final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> tracked = new LinkedHashMap<>();
    private static int nextUid = 5001;
    private static JSONObject seed;

    private LoginApi() {
    }

    static void register() throws Exception {
        seed = ParkServer.seed("login.json");
        JSONArray regs = seed.getJSONArray("registrations");
        for (int i = 0; i < regs.length(); i++) {
            JSONObject s = regs.getJSONObject(i);
            Map<String, String> u = newUser(s.getString("mobile"));
            for (String k : s.keySet()) u.put(k, s.getString(k));
        }
        ParkServer.route(CmsApi.CMS + "webservice_user_reg.php", LoginApi::userReg);
        ParkServer.route("/ticket/register", LoginApi::ticketRegister);
        ParkServer.route("/ticket/profile/", r -> lookUp(r.path, false));
        ParkServer.route("/ticket/user-id/", r -> lookUp(r.path, true));
        ParkServer.route("/ticket/delivery_pincode.json", r -> seed.getJSONArray("delivery_pincodes"));
        ParkServer.route("/ticket/pincode.json", r -> seed.getJSONArray("pincodes"));
        ParkServer.route("/customertracking/customer/login_signup.php", LoginApi::loginSignup);
    }

    /** The stored registration of a mobile number (null if none), for tests. */
    public static synchronized Map<String, String> registration(String mobile) {
        Map<String, String> u = byMobile(mobile);
        return u == null ? null : new LinkedHashMap<>(u);
    }

    /** What the login tracking service holds for a mobile number (null if none), for tests. */
    public static synchronized Map<String, String> tracked(String mobile) {
        Map<String, String> c = tracked.get(mobile);
        return c == null ? null : new LinkedHashMap<>(c);
    }

    /**
     * webservice_user_reg.php: the first screen (firstscreen=1) answers "ok" for a new number and "updatemobile"
     * for a known one; otherwise the profile fields sent (by mobile, or by user_id when editing) are stored.
     */
    static synchronized Object userReg(ParkServer.Req r) throws Exception {
        String mobile = r.param("mobile", "");
        String uid = r.param("user_id", "");
        Map<String, String> u = uid.isEmpty() ? byMobile(mobile) : users.get(uid);
        if (!mobile.matches("\\d{10}")) return status("BAD", "Please enter a valid mobile number");
        if ("1".equals(r.param("firstscreen"))) {
            String st = u == null ? "ok" : "updatemobile";
            if (u == null) u = newUser(mobile);
            u.put("u_key", r.param("u_key", ""));
            return status(st, "Please enter the PIN");
        }
        if (u == null) u = newUser(mobile);
        u.put("mobile", mobile);
        put(u, "first_name", r.param("fname"));
        put(u, "last_name", r.param("lname"));
        put(u, "email", r.param("email"));
        put(u, "dob", dob(r.param("dob")));
        put(u, "gender", r.param("gender"));
        return status("ok", "Profile updated successfully");
    }

    /** ticket/register: the ticketing account of the mobile number, created or updated; answers its profile. */
    static synchronized Object ticketRegister(ParkServer.Req r) throws Exception {
        String mobile = r.param("mobile_num", "");
        Map<String, String> u = byMobile(mobile);
        if (u == null) u = newUser(mobile);
        put(u, "first_name", r.param("first_name"));
        put(u, "last_name", r.param("last_name"));
        put(u, "email", r.param("mail"));
        put(u, "gender", r.param("gender"));
        put(u, "dob", dob(r.param("dob")));
        return profile(u);
    }

    /** ticket/profile/<mobile>.json (the profile) and ticket/user-id/<mobile>.json ([uid]) of a registered number. */
    static synchronized Object lookUp(String path, boolean idOnly) throws Exception {
        String mobile = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.json$", "");
        Map<String, String> u = byMobile(mobile);
        if (u == null || !u.containsKey("first_name")) {
            return new ParkServer.Resp(404, "application/json", new JSONArray()
                    .put("No user found for this mobile number").toString());
        }
        return idOnly ? new JSONArray().put(u.get("uid")) : profile(u);
    }

    /** login_signup.php: the tracking service's customer for the mobile number. */
    static synchronized Object loginSignup(ParkServer.Req r) throws Exception {
        String mobile = r.param("mobile_number", "");
        Map<String, String> c = tracked.get(mobile);
        if (c == null) {
            c = new LinkedHashMap<>();
            c.put("user_id", String.valueOf(tracked.size() + 1));
            tracked.put(mobile, c);
        }
        put(c, "email", r.param("email"));
        return new JSONObject().put("response_code", "0")
                .put("response_message", new JSONObject().put("user_id", c.get("user_id")));
    }

    private static Map<String, String> newUser(String mobile) {
        Map<String, String> u = new LinkedHashMap<>();
        u.put("uid", String.valueOf(nextUid++));
        u.put("mobile", mobile);
        users.put(u.get("uid"), u);
        return u;
    }

    private static Map<String, String> byMobile(String mobile) {
        for (Map<String, String> u : users.values()) if (u.get("mobile").equals(mobile)) return u;
        return null;
    }

    private static JSONObject profile(Map<String, String> u) throws Exception {
        JSONObject o = new JSONObject().put("sessid", UUID.randomUUID().toString().replace("-", ""))
                .put("uid", u.get("uid"));
        for (String k : new String[]{"gender", "first_name", "last_name", "dob", "email"}) {
            o.put(k, u.getOrDefault(k, ""));
        }
        return o;
    }

    private static JSONObject status(String status, String message) throws Exception {
        return new JSONObject().put("status", status).put("Message", new JSONArray().put(message));
    }

    private static void put(Map<String, String> m, String k, String v) {
        if (v != null) m.put(k, v);
    }

    /** The ticketing API keeps dd-MM-yyyy; the CMS registration may send yyyy-MM-dd. */
    private static String dob(String d) {
        if (d != null && d.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return d.substring(8) + "-" + d.substring(5, 7) + "-" + d.substring(0, 4);
        }
        return d;
    }
}
