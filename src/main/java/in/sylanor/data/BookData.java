/*
 * A mutable holder for one book row. It can be built empty and filled through setters, or filled
 * at once through the full constructor. TableName() names the table the row belongs to.
 */
package in.sylanor.data;

/**
 * Holder for one book row (a ticket offered for the picked date).
 */
public class BookData {
    private int _id;
    private int wid;
    private String name;
    private String icon;
    private String des;
    /**
     * A whole number; fractional amounts cannot be held here.
     */
    private int total;
    private String extra_info;
    private String analytics;

    /**
     * Fields keep their Java defaults, 0 for the ints and null for the Strings, until the setters
     * run.
     */
    public BookData() {
    }

    /**
     * The parameter order matches the field order; the run of four Strings from name to des, and
     * extra_info followed by analytics, can be passed swapped without a compile error.
     */
    public BookData(int _id, int wid, String name, String icon, String des, int total, String extra_info, String analytics) {
        this._id = _id;
        this.wid = wid;
        this.name = name;
        this.icon = icon;
        this.des = des;
        this.total = total;
        this.extra_info = extra_info;
        this.analytics = analytics;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public String getAnalytics() {
        return analytics;
    }

    public void setAnalytics(String analytics) {
        this.analytics = analytics;
    }

    /**
     * A fixed string, so every instance reports the same table whatever its field values.
     */
    public String TableName() {
        return "book";
    }
}
