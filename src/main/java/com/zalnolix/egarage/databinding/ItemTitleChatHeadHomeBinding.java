/*
 * Binds a home chat header layout, with ids taken from the com.netease.nim.uikit R class. bind
 * looks up nine children in a fixed order, stops at the first missing one and throws with its
 * resource name, and otherwise builds the binding. Several field names use position words that
 * differ from the ids they are bound to, so the lookups in bind show which view each field holds.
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

public final class ItemTitleChatHeadHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgFirst;

  @NonNull
  public final ImageView imgFourth;

  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final LinearLayout llFirst;

  /**
   * Bound in bind to the child with id ll_left.
   */
  @NonNull
  public final LinearLayout llSecond;

  /**
   * Bound in bind to the child with id ll_right.
   */
  @NonNull
  public final LinearLayout llThird;

  /**
   * Bound in bind to the child with id text_good.
   */
  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvSecond;

  /**
   * Bound in bind to the child with id title_text.
   */
  @NonNull
  public final TextView tvThird;

  private ItemTitleChatHeadHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgFirst, @NonNull ImageView imgFourth, @NonNull ImageView imgLeft,
      @NonNull LinearLayout llFirst, @NonNull LinearLayout llSecond,
      @NonNull LinearLayout llThird, @NonNull TextView tvFirst, @NonNull TextView tvSecond,
      @NonNull TextView tvThird) {
    this.rootView = rootView;
    this.imgFirst = imgFirst;
    this.imgFourth = imgFourth;
    this.imgLeft = imgLeft;
    this.llFirst = llFirst;
    this.llSecond = llSecond;
    this.llThird = llThird;
    this.tvFirst = tvFirst;
    this.tvSecond = tvSecond;
    this.tvThird = tvThird;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleChatHeadHomeBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, after a break, it identifies the missing child.
    missingId: {
      id = R.id.img_first;
      ImageView imgFirst = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgFirst == null) {
        break missingId;
      }

      id = R.id.img_fourth;
      ImageView imgFourth = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgFourth == null) {
        break missingId;
      }

      id = R.id.img_left;
      ImageView imgLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.ll_first;
      LinearLayout llFirst = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFirst == null) {
        break missingId;
      }

      id = R.id.ll_left;
      LinearLayout llSecond = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSecond == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llThird = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llThird == null) {
        break missingId;
      }

      id = R.id.text_good;
      TextView tvFirst = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFirst == null) {
        break missingId;
      }

      id = R.id.tv_second;
      TextView tvSecond = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView tvThird = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvThird == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout at the top of the layout. The three LinearLayouts
      // and three TextViews must stay in parameter order, since a swap within the same type would
      // compile.
      return new ItemTitleChatHeadHomeBinding((RelativeLayout) rootView, imgFirst, imgFourth,
          imgLeft, llFirst, llSecond, llThird, tvFirst, tvSecond, tvThird);
    }
    // Only the first missing view in lookup order is reported, by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
