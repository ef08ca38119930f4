package in.sylanor.data;

/**
 * A ride key with its waiting time in minutes. Not stored in the database.
 */
public class ItemMin {
    private String key;
    private int value;

    public ItemMin(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
