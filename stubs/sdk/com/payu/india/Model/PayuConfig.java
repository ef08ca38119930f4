// Stand-in for the PayU SDK's PayuConfig: carries the post data and the environment (0 = production) to the payment page.
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayuConfig implements Parcelable {
    private String data;
    private int environment;

    public PayuConfig() {
    }

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public int getEnvironment() { return environment; }
    public void setEnvironment(int environment) { this.environment = environment; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
        dest.writeInt(environment);
    }

    public static final Creator<PayuConfig> CREATOR = new Creator<PayuConfig>() {
        public PayuConfig createFromParcel(Parcel in) {
            PayuConfig c = new PayuConfig();
            c.data = in.readString();
            c.environment = in.readInt();
            return c;
        }

        public PayuConfig[] newArray(int size) { return new PayuConfig[size]; }
    };
}
