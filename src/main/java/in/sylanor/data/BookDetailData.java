/*
 * A mutable holder for one booking_detail row. It is built empty and filled by setters, or filled
 * at once through the full constructor. TableName() names its table.
 */
package in.sylanor.data;

/**
 * Holder for one booking_detail row (a variation of a book row).
 */
public class BookDetailData {
    private int _id;
    private int sid;
    private int wid;
    /**
     * Held as text, unlike total, which is an int.
     */
    private String qty;
    private int total;
    private String name;

    /**
     * Fields stay 0 or null until set.
     */
    public BookDetailData() {
    }

    /**
     * _id, sid and wid are three adjacent ints, so passing them in the wrong order still compiles.
     */
    public BookDetailData(int _id, int sid, int wid, String qty, int total, String name) {
        this._id = _id;
        this.sid = sid;
        this.wid = wid;
        this.qty = qty;
        this.total = total;
        this.name = name;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The same constant for every instance.
     */
    public String TableName() {
        return "booking_detail";
    }
}
