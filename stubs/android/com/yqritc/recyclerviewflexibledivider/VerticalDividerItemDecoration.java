// Stand-in for recyclerview-flexibledivider's com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration (not served): the divider drawn to the right of each item.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;

public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {
    private VerticalDividerItemDecoration(Builder builder) {
        super(builder, true);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        /**
         * The context is unused here; the library reads resources and the theme through it.
         */
        public Builder(Context context) {
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
