/*
 * Read-only holder for one line of a viewed order: the constructor also takes an id and a PLU but
 * keeps only image, title, total and quantity, all as strings.
 */
package in.sylanor.data;

/**
 * One product line of a viewed order. Not stored in the database.
 */
public class ViewBookingData {
    private String image;
    private String title;
    private String total;
    private String qty;

    public ViewBookingData(int _id, String image, String title, String plu, String total, String qty) {
        this.image = image;
        this.title = title;
        this.total = total;
        this.qty = qty;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public String getQty() {
        return qty;
    }
}
