/*
 * Wraps an already inflated empty-search page layout and exposes its image, layout and text
 * children as typed final fields. bind takes the root view, looks up twelve children one at a time
 * in a fixed order, and throws on the first one that is absent; only after all are found does the
 * private constructor store them. The root appears twice, as rootView returned by getRoot and as
 * rootLayout, and both hold the same object. No inflate method is offered, so callers inflate the
 * layout themselves and pass its root to bind.
 */
package com.zalnolix.egarage.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;

import com.hjq.shape.layout.ShapeLinearLayout;

public final class ItemEmptySearchPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final ImageView imgRight;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout iconLayout;

  /**
   * Bind casts the found view to this type, so a plain LinearLayout with the same id would throw
   * ClassCastException.
   */
  @NonNull
  public final ShapeLinearLayout shapeLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView chooseCountText;

  @NonNull
  public final TextView leftHintText;

  @NonNull
  public final TextView rightHintText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView tvChooseAllBrands;

  @NonNull
  public final TextView titleText;

  private ItemEmptySearchPageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgLeft, @NonNull ImageView imgRight,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout iconLayout, @NonNull ShapeLinearLayout shapeLayout,
      @NonNull LinearLayout buttonLayout, @NonNull TextView chooseCountText,
      @NonNull TextView leftHintText, @NonNull TextView rightHintText,
      @NonNull TextView subtitleText, @NonNull TextView tvChooseAllBrands,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.imgLeft = imgLeft;
    this.imgRight = imgRight;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.iconLayout = iconLayout;
    this.shapeLayout = shapeLayout;
    this.buttonLayout = buttonLayout;
    this.chooseCountText = chooseCountText;
    this.leftHintText = leftHintText;
    this.rightHintText = rightHintText;
    this.subtitleText = subtitleText;
    this.tvChooseAllBrands = tvChooseAllBrands;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptySearchPageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so after a break id holds the one that was not found.
    missingId: {
      id = R.id.img_left;
      ImageView imgLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.img_right;
      ImageView imgRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgRight == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // rootLayout takes the root itself, with no lookup and no null check, because the child
      // search only covers views below the root. The cast fails if the root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.icon_layout;
      LinearLayout iconLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.shape_layout;
      ShapeLinearLayout shapeLayout =
          (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (shapeLayout == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.choose_count_text;
      TextView chooseCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (chooseCountText == null) {
        break missingId;
      }

      id = R.id.left_hint_text;
      TextView leftHintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (leftHintText == null) {
        break missingId;
      }

      id = R.id.right_hint_text;
      TextView rightHintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rightHintText == null) {
        break missingId;
      }

      // This lookup uses a literal numeric id instead of an R.id constant. If that view is absent,
      // getResourceName below still turns the number into a name for the message, and it throws
      // Resources.NotFoundException itself if no resource has that number.
      id = 2131298216;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tv_choose_all_brands;
      TextView tvChooseAllBrands = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChooseAllBrands == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Several share the types
      // TextView or LinearLayout, so swapping two of them would compile and bind the wrong views.
      return new ItemEmptySearchPageBinding((LinearLayout) rootView, imgLeft, imgRight,
          contentLayout, rootLayout, iconLayout, shapeLayout, buttonLayout, chooseCountText,
          leftHintText, rightHintText, subtitleText, tvChooseAllBrands, titleText);
    }
    // Only the first missing view, in the lookup order above, is named; later views are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
