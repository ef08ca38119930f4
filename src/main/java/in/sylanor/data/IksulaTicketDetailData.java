/*
 * Holds one ticket-detail line: _id, _type, _qty, qty_add, cost_p, cost_t, p_id, t_id and a PLU
 * string, with getters, setters and a fixed table name from TableName. p_id and t_id are plain
 * ints, and nothing here resolves or checks them.
 */
package in.sylanor.data;

public class IksulaTicketDetailData {

    private String ticket_title;
    private int _id;
    private String _type;
    private int _qty;
    private int cost_p;
    private int cost_t;
    private int p_id;
    private int t_id;
    private int qty_add;
    private String plu_id;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_type() {
        return _type;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public int get_qty() {
        return _qty;
    }

    public void set_qty(int _qty) {
        this._qty = _qty;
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

    public int getT_id() {
        return t_id;
    }

    public void setT_id(int t_id) {
        this.t_id = t_id;
    }

    /**
     * The PLU accessors read and write the field plu_id, so the accessor name and the field name
     * differ.
     */
    public String getPLU() {
        return plu_id;
    }

    public void setPLU(String plu_id) {
        this.plu_id = plu_id;
    }

    public int getQty_add() {
        return qty_add;
    }

    public void setQty_add(int qty_add) {
        this.qty_add = qty_add;
    }

    /**
     * Arguments run _id, _type, _qty, cost_p, cost_t, p_id, t_id, qty_add, plu_id. The six ints
     * from _qty to qty_add sit in a row, so swapping any two of them compiles and silently stores
     * wrong values.
     */
    public IksulaTicketDetailData(int _id, String _type, int _qty, int cost_p, int cost_t, int p_id, int t_id, int qty_add, String plu_id) {
        this._id = _id;
        this._type = _type;
        this._qty = _qty;
        this.cost_p = cost_p;
        this.cost_t = cost_t;
        this.p_id = p_id;
        this.t_id = t_id;
        this.qty_add = qty_add;
        this.plu_id = plu_id;
    }

    /**
     * Leaves all ints at 0 and _type and plu_id null.
     */
    public IksulaTicketDetailData() {
    }

    public String TableName() {
        return "iksula_ticket_detail";
    }

}
