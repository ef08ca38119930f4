/*
 * Holds one row of w_id, typeid and a cal_date stored as a long, plus _id, with getters, setters
 * and a fixed table name from TableName.
 */
package in.sylanor.data;

public class PdateData {

    private int _id;
    private int w_id;
    private int typeid;
    /**
     * cal_date is a long rather than a date type, so its unit and time zone are whatever callers
     * store; nothing here converts it.
     */
    private long cal_date;

    public PdateData(int _id, int w_id, int typeid, long cal_date) {
        this._id = _id;
        this.w_id = w_id;
        this.typeid = typeid;
        this.cal_date = cal_date;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public long getCal_date() {
        return cal_date;
    }

    public void setCal_date(long cal_date) {
        this.cal_date = cal_date;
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

    public PdateData() {
    }

    public String TableName() {
        return "pdates";
    }
}
