// Stand-in for ONE store's in-app billing library (com.onestore.iap.api.ProductDetail): a product on sale.
package com.onestore.iap.api;

public class ProductDetail {

    private final String productId;

    public ProductDetail(String productId, String type, String price, String title) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
