// Stand-in for recyclerview-flexibledivider's com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration (not served): the divider drawn below each item.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    private HorizontalDividerItemDecoration(Builder builder) {
        super(builder, false);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        /**
         * The context is unused here; the library reads resources and the theme through it.
         */
        public Builder(Context context) {
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
