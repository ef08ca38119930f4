/*
 * Describes one package: image URL, description, title, quantity, the integer amounts cost_p and
 * cost_t, p_id, a detail string, and car and bus flags with their add-on detail strings. The
 * thirteen-argument constructor fills every field at once, while the no-argument one leaves them
 * at defaults for setters. TableName returns a fixed table name string, and no method here
 * combines or checks the values.
 */
package in.sylanor.data;

public class IksulaPackageData {
    private int _id;
    private String img_url;
    private String package_des;
    private String package_title;
    /**
     * quantity, cost_p and cost_t are stored independently; no method here derives one from the
     * others or totals them.
     */
    private int quantity;
    private int cost_p;
    private int cost_t;
    private int p_id;
    private String package_detail;
    /**
     * car_exists and bus_exists are Strings rather than booleans, so callers test them by text
     * content; the class attaches no meaning to any value.
     */
    private String car_exists;
    private String bus_exists;
    private String car_addon_detail;
    private String bus_addon_detail;

    /**
     * Parameters follow field order exactly, starting with _id. The last four are the car and bus
     * flags followed by their detail strings, with car before bus in both pairs.
     */
    public IksulaPackageData(int _id,String img_url, String package_des, String package_title, int quantity, int cost_p, int cost_t, int p_id, String package_detail,
                             String car_exists, String bus_exists, String car_addon_detail, String bus_addon_detail) {
        this._id = _id;
        this.img_url = img_url;
        this.package_des = package_des;
        this.package_title = package_title;
        this.quantity = quantity;
        this.cost_p = cost_p;
        this.cost_t = cost_t;
        this.p_id = p_id;
        this.package_detail = package_detail;
        this.car_exists = car_exists;
        this.bus_exists = bus_exists;
        this.car_addon_detail = car_addon_detail;
        this.bus_addon_detail = bus_addon_detail;
    }

    public String getCar_addon_detail() {
        return car_addon_detail;
    }

    public void setCar_addon_detail(String car_addon_detail) {
        this.car_addon_detail = car_addon_detail;
    }

    public String getBus_addon_detail() {
        return bus_addon_detail;
    }

    public void setBus_addon_detail(String bus_addon_detail) {
        this.bus_addon_detail = bus_addon_detail;
    }

    public String getCar_exists() {
        return car_exists;
    }

    public void setCar_exists(String car_exists) {
        this.car_exists = car_exists;
    }

    public String getBus_exists() {
        return bus_exists;
    }

    public void setBus_exists(String bus_exists) {
        this.bus_exists = bus_exists;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getPackage_des() {
        return package_des;
    }

    public void setPackage_des(String package_des) {
        this.package_des = package_des;
    }

    public String getPackage_title() {
        return package_title;
    }

    public void setPackage_title(String package_title) {
        this.package_title = package_title;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getCost_p() {
        return cost_p;
    }

    public void setCost_p(int cost_p) {
        this.cost_p = cost_p;
    }

    public int getCost_t() {
        return cost_t;
    }

    public void setCost_t(int cost_t) {
        this.cost_t = cost_t;
    }

    public int getP_id() {
        return p_id;
    }

    public void setP_id(int p_id) {
        this.p_id = p_id;
    }

    public String getPackage_detail() {
        return package_detail;
    }

    public void setPackage_detail(String package_detail) {
        this.package_detail = package_detail;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String TableName() {
        return "iksula_package";
    }

    /**
     * All ints start at 0 and all Strings null, so quantity and both amounts read as 0 until set.
     */
    public IksulaPackageData() {
    }
}
