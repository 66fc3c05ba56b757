/*
 * Holds the views of the activity_select_language layout: a title head sub-binding and a
 * RecyclerView. Both inflate overloads funnel into bind. bind resolves each child from the root,
 * and it throws a NullPointerException naming the first id it cannot find, instead of returning a
 * partial binding.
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

public final class ActivitySelectLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses ItemTitleHeadBinding and is found under title_head, unlike the title_bar lookups in the
   * other bindings.
   */
  @NonNull
  public final ItemTitleHeadBinding titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivitySelectLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTitleHeadBinding titleBar, @NonNull RecyclerView recyclerView) {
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
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false, so the inflater returns the layout's own root for bind. Attaching,
    // when asked for, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_head;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ItemTitleHeadBinding binding_titleBar = ItemTitleHeadBinding.bind(titleBar);

      // The list is found by a literal integer id rather than an R.id constant. It resolves only
      // while that number equals the id generated for the view in this layout; otherwise bind
      // throws below.
      id = 2131297616;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A ClassCastException is thrown here if the layout root is not a LinearLayout.
      return new ActivitySelectLanguageBinding((LinearLayout) rootView, binding_titleBar,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
