// Stand-in for the PayU SDK's PayuResponse: the bank lists of a payment-related-details answer.
package com.payu.india.Model;

import java.util.ArrayList;

public class PayuResponse {
    private final ArrayList<PaymentDetails> netBanks = new ArrayList<PaymentDetails>();
    private final ArrayList<PaymentDetails> cashCard = new ArrayList<PaymentDetails>();

    public ArrayList<PaymentDetails> getNetBanks() { return netBanks; }
    public ArrayList<PaymentDetails> getCashCard() { return cashCard; }
}
