/*
 * A mutable holder for one iksula_addons row. It is filled through setters or through a
 * thirteen-argument constructor whose order differs from the field order. The cost and quantity
 * fields are stored as given and never recomputed from one another.
 */
package in.sylanor.data;

/**
 * Holder for one iksula_addons row.
 */
public class IksulaAddonsData {
    private int _id;
    private int type_id;
    private String currency_code;
    private int quantity;
    private String type;
    /**
     * Stored as given; setting quantity or addon_cost does not update it.
     */
    private int total_addon_cost;
    private int addon_cost;
    private String title;
    /**
     * Declared between title and aid but passed as the constructor's last argument.
     */
    private String plu;
    private int aid;
    private String description;
    private String img_url;
    /**
     * A String here, while IksulaCityData and IksulaLocationData hold place_id as an int.
     */
    private String place_id;

    public IksulaAddonsData() {
    }

    /**
     * The order is title, aid, description, img_url, place_id, then plu last, unlike the field
     * order; quantity, total_addon_cost and addon_cost are interleaved with type, so misplaced
     * ints or Strings still compile.
     */
    public IksulaAddonsData(int _id, int type_id, String currency_code, int quantity, String type, int total_addon_cost, int addon_cost, String title, int aid, String description, String img_url, String place_id, String plu) {
        this._id = _id;
        this.type_id = type_id;
        this.currency_code = currency_code;
        this.quantity = quantity;
        this.type = type;
        this.total_addon_cost = total_addon_cost;
        this.addon_cost = addon_cost;
        this.title = title;
        this.aid = aid;
        this.description = description;
        this.img_url = img_url;
        this.place_id = place_id;
        this.plu = plu;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Changes only the count; total_addon_cost keeps its old value until it is set too.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTotal_addon_cost() {
        return total_addon_cost;
    }

    public void setTotal_addon_cost(int total_addon_cost) {
        this.total_addon_cost = total_addon_cost;
    }

    public int getAddon_cost() {
        return addon_cost;
    }

    public void setAddon_cost(int addon_cost) {
        this.addon_cost = addon_cost;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Accessor names use "PLU" in capitals although the field is lowercase plu.
     */
    public String getPLU() {
        return plu;
    }

    public void setPLU(String plu) {
        this.plu = plu;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String TableName() {
        return "iksula_addons";
    }
}
