/*
 * Holds typed references to the views of the item_dialog_check_email layout, so callers avoid
 * repeated lookups. inflate builds the layout and hands its root to bind. bind looks up each
 * required child by id, stops at the first one that is absent and throws, and otherwise builds the
 * binding from the nine children and the root. All fields are final and set once in the private
 * constructor, so a binding always refers to the one view tree it was built from.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;

public final class ItemDialogCheckEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound in bind to the child with id third_label.
   */
  @NonNull
  public final TextView actionText;

  /**
   * Bound in bind to the child with id third_input.
   */
  @NonNull
  public final EditText emailInput;

  /**
   * Bound in bind to the child with id fast_moving_layout.
   */
  @NonNull
  public final LinearLayout emailLayout;

  /**
   * Bound in bind to the child with id btn_cancel.
   */
  @NonNull
  public final TextView emailError;

  /**
   * Bound in bind to the child with id text_out2.
   */
  @NonNull
  public final TextView emailTips;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView titleText;

  /**
   * Bound in bind to the child with id divider; dynamicTop below is bound to view_line.
   */
  @NonNull
  public final View dynamicBottom;

  @NonNull
  public final View dynamicTop;

  private ItemDialogCheckEmailBinding(@NonNull LinearLayout rootView, @NonNull TextView actionText,
      @NonNull EditText emailInput, @NonNull LinearLayout emailLayout,
      @NonNull TextView emailError, @NonNull TextView emailTips, @NonNull TextView hintText,
      @NonNull TextView titleText, @NonNull View dynamicBottom, @NonNull View dynamicTop) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.emailError = emailError;
    this.emailTips = emailTips;
    this.hintText = hintText;
    this.titleText = titleText;
    this.dynamicBottom = dynamicBottom;
    this.dynamicTop = dynamicTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogCheckEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogCheckEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, and attaching is done by hand below. Passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_dialog_check_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogCheckEmailBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup returns null and the block is left, id still
    // holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.third_label;
      TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.third_input;
      EditText emailInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.fast_moving_layout;
      LinearLayout emailLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView emailError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.text_out2;
      TextView emailTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emailTips == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.divider;
      View dynamicBottom = ViewBindings.findChildViewById(rootView, id);
      if (dynamicBottom == null) {
        break missingId;
      }

      id = R.id.view_line;
      View dynamicTop = ViewBindings.findChildViewById(rootView, id);
      if (dynamicTop == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new ItemDialogCheckEmailBinding((LinearLayout) rootView, actionText, emailInput,
          emailLayout, emailError, emailTips, hintText, titleText, dynamicBottom, dynamicTop);
    }
    // Reached only by a break. The id is turned into its resource name for the message, and only
    // the first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
