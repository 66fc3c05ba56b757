/*
 * Binds the activity_feedback layout, whose root is a RelativeLayout, and exposes its three text
 * inputs, two labels, a submit view and a header. inflate creates the views and delegates to bind.
 * bind finds all seven children by ID and builds the instance only when every one is present.
 * Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText contactEdit;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final TextView contentLabel;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final EditText titleEdit;

  @NonNull
  public final TextView titleLabel;

  /**
   * The header is kept as a plain View, not wrapped in a binding, so its inner views must be
   * looked up from it directly.
   */
  @NonNull
  public final View titleHead;

  private ActivityFeedbackBinding(@NonNull RelativeLayout rootView, @NonNull EditText contactEdit,
      @NonNull EditText contentEdit, @NonNull TextView contentLabel,
      @NonNull TextView submitButton, @NonNull EditText titleEdit,
      @NonNull TextView titleLabel, @NonNull View titleHead) {
    this.rootView = rootView;
    this.contactEdit = contactEdit;
    this.contentEdit = contentEdit;
    this.contentLabel = contentLabel;
    this.submitButton = submitButton;
    this.titleEdit = titleEdit;
    this.titleLabel = titleLabel;
    this.titleHead = titleHead;
  }

  /**
   * Returns the RelativeLayout root, a different root type from the LinearLayout roots in the
   * sibling bindings.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The three EditTexts are checked first, in the order contact, content, then title.
      id = R.id.contact_edit;
      EditText contactEdit = ViewBindings.findChildViewById(rootView, id);
      if (contactEdit == null) {
        break missingId;
      }

      id = R.id.content_edit;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.title_edit;
      EditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      // title_head is taken as any View, so no class check applies to it.
      id = R.id.title_head;
      View titleHead = ViewBindings.findChildViewById(rootView, id);
      if (titleHead == null) {
        break missingId;
      }

      id = R.id.content_label;
      TextView contentLabel = ViewBindings.findChildViewById(rootView, id);
      if (contentLabel == null) {
        break missingId;
      }

      // The submit view is found by a literal numeric resource ID rather than an R.id constant.
      id = 2131298088;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Casting to RelativeLayout requires the bound root to be one; the three EditTexts and three
      // TextViews must stay in constructor order or same-typed fields will hold the wrong views.
      return new ActivityFeedbackBinding((RelativeLayout) rootView, contactEdit, contentEdit,
          contentLabel, submitButton, titleEdit, titleLabel, titleHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
