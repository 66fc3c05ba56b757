package com.zalnolix.egarage.model;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of CreditCardListBean records. Only the nested card bean is Serializable, not the
 * outer class, so cards can be serialized on their own but serializing the wrapper fails.
 */
public class CreditData {
    private List<CreditCardListBean> creditCardList;

    public List<CreditCardListBean> getCreditCardList() { return creditCardList; }

    public static class CreditCardListBean implements Serializable {
        /**
         * Boxed Long, so a card without an id reads as null, unlike the primitive expiryDate,
         * which reads as 0.
         */
        private Long id;
        private String cardHolderName;
        private String creditCardNo;
        private String emailAddress;
        private long expiryDate;
        private String logoImg;
        private String backGroundImg;
        private boolean selectDefault;

        public Long getId() { return id; }
        public String getCardHolderName() { return cardHolderName; }
        public String getCreditCardNo() { return creditCardNo; }
        public String getEmailAddress() { return emailAddress; }
        public long getExpiryDate() { return expiryDate; }
        public String getLogoImg() { return logoImg; }
        public String getBackGroundImg() { return backGroundImg; }
        public boolean isSelectDefault() { return selectDefault; }
    }
}
