package billing;

/** Stand-in for the billing library (the billing service is not rebuilt). */
public class QueryPurchasesParams {
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        /** The product type, "inapp"; the stand-in owns no purchases of any type. */
        public Builder b(String productType) {
            return this;
        }

        public QueryPurchasesParams a() {
            return new QueryPurchasesParams();
        }
    }
}
