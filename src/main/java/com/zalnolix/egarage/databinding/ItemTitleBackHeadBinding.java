/*
 * Binds a title header whose ids come from the com.netease.nim.uikit R class rather than the app's
 * own R. bind searches the given root for six children, throws naming the first one that is
 * missing, and otherwise builds the binding. The root RelativeLayout is exposed both through
 * getRoot and as rlHeadLayout.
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

public final class ItemTitleBackHeadBinding implements ViewBinding {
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
  public final RelativeLayout rlHeadLayout;

  @NonNull
  public final TextView tvRight;

  /**
   * Bound in bind to the child with id title_text.
   */
  @NonNull
  public final TextView tvTitle;

  private ItemTitleBackHeadBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cardCommodityTuoBtn, @NonNull ImageView imgLeft,
      @NonNull LinearLayout llLeft, @NonNull LinearLayout llRight,
      @NonNull RelativeLayout rlHeadLayout, @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardCommodityTuoBtn = cardCommodityTuoBtn;
    this.imgLeft = imgLeft;
    this.llLeft = llLeft;
    this.llRight = llRight;
    this.rlHeadLayout = rlHeadLayout;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleBackHeadBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so the code after the block knows which child was
    // missing.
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

      // rlHeadLayout is the root cast, not a lookup, so it needs no null check; a root of any
      // other type throws ClassCastException.
      RelativeLayout rlHeadLayout = (RelativeLayout) rootView;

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

      return new ItemTitleBackHeadBinding((RelativeLayout) rootView, cardCommodityTuoBtn, imgLeft,
          llLeft, llRight, rlHeadLayout, tvRight, tvTitle);
    }
    // Reached only by a break; the id of the first missing child becomes a resource name in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
