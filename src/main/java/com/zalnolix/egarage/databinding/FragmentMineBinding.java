/*
 * Gives typed access to the fragment_mine layout, whose three required children are each an
 * included layout with its own binding class. inflate builds the tree and calls bind. bind finds
 * each include's root, wraps it in that layout's binding, and throws naming the first id it cannot
 * find. Each nested binding is also published under a second field name.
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

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutMineCouponBinding rootLayoutMineCoupon;

  @NonNull
  public final LayoutMineHeadBinding rootLayoutMineHead;

  @NonNull
  public final LayoutMineOtherBinding rootLayoutMineOther;

  /**
   * Refers to the same object as rootLayoutMineHead, just as ordersLayout does to
   * rootLayoutMineCoupon and servicesLayout to rootLayoutMineOther; no separate lookup backs these
   * names.
   */
  @NonNull
  public final LayoutMineHeadBinding headerLayout;

  @NonNull
  public final LayoutMineCouponBinding ordersLayout;

  @NonNull
  public final LayoutMineOtherBinding servicesLayout;

  /**
   * Parameters come in coupon, head, other order, while bind looks them up as head, coupon, other.
   * The three types differ, so a swap in the call would not compile.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutMineCouponBinding rootLayoutMineCoupon,
      @NonNull LayoutMineHeadBinding rootLayoutMineHead,
      @NonNull LayoutMineOtherBinding rootLayoutMineOther) {
    this.rootView = rootView;
    this.rootLayoutMineCoupon = rootLayoutMineCoupon;
    this.rootLayoutMineHead = rootLayoutMineHead;
    this.rootLayoutMineOther = rootLayoutMineOther;
    this.headerLayout = rootLayoutMineHead;
    this.ordersLayout = rootLayoutMineCoupon;
    this.servicesLayout = rootLayoutMineOther;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only supplies layout parameters. If attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // Each include is bound as soon as it is found, so the head binding is built before the coupon
    // view is even looked up.
    missingId: {
      id = R.id.root_layout_mine_head;
      View rootLayoutMineHead = ViewBindings.findChildViewById(rootView, id);
      if (rootLayoutMineHead == null) {
        break missingId;
      }
      LayoutMineHeadBinding binding_rootLayoutMineHead = LayoutMineHeadBinding.bind(rootLayoutMineHead);

      id = R.id.root_layout_mine_coupon;
      View rootLayoutMineCoupon = ViewBindings.findChildViewById(rootView, id);
      if (rootLayoutMineCoupon == null) {
        break missingId;
      }
      LayoutMineCouponBinding binding_rootLayoutMineCoupon = LayoutMineCouponBinding.bind(rootLayoutMineCoupon);

      id = R.id.root_layout_mine_other;
      View rootLayoutMineOther = ViewBindings.findChildViewById(rootView, id);
      if (rootLayoutMineOther == null) {
        break missingId;
      }
      LayoutMineOtherBinding binding_rootLayoutMineOther = LayoutMineOtherBinding.bind(rootLayoutMineOther);

      return new FragmentMineBinding((LinearLayout) rootView, binding_rootLayoutMineCoupon,
          binding_rootLayoutMineHead, binding_rootLayoutMineOther);
    }
    // id still holds the lookup that failed, so the message names the first missing include.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
