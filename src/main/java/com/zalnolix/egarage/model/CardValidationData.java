/*
 * Read-only nested holder for credit card validation entries: a list of entries, each with a logo
 * URL and a validation block holding a name, an email, a card number and an additional block of
 * prefix strings.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class CardValidationData {
    /**
     * No constructor or setter fills any level, so this list and each nested getter return null
     * unless set by reflection; callers must check every level before going deeper.
     */
    private List<CreditCardValidateListBean> creditCardValidateList;

    public List<CreditCardValidateListBean> getCreditCardValidateList() { return creditCardValidateList; }

    public static class CreditCardValidateListBean {
        private String logoUrl;
        private ValidationBean validation;

        public String getLogoUrl() { return logoUrl; }
        public ValidationBean getValidation() { return validation; }

        public static class ValidationBean {
            private String name;
            private String email;
            private String cardNo;
            private AdditionalBean additional;

            public String getName() { return name; }
            public String getEmail() { return email; }
            public String getCardNo() { return cardNo; }
            public AdditionalBean getAdditional() { return additional; }

            public static class AdditionalBean {
                private List<String> prefixes;

                public List<String> getPrefixes() { return prefixes; }
            }
        }
    }
}
