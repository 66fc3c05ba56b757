/*
 * Binds a two-text layout whose root is a LinearLayout. bind finds the first TextView and then the
 * second, and throws a NullPointerException naming whichever id was not found first.
 */
package com.zalnolix.egarage.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutReturnOrRefundDetailAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private LayoutReturnOrRefundDetailAddressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReturnOrRefundDetailAddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both ids are integer literals, since this file imports no R class. They must equal the ids
      // used by the inflated layout, or bind fails at that lookup.
      id = 2131298280;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131298281;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new LayoutReturnOrRefundDetailAddressBinding((LinearLayout) rootView, firstText,
          secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
