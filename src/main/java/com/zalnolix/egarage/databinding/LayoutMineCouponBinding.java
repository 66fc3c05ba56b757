/*
 * Binds a LinearLayout root that holds a content block, an empty-state block, thirteen TextViews
 * and seven entry views. bind checks fifteen ids in order (content_layout, empty_layout, then
 * first_text through thirteenth_text) and throws on the first one it cannot find. The seven entry
 * views are not part of that check. The private constructor fetches them by id from the root with
 * findViewById, after it has assigned the checked fields.
 */
package com.zalnolix.egarage.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;

public final class LayoutMineCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by its own id, content_layout, as a child of the root rather than being the root
   * itself. It sits beside emptyLayout, which is a RelativeLayout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout emptyLayout;

  /**
   * The thirteen TextViews map one-to-one, in the same ordinal order, to the ids first_text
   * through thirteenth_text.
   */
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
  public final TextView seventhText;

  @NonNull
  public final TextView eighthText;

  @NonNull
  public final TextView ninthText;

  @NonNull
  public final TextView tenthText;

  @NonNull
  public final TextView eleventhText;

  @NonNull
  public final TextView twelfthText;

  @NonNull
  public final TextView thirteenthText;

  /**
   * Seven fields share one declaration and are typed as plain View. Their values come from
   * findViewById in the constructor, not from the checked lookups in bind.
   */
  @NonNull
  public final View ordersEntry, pendingPaymentEntry, inProcessEntry, returnedEntry, couponsEntry,
      favoritesEntry, browsingHistoryEntry;

  /**
   * Takes only the fifteen checked views as parameters; the entry views are filled inside, so no
   * caller supplies them.
   */
  private LayoutMineCouponBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull RelativeLayout emptyLayout,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull TextView sixthText,
      @NonNull TextView seventhText, @NonNull TextView eighthText, @NonNull TextView ninthText,
      @NonNull TextView tenthText, @NonNull TextView eleventhText, @NonNull TextView twelfthText,
      @NonNull TextView thirteenthText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emptyLayout = emptyLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.ninthText = ninthText;
    this.tenthText = tenthText;
    this.eleventhText = eleventhText;
    this.twelfthText = twelfthText;
    this.thirteenthText = thirteenthText;
    // These seven lookups call findViewById on the root and come after the checked fields are set.
    // They sit outside bind's labelled block, so an id that fails to resolve here does not produce
    // the missing-view exception.
    this.ordersEntry = rootView.findViewById(R.id.orders_entry);
    this.pendingPaymentEntry = rootView.findViewById(R.id.pending_payment_entry);
    this.inProcessEntry = rootView.findViewById(R.id.in_process_entry);
    this.returnedEntry = rootView.findViewById(R.id.returned_entry);
    this.couponsEntry = rootView.findViewById(R.id.coupons_entry);
    this.favoritesEntry = rootView.findViewById(R.id.favorites_entry);
    this.browsingHistoryEntry = rootView.findViewById(R.id.browsing_history_entry);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The fifteen lookups all run before rootView is cast at construction. For example, if
   * tenth_text is missing, the two layout lookups and nine text lookups before it have passed, and
   * the exception names tenth_text.
   */
  @NonNull
  public static LayoutMineCouponBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing child; id then holds the missing view's id.
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fifth_text;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.sixth_text;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.seventh_text;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = R.id.eighth_text;
      TextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      id = R.id.ninth_text;
      TextView ninthText = ViewBindings.findChildViewById(rootView, id);
      if (ninthText == null) {
        break missingId;
      }

      id = R.id.tenth_text;
      TextView tenthText = ViewBindings.findChildViewById(rootView, id);
      if (tenthText == null) {
        break missingId;
      }

      id = R.id.eleventh_text;
      TextView eleventhText = ViewBindings.findChildViewById(rootView, id);
      if (eleventhText == null) {
        break missingId;
      }

      id = R.id.twelfth_text;
      TextView twelfthText = ViewBindings.findChildViewById(rootView, id);
      if (twelfthText == null) {
        break missingId;
      }

      id = R.id.thirteenth_text;
      TextView thirteenthText = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all fifteen lookups succeed; the
      // constructor then adds the seven unchecked entry views.
      return new LayoutMineCouponBinding((LinearLayout) rootView, contentLayout, emptyLayout,
          firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText,
          eighthText, ninthText, tenthText, eleventhText, twelfthText, thirteenthText);
    }
    // The message ends with the resource name of the first missing id, in the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
