/*
 * Holder of the PLU fields the app keeps: the constructor accepts the whole server record but
 * stores only the code, the event type, resource and event identifiers, and the tax list, and the
 * getters hand those back unchanged.
 */
package in.sylanor.data;

import java.util.List;

/**
 * A food and beverage PLU item as read from the server, with its tax lines.
 */
public class PluModel {
    private String pluCode;
    private String eventTypeID;
    private String resourceID;
    private String eventID;
    private List<PluTaxesModel> taxes;

    public PluModel(String id, String pluCode, String pluName, String pluType, String hsn, String price, String deposit,
                    String eventTypeID, String resourceID, String eventID, String quantity, String discountPercent,
                    String discountAmount, List<PluTaxesModel> taxes, List<PluChildItemsModel> childItems, String totalAmount) {
        this.pluCode = pluCode;
        this.eventTypeID = eventTypeID;
        this.resourceID = resourceID;
        this.eventID = eventID;
        // The list reference is stored as given, not copied, so later changes the caller makes to
        // it show through getTaxes.
        this.taxes = taxes;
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
