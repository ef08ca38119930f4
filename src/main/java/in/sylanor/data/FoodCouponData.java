/*
 * Holds one food coupon's display values, each kept as a String exactly as supplied, with getters,
 * setters and a debug toString. It implements Serializable and holds only String fields, so whole
 * objects can go through standard Java serialization.
 */
package in.sylanor.data;

import java.io.Serializable;

public class FoodCouponData implements Serializable {

    private String visualId;
    /**
     * balance is text, not a number, so no arithmetic or rounding happens here; callers parse it
     * if they need a numeric value.
     */
    private String balance;
    private String expiryDate;

    private String barcode;
    private String balanceLabel;
    private String expiryLabel;

    /**
     * There is no no-argument constructor, so each instance starts from all six values; pass null
     * for any value that is absent.
     */
    public FoodCouponData(String visualId, String balance, String expiryDate, String barcode, String balanceLabel, String expiryLabel) {
        this.visualId = visualId;
        this.balance = balance;
        this.expiryDate = expiryDate;
        this.barcode = barcode;
        this.balanceLabel = balanceLabel;
        this.expiryLabel = expiryLabel;
    }

    public String getVisualId() {
        return visualId;
    }

    public void setVisualId(String visualId) {
        this.visualId = visualId;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBalanceLabel() {
        return balanceLabel;
    }

    public void setBalanceLabel(String balanceLabel) {
        this.balanceLabel = balanceLabel;
    }

    public String getExpiryLabel() {
        return expiryLabel;
    }

    public void setExpiryLabel(String expiryLabel) {
        this.expiryLabel = expiryLabel;
    }

    @Override
    public String toString() {
        // Wraps each field in single quotes; a null field prints as the text null inside them, for
        // example visualId='null'.
        return "FoodCouponData{" +
                "visualId='" + visualId + '\'' +
                ", balance='" + balance + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", barcode='" + barcode + '\'' +
                ", balanceLabel='" + balanceLabel + '\'' +
                ", expiryLabel='" + expiryLabel + '\'' +
                '}';
    }
}
