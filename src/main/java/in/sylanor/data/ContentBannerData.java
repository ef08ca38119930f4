/*
 * A mutable holder for one content_banner row. It has an empty constructor for filling through
 * setters and a full constructor taking every field. TableName() gives the table name.
 */
package in.sylanor.data;

/**
 * Holder for one content_banner row.
 */
public class ContentBannerData {
    private int _id;
    private int w_id;
    private String type_alias;
    private String banner_url;
    /**
     * An int here, while HowToGetData keeps park_id as a String.
     */
    private int park_id;
    private String name;

    public ContentBannerData() {
    }

    /**
     * type_alias and banner_url are neighbouring Strings, as are _id and w_id as ints, so swapped
     * arguments are not caught by the compiler.
     */
    public ContentBannerData(int _id, int w_id, String type_alias, String banner_url, int park_id, String name) {
        this._id = _id;
        this.w_id = w_id;
        this.type_alias = type_alias;
        this.banner_url = banner_url;
        this.park_id = park_id;
        this.name = name;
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

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public int getPark_id() {
        return park_id;
    }

    public void setPark_id(int park_id) {
        this.park_id = park_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Fixed per class and independent of the field values.
     */
    public String TableName() {
        return "content_banner";
    }
}
