/*
 * Records one peak day: _id, w_id, a peakdate held as a long, and an is_special marker and a color
 * held as Strings, each with a getter and setter, plus a fixed table name from TableName.
 */
package in.sylanor.data;

public class PeakDayData {

    private int _id;
    private int w_id;
    private long peakdate;
    /**
     * is_special is text rather than a boolean, so callers compare its content; color is likewise
     * kept exactly as supplied.
     */
    private String is_special;
    private String color;

    public PeakDayData(int _id, int w_id, long peakdate, String is_special, String color) {
        this._id = _id;
        this.w_id = w_id;
        this.peakdate = peakdate;
        this.is_special = is_special;
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIs_special() {
        return is_special;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    public long getPeakdate() {
        return peakdate;
    }

    public void setPeakdate(long peakdate) {
        this.peakdate = peakdate;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getW_id() {
        return w_id;
    }

    public void setW_id(int w_id) {
        this.w_id = w_id;
    }

    public PeakDayData() {
    }

    public String TableName() {
        return "peak_day";
    }
}
