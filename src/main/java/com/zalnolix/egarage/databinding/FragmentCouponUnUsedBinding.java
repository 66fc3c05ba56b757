/*
 * Binds the unused-coupon layout. The LinearLayout root also serves as contentLayout, and under it
 * sit an included no-data hint, four item layouts, six text views, a swipe-to-load group and a
 * coupon list. The swipe-to-load group is a header, a footer, a RecyclerView target and the
 * container. inflate builds the layout and hands it to bind, which checks sixteen child ids one
 * after another and stops at the first one that is absent. The binding is constructed only when
 * every lookup succeeds, so no field is ever null. Otherwise bind throws with the resource name of
 * that id.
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

public final class FragmentCouponUnUsedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView. bind assigns the cast root to both fields, so changes
   * made through either one affect the same view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * This wraps the included hint layout. Its child views are reached through this binding, not as
   * fields here.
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
  public final LinearLayout itemLayoutFour;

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
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final UltimateRecyclerView couponList;

  /**
   * The constructor is private, so instances come only from bind, which has already found every
   * argument.
   */
  private FragmentCouponUnUsedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull LayoutNoDataHintBinding noDataHint,
      @NonNull LinearLayout itemLayoutOne, @NonNull LinearLayout itemLayoutTwo,
      @NonNull LinearLayout itemLayoutThree, @NonNull LinearLayout itemLayoutFour,
      @NonNull View swipeLoadMoreFooter, @NonNull View swipeRefreshHeader,
      @NonNull RecyclerView swipeTarget, @NonNull SwipeToLoadLayout swipeLayout,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull TextView sixthText,
      @NonNull UltimateRecyclerView couponList) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.noDataHint = noDataHint;
    this.itemLayoutOne = itemLayoutOne;
    this.itemLayoutTwo = itemLayoutTwo;
    this.itemLayoutThree = itemLayoutThree;
    this.itemLayoutFour = itemLayoutFour;
    this.swipeLoadMoreFooter = swipeLoadMoreFooter;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.swipeTarget = swipeTarget;
    this.swipeLayout = swipeLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.couponList = couponList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponUnUsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent.
    // Attachment, if requested, follows explicitly.
    View root = inflater.inflate(R.layout.fragment_coupon_un_used, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponUnUsedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every lookup writes its id first, so a break leaves id naming the first missing view. For
    // example, if item_layout_two is missing, the later swipe and text lookups are skipped and the
    // error names item_layout_two.
    missingId: {
      // The root is cast before any lookup. A root that is not a LinearLayout therefore fails with
      // ClassCastException before any missing-id check runs.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.no_data_hint;
      View noDataHint = ViewBindings.findChildViewById(rootView, id);
      if (noDataHint == null) {
        break missingId;
      }
      // The hint is wrapped as soon as it is found. If a later lookup fails, this wrapper is
      // discarded along with everything else.
      LayoutNoDataHintBinding binding_noDataHint = LayoutNoDataHintBinding.bind(noDataHint);

      id = R.id.item_layout_one;
      LinearLayout itemLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutOne == null) {
        break missingId;
      }

      id = R.id.item_layout_two;
      LinearLayout itemLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutTwo == null) {
        break missingId;
      }

      id = R.id.item_layout_three;
      LinearLayout itemLayoutThree = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutThree == null) {
        break missingId;
      }

      id = R.id.item_layout_four;
      LinearLayout itemLayoutFour = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutFour == null) {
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

      // Some text views are looked up by plain int ids instead of R.id names. The failure message
      // still resolves them through getResourceName.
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

      id = 2131298401;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131298402;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fifth_text;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = 2131298405;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      UltimateRecyclerView couponList = ViewBindings.findChildViewById(rootView, id);
      if (couponList == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as contentLayout.
      return new FragmentCouponUnUsedBinding((LinearLayout) rootView, contentLayout,
          binding_noDataHint, itemLayoutOne, itemLayoutTwo, itemLayoutThree, itemLayoutFour,
          swipeLoadMoreFooter, swipeRefreshHeader, swipeTarget, swipeLayout, firstText, secondText,
          thirdText, fourthText, fifthText, sixthText, couponList);
    }
    // The id left by the last break becomes its resource name here, and the failure surfaces as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
