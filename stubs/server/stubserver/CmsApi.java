// Back-end replacement (stand-in) of the park's content service: the splash's content count, the content itself,
// the peak days, the pick-up locations and the media files, computed from stubs/data/*.json.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class CmsApi {
    static final String CMS = "/imagica/";
    private static final String[] TABLES = {"contact", "store", "how_to_get", "items", "content_banners",
            "items_media", "content_holder", "items_signage"};
    static JSONObject content, peaks;

    private CmsApi() {
    }

    static void register() throws Exception {
        content = ParkServer.seed("content.json");
        peaks = ParkServer.seed("peak_days.json");
        ParkServer.route(CMS + "webservice_splash.php", r -> new JSONObject().put("responseCode", "0")
                .put("message", "success").put("contentUpdateCount", contentCount()));
        ParkServer.route(CMS + "webservice.php", r -> content());
        ParkServer.route(CMS + "webservice_peak_days.php", r -> peakDays());
        ParkServer.route("/ticket/location.json", r -> locations());
        ParkServer.route(CMS + "media/", r -> new ParkServer.Resp(200, "image/png", png(r.path)));
    }

    /** The URL of a page of the content service. */
    static String url(String path) {
        return "http://appcms.park.example" + CMS + path;
    }

    static String media(String file) {
        return url("media/" + file);
    }

    /** Changes a top-level content field (as the park's editors would), which changes the content count. */
    public static synchronized void set(String key, String value) throws Exception {
        content.put(key, value);
        content.put("revision", content.getInt("revision") + 1);
    }

    /** The content count: the editors' revision plus every content row. */
    static synchronized String contentCount() throws Exception {
        int n = content.getInt("revision");
        for (String t : TABLES) n += content.getJSONArray(t).length();
        return String.valueOf(n);
    }

    /** webservice.php: the version gate fields, and each table as an object keyed by row number. */
    static synchronized JSONObject content() throws Exception {
        JSONObject out = new JSONObject();
        for (String k : new String[]{"androidversion", "usermessageandroid", "skipandroid"}) {
            out.put(k, content.get(k).toString());
        }
        for (String t : TABLES) out.put(t, keyed(content.getJSONArray(t)));
        return out;
    }

    static JSONObject keyed(JSONArray rows) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = new JSONObject();
            JSONObject src = rows.getJSONObject(i);
            for (String k : src.keySet()) row.put(k, src.get(k).toString());
            o.put(String.valueOf(i), row);
        }
        return o;
    }

    /** The peak-day type of a day (0: none): the weekend type on weekends, a listed holiday's own type. */
    static int peakType(LocalDate d) throws Exception {
        int type = d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY
                ? peaks.getInt("weekend_type") : 0;
        JSONArray holidays = peaks.getJSONArray("holidays");
        for (int i = 0; i < holidays.length(); i++) {
            JSONObject h = holidays.getJSONObject(i);
            if (h.getInt("month") == d.getMonthValue() && h.getInt("day") == d.getDayOfMonth()) type = h.getInt("type");
        }
        return type;
    }

    /** Peak-day types, and each peak day of the coming months at local midnight, in seconds. */
    static JSONObject peakDays() throws Exception {
        JSONObject dates = new JSONObject();
        LocalDate d = LocalDate.now().withDayOfMonth(1), end = d.plusMonths(peaks.getInt("months_ahead"));
        for (int id = 1; d.isBefore(end); d = d.plusDays(1)) {
            int type = peakType(d);
            if (type == 0) continue;
            dates.put(String.valueOf(id), new JSONObject().put("id", String.valueOf(id)).put("typeid", String.valueOf(type))
                    .put("cal_date", String.valueOf(d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond())));
            id++;
        }
        return new JSONObject().put("types", keyed(peaks.getJSONArray("types"))).put("dates", dates);
    }

    /** ticket/location.json: the pick-up cities, each with its locations. */
    static JSONArray locations() throws Exception {
        JSONArray cities = ParkServer.seed("locations.json").getJSONArray("cities");
        JSONArray out = new JSONArray();
        for (int i = 0; i < cities.length(); i++) out.put(new JSONObject().put("pickup_suggestions", cities.get(i)));
        return out;
    }

    /** A small solid-colour PNG whose colour follows from the file's name. */
    static byte[] png(String name) throws Exception {
        int w = 32, rgb = name.hashCode() & 0xFFFFFF;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[65536];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put((byte) 0)
                .put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
