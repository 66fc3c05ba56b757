/*
 * Binds the activity_change_pay_method layout, a LinearLayout root with an included title header,
 * a pay button and a RecyclerView. bind looks these up in a fixed order: header, button, list. It
 * wraps the header in ItemTitleBackHeadBinding before building the instance. inflate creates the
 * views and delegates to bind. The first absent child ends binding with a NullPointerException
 * naming its ID.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;

import com.hjq.shape.view.ShapeTextView;

public final class ActivityChangePayMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeTextView payButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ItemTitleBackHeadBinding titleHead;

  private ActivityChangePayMethodBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeTextView payButton, @NonNull RecyclerView recyclerView,
      @NonNull ItemTitleBackHeadBinding titleHead) {
    this.rootView = rootView;
    this.payButton = payButton;
    this.recyclerView = recyclerView;
    this.titleHead = titleHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePayMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePayMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_pay_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePayMethodBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      // titleHead comes from the view with ID title_bar and is checked before the button, so a
      // missing header is reported ahead of a missing button.
      id = R.id.title_bar;
      View titleHead = ViewBindings.findChildViewById(rootView, id);
      if (titleHead == null) {
        break missingId;
      }
      ItemTitleBackHeadBinding binding_titleHead = ItemTitleBackHeadBinding.bind(titleHead);

      id = R.id.pay_button;
      // Assigning the generic result to a ShapeTextView inserts a cast, so a pay_button view of
      // another class throws ClassCastException instead of returning null.
      ShapeTextView payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      // The list is found by a literal numeric resource ID rather than an R.id constant.
      id = 2131298449;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a LinearLayout; otherwise a
      // ClassCastException follows.
      return new ActivityChangePayMethodBinding((LinearLayout) rootView, payButton, recyclerView,
          binding_titleHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
