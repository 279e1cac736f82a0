// Stand-in for ONE store's in-app billing library (com.onestore.iap.api.IapEnum): product types.
package com.onestore.iap.api;

public class IapEnum {

    public enum ProductType {
        IN_APP("inapp");

        private final String type;

        ProductType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
