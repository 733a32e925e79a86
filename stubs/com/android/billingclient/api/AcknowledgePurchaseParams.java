// Stand-in for the Play billing client's acknowledgement request: the token of the purchase.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * This builds without a token, whereas the real builder throws.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
