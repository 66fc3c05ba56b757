/*
 * Wraps an already inflated view tree whose root is a LinearLayout and exposes ten RelativeLayout
 * rows, a divider and three entry views as typed fields. The static bind resolves the rows and the
 * divider one after another inside a labeled block. Each lookup first stores its id, so a failed
 * lookup leaves the id of the missing view for the error message. bind then passes the found views
 * to the private constructor, which stores them and looks up the three entry views itself.
 */
package com.zalnolix.egarage.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;

public final class LayoutMineOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout row1;

  @NonNull
  public final RelativeLayout row2;

  @NonNull
  public final RelativeLayout row3;

  @NonNull
  public final RelativeLayout row4;

  @NonNull
  public final RelativeLayout row5;

  @NonNull
  public final RelativeLayout row6;

  @NonNull
  public final RelativeLayout row7;

  @NonNull
  public final RelativeLayout row8;

  @NonNull
  public final RelativeLayout row9;

  @NonNull
  public final RelativeLayout row10;

  @NonNull
  public final View divider;

  /**
   * All three are set in the constructor by findViewById on the root, not in bind, so bind's
   * missing-view check does not cover them and their lookups search the whole tree under the root.
   */
  @NonNull
  public final View addressesEntry, mySalesEntry, settingsEntry;

  private LayoutMineOtherBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout row1,
      @NonNull RelativeLayout row2, @NonNull RelativeLayout row3, @NonNull RelativeLayout row4,
      @NonNull RelativeLayout row5, @NonNull RelativeLayout row6, @NonNull RelativeLayout row7,
      @NonNull RelativeLayout row8, @NonNull RelativeLayout row9, @NonNull RelativeLayout row10,
      @NonNull View divider) {
    this.rootView = rootView;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.row5 = row5;
    this.row6 = row6;
    this.row7 = row7;
    this.row8 = row8;
    this.row9 = row9;
    this.row10 = row10;
    this.divider = divider;
    this.addressesEntry = rootView.findViewById(R.id.addresses_entry);
    this.mySalesEntry = rootView.findViewById(R.id.my_sales_entry);
    this.settingsEntry = rootView.findViewById(R.id.settings_entry);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMineOtherBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it names the view that was not found.
    int id;
    // Any failed lookup breaks out of this block to the error path below, so reaching the return
    // means every required view was found.
    missingId: {
      id = R.id.row1;
      RelativeLayout row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.row2;
      RelativeLayout row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.row3;
      RelativeLayout row3 = ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = R.id.row4;
      RelativeLayout row4 = ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }

      id = R.id.row5;
      RelativeLayout row5 = ViewBindings.findChildViewById(rootView, id);
      if (row5 == null) {
        break missingId;
      }

      id = R.id.row6;
      RelativeLayout row6 = ViewBindings.findChildViewById(rootView, id);
      if (row6 == null) {
        break missingId;
      }

      id = R.id.row7;
      RelativeLayout row7 = ViewBindings.findChildViewById(rootView, id);
      if (row7 == null) {
        break missingId;
      }

      id = R.id.row8;
      RelativeLayout row8 = ViewBindings.findChildViewById(rootView, id);
      if (row8 == null) {
        break missingId;
      }

      id = R.id.row9;
      RelativeLayout row9 = ViewBindings.findChildViewById(rootView, id);
      if (row9 == null) {
        break missingId;
      }

      id = R.id.row10;
      RelativeLayout row10 = ViewBindings.findChildViewById(rootView, id);
      if (row10 == null) {
        break missingId;
      }

      // The divider's id is an integer literal rather than an R constant, and it is resolved the
      // same way as the rows.
      id = 2131298491;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a root of another type throws
      // ClassCastException here, after all lookups have succeeded.
      return new LayoutMineOtherBinding((LinearLayout) rootView, row1, row2, row3, row4, row5, row6,
          row7, row8, row9, row10, divider);
    }
    // Example: if row3 is absent, id still holds R.id.row3, and getResourceName turns it into a
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
