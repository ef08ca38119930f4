// Stand-in for Google Analytics' HitBuilders: build() gives the hit as a map with Measurement Protocol names
// (&t hit type, &ec/&ea category/action, &pr<i>.. products, &il<i>nm and &il<i>pi1.. impressions, &pa.. product action).
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder> {
        final Map<String, String> params = new HashMap<String, String>();
        private final List<Product> products = new ArrayList<Product>();
        private final List<Product> impressions = new ArrayList<Product>();
        private final List<String> impressionLists = new ArrayList<String>();
        private ProductAction productAction;

        @SuppressWarnings("unchecked")
        public T addProduct(Product product) {
            products.add(product);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setProductAction(ProductAction action) {
            productAction = action;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T addImpression(Product product, String impressionList) {
            impressions.add(product);
            impressionLists.add(impressionList);
            return (T) this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>(params);
            if (productAction != null) hit.putAll(productAction.params);
            for (int i = 0; i < products.size(); i++) {
                for (Map.Entry<String, String> e : products.get(i).params.entrySet()) {
                    hit.put("&pr" + (i + 1) + e.getKey(), e.getValue());
                }
            }
            // Each impression gets its own list index and always product index 1, so two products
            // added under the same list name come out as &il1nm and &il2nm with that name
            // repeated; the real HitBuilder groups impressions by list name, giving &il1pi1 and
            // &il1pi2 under one &il1nm.
            for (int i = 0; i < impressions.size(); i++) {
                hit.put("&il" + (i + 1) + "nm", impressionLists.get(i));
                for (Map.Entry<String, String> e : impressions.get(i).params.entrySet()) {
                    hit.put("&il" + (i + 1) + "pi1" + e.getKey(), e.getValue());
                }
            }
            return hit;
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            params.put("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }
    }
}
