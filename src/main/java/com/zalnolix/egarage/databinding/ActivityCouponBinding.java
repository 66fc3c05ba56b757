/*
 * Binds the activity_coupon layout, taking its layout and IDs from the com.netease.nim.uikit R
 * class. The root is a LinearLayout holding a TabLayout, a ViewPager, two images, two containers
 * and two text views. bind looks up all eight children in a fixed order and returns a binding only
 * when each is found; otherwise it throws a NullPointerException naming the first absent ID. bind
 * only locates the tab strip and the pager; it does not connect them, so any link between them is
 * left to the caller.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.R;

public final class ActivityCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with ID title_text.
   */
  @NonNull
  public final TextView bottomText;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView rightLabel;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Filled from the view with ID ll_left, while rightLayout comes from ll_right.
   */
  @NonNull
  public final LinearLayout tabContainer;

  /**
   * Filled from the view with ID card_commodity_tuo_btn.
   */
  @NonNull
  public final ImageView topImage;

  @NonNull
  public final ViewPager viewPager;

  private ActivityCouponBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomText,
      @NonNull ImageView leftImage, @NonNull LinearLayout rightLayout,
      @NonNull TextView rightLabel, @NonNull TabLayout tabLayout,
      @NonNull LinearLayout tabContainer, @NonNull ImageView topImage,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bottomText = bottomText;
    this.leftImage = leftImage;
    this.rightLayout = rightLayout;
    this.rightLabel = rightLabel;
    this.tabLayout = tabLayout;
    this.tabContainer = tabContainer;
    this.topImage = topImage;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCouponBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The tabs and pager are checked first, so a missing tab_layout is reported even when later
      // views are also absent.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A view with this ID must be an ImageView; the typed assignment throws ClassCastException
      // for any other class.
      id = R.id.card_commodity_tuo_btn;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.img_left;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.ll_left;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      // rightLabel is the TextView with ID tv_right.
      id = R.id.tv_right;
      TextView rightLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightLabel == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      // The argument order matches the constructor, not the lookup order; the two LinearLayouts,
      // TextViews and ImageViews could each be swapped without a compile error.
      return new ActivityCouponBinding((LinearLayout) rootView, bottomText, leftImage, rightLayout,
          rightLabel, tabLayout, tabContainer, topImage, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
