/*
 * Carries one content-holder row: ids, a type alias, title, dis text, photo URL, a sort position
 * and a promo code, all as mutable fields. Each value has a getter and a setter, and TableName
 * returns a fixed table name string. The class does no checking or conversion of any value.
 */
package in.sylanor.data;

public class ContentHolderData {
    private String _promo_code;
    private int _id;
    private int w_id;
    private String type_alias;
    private String title;
    private String dis;
    private String photo_url;
    private int the_order;


    /**
     * promo_code is taken last but stored in _promo_code, the first field; every other argument
     * goes to the field of the same name.
     */
    public ContentHolderData(int _id, int w_id, String type_alias, String title, String dis, String photo_url, int the_order, String promo_code) {
        this._promo_code = promo_code;
        this._id = _id;
        this.w_id = w_id;
        this.type_alias = type_alias;
        this.title = title;
        this.dis = dis;
        this.photo_url = photo_url;
        this.the_order = the_order;
    }

    public String get_promo_code() {
        return _promo_code;
    }

    public void set_promo_code(String _promo_code) {
        this._promo_code = _promo_code;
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

    public String getType_alias() {
        return type_alias;
    }

    public void setType_alias(String type_alias) {
        this.type_alias = type_alias;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public int getThe_order() {
        return the_order;
    }

    public void setThe_order(int the_order) {
        this.the_order = the_order;
    }

    /**
     * Fields start at 0 or null, so a row built here has no promo code or title until setters fill
     * them.
     */
    public ContentHolderData() {
    }

    public String TableName() {
        return "content_holder";
    }

}
