/*
 * A mutable holder for one item_icon row, linking an item id to an icon image, a value and an icon
 * id. It is filled through setters or the six-argument constructor. TableName() names its table.
 */
package in.sylanor.data;

/**
 * Holder for one item_icon row. name holds the icon image url.
 */
public class ItemIconData {
    private int _id;
    private int w_id;
    private int item_id;
    private String name;
    /**
     * A String, while iconid, the other per-icon field, is an int.
     */
    private String value;
    private int iconid;

    public ItemIconData() {
    }

    /**
     * Arguments follow field order; _id, w_id and item_id are three ints in a row, so a swap
     * compiles silently.
     */
    public ItemIconData(int _id, int w_id, int item_id, String name, String value, int iconid) {
        this._id = _id;
        this.w_id = w_id;
        this.item_id = item_id;
        this.name = name;
        this.value = value;
        this.iconid = iconid;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getW_id() {
        return w_id;
    }

    public void setW_id(int w_id) {
        this.w_id = w_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getIconid() {
        return iconid;
    }

    public void setIconid(int iconid) {
        this.iconid = iconid;
    }

    /**
     * The same string for every instance, whatever its fields hold.
     */
    public String TableName() {
        return "item_icon";
    }
}
