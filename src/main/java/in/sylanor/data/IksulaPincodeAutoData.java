/*
 * A mutable holder for one iksula_pincode_auto row of city, state, country and pincode. It is
 * filled through setters or the constructor. TableName() names its table.
 */
package in.sylanor.data;

/**
 * Holder for one iksula_pincode_auto row.
 */
public class IksulaPincodeAutoData {
    private int _id;
    private String city;
    private String state;
    private String country;
    /**
     * Kept as a String, so a code such as "012345" keeps its leading zero, which an int would
     * drop.
     */
    private String pincode;

    public IksulaPincodeAutoData() {
    }

    /**
     * All four parameters after _id are Strings, so a swapped city and state, or state and
     * country, still compiles.
     */
    public IksulaPincodeAutoData(int _id, String city, String state, String country, String pincode) {
        this._id = _id;
        this.city = city;
        this.state = state;
        this.country = country;
        this.pincode = pincode;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    /**
     * Fixed per class.
     */
    public String TableName() {
        return "iksula_pincode_auto";
    }
}
