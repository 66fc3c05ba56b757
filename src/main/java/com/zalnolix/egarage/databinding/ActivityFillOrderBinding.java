/*
 * Connects the fill-order layout to typed fields. inflate builds the view tree from the layout
 * resource, bind finds each required child by id, and the private constructor stores what bind
 * found. The top address area and the title bar are wrapped in their own binding classes instead
 * of being kept as raw views. Lookups run in a fixed order, and the first one that finds nothing
 * stops binding with an exception that names that id, so a returned instance has all sixteen
 * fields filled.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.nim.uikit.R;

public final class ActivityFillOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countParam;

  /**
   * A nested binding for the address section, built from the child view found under
   * layout_top_address.
   */
  @NonNull
  public final LayoutFillOrderAddressBinding layoutTopAddress;

  /**
   * A nested binding for the title bar, so callers reach its inner views through this object.
   */
  @NonNull
  public final ItemTitleBackHeadBinding titleBar;

  @NonNull
  public final LinearLayout tvContact;

  @NonNull
  public final LinearLayout tvOpenInvoice;

  @NonNull
  public final LinearLayout tvProductsProcessing;

  @NonNull
  public final LinearLayout tvProductsWaiting;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final NestedScrollView layoutInfo;

  @NonNull
  public final TextView tvRemarkCount;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLine1;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityFillOrderBinding(@NonNull RelativeLayout rootView, @NonNull TextView countParam,
      @NonNull LayoutFillOrderAddressBinding layoutTopAddress,
      @NonNull ItemTitleBackHeadBinding titleBar, @NonNull LinearLayout tvContact,
      @NonNull LinearLayout tvOpenInvoice, @NonNull LinearLayout tvProductsProcessing,
      @NonNull LinearLayout tvProductsWaiting, @NonNull RelativeLayout bottomBar,
      @NonNull NestedScrollView layoutInfo, @NonNull TextView tvRemarkCount,
      @NonNull TextView tvStatus, @NonNull TextView tvPrompt, @NonNull TextView tvTotalPrice,
      @NonNull View viewLine, @NonNull View viewLine1) {
    this.rootView = rootView;
    this.countParam = countParam;
    this.layoutTopAddress = layoutTopAddress;
    this.titleBar = titleBar;
    this.tvContact = tvContact;
    this.tvOpenInvoice = tvOpenInvoice;
    this.tvProductsProcessing = tvProductsProcessing;
    this.tvProductsWaiting = tvProductsWaiting;
    this.bottomBar = bottomBar;
    this.layoutInfo = layoutInfo;
    this.tvRemarkCount = tvRemarkCount;
    this.tvStatus = tvStatus;
    this.tvPrompt = tvPrompt;
    this.tvTotalPrice = tvTotalPrice;
    this.viewLine = viewLine;
    this.viewLine1 = viewLine1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFillOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the tree is inflated without layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFillOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; a parent only supplies layout params. When
    // attachToParent is true the parent must not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_fill_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so inflating and binding an existing view check the same
    // ids.
    return bind(root);
  }

  @NonNull
  public static ActivityFillOrderBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id was not found.
    int id;
    // Each lookup assigns id before searching, so the code after this block always knows which id
    // was last tried.
    missingId: {
      id = R.id.count_param;
      TextView countParam = ViewBindings.findChildViewById(rootView, id);
      if (countParam == null) {
        break missingId;
      }

      id = R.id.layout_top_address;
      View layoutTopAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopAddress == null) {
        break missingId;
      }
      // The nested binding is made only after the null check, so it is never handed a null view.
      LayoutFillOrderAddressBinding binding_layoutTopAddress = LayoutFillOrderAddressBinding.bind(layoutTopAddress);

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ItemTitleBackHeadBinding binding_titleBar = ItemTitleBackHeadBinding.bind(titleBar);

      // tvContact is filled from the child with id root_layout, not from an id matching the field
      // name.
      id = R.id.root_layout;
      LinearLayout tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_open_invoice;
      LinearLayout tvOpenInvoice = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenInvoice == null) {
        break missingId;
      }

      id = R.id.tv_products_processing;
      LinearLayout tvProductsProcessing = ViewBindings.findChildViewById(rootView, id);
      if (tvProductsProcessing == null) {
        break missingId;
      }

      id = R.id.tv_products_waiting;
      LinearLayout tvProductsWaiting = ViewBindings.findChildViewById(rootView, id);
      if (tvProductsWaiting == null) {
        break missingId;
      }

      // This id is written as a literal number, not an R.id constant, so renaming resources leaves
      // it unchanged.
      id = 2131297560;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.layout_info;
      NestedScrollView layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.tv_remark_count;
      TextView tvRemarkCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkCount == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.tv_total_price;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other root type throws ClassCastException here
      // even if all children were found.
      return new ActivityFillOrderBinding((RelativeLayout) rootView, countParam,
          binding_layoutTopAddress, binding_titleBar, tvContact, tvOpenInvoice,
          tvProductsProcessing, tvProductsWaiting, bottomBar, layoutInfo, tvRemarkCount,
          tvStatus, tvPrompt, tvTotalPrice, viewLine, viewLine1);
    }
    // Runs only after a break. getResourceName gives the package:type/entry form, so a missing
    // tv_status produces a message ending in id/tv_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
