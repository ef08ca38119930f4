/*
 * Mutable bean for one next_detail row with no constructor of its own, so Java's default one
 * leaves _id and wid at 0 and the three strings null until the setters run.
 */
package in.sylanor.data;

/**
 * Holder for one next_detail row. Column ck is reached through getCheck/setCheck.
 */
public class NextDetailData {
    private int _id;
    private int wid;
    private String name;
    private String total;
    private String ck;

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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCheck() {
        return ck;
    }

    public void setCheck(String ck) {
        this.ck = ck;
    }

    /**
     * Constant table name, the same for every instance.
     */
    public String TableName() {
        return "next_detail";
    }
}
