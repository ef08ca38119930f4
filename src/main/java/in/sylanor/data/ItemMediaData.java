/*
 * Holds one media entry: _id, w_id, item_id, a URL, a type name and a sort position, each with a
 * getter and setter, plus a fixed table name from TableName.
 */
package in.sylanor.data;

public class ItemMediaData {
    private int _id;
    private int w_id;
    private int item_id;
    private String url;
    private String type_name;
    /**
     * the_order is an int position kept as given; nothing here sorts by it.
     */
    private int the_order;



    /**
     * item_id comes third, between w_id and url, even though its accessors sit last in the class.
     */
    public ItemMediaData(int _id, int w_id, int item_id, String url, String type_name, int the_order) {
        this._id = _id;
        this.w_id = w_id;
        this.item_id = item_id;
        this.url = url;
        this.type_name = type_name;
        this.the_order = the_order;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getThe_order() {
        return the_order;
    }

    public void setThe_order(int the_order) {
        this.the_order = the_order;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public ItemMediaData() {
    }

    public String TableName() {
        return "item_media";
    }

}
