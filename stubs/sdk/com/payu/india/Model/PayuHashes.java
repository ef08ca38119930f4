// Stand-in for the PayU SDK's PayuHashes: holds the hashes the hash server returned.
package com.payu.india.Model;

public class PayuHashes {
    private String paymentHash, merchantIbiboCodesHash, vasForMobileSdkHash, paymentRelatedDetailsForMobileSdkHash,
            deleteCardHash, storedCardsHash, editCardHash, saveCardHash, checkOfferStatusHash, checkIsDomesticHash;

    public String getPaymentHash() { return paymentHash; }
    public void setPaymentHash(String h) { paymentHash = h; }
    public String getPaymentRelatedDetailsForMobileSdkHash() { return paymentRelatedDetailsForMobileSdkHash; }
    public void setPaymentRelatedDetailsForMobileSdkHash(String h) { paymentRelatedDetailsForMobileSdkHash = h; }
    /**
     * This stub has getters only for the payment and payment-related-details hashes; the PayU SDK
     * also has getters for these.
     */
    public void setMerchantIbiboCodesHash(String h) { merchantIbiboCodesHash = h; }
    public void setVasForMobileSdkHash(String h) { vasForMobileSdkHash = h; }
    public void setDeleteCardHash(String h) { deleteCardHash = h; }
    public void setStoredCardsHash(String h) { storedCardsHash = h; }
    public void setEditCardHash(String h) { editCardHash = h; }
    public void setSaveCardHash(String h) { saveCardHash = h; }
    public void setCheckOfferStatusHash(String h) { checkOfferStatusHash = h; }
    public void setCheckIsDomesticHash(String h) { checkIsDomesticHash = h; }
}
