/*
 * A mutable holder for one how_to_get row. It can be built empty and set field by field, or filled
 * through a ten-argument constructor. TableName() names its table.
 */
package in.sylanor.data;

/**
 * Holder for one how_to_get row. w_id is reached through getWid/setWid.
 */
public class HowToGetData {
    private int _id;
    private int w_id;
    private String title;
    private String subtitle;
    private String distance;
    private String direction;
    private String category;
    private String book_cab;
    /**
     * A String here, while ContentBannerData and ContentTypeData hold park_id as an int.
     */
    private String park_id;
    /**
     * An int, so any ordering built from it compares numbers rather than text, for example 2
     * before 10.
     */
    private int the_order;

    public HowToGetData() {
    }

    /**
     * Seven Strings run back to back from title to park_id, so a misplaced argument compiles
     * silently; keep the order in step with the fields.
     */
    public HowToGetData(int _id, int w_id, String title, String subtitle, String distance, String direction, String category, String book_cab, String park_id, int the_order) {
        this._id = _id;
        this.w_id = w_id;
        this.title = title;
        this.subtitle = subtitle;
        this.distance = distance;
        this.direction = direction;
        this.category = category;
        this.book_cab = book_cab;
        this.park_id = park_id;
        this.the_order = the_order;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * Reads w_id under a name that differs from the field's.
     */
    public int getWid() {
        return w_id;
    }

    public void setWid(int w_id) {
        this.w_id = w_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBook_cab() {
        return book_cab;
    }

    public void setBook_cab(String book_cab) {
        this.book_cab = book_cab;
    }

    public String getPark_id() {
        return park_id;
    }

    public void setPark_id(String park_id) {
        this.park_id = park_id;
    }

    public int getThe_order() {
        return the_order;
    }

    public void setThe_order(int the_order) {
        this.the_order = the_order;
    }

    /**
     * A constant shared by all instances.
     */
    public String TableName() {
        return "how_to_get";
    }
}
