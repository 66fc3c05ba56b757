/*
 * Binds an order-information layout made of seven LinearLayouts and six numbered pairs of label
 * and value TextViews. bind looks up these nineteen children by id, breaks out at the first
 * missing one to throw with its resource name, and passes the rest to the private constructor. The
 * constructor also fills changePaymentMethod itself by searching the root with findViewById, and
 * bind does not check that lookup. Callers inflate the layout elsewhere and hand its LinearLayout
 * root to bind, and the binding keeps the same references for its whole lifetime.
 */
package com.zalnolix.egarage.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;

public final class ItemOrderInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutSeven;

  @NonNull
  public final LinearLayout linLayoutFive;

  @NonNull
  public final LinearLayout linLayoutFour;

  @NonNull
  public final LinearLayout linLayoutOne;

  @NonNull
  public final LinearLayout linLayoutSix;

  /**
   * Bound in bind to the child with id lin_layout_thi.
   */
  @NonNull
  public final LinearLayout linLayoutThi;

  @NonNull
  public final LinearLayout linLayoutTwo;

  @NonNull
  public final TextView tvFive;

  @NonNull
  public final TextView tvFiveValue;

  @NonNull
  public final TextView tvFour;

  @NonNull
  public final TextView tvFourValue;

  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvOneValue;

  @NonNull
  public final TextView tvSix;

  @NonNull
  public final TextView tvSixValue;

  @NonNull
  public final TextView tvThree;

  @NonNull
  public final TextView tvThreeValue;

  @NonNull
  public final TextView tvTwo;

  @NonNull
  public final TextView tvTwoValue;

  /**
   * bind does not pass this field in. The constructor fills it from the root with findViewById,
   * which returns null when no view in the tree has the id change_payment_method, and that case is
   * not part of bind's missing-view check.
   */
  @NonNull
  public final TextView changePaymentMethod;

  private ItemOrderInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutSeven,
      @NonNull LinearLayout linLayoutFive, @NonNull LinearLayout linLayoutFour,
      @NonNull LinearLayout linLayoutOne, @NonNull LinearLayout linLayoutSix,
      @NonNull LinearLayout linLayoutThi, @NonNull LinearLayout linLayoutTwo,
      @NonNull TextView tvFive, @NonNull TextView tvFiveValue, @NonNull TextView tvFour,
      @NonNull TextView tvFourValue, @NonNull TextView tvOne, @NonNull TextView tvOneValue,
      @NonNull TextView tvSix, @NonNull TextView tvSixValue, @NonNull TextView tvThree,
      @NonNull TextView tvThreeValue, @NonNull TextView tvTwo, @NonNull TextView tvTwoValue) {
    this.rootView = rootView;
    // Searches the same tree bind just checked. View.findViewById also matches the root itself,
    // unlike findChildViewById, and returns null instead of throwing when nothing matches. The id
    // is taken from the fully qualified app R class.
    this.changePaymentMethod = rootView.findViewById(com.zalnolix.egarage.R.id.change_payment_method);
    this.layoutSeven = layoutSeven;
    this.linLayoutFive = linLayoutFive;
    this.linLayoutFour = linLayoutFour;
    this.linLayoutOne = linLayoutOne;
    this.linLayoutSix = linLayoutSix;
    this.linLayoutThi = linLayoutThi;
    this.linLayoutTwo = linLayoutTwo;
    this.tvFive = tvFive;
    this.tvFiveValue = tvFiveValue;
    this.tvFour = tvFour;
    this.tvFourValue = tvFourValue;
    this.tvOne = tvOne;
    this.tvOneValue = tvOneValue;
    this.tvSix = tvSix;
    this.tvSixValue = tvSixValue;
    this.tvThree = tvThree;
    this.tvThreeValue = tvThreeValue;
    this.tvTwo = tvTwo;
    this.tvTwoValue = tvTwoValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so the break below leaves it pointing at the child that
    // was not found.
    missingId: {
      id = R.id.layout_seven;
      LinearLayout layoutSeven = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSeven == null) {
        break missingId;
      }

      id = R.id.lin_layout_five;
      LinearLayout linLayoutFive = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linLayoutFive == null) {
        break missingId;
      }

      id = R.id.lin_layout_four;
      LinearLayout linLayoutFour = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linLayoutFour == null) {
        break missingId;
      }

      id = R.id.lin_layout_one;
      LinearLayout linLayoutOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linLayoutOne == null) {
        break missingId;
      }

      id = R.id.lin_layout_six;
      LinearLayout linLayoutSix = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linLayoutSix == null) {
        break missingId;
      }

      id = R.id.lin_layout_thi;
      LinearLayout linLayoutThi = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linLayoutThi == null) {
        break missingId;
      }

      id = R.id.lin_layout_two;
      LinearLayout linLayoutTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linLayoutTwo == null) {
        break missingId;
      }

      id = R.id.tv_five;
      TextView tvFive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFive == null) {
        break missingId;
      }

      id = R.id.tv_five_value;
      TextView tvFiveValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFiveValue == null) {
        break missingId;
      }

      id = R.id.tv_four;
      TextView tvFour = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFour == null) {
        break missingId;
      }

      id = R.id.tv_four_value;
      TextView tvFourValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFourValue == null) {
        break missingId;
      }

      id = R.id.tv_one;
      TextView tvOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOne == null) {
        break missingId;
      }

      id = R.id.tv_one_value;
      TextView tvOneValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOneValue == null) {
        break missingId;
      }

      id = R.id.tv_six;
      TextView tvSix = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSix == null) {
        break missingId;
      }

      id = R.id.tv_six_value;
      TextView tvSixValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSixValue == null) {
        break missingId;
      }

      id = R.id.tv_three;
      TextView tvThree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvThree == null) {
        break missingId;
      }

      id = R.id.tv_three_value;
      TextView tvThreeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvThreeValue == null) {
        break missingId;
      }

      id = R.id.tv_two;
      TextView tvTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTwo == null) {
        break missingId;
      }

      id = R.id.tv_two_value;
      TextView tvTwoValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTwoValue == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters one for one. The twelve TextViews
      // share a type, so swapping any two would still compile but bind the wrong views.
      return new ItemOrderInfoBinding((LinearLayout) rootView, layoutSeven, linLayoutFive,
          linLayoutFour, linLayoutOne, linLayoutSix, linLayoutThi, linLayoutTwo, tvFive,
          tvFiveValue, tvFour, tvFourValue, tvOne, tvOneValue, tvSix, tvSixValue, tvThree,
          tvThreeValue, tvTwo, tvTwoValue);
    }
    // getResourceName turns the int id into a readable name for the message. Only the first absent
    // view is reported, because the block exits at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
