// Stand-in for the PayU SDK's PaymentParams: the fields of one payment, as the app sets them.
package com.payu.india.Model;

public class PaymentParams {
    private String key, amount, productInfo, firstName, lastName, email, phone, txnId, surl, furl,
            udf1, udf2, udf3, udf4, udf5, hash, bankCode, cardNumber, cardName, nameOnCard, expiryMonth, expiryYear,
            cvv, userCredentials, offerKey;
    private int enableOneClickPayment;

    public String getKey() { return key; }
    public void setKey(String v) { key = v; }
    public String getAmount() { return amount; }
    public void setAmount(String v) { amount = v; }
    public String getProductInfo() { return productInfo; }
    public void setProductInfo(String v) { productInfo = v; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String v) { firstName = v; }
    public String getLastName() { return lastName; }
    public void setLastName(String v) { lastName = v; }
    public String getEmail() { return email; }
    public void setEmail(String v) { email = v; }
    public String getPhone() { return phone; }
    public void setPhone(String v) { phone = v; }
    public String getTxnId() { return txnId; }
    public void setTxnId(String v) { txnId = v; }
    public String getSurl() { return surl; }
    public void setSurl(String v) { surl = v; }
    public String getFurl() { return furl; }
    public void setFurl(String v) { furl = v; }
    public String getUdf1() { return udf1; }
    public void setUdf1(String v) { udf1 = v; }
    public String getUdf2() { return udf2; }
    public void setUdf2(String v) { udf2 = v; }
    public String getUdf3() { return udf3; }
    public void setUdf3(String v) { udf3 = v; }
    public String getUdf4() { return udf4; }
    public void setUdf4(String v) { udf4 = v; }
    public String getUdf5() { return udf5; }
    public void setUdf5(String v) { udf5 = v; }
    public String getHash() { return hash; }
    public void setHash(String v) { hash = v; }
    public String getBankCode() { return bankCode; }
    public void setBankCode(String v) { bankCode = v; }
    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String v) { cardNumber = v; }
    public void setCardName(String v) { cardName = v; }
    public String getNameOnCard() { return nameOnCard; }
    public void setNameOnCard(String v) { nameOnCard = v; }
    public String getExpiryMonth() { return expiryMonth; }
    public void setExpiryMonth(String v) { expiryMonth = v; }
    public String getExpiryYear() { return expiryYear; }
    public void setExpiryYear(String v) { expiryYear = v; }
    public String getCvv() { return cvv; }
    public void setCvv(String v) { cvv = v; }
    public void setEnableOneClickPayment(int v) { enableOneClickPayment = v; }
    /**
     * This stub has no setters for these two, so both getters always return null; the real
     * PaymentParams lets the app set user credentials and an offer key.
     */
    public String getUserCredentials() { return userCredentials; }
    public String getOfferKey() { return offerKey; }
}
