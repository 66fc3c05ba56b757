/*
 * Binds the recommend-product layout: a title bar wrapped in its own binding, a pull-to-refresh
 * frame and a recycler view from this app's recycleView package. bind looks up the three children
 * in order and stops with an exception on the first absent one, naming its id. inflate builds the
 * tree and always hands it to bind, so a returned binding has all three fields set.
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

public final class ActivityRecommendProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemTitleBackHeadBinding titleBar;

  /**
   * The pull-to-refresh container, kept as its concrete type so callers can set it up directly.
   */
  @NonNull
  public final PtrFrameLayout refreshLayout;

  /**
   * Typed as the app's own UltimateRecyclerView, so the child under recycler_view must be that
   * class.
   */
  @NonNull
  public final UltimateRecyclerView recyclerView;

  private ActivityRecommendProductBinding(@NonNull LinearLayout rootView,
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
  public static ActivityRecommendProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a non-null parent only supplies layout params, and attaching
    // below needs one.
    View root = inflater.inflate(R.layout.activity_recommend_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendProductBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id was not found.
    int id;
    // Each id is stored before its lookup, so a break reports the view that was not found.
    missingId: {
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is wrapped only after its view is confirmed, so the nested bind never gets
      // null.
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

      // Requires a LinearLayout root; any other root type fails this cast.
      return new ActivityRecommendProductBinding((LinearLayout) rootView, binding_titleBar,
          refreshLayout, recyclerView);
    }
    // Resolves the numeric id to its resource name so the exception says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
