/*
 * A mutable holder for one content_type row. With no constructor declared, Java supplies only the
 * empty one, so every field is filled through its setter.
 */
package in.sylanor.data;

/**
 * Holder for one content_type row.
 */
public class ContentTypeData {
    /**
     * All fields start at 0 or null until their setters run.
     */
    private int _id;
    private int w_id;
    private String alias;
    private int park_id;
    private String name;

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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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
     * The same table name for every instance.
     */
    public String TableName() {
        return "content_type";
    }
}
