/*
 * Binds a LinearLayout root with three TextViews: a label, a value and an extra line. bind
 * resolves them in a fixed order (type_label_text, type_value_text, extra_text), stops at the
 * first one it cannot find, and passes all three to the private constructor only when each is
 * present.
 */
package com.zalnolix.egarage.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;

public final class LayoutApplyDetailTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * labelText and valueText come from the ids type_label_text and type_value_text, not label_text
   * and value_text, so the layout must keep those exact ids for bind to succeed.
   */
  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView extraText;

  private LayoutApplyDetailTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView labelText, @NonNull TextView valueText, @NonNull TextView extraText) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.valueText = valueText;
    this.extraText = extraText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutApplyDetailTypeBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing child; id then holds the missing view's id.
    int id;
    missingId: {
      id = R.id.type_label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.type_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Checked last, so when extra_text and an earlier id are both absent the message names the
      // earlier one.
      id = R.id.extra_text;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all three lookups have passed.
      return new LayoutApplyDetailTypeBinding((LinearLayout) rootView, labelText, valueText,
          extraText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
