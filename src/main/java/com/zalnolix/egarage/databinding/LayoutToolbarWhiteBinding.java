/*
 * Binds a toolbar layout rooted at a LinearLayout, exposing the Toolbar, a title TextView and a
 * TextView found under rightTxt. bind looks up the three children in a fixed order, stops at the
 * first one missing and reports its resource name in a NullPointerException.
 */
package com.zalnolix.egarage.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.nim.uikit.R;

public final class LayoutToolbarWhiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  private LayoutToolbarWhiteBinding(@NonNull LinearLayout rootView, @NonNull TextView rightText,
      @NonNull Toolbar toolbar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.rightText = rightText;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarWhiteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids come from the R class imported from a library package rather than the app's own
      // R, so the layout must declare its views with those ids.
      id = R.id.rightTxt;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must also be a LinearLayout for
      // the cast to pass.
      return new LayoutToolbarWhiteBinding((LinearLayout) rootView, rightText, toolbar, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
