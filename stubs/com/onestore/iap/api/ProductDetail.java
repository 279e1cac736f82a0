// Stand-in for ONE store's in-app billing library (com.onestore.iap.api.ProductDetail): a product on sale.
package com.onestore.iap.api;

public class ProductDetail {

    private final String productId;
    private final String type;
    private final String price;
    private final String title;

    public ProductDetail(String productId, String type, String price, String title) {
        this.productId = productId;
        this.type = type;
        this.price = price;
        this.title = title;
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ProductDetail{" + productId + ", " + type + ", " + price + ", " + title + "}";
    }
}
