/*
 * A read-only cart line: all seven values are set in the constructor and only getters follow, so
 * changing a line means building a new object.
 */
package in.sylanor.data;

/**
 * One cart line (ticket, package or addon) shown by the cart adapters. Not stored in the database.
 */
public class BookCartData {
    private int _id;
    private String image;
    private String title;
    private String desc;
    private int total;
    private String qty;
    private String type;

    /**
     * Arguments are taken in field order; title and desc are neighbouring Strings, so passing them
     * swapped still compiles.
     */
    public BookCartData(int _id, String image, String title, String desc, int total, String qty, String type) {
        this._id = _id;
        this.image = image;
        this.title = title;
        this.desc = desc;
        this.total = total;
        this.qty = qty;
        this.type = type;
    }

    public int get_id() {
        return _id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getTotal() {
        return total;
    }

    public String getQty() {
        return qty;
    }

    public String getType() {
        return type;
    }
}
