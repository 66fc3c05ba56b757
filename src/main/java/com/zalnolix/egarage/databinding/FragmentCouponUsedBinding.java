/*
 * Binds the used-coupon layout under a LinearLayout root. It covers an included no-data hint,
 * three item layouts, four text views, a swipe-to-load group and a coupon list. inflate builds the
 * layout and calls bind. bind searches thirteen child ids in a fixed order and returns a fully
 * populated binding only when all are found. Otherwise it throws with the resource name of the
 * first id it did not find.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;

public final class FragmentCouponUsedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a binding of the included hint layout. Its own views are reached through it, not as
   * fields of this class.
   */
  @NonNull
  public final LayoutNoDataHintBinding noDataHint;

  @NonNull
  public final LinearLayout itemLayoutOne;

  @NonNull
  public final LinearLayout itemLayoutTwo;

  @NonNull
  public final LinearLayout itemLayoutThree;

  @NonNull
  public final View swipeLoadMoreFooter;

  @NonNull
  public final View swipeRefreshHeader;

  @NonNull
  public final RecyclerView swipeTarget;

  @NonNull
  public final SwipeToLoadLayout swipeLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final UltimateRecyclerView couponList;

  /**
   * The constructor is private, so instances come only from bind after all thirteen lookups have
   * succeeded.
   */
  private FragmentCouponUsedBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutNoDataHintBinding noDataHint, @NonNull LinearLayout itemLayoutOne,
      @NonNull LinearLayout itemLayoutTwo, @NonNull LinearLayout itemLayoutThree,
      @NonNull View swipeLoadMoreFooter, @NonNull View swipeRefreshHeader,
      @NonNull RecyclerView swipeTarget, @NonNull SwipeToLoadLayout swipeLayout,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull UltimateRecyclerView couponList) {
    this.rootView = rootView;
    this.noDataHint = noDataHint;
    this.itemLayoutOne = itemLayoutOne;
    this.itemLayoutTwo = itemLayoutTwo;
    this.itemLayoutThree = itemLayoutThree;
    this.swipeLoadMoreFooter = swipeLoadMoreFooter;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.swipeTarget = swipeTarget;
    this.swipeLayout = swipeLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.couponList = couponList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponUsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root get layout params from parent. The
    // explicit addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.fragment_coupon_used, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponUsedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each search, so the code after the block knows which view was missing. For
    // example, if swipe_target is absent, id still holds swipe_target, and swipe_layout, the text
    // views and recycler_view are never searched.
    missingId: {
      id = R.id.no_data_hint;
      View noDataHint = ViewBindings.findChildViewById(rootView, id);
      if (noDataHint == null) {
        break missingId;
      }
      // The hint is wrapped right after it is found and before the remaining lookups. A later
      // failure drops this wrapper with the exception.
      LayoutNoDataHintBinding binding_noDataHint = LayoutNoDataHintBinding.bind(noDataHint);

      id = R.id.item_layout_one;
      LinearLayout itemLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutOne == null) {
        break missingId;
      }

      id = R.id.item_layout_three;
      LinearLayout itemLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutTwo == null) {
        break missingId;
      }

      id = R.id.item_layout_four;
      LinearLayout itemLayoutThree = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutThree == null) {
        break missingId;
      }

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

      // Some text views use plain int ids instead of R.id names. getResourceName still turns them
      // into a readable name if they are missing.
      id = 2131298397;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.fifth_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131298405;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      UltimateRecyclerView couponList = ViewBindings.findChildViewById(rootView, id);
      if (couponList == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all lookups succeed, so a root of another type fails
      // with ClassCastException, not with the missing-view message.
      return new FragmentCouponUsedBinding((LinearLayout) rootView, binding_noDataHint,
          itemLayoutOne, itemLayoutTwo, itemLayoutThree, swipeLoadMoreFooter, swipeRefreshHeader,
          swipeTarget, swipeLayout, firstText, secondText, thirdText, fourthText, couponList);
    }
    // The missing id is reported by resource name, and the failure surfaces as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
