/*
 * Binds a RelativeLayout root that shows a name, phone, address, tag, price and date, together
 * with three LinearLayout sections and a divider. bind checks ten child ids one after another and,
 * partway through, places the root itself in the contentLayout slot. Only when every lookup
 * returns a view does it call the private constructor, so the public final fields are all filled.
 * The root is exposed through getRoot.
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

public final class LayoutFillOrderAddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  /**
   * Not a separate child: bind fills it with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView dateText;

  /**
   * Held as a plain View, so any view class found under divider_view satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  /**
   * Private: instances come only from bind, which has already checked each view argument for null.
   */
  private LayoutFillOrderAddressBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout,
      @NonNull LinearLayout thirdLayout, @NonNull RelativeLayout contentLayout,
      @NonNull TextView nameText, @NonNull TextView phoneText, @NonNull TextView addressText,
      @NonNull TextView tagText, @NonNull TextView priceText, @NonNull TextView dateText,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.contentLayout = contentLayout;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.addressText = addressText;
    this.tagText = tagText;
    this.priceText = priceText;
    this.dateText = dateText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFillOrderAddressBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing child; id then holds the missing view's id.
    int id;
    missingId: {
      id = R.id.first_layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.second_layout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.third_layout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      // The root is cast here, after the three section layouts are found and before name_text is
      // checked. For a root that is not a RelativeLayout, a missing first_layout still yields the
      // NullPointerException. With all three sections present, however, this cast throws
      // ClassCastException before the remaining ids are looked at.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; this cannot fail, because the same
      // cast already succeeded above.
      return new LayoutFillOrderAddressBinding((RelativeLayout) rootView, firstLayout, secondLayout,
          thirdLayout, contentLayout, nameText, phoneText, addressText, tagText, priceText,
          dateText, dividerView);
    }
    // For example, if price_text is the first id not found, the name, phone, address and tag
    // lookups have already passed, and the message ends with a resource name of the form
    // package:id/price_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
