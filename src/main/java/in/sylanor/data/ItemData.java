/*
 * Describes one item with the ids w_id and park_id, a type name, category, name, tag line, dis
 * text, banner, sort position, integer rating and share text, all mutable through getters and
 * setters. Values arrive either through the twelve-argument constructor or through setters after
 * the no-argument constructor, and TableName returns a fixed table name string. ItemDataFav
 * repeats these fields under another table name, so a change to this class is not reflected there.
 */
package in.sylanor.data;

public class ItemData {
    private int _id;
    private int w_id;
    private int park_id;
    private String type_name;
    private String category;
    private String name;
    private String tag_line;
    private String dis;
    private String banner;
    private int the_order;
    /**
     * rating is an int with no range check; any value, including a negative one, is kept as given.
     */
    private int rating;

    private String share_text;


    /**
     * Arguments follow field order, with share_text last even though it is declared apart from the
     * others. The three ints _id, w_id and park_id come first, and the_order and rating come
     * between banner and share_text.
     */
    public ItemData(int _id, int w_id, int park_id, String type_name, String category, String name, String tag_line, String dis, String banner, int the_order, int rating, String share_text) {
        this._id = _id;
        this.w_id = w_id;
        this.park_id = park_id;
        this.type_name = type_name;
        this.category = category;
        this.name = name;
        this.tag_line = tag_line;
        this.dis = dis;
        this.banner = banner;
        this.the_order = the_order;
        this.rating = rating;
        this.share_text = share_text;

    }

    public String getShare_text() {
        return share_text;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getW_id() {
        return w_id;
    }

    public void setW_id(int w_id) {
        this.w_id = w_id;
    }

    public int getPark_id() {
        return park_id;
    }

    public void setPark_id(int park_id) {
        this.park_id = park_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag_line() {
        return tag_line;
    }

    public void setTag_line(String tag_line) {
        this.tag_line = tag_line;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getThe_order() {
        return the_order;
    }

    public void setThe_order(int the_order) {
        this.the_order = the_order;
    }

    /**
     * Ints start at 0 and Strings null, so an unset item has rating 0 and sort position 0.
     */
    public ItemData() {
    }

    public String TableName() {
        return "item";
    }

}
