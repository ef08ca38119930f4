/*
 * Holds one order-list row: a numeric _id plus order id, booking date, amount, visit date and
 * business unit, all kept as Strings as supplied. Getters and setters expose each field, and
 * TableName returns a fixed table name string.
 */
package in.sylanor.data;

public class IksulaOrderListData {
    private int _id;
    private String order_id;
    private String booking_date;
    /**
     * amount is a String, so totals or comparisons need parsing by the caller; a value such as
     * "1200.50" is stored unchanged.
     */
    private String amount;
    private String visit_date;
    private String business_unit;

    public IksulaOrderListData(int _id, String order_id, String booking_date, String amount, String visit_date, String business_unit) {
        this._id = _id;
        this.order_id = order_id;
        this.booking_date = booking_date;
        this.amount = amount;
        this.visit_date = visit_date;
        this.business_unit = business_unit;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public void setVisit_date(String visit_date) {
        this.visit_date = visit_date;
    }

    public String getBusiness_unit() {
        return business_unit;
    }

    public void setBusiness_unit(String business_unit) {
        this.business_unit = business_unit;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * Leaves _id at 0 and the Strings null until setters fill them.
     */
    public IksulaOrderListData() {
    }

    public String TableName() {
        return "iksula_order_list";
    }
}
