/*
 * Holds one ticket entry with a p_type, t_desc, title, image URL, an integer t_term and a curr
 * value, with getters and setters for these, and names its table through TableName.
 */
package in.sylanor.data;

public class IksulaTicketData {

    private String plu;
    private int _id;
    private String p_type;
    private String t_desc;
    private String title;
    private String img_url;
    private int t_term;
    private String curr;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getP_type() {
        return p_type;
    }

    public void setP_type(String p_type) {
        this.p_type = p_type;
    }

    public String getT_desc() {
        return t_desc;
    }

    public void setT_desc(String t_desc) {
        this.t_desc = t_desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getT_term() {
        return t_term;
    }

    public void setT_term(int t_term) {
        this.t_term = t_term;
    }

    public String getCurr() {
        return curr;
    }

    public void setCurr(String curr) {
        this.curr = curr;
    }

    /**
     * Takes seven values in the order _id, p_type, t_desc, title, img_url, t_term, curr. Only _id
     * and t_term are ints, so swapping two of the String arguments compiles without complaint.
     */
    public IksulaTicketData(int _id, String p_type, String t_desc, String title, String img_url, int t_term, String curr) {
        this._id = _id;
        this.p_type = p_type;
        this.t_desc = t_desc;
        this.title = title;
        this.img_url = img_url;
        this.t_term = t_term;
        this.curr = curr;
    }

    public String TableName() {
        return "iksula_ticket";
    }

    /**
     * Leaves _id and t_term at 0 and the Strings null until setters run.
     */
    public IksulaTicketData() {
    }

}
