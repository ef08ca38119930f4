/*
 * A mutable holder for one iksula_location row, holding a place id alongside a location id and
 * name. It is built empty or filled through the constructor, and TableName() names its table.
 */
package in.sylanor.data;

/**
 * Holder for one iksula_location row.
 */
public class IksulaLocationData {
    private int _id;
    private int place_id;
    private int location_id;
    private String location_name;

    public IksulaLocationData() {
    }

    /**
     * Three ints come first, _id, place_id and location_id, so arguments passed in the wrong order
     * go unnoticed by the compiler.
     */
    public IksulaLocationData(int _id, int place_id, int location_id, String location_name) {
        this._id = _id;
        this.place_id = place_id;
        this.location_id = location_id;
        this.location_name = location_name;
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

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    /**
     * The same string for every instance.
     */
    public String TableName() {
        return "iksula_location";
    }
}
