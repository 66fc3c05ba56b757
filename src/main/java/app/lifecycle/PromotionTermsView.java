/*
 * Callbacks for a screen showing terms and policy entries and promotion details.
 */
package app.lifecycle;

import com.zalnolix.egarage.model.PromotionData;
import com.zalnolix.egarage.model.TermsAndPolicyData;

import java.util.List;

import mvp.MvpView;

public interface PromotionTermsView extends MvpView {

    void showLoading();

    void showTermsAndPolicy(List<TermsAndPolicyData> termsAndConditions);
    
    void showPromotion(PromotionData promotionData);

    /**
     * Empty default, so implementers may ignore device registration.
     */
    default void onDeviceRegistered() {
    }
}
