/*
 * Binds the main screen layout, which has a content frame, a row of tabs with texts and two action
 * texts. bind finds ten children by id in order and stops with an exception on the first one that
 * is absent. The constructor also finds four label views on its own with findViewById, and these
 * are outside that check. inflate always ends in bind, so both entry points check the same views.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Named viewPager but typed as a FrameLayout, which matches what bind finds under its id.
   */
  @NonNull
  public final FrameLayout viewPager;

  @NonNull
  public final ImageView LinFirstImg;

  @NonNull
  public final LinearLayout LinFirstLayout;

  @NonNull
  public final LinearLayout LinSecondLayout;

  @NonNull
  public final TextView LinThirdChangeShop;

  @NonNull
  public final TextView LinThirdChangeSoon;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView homeText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView profileText;

  /**
   * Four fields declared together; bind does not pass them in, because the constructor fills them
   * itself.
   */
  @NonNull
  public final TextView labelOne, labelTwo, labelThree, labelFour;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout viewPager,
      @NonNull ImageView LinFirstImg, @NonNull LinearLayout LinFirstLayout,
      @NonNull LinearLayout LinSecondLayout, @NonNull TextView LinThirdChangeShop,
      @NonNull TextView LinThirdChangeSoon, @NonNull TextView categoryText,
      @NonNull TextView homeText, @NonNull TextView messageText,
      @NonNull TextView profileText) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.LinFirstImg = LinFirstImg;
    this.LinFirstLayout = LinFirstLayout;
    this.LinSecondLayout = LinSecondLayout;
    this.LinThirdChangeShop = LinThirdChangeShop;
    this.LinThirdChangeSoon = LinThirdChangeSoon;
    this.categoryText = categoryText;
    this.homeText = homeText;
    this.messageText = messageText;
    this.profileText = profileText;
    // These four are searched under the root by their own ids after the checked fields are set.
    // findViewById returns null when no view has the id, and nothing here throws in that case.
    this.labelOne = rootView.findViewById(R.id.labelOne);
    this.labelTwo = rootView.findViewById(R.id.labelTwo);
    this.labelThree = rootView.findViewById(R.id.labelThree);
    this.labelFour = rootView.findViewById(R.id.labelFour);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; the view is added by hand below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id was not found.
    int id;
    // id is updated before every lookup, so on a break it names the view that was missing.
    missingId: {
      // This id is a literal number rather than an R.id constant.
      id = 2131296674;
      FrameLayout viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.lin_first_img;
      ImageView LinFirstImg = ViewBindings.findChildViewById(rootView, id);
      if (LinFirstImg == null) {
        break missingId;
      }

      // LinFirstLayout is found under the id bottom_layout.
      id = R.id.bottom_layout;
      LinearLayout LinFirstLayout = ViewBindings.findChildViewById(rootView, id);
      if (LinFirstLayout == null) {
        break missingId;
      }

      id = R.id.lin_second_layout;
      LinearLayout LinSecondLayout = ViewBindings.findChildViewById(rootView, id);
      if (LinSecondLayout == null) {
        break missingId;
      }

      id = R.id.lin_third_change_shop;
      TextView LinThirdChangeShop = ViewBindings.findChildViewById(rootView, id);
      if (LinThirdChangeShop == null) {
        break missingId;
      }

      id = R.id.lin_third_change_soon;
      TextView LinThirdChangeSoon = ViewBindings.findChildViewById(rootView, id);
      if (LinThirdChangeSoon == null) {
        break missingId;
      }

      id = R.id.category_text;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.home_text;
      TextView homeText = ViewBindings.findChildViewById(rootView, id);
      if (homeText == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.profile_text;
      TextView profileText = ViewBindings.findChildViewById(rootView, id);
      if (profileText == null) {
        break missingId;
      }

      // Casting to RelativeLayout requires the inflated root to be one; otherwise this throws
      // ClassCastException after all lookups have succeeded.
      return new ActivityMainBinding((RelativeLayout) rootView, viewPager, LinFirstImg,
          LinFirstLayout, LinSecondLayout, LinThirdChangeShop, LinThirdChangeSoon, categoryText,
          homeText, messageText, profileText);
    }
    // Only reached through a break. The resource name turns the bare number into a readable id for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
