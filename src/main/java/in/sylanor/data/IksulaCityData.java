/*
 * A mutable holder for one iksula_city row, built empty and set, or filled through the
 * constructor. TableName() names its table.
 */
package in.sylanor.data;

/**
 * Holder for one iksula_city row.
 */
public class IksulaCityData {
    private int _id;
    private int place_id;
    private String place_name;

    public IksulaCityData() {
    }

    /**
     * _id and place_id are both ints, so swapping them compiles.
     */
    public IksulaCityData(int _id, int place_id, String place_name) {
        this._id = _id;
        this.place_id = place_id;
        this.place_name = place_name;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getPlace_id() {
        return place_id;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public String getPlace_name() {
        return place_name;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    /**
     * Constant for all instances.
     */
    public String TableName() {
        return "iksula_city";
    }
}
