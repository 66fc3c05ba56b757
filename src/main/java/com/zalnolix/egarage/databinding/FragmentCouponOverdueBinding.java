/*
 * Binds the views of the overdue-coupon layout under a RelativeLayout root. It covers a
 * swipe-to-load container with its refresh header, load-more footer and RecyclerView target, plus
 * an included no-data hint. inflate builds the layout and delegates to bind. bind finds each child
 * by id in order, wraps the hint in its own LayoutNoDataHintBinding, and returns a binding only
 * when all five children are present. Otherwise it throws with the resource name of the first id
 * it did not find.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.netease.nim.uikit.R;

public final class FragmentCouponOverdueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is a binding of the included hint layout, not the raw view. The hint's inner views are
   * reached through this object, not as fields of this class.
   */
  @NonNull
  public final LayoutNoDataHintBinding noDataHint;

  /**
   * The header and footer are typed only as View, so a caller needing a more specific class must
   * cast them itself.
   */
  @NonNull
  public final View swipeLoadMoreFooter;

  @NonNull
  public final View swipeRefreshHeader;

  @NonNull
  public final RecyclerView swipeTarget;

  @NonNull
  public final SwipeToLoadLayout swipeLayout;

  private FragmentCouponOverdueBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutNoDataHintBinding noDataHint, @NonNull View swipeLoadMoreFooter,
      @NonNull View swipeRefreshHeader, @NonNull RecyclerView swipeTarget,
      @NonNull SwipeToLoadLayout swipeLayout) {
    this.rootView = rootView;
    this.noDataHint = noDataHint;
    this.swipeLoadMoreFooter = swipeLoadMoreFooter;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.swipeTarget = swipeTarget;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponOverdueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params computed from
    // parent. The optional addView below then attaches it exactly once.
    View root = inflater.inflate(R.layout.fragment_coupon_overdue, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponOverdueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before every lookup, so the code after the block reports the first missing
    // view. For example, if swipe_target is absent, id still holds swipe_target when the block is
    // left, and swipe_layout is never searched.
    missingId: {
      id = R.id.no_data_hint;
      View noDataHint = ViewBindings.findChildViewById(rootView, id);
      if (noDataHint == null) {
        break missingId;
      }
      // The hint is wrapped as soon as it is found, before the swipe views are searched. If a
      // later view is missing, this wrapper is dropped when the exception is thrown.
      LayoutNoDataHintBinding binding_noDataHint = LayoutNoDataHintBinding.bind(noDataHint);

      id = R.id.swipe_load_more_footer;
      View swipeLoadMoreFooter = ViewBindings.findChildViewById(rootView, id);
      if (swipeLoadMoreFooter == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_header;
      View swipeRefreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshHeader == null) {
        break missingId;
      }

      id = R.id.swipe_target;
      RecyclerView swipeTarget = ViewBindings.findChildViewById(rootView, id);
      if (swipeTarget == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeToLoadLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every lookup succeeds, so a root of another type
      // fails with ClassCastException, not with the missing-view message.
      return new FragmentCouponOverdueBinding((RelativeLayout) rootView, binding_noDataHint,
          swipeLoadMoreFooter, swipeRefreshHeader, swipeTarget, swipeLayout);
    }
    // The resource name, not the raw int, goes into the message. The failure surfaces as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
