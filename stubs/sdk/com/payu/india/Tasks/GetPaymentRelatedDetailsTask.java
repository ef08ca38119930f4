// Stand-in for the PayU SDK's GetPaymentRelatedDetailsTask: fetches the bank lists of the payment options.
// Protocol (the payment back-end replacement answers it):
//   POST https://secure.payu.in/_merchant/payment_related_details  (PayuConfig environment 0; any other: test.payu.in)
//   Content-Type: application/x-www-form-urlencoded; body = PayuConfig.getData(), i.e. the
//   MerchantWebServicePostParams string: key, command (= "payment_related_details_for_mobile_sdk"), var1, hash
//   (hash = SHA-512 hex of key|command|var1|salt).
//   Answer 200, JSON: {"netbanking":[{"bank_code":"...","bank_name":"..."},...],
//                      "cashcard":[{"bank_code":"...","bank_name":"..."},...]}
//   netbanking -> PayuResponse.getNetBanks(), cashcard -> getCashCard(), in order. A missing array, another status
//   (e.g. 401 for a wrong hash) or a network/JSON error gives empty lists. The listener is called on the UI thread.
package com.payu.india.Tasks;

import android.os.AsyncTask;

import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class GetPaymentRelatedDetailsTask extends AsyncTask<PayuConfig, Void, PayuResponse> {
    private final PaymentRelatedDetailsListener listener;

    public GetPaymentRelatedDetailsTask(PaymentRelatedDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    protected PayuResponse doInBackground(PayuConfig... configs) {
        PayuResponse response = new PayuResponse();
        PayuConfig config = configs[0];
        String host = config.getEnvironment() == 0 ? "https://secure.payu.in" : "https://test.payu.in";
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(host + "/_merchant/payment_related_details").openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write((config.getData() == null ? "" : config.getData()).getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200) return response;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            in.close();
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            fill(response.getNetBanks(), json.optJSONArray("netbanking"));
            fill(response.getCashCard(), json.optJSONArray("cashcard"));
        } catch (Exception e) {
            response.getNetBanks().clear();
            response.getCashCard().clear();
        }
        return response;
    }

    private static void fill(ArrayList<PaymentDetails> list, JSONArray banks) throws Exception {
        for (int i = 0; banks != null && i < banks.length(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            list.add(new PaymentDetails(bank.getString("bank_code"), bank.getString("bank_name")));
        }
    }

    @Override
    protected void onPostExecute(PayuResponse payuResponse) {
        listener.onPaymentRelatedDetailsResponse(payuResponse);
    }
}
