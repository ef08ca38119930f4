/*
 * Holds a favourite item with the same twelve fields, constructors and accessors as ItemData,
 * differing only in the name TableName returns. No conversion between the two classes exists here,
 * so a field added to one class has to be added to the other by hand.
 */
package in.sylanor.data;

public class ItemDataFav {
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
     * rating and the_order take any int; no bounds are enforced.
     */
    private int rating;

    private String share_text;


    /**
     * Parameter order matches ItemData's constructor, so the same positional argument list builds
     * either class; share_text comes last.
     */
    public ItemDataFav(int _id, int w_id, int park_id, String type_name, String category, String name, String tag_line, String dis, String banner, int the_order, int rating, String share_text) {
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
     * Starts every int at 0 and every String null, for filling through setters.
     */
    public ItemDataFav() {
    }

    /**
     * This returned name is the only difference from ItemData, and it is what tells the two
     * otherwise identical records apart.
     */
    public String TableName() {
        return "item_favourites";
    }

}
