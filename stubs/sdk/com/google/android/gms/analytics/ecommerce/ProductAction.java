// Stand-in for Google Analytics' ecommerce ProductAction: keeps the action and its fields under Measurement Protocol names.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
    public static final String ACTION_ADD = "add";
    public static final String ACTION_REMOVE = "remove";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_DETAIL = "detail";
    public static final String ACTION_CHECKOUT = "checkout";
    public static final String ACTION_PURCHASE = "purchase";

    /**
     * Public only in this stub; the real ProductAction keeps its fields where callers cannot read
     * them, and also offers a refund action.
     */
    public final Map<String, String> params = new HashMap<String, String>();

    public ProductAction(String action) {
        params.put("&pa", action);
    }

    private ProductAction put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public ProductAction setProductActionList(String list) { return put("&pal", list); }
    public ProductAction setTransactionId(String id) { return put("&ti", id); }
    public ProductAction setTransactionRevenue(double revenue) { return put("&tr", String.valueOf(revenue)); }
    public ProductAction setTransactionTax(double tax) { return put("&tt", String.valueOf(tax)); }
    public ProductAction setTransactionCouponCode(String code) { return put("&tcc", code); }
    public ProductAction setCheckoutStep(int step) { return put("&cos", String.valueOf(step)); }
    public ProductAction setCheckoutOptions(String options) { return put("&col", options); }
}
