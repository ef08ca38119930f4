/*
 * Holds one booking-history record as plain fields with getters and setters, and TableName returns
 * a fixed table name string. Values go in either all at once through the six-argument constructor
 * or one at a time through setters after the no-argument constructor. Nothing is validated, parsed
 * or copied on the way in.
 */
package in.sylanor.data;

public class BookingHistoryData {

    private int _id;
    private String con_id;
    private String viewbookingdata;
    private long current_date;
    private long view_date;

    private int park_type;

    /**
     * Argument order differs from field order: viewbookingdata comes fifth, after the two long
     * dates. Callers passing values by position must follow this signature, not the field list.
     */
    public BookingHistoryData(int _id, String con_id, long current_date,
                              long view_date, String viewbookingdata, int park_type) {

        this._id = _id;
        this.con_id = con_id;
        this.viewbookingdata = viewbookingdata;
        this.current_date = current_date;
        this.view_date = view_date;
        this.park_type = park_type;
    }

    public int getPark_type() {
        return park_type;
    }

    public void setPark_type(int park_type) {
        this.park_type = park_type;
    }

    /**
     * Leaves the ints and longs at 0 and the Strings null until setters run.
     */
    public BookingHistoryData() {
    }

    public String TableName() {
        return "booking_history";
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCon_id() {
        return con_id;
    }

    public void setCon_id(String con_id) {
        this.con_id = con_id;
    }

    public long getCurrent_date() {
        return current_date;
    }

    public void setCurrent_date(long current_date) {
        this.current_date = current_date;
    }

    public long getView_date() {
        return view_date;
    }

    public void setView_date(long view_date) {
        this.view_date = view_date;
    }

    public String getViewbookingdata() {
        return viewbookingdata;
    }

    public void setViewbookingdata(String viewbookingdata) {
        this.viewbookingdata = viewbookingdata;
    }
}
