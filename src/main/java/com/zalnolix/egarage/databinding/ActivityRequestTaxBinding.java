/*
 * Holds the views of the activity_request_tax layout: twelve TextViews, six EditTexts, a radio
 * group with two ShapeRadioButtons, a NestedScrollView, a ShapeTextView and a title bar
 * sub-binding. Callers get an instance either through inflate, which creates the layout, or
 * through bind on an existing root. bind looks up every child by id, in a fixed order, before the
 * private constructor runs. The first id that finds no view aborts the build with a
 * NullPointerException, so no partly filled instance is ever returned.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;

import com.hjq.shape.view.ShapeRadioButton;
import com.hjq.shape.view.ShapeTextView;

public final class ActivityRequestTaxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final EditText thirdInput;

  @NonNull
  public final EditText fourthInput;

  /**
   * Declared, passed and stored before fifthInput. Any call to the constructor must keep this
   * positional order or the two inputs swap.
   */
  @NonNull
  public final EditText sixthInput;

  @NonNull
  public final EditText fifthInput;

  /**
   * Wraps the included title bar view in its own binding class, so its children are reached
   * through this object rather than through fields here.
   */
  @NonNull
  public final ItemTitleBackHeadBinding titleBar;

  /**
   * Found from the root under type_group. optionOne and optionTwo are looked up separately from
   * the root, not through this group.
   */
  @NonNull
  public final RadioGroup typeGroup;

  @NonNull
  public final ShapeRadioButton optionOne;

  @NonNull
  public final ShapeRadioButton optionTwo;

  /**
   * Bound from the view whose id is layout_info, so the field name does not follow the resource
   * id.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView seventhLabel;

  @NonNull
  public final TextView eighthLabel;

  @NonNull
  public final TextView ninthLabel;

  @NonNull
  public final TextView tenthLabel;

  /**
   * Typed as ShapeTextView, so click handling and text go through that view type rather than a
   * Button.
   */
  @NonNull
  public final ShapeTextView submitButton;

  @NonNull
  public final TextView eleventhLabel;

  @NonNull
  public final TextView twelfthLabel;

  /**
   * Private, so instances only come from bind, after each of the 24 child lookups has returned
   * non-null.
   */
  private ActivityRequestTaxBinding(@NonNull LinearLayout rootView, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull TextView thirdLabel, @NonNull TextView fourthLabel,
      @NonNull TextView fifthLabel, @NonNull TextView sixthLabel, @NonNull EditText firstInput,
      @NonNull EditText secondInput, @NonNull EditText thirdInput, @NonNull EditText fourthInput,
      @NonNull EditText sixthInput, @NonNull EditText fifthInput,
      @NonNull ItemTitleBackHeadBinding titleBar, @NonNull RadioGroup typeGroup,
      @NonNull ShapeRadioButton optionOne, @NonNull ShapeRadioButton optionTwo,
      @NonNull NestedScrollView scrollView, @NonNull TextView seventhLabel,
      @NonNull TextView eighthLabel, @NonNull TextView ninthLabel, @NonNull TextView tenthLabel,
      @NonNull ShapeTextView submitButton, @NonNull TextView eleventhLabel,
      @NonNull TextView twelfthLabel) {
    this.rootView = rootView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
    this.fourthInput = fourthInput;
    this.sixthInput = sixthInput;
    this.fifthInput = fifthInput;
    this.titleBar = titleBar;
    this.typeGroup = typeGroup;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.scrollView = scrollView;
    this.seventhLabel = seventhLabel;
    this.eighthLabel = eighthLabel;
    this.ninthLabel = ninthLabel;
    this.tenthLabel = tenthLabel;
    this.submitButton = submitButton;
    this.eleventhLabel = eleventhLabel;
    this.twelfthLabel = twelfthLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequestTaxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestTaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the attach flag false returns the layout's own root, even when a parent is
    // given for LayoutParams. bind relies on that.
    View root = inflater.inflate(R.layout.activity_request_tax, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestTaxBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. Breaking out of this block therefore keeps id on
    // the first absent view, and the code after the block reports exactly that one.
    missingId: {
      id = R.id.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.fourth_label;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.fifth_label;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = R.id.sixth_label;
      TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = R.id.first_input;
      EditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.second_input;
      EditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.third_input;
      EditText thirdInput = ViewBindings.findChildViewById(rootView, id);
      if (thirdInput == null) {
        break missingId;
      }

      id = R.id.fourth_input;
      EditText fourthInput = ViewBindings.findChildViewById(rootView, id);
      if (fourthInput == null) {
        break missingId;
      }

      // sixth_input is searched before fifth_input. If both are absent, the error names
      // sixth_input.
      id = R.id.sixth_input;
      EditText sixthInput = ViewBindings.findChildViewById(rootView, id);
      if (sixthInput == null) {
        break missingId;
      }

      id = R.id.fifth_input;
      EditText fifthInput = ViewBindings.findChildViewById(rootView, id);
      if (fifthInput == null) {
        break missingId;
      }

      // The title bar is found as a plain View and only then handed to
      // ItemTitleBackHeadBinding.bind, once it is known to be non-null.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ItemTitleBackHeadBinding binding_titleBar = ItemTitleBackHeadBinding.bind(titleBar);

      id = R.id.type_group;
      RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.option_one;
      ShapeRadioButton optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }

      id = R.id.option_two;
      ShapeRadioButton optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }

      // The NestedScrollView is found under layout_info, not under an id matching its field name.
      id = R.id.layout_info;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seventh_label;
      TextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      id = R.id.eighth_label;
      TextView eighthLabel = ViewBindings.findChildViewById(rootView, id);
      if (eighthLabel == null) {
        break missingId;
      }

      id = R.id.ninth_label;
      TextView ninthLabel = ViewBindings.findChildViewById(rootView, id);
      if (ninthLabel == null) {
        break missingId;
      }

      id = R.id.tenth_label;
      TextView tenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (tenthLabel == null) {
        break missingId;
      }

      id = R.id.submit_button;
      ShapeTextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.eleventh_label;
      TextView eleventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (eleventhLabel == null) {
        break missingId;
      }

      id = R.id.twelfth_label;
      TextView twelfthLabel = ViewBindings.findChildViewById(rootView, id);
      if (twelfthLabel == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, including sixthInput before
      // fifthInput. The cast to LinearLayout throws ClassCastException if the layout root is
      // another type.
      return new ActivityRequestTaxBinding((LinearLayout) rootView, firstLabel, secondLabel,
          thirdLabel, fourthLabel, fifthLabel, sixthLabel, firstInput, secondInput, thirdInput,
          fourthInput, sixthInput, fifthInput, binding_titleBar, typeGroup, optionOne, optionTwo,
          scrollView, seventhLabel, eighthLabel, ninthLabel, tenthLabel, submitButton,
          eleventhLabel, twelfthLabel);
    }
    // Converts the failing int id to its resource name for the message. getResourceName throws
    // Resources.NotFoundException for an id it cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
