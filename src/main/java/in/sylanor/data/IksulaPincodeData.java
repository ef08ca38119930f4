/*
 * Pairs a numeric _id with a pincode kept as a String, so leading zeros survive, and names its
 * table through TableName.
 */
package in.sylanor.data;

public class IksulaPincodeData {

    private int _id;
    private String pincode;
    public IksulaPincodeData(int _id, String pincode) {
        this._id = _id;
        this.pincode = pincode;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * Leaves _id at 0 and pincode null.
     */
    public IksulaPincodeData() {
    }

    public String TableName(){
        return "iksula_pincode";
    }

}
