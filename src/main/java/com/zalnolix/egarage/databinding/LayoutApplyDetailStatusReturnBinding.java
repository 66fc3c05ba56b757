/*
 * Binds a LinearLayout root that holds one TextView. bind casts the root, resolves return_text,
 * and builds the instance only when that view is found; otherwise it throws a NullPointerException
 * naming return_text.
 */
package com.zalnolix.egarage.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;

public final class LayoutApplyDetailStatusReturnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView returnText;

  private LayoutApplyDetailStatusReturnBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView returnText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.returnText = returnText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutApplyDetailStatusReturnBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing child; id then holds the missing view's id.
    int id;
    missingId: {
      // Cast before the lookup, so a root of another type fails with ClassCastException first;
      // contentLayout and rootView end up as the same object.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.return_text;
      TextView returnText = ViewBindings.findChildViewById(rootView, id);
      if (returnText == null) {
        break missingId;
      }

      return new LayoutApplyDetailStatusReturnBinding((LinearLayout) rootView, contentLayout,
          returnText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
