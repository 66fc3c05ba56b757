/*
 * Binds a title header layout using ids from the com.netease.nim.uikit R class. bind looks up six
 * children of the given root and throws with the resource name of the first one missing. Otherwise
 * it passes them, with the root cast to RelativeLayout, to the private constructor. The views
 * match those bound by ItemTitleBackHeadBinding, except that no separate field holds the root.
 */
package com.zalnolix.egarage.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.nim.uikit.R;

public final class ItemTitleHeadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cardCommodityTuoBtn;

  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final TextView tvRight;

  /**
   * Bound in bind to the child with id title_text.
   */
  @NonNull
  public final TextView tvTitle;

  private ItemTitleHeadBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cardCommodityTuoBtn, @NonNull ImageView imgLeft,
      @NonNull LinearLayout llLeft, @NonNull LinearLayout llRight, @NonNull TextView tvRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardCommodityTuoBtn = cardCommodityTuoBtn;
    this.imgLeft = imgLeft;
    this.llLeft = llLeft;
    this.llRight = llRight;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleHeadBinding bind(@NonNull View rootView) {
    int id;
    // Storing id before each lookup lets the code after the block name the missing child.
    missingId: {
      id = R.id.card_commodity_tuo_btn;
      ImageView cardCommodityTuoBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cardCommodityTuoBtn == null) {
        break missingId;
      }

      id = R.id.img_left;
      ImageView imgLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.ll_left;
      LinearLayout llLeft = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemTitleHeadBinding((RelativeLayout) rootView, cardCommodityTuoBtn, imgLeft,
          llLeft, llRight, tvRight, tvTitle);
    }
    // Only the first absent view is named; its int id is turned into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
