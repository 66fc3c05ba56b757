/*
 * Shows the fixed terms-and-conditions layout, with no view setup beyond inflating it.
 */
package com.zalnolix.egarage.fragment;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseFragment;

public class TermsConditionFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_tc;
    }

    @Override
    public void initViews() {
    }
}
