/*
 * Wraps the activity_apply_product_detail layout, whose root is a LinearLayout, and exposes
 * fifteen of its children as typed final fields so callers never look views up by ID. Both inflate
 * overloads end in bind. bind finds each child by ID and wraps six included layouts in their own
 * binding classes. Only then does it call the private constructor, so an instance exists only once
 * every required view has been found. If any child is absent, binding stops with a
 * NullPointerException that names the first missing ID resource.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.view.MyTouchListView;
import com.zalnolix.egarage.weight.MyRecyclerView;

public final class ActivityApplyProductDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LayoutReturnOrRefundDetailAddressBinding addressLayout;

  @NonNull
  public final LayoutApplyDetailChangeReasonBinding changeReasonLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final MyRecyclerView firstRecyclerView;

  @NonNull
  public final MyTouchListView listView;

  @NonNull
  public final LayoutApplyDetailStatusBinding statusLayout;

  @NonNull
  public final LayoutApplyDetailStatusReturnBinding statusReturnLayout;

  /**
   * Filled from the view with ID title_bar, not title_head.
   */
  @NonNull
  public final ItemTitleHeadBinding titleHead;

  @NonNull
  public final LayoutApplyDetailTypeBinding typeLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final MyRecyclerView secondRecyclerView;

  private ActivityApplyProductDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull LayoutReturnOrRefundDetailAddressBinding addressLayout,
      @NonNull LayoutApplyDetailChangeReasonBinding changeReasonLayout,
      @NonNull LinearLayout footerLayout, @NonNull MyRecyclerView firstRecyclerView,
      @NonNull MyTouchListView listView, @NonNull LayoutApplyDetailStatusBinding statusLayout,
      @NonNull LayoutApplyDetailStatusReturnBinding statusReturnLayout,
      @NonNull ItemTitleHeadBinding titleHead, @NonNull LayoutApplyDetailTypeBinding typeLayout,
      @NonNull TextView titleText, @NonNull TextView valueText, @NonNull LinearLayout topLayout,
      @NonNull TextView actionText, @NonNull MyRecyclerView secondRecyclerView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.addressLayout = addressLayout;
    this.changeReasonLayout = changeReasonLayout;
    this.footerLayout = footerLayout;
    this.firstRecyclerView = firstRecyclerView;
    this.listView = listView;
    this.statusLayout = statusLayout;
    this.statusReturnLayout = statusReturnLayout;
    this.titleHead = titleHead;
    this.typeLayout = typeLayout;
    this.titleText = titleText;
    this.valueText = valueText;
    this.topLayout = topLayout;
    this.actionText = actionText;
    this.secondRecyclerView = secondRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApplyProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container; the caller must
    // attach it, for example with setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApplyProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only supplies LayoutParams for the root. When
    // attachToParent is true the parent is added to by hand and so must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_apply_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view that already holds this layout's children, not just one from inflate; the
   * root must be a LinearLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityApplyProductDetailBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing ID is reported.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below, with id still set
    // to the ID just tried; a full success returns from inside, so the throw runs only on failure.
    // Example: if list_view is found but change_reason_layout is not, id holds
    // R.id.change_reason_layout and the message names it.
    missingId: {
      id = R.id.list_view;
      MyTouchListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.change_reason_layout;
      View changeReasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeReasonLayout == null) {
        break missingId;
      }
      // The included view is wrapped as soon as it is found, so its own binding is built before
      // later siblings are checked.
      LayoutApplyDetailChangeReasonBinding binding_changeReasonLayout = LayoutApplyDetailChangeReasonBinding.bind(changeReasonLayout);

      id = R.id.status_layout;
      View statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }
      LayoutApplyDetailStatusBinding binding_statusLayout = LayoutApplyDetailStatusBinding.bind(statusLayout);

      id = R.id.status_return_layout;
      View statusReturnLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusReturnLayout == null) {
        break missingId;
      }
      LayoutApplyDetailStatusReturnBinding binding_statusReturnLayout = LayoutApplyDetailStatusReturnBinding.bind(statusReturnLayout);

      id = R.id.type_layout;
      View typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }
      LayoutApplyDetailTypeBinding binding_typeLayout = LayoutApplyDetailTypeBinding.bind(typeLayout);

      id = R.id.address_layout;
      View addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }
      LayoutReturnOrRefundDetailAddressBinding binding_addressLayout = LayoutReturnOrRefundDetailAddressBinding.bind(addressLayout);

      id = R.id.title_bar;
      View titleHead = ViewBindings.findChildViewById(rootView, id);
      if (titleHead == null) {
        break missingId;
      }
      ItemTitleHeadBinding binding_titleHead = ItemTitleHeadBinding.bind(titleHead);

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.first_recycler_view;
      MyRecyclerView firstRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (firstRecyclerView == null) {
        break missingId;
      }

      id = R.id.second_recycler_view;
      MyRecyclerView secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondRecyclerView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Uses a literal numeric resource ID instead of an R.id constant; if the view is missing,
      // the message shows whatever name the resources give that number.
      id = 2131298178;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order. Swapping two of
      // the same type, such as the three TextViews or the two MyRecyclerViews, would still compile
      // but bind the wrong views.
      return new ActivityApplyProductDetailBinding((LinearLayout) rootView, bottomLayout,
          binding_addressLayout, binding_changeReasonLayout, footerLayout, firstRecyclerView,
          listView, binding_statusLayout, binding_statusReturnLayout, binding_titleHead,
          binding_typeLayout, titleText, valueText, topLayout, actionText, secondRecyclerView);
    }
    // getResourceName gives the full package:type/entry name, so a missing value_text yields a
    // message ending in id/value_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
