/*
 * Holds one entry keyed by a visual id, with a balance, a barcode and a coupon expiry, all as
 * plain strings. The constructor sets all four, each has a getter and setter, and toString prints
 * them for logging.
 */
package in.sylanor.data;

import java.io.Serializable;

public class VisualIdListData implements Serializable {
    private String visualId;
    /**
     * Stored as text, so no arithmetic or range check is done on the balance here.
     */
    private String balaance;
    private String barcode;
    private String couponExpireOn;

    /**
     * No argument is checked, so null or empty values are kept as given.
     */
    public VisualIdListData(String visualId, String balaance, String barcode, String couponExpireOn) {
        this.visualId = visualId;
        this.balaance = balaance;
        this.barcode = barcode;
        this.couponExpireOn = couponExpireOn;
    }

    public String getVisualId() {
        return visualId;
    }

    public void setVisualId(String visualId) {
        this.visualId = visualId;
    }

    public String getBalaance() {
        return balaance;
    }

    public void setBalaance(String balaance) {
        this.balaance = balaance;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCouponExpireOn() {
        return couponExpireOn;
    }

    public void setCouponExpireOn(String couponExpireOn) {
        this.couponExpireOn = couponExpireOn;
    }

    @Override
    public String
    toString() {
        // Null fields show up as 'null' inside the quotes.
        return "VisualIdListData{" +
                "visualId='" + visualId + '\'' +
                ", balaance='" + balaance + '\'' +
                ", barcode='" + barcode + '\'' +
                ", couponExpireOn='" + couponExpireOn + '\'' +
                '}';
    }
}
