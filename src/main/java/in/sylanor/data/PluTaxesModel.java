package in.sylanor.data;

/**
 * One tax line of a PLU item, as the strings read from the server.
 */
public class PluTaxesModel {
    private String taxID;
    private String taxDescription;
    private String taxPercent;

    public PluTaxesModel(String taxID, String taxDescription, String taxPercent) {
        this.taxID = taxID;
        this.taxDescription = taxDescription;
        this.taxPercent = taxPercent;
    }

    public String getTaxID() {
        return taxID;
    }

    public String getTaxDescription() {
        return taxDescription;
    }

    public String getTaxPercent() {
        return taxPercent;
    }
}
