package in.sylanor.data;

import java.util.List;

/**
 * A food and beverage PLU item as read from the server, with its tax lines and child items.
 */
public class PluModel {
    private String id;
    private String pluCode;
    private String pluName;
    private String pluType;
    private String hsn;
    private String price;
    private String deposit;
    private String eventTypeID;
    private String resourceID;
    private String eventID;
    private String quantity;
    private String discountPercent;
    private String discountAmount;
    private List<PluTaxesModel> taxes;
    private List<PluChildItemsModel> childItems;
    private String totalAmount;

    public PluModel(String id, String pluCode, String pluName, String pluType, String hsn, String price, String deposit,
                    String eventTypeID, String resourceID, String eventID, String quantity, String discountPercent,
                    String discountAmount, List<PluTaxesModel> taxes, List<PluChildItemsModel> childItems, String totalAmount) {
        this.id = id;
        this.pluCode = pluCode;
        this.pluName = pluName;
        this.pluType = pluType;
        this.hsn = hsn;
        this.price = price;
        this.deposit = deposit;
        this.eventTypeID = eventTypeID;
        this.resourceID = resourceID;
        this.eventID = eventID;
        this.quantity = quantity;
        this.discountPercent = discountPercent;
        this.discountAmount = discountAmount;
        this.taxes = taxes;
        this.childItems = childItems;
        this.totalAmount = totalAmount;
    }

    public String getPluCode() {
        return pluCode;
    }

    public String getEventTypeID() {
        return eventTypeID;
    }

    public String getResourceID() {
        return resourceID;
    }

    public String getEventID() {
        return eventID;
    }

    public List<PluTaxesModel> getTaxes() {
        return taxes;
    }
}
