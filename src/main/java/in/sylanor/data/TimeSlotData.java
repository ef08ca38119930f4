package in.sylanor.data;

/**
 * A time slot: its numeric key and its label. Not stored in the database.
 */
public class TimeSlotData {
    private int _id;
    private String value;

    public TimeSlotData(int _id, String value) {
        this._id = _id;
        this.value = value;
    }

    public int get_id() {
        return _id;
    }

    public String getValue() {
        return value;
    }
}
