/*
 * Holds the views of the activity_tax_detail layout: a title bar sub-binding, three LinearLayout
 * sections, eleven TextViews and two ShapeTextViews. inflate creates the layout and hands its root
 * to bind, which can also take a root inflated elsewhere. bind searches the root for each child in
 * a fixed order and builds the object only after every search succeeds. The first id with no view
 * aborts with a NullPointerException naming it. Several field names do not match the ids they come
 * from, so the lookups in bind, not the field names, tell which view each field holds.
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

import com.hjq.shape.view.ShapeTextView;

public final class ActivityTaxDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemTitleBackHeadBinding titleBar;

  /**
   * Filled from the view with id bottom_layout.
   */
  @NonNull
  public final LinearLayout firstSection;

  @NonNull
  public final LinearLayout secondSection;

  @NonNull
  public final LinearLayout thirdSection;

  @NonNull
  public final TextView firstLabel;

  /**
   * Filled from the view with id seventh_label, not second_label.
   */
  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final ShapeTextView firstBadge;

  /**
   * Filled from ninth_label. fifthLabel likewise comes from tenth_label and ninthLabel from
   * twelfth_label.
   */
  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final TextView seventhLabel;

  @NonNull
  public final ShapeTextView secondBadge;

  @NonNull
  public final TextView eighthLabel;

  @NonNull
  public final TextView ninthLabel;

  @NonNull
  public final TextView tenthLabel;

  @NonNull
  public final TextView eleventhLabel;

  /**
   * Private, so instances come only from bind. Its parameter order must match the argument order
   * of the single call in bind, because many parameters share the TextView type and a swap would
   * still compile.
   */
  private ActivityTaxDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTitleBackHeadBinding titleBar, @NonNull LinearLayout firstSection,
      @NonNull LinearLayout secondSection, @NonNull LinearLayout thirdSection,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
      @NonNull ShapeTextView firstBadge, @NonNull TextView fourthLabel, @NonNull TextView fifthLabel,
      @NonNull TextView sixthLabel, @NonNull TextView seventhLabel,
      @NonNull ShapeTextView secondBadge, @NonNull TextView eighthLabel,
      @NonNull TextView ninthLabel, @NonNull TextView tenthLabel,
      @NonNull TextView eleventhLabel) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.firstBadge = firstBadge;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.seventhLabel = seventhLabel;
    this.secondBadge = secondBadge;
    this.eighthLabel = eighthLabel;
    this.ninthLabel = ninthLabel;
    this.tenthLabel = tenthLabel;
    this.eleventhLabel = eleventhLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaxDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaxDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false so that the layout root, not the parent, is returned and passed to
    // bind.
    View root = inflater.inflate(R.layout.activity_tax_detail, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaxDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id. A break therefore carries the first absent id to the error
    // code after the block, and reordering the lookups changes which id is reported when several
    // are absent.
    missingId: {
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ItemTitleBackHeadBinding binding_titleBar = ItemTitleBackHeadBinding.bind(titleBar);

      // The first section comes from bottom_layout, so renaming either the field or the id breaks
      // the link only at this line.
      id = R.id.bottom_layout;
      LinearLayout firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }

      id = R.id.second_section;
      LinearLayout secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }

      id = R.id.third_section;
      LinearLayout thirdSection = ViewBindings.findChildViewById(rootView, id);
      if (thirdSection == null) {
        break missingId;
      }

      // Found by a literal integer id instead of an R.id constant, as are the lookups for
      // thirdLabel, sixthLabel, seventhLabel, eighthLabel, tenthLabel and eleventhLabel. Each
      // resolves only while its number equals the id generated for that view.
      id = 2131297894;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      // The id seventh_label is stored into the field secondLabel.
      id = R.id.seventh_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = 2131297908;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.first_badge;
      ShapeTextView firstBadge = ViewBindings.findChildViewById(rootView, id);
      if (firstBadge == null) {
        break missingId;
      }

      id = R.id.ninth_label;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.tenth_label;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = 2131298104;
      TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = 2131298216;
      TextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      id = R.id.second_badge;
      ShapeTextView secondBadge = ViewBindings.findChildViewById(rootView, id);
      if (secondBadge == null) {
        break missingId;
      }

      id = 2131298382;
      TextView eighthLabel = ViewBindings.findChildViewById(rootView, id);
      if (eighthLabel == null) {
        break missingId;
      }

      // The id twelfth_label feeds the field ninthLabel.
      id = R.id.twelfth_label;
      TextView ninthLabel = ViewBindings.findChildViewById(rootView, id);
      if (ninthLabel == null) {
        break missingId;
      }

      id = 2131298385;
      TextView tenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (tenthLabel == null) {
        break missingId;
      }

      id = 2131298386;
      TextView eleventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (eleventhLabel == null) {
        break missingId;
      }

      // The positional arguments must follow the constructor's order. The root cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new ActivityTaxDetailBinding((LinearLayout) rootView, binding_titleBar, firstSection,
          secondSection, thirdSection, firstLabel, secondLabel, thirdLabel, firstBadge, fourthLabel,
          fifthLabel, sixthLabel, seventhLabel, secondBadge, eighthLabel, ninthLabel, tenthLabel,
          eleventhLabel);
    }
    // Turns the int id into its resource name for the message. An id unknown to the resources
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
