/*
 * Holds the views of the activity_recommend_promotion layout: a title bar sub-binding, a
 * PtrFrameLayout and an UltimateRecyclerView. Both inflate overloads end in bind, which also
 * accepts a root that was inflated elsewhere. bind looks up each child by id and only then calls
 * the private constructor. A failed lookup stops the search and throws a NullPointerException
 * naming that id, so a built instance has all three fields set.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class ActivityRecommendPromotionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemTitleBackHeadBinding titleBar;

  @NonNull
  public final PtrFrameLayout refreshLayout;

  @NonNull
  public final UltimateRecyclerView recyclerView;

  private ActivityRecommendPromotionBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTitleBackHeadBinding titleBar, @NonNull PtrFrameLayout refreshLayout,
      @NonNull UltimateRecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root gets no LayoutParams from a parent and stays
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false. The parent, when given, then only supplies
    // LayoutParams, and inflate returns the layout's root rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.activity_recommend_promotion, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendPromotionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so breaking out of this labeled block leaves id on the first
    // view that was not found. The lookup order therefore decides which id the error reports.
    missingId: {
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ItemTitleBackHeadBinding binding_titleBar = ItemTitleBackHeadBinding.bind(titleBar);

      id = R.id.refresh_layout;
      PtrFrameLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      UltimateRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different root type fails here with a
      // ClassCastException even when every child was found.
      return new ActivityRecommendPromotionBinding((LinearLayout) rootView, binding_titleBar,
          refreshLayout, recyclerView);
    }
    // getResourceName turns the int id into its full resource name for the message, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
