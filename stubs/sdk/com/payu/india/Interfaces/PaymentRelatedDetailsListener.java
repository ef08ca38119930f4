// Stand-in for the PayU SDK's PaymentRelatedDetailsListener: receives the answer of GetPaymentRelatedDetailsTask.
package com.payu.india.Interfaces;

import com.payu.india.Model.PayuResponse;

public interface PaymentRelatedDetailsListener {
    void onPaymentRelatedDetailsResponse(PayuResponse payuResponse);
}
