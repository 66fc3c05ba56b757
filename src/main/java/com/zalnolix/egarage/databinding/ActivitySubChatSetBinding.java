/*
 * Holds the views of the activity_sub_chat_set layout: a title bar sub-binding and a RecyclerView.
 * inflate creates the layout and passes its root to bind. bind also works on a root inflated
 * elsewhere, and it checks each child before the private constructor runs. A child that cannot be
 * found ends the call with a NullPointerException carrying its resource name.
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

public final class ActivitySubChatSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemTitleBackHeadBinding titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivitySubChatSetBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTitleBackHeadBinding titleBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubChatSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root has no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubChatSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the attach flag false returns the layout root rather than the parent, which
    // bind requires.
    View root = inflater.inflate(R.layout.activity_sub_chat_set, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, where a null parent throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubChatSetBinding bind(@NonNull View rootView) {
    int id;
    // id is always set before each search, so a break leaves it on the view that was not found.
    missingId: {
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ItemTitleBackHeadBinding binding_titleBar = ItemTitleBackHeadBinding.bind(titleBar);

      // A literal integer is used instead of an R.id constant. The lookup succeeds only if it
      // equals the id this layout's RecyclerView receives.
      id = 2131298449;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivitySubChatSetBinding((LinearLayout) rootView, binding_titleBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
