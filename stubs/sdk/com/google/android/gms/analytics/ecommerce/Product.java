// Stand-in for Google Analytics' ecommerce Product: keeps its fields under Measurement Protocol suffixes (id, nm, ...).
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    /**
     * Public only in this stub; the real Product keeps its fields where callers cannot read them.
     */
    public final Map<String, String> params = new HashMap<String, String>();

    private Product put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Product setId(String id) { return put("id", id); }
    public Product setName(String name) { return put("nm", name); }
    public Product setCategory(String category) { return put("ca", category); }
    public Product setBrand(String brand) { return put("br", brand); }
    public Product setVariant(String variant) { return put("va", variant); }
    public Product setPrice(double price) { return put("pr", String.valueOf(price)); }
    public Product setQuantity(int quantity) { return put("qt", String.valueOf(quantity)); }
    public Product setPosition(int position) { return put("ps", String.valueOf(position)); }
    public Product setCouponCode(String couponCode) { return put("cc", couponCode); }
}
