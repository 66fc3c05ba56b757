/*
 * Binds the my-sales layout: an empty-state section wrapped in its own binding, a header view and
 * a RecyclerView. bind looks these up in order and throws on the first missing one, naming its id.
 * inflate creates the tree from the layout resource and always sends it through bind, so both
 * entry points check the same children.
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

public final class ActivityMySalesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the empty-state section, made from the child found under empty_list.
   */
  @NonNull
  public final ItemEmptySearchPageBinding emptyList;

  /**
   * Kept as a plain View, with no nested binding, so callers reach its contents by their own
   * lookups.
   */
  @NonNull
  public final View headView;

  @NonNull
  public final RecyclerView recyclerview;

  private ActivityMySalesBinding(@NonNull LinearLayout rootView,
      @NonNull ItemEmptySearchPageBinding emptyList, @NonNull View headView,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.headView = headView;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMySalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMySalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; a true attachToParent then needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.activity_my_sales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMySalesBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id was not found.
    int id;
    missingId: {
      id = R.id.empty_list;
      View emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }
      // The nested binding is created only once the view is known to exist.
      ItemEmptySearchPageBinding binding_emptyList = ItemEmptySearchPageBinding.bind(emptyList);

      // headView is read from the child with id title_bar.
      id = R.id.title_bar;
      View headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new ActivityMySalesBinding((LinearLayout) rootView, binding_emptyList, headView,
          recyclerview);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
