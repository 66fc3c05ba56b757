/*
 * Holds typed references to the views of the activity_add_address layout: three EditText inputs,
 * six etAddNumber TextViews, two images, four LinearLayout rows, three labels, five divider views
 * and a nested toolbar binding. inflate creates the layout and passes its root to bind. bind
 * resolves each view by ID in declaration order, wraps the lay_tool view in a
 * LayoutToolbarWhiteBinding, and throws a NullPointerException naming the first ID it could not
 * find. Once construction succeeds, every public field is set and never changes.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;

public final class ActivityAddAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAddAddressInfo;

  @NonNull
  public final EditText etAddName;

  /**
   * etAddNumber01 to etAddNumber06 are declared as TextView here. Only etAddNumber07 among them is
   * declared as an EditText.
   */
  @NonNull
  public final TextView etAddNumber01;

  @NonNull
  public final TextView etAddNumber02;

  @NonNull
  public final TextView etAddNumber03;

  @NonNull
  public final TextView etAddNumber04;

  @NonNull
  public final TextView etAddNumber05;

  @NonNull
  public final TextView etAddNumber06;

  @NonNull
  public final EditText etAddNumber07;

  @NonNull
  public final ImageView img01;

  @NonNull
  public final ImageView img02;

  /**
   * Holds a LayoutToolbarWhiteBinding that bind builds from the lay_tool view, not the view
   * itself.
   */
  @NonNull
  public final LayoutToolbarWhiteBinding layTool;

  @NonNull
  public final LinearLayout llAddAddress01;

  @NonNull
  public final LinearLayout llAddAddress02;

  @NonNull
  public final LinearLayout llAddAddress03;

  @NonNull
  public final LinearLayout llAddAddress04;

  @NonNull
  public final TextView tv01;

  @NonNull
  public final TextView tv02;

  @NonNull
  public final TextView tv03;

  /**
   * The five viewLine fields are plain View; bind only checks that a view with each ID exists and
   * does not look at its type.
   */
  @NonNull
  public final View viewLine01;

  @NonNull
  public final View viewLine02;

  @NonNull
  public final View viewLine03;

  @NonNull
  public final View viewLine04;

  @NonNull
  public final View viewLine05;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private ActivityAddAddressBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etAddAddressInfo, @NonNull EditText etAddName,
      @NonNull TextView etAddNumber01, @NonNull TextView etAddNumber02,
      @NonNull TextView etAddNumber03, @NonNull TextView etAddNumber04,
      @NonNull TextView etAddNumber05, @NonNull TextView etAddNumber06,
      @NonNull EditText etAddNumber07, @NonNull ImageView img01, @NonNull ImageView img02,
      @NonNull LayoutToolbarWhiteBinding layTool, @NonNull LinearLayout llAddAddress01,
      @NonNull LinearLayout llAddAddress02, @NonNull LinearLayout llAddAddress03,
      @NonNull LinearLayout llAddAddress04, @NonNull TextView tv01, @NonNull TextView tv02,
      @NonNull TextView tv03, @NonNull View viewLine01, @NonNull View viewLine02,
      @NonNull View viewLine03, @NonNull View viewLine04, @NonNull View viewLine05) {
    this.rootView = rootView;
    this.etAddAddressInfo = etAddAddressInfo;
    this.etAddName = etAddName;
    this.etAddNumber01 = etAddNumber01;
    this.etAddNumber02 = etAddNumber02;
    this.etAddNumber03 = etAddNumber03;
    this.etAddNumber04 = etAddNumber04;
    this.etAddNumber05 = etAddNumber05;
    this.etAddNumber06 = etAddNumber06;
    this.etAddNumber07 = etAddNumber07;
    this.img01 = img01;
    this.img02 = img02;
    this.layTool = layTool;
    this.llAddAddress01 = llAddAddress01;
    this.llAddAddress02 = llAddAddress02;
    this.llAddAddress03 = llAddAddress03;
    this.llAddAddress04 = llAddAddress04;
    this.tv01 = tv01;
    this.tv02 = tv02;
    this.tv03 = tv03;
    this.viewLine01 = viewLine01;
    this.viewLine02 = viewLine02;
    this.viewLine03 = viewLine03;
    this.viewLine04 = viewLine04;
    this.viewLine05 = viewLine05;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the inflated root itself; a given parent is
    // still used to build the root's layout parameters. Passing attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_add_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets each failed lookup break straight to the error path, with id still
    // holding the ID that was being looked up.
    missingId: {
      id = R.id.et_add_address_info;
      EditText etAddAddressInfo = ViewBindings.findChildViewById(rootView, id);
      if (etAddAddressInfo == null) {
        break missingId;
      }

      id = R.id.et_add_name;
      EditText etAddName = ViewBindings.findChildViewById(rootView, id);
      if (etAddName == null) {
        break missingId;
      }

      id = R.id.et_add_number01;
      TextView etAddNumber01 = ViewBindings.findChildViewById(rootView, id);
      if (etAddNumber01 == null) {
        break missingId;
      }

      id = R.id.et_add_number02;
      TextView etAddNumber02 = ViewBindings.findChildViewById(rootView, id);
      if (etAddNumber02 == null) {
        break missingId;
      }

      id = R.id.et_add_number03;
      TextView etAddNumber03 = ViewBindings.findChildViewById(rootView, id);
      if (etAddNumber03 == null) {
        break missingId;
      }

      id = R.id.et_add_number04;
      TextView etAddNumber04 = ViewBindings.findChildViewById(rootView, id);
      if (etAddNumber04 == null) {
        break missingId;
      }

      id = R.id.et_add_number05;
      TextView etAddNumber05 = ViewBindings.findChildViewById(rootView, id);
      if (etAddNumber05 == null) {
        break missingId;
      }

      id = R.id.et_add_number06;
      TextView etAddNumber06 = ViewBindings.findChildViewById(rootView, id);
      if (etAddNumber06 == null) {
        break missingId;
      }

      id = R.id.et_add_number07;
      EditText etAddNumber07 = ViewBindings.findChildViewById(rootView, id);
      if (etAddNumber07 == null) {
        break missingId;
      }

      id = R.id.img_01;
      ImageView img01 = ViewBindings.findChildViewById(rootView, id);
      if (img01 == null) {
        break missingId;
      }

      id = R.id.img_02;
      ImageView img02 = ViewBindings.findChildViewById(rootView, id);
      if (img02 == null) {
        break missingId;
      }

      id = R.id.lay_tool;
      // lay_tool is fetched as a plain View because it is handed to LayoutToolbarWhiteBinding.bind
      // rather than stored directly.
      View layTool = ViewBindings.findChildViewById(rootView, id);
      if (layTool == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so any exception it throws comes
      // ahead of a check for a missing ll_add_address01.
      LayoutToolbarWhiteBinding binding_layTool = LayoutToolbarWhiteBinding.bind(layTool);

      id = R.id.ll_add_address01;
      LinearLayout llAddAddress01 = ViewBindings.findChildViewById(rootView, id);
      if (llAddAddress01 == null) {
        break missingId;
      }

      id = R.id.ll_add_address02;
      LinearLayout llAddAddress02 = ViewBindings.findChildViewById(rootView, id);
      if (llAddAddress02 == null) {
        break missingId;
      }

      id = R.id.ll_add_address03;
      LinearLayout llAddAddress03 = ViewBindings.findChildViewById(rootView, id);
      if (llAddAddress03 == null) {
        break missingId;
      }

      id = R.id.ll_add_address04;
      LinearLayout llAddAddress04 = ViewBindings.findChildViewById(rootView, id);
      if (llAddAddress04 == null) {
        break missingId;
      }

      id = R.id.tv_01;
      TextView tv01 = ViewBindings.findChildViewById(rootView, id);
      if (tv01 == null) {
        break missingId;
      }

      id = R.id.tv_02;
      TextView tv02 = ViewBindings.findChildViewById(rootView, id);
      if (tv02 == null) {
        break missingId;
      }

      id = R.id.tv_03;
      TextView tv03 = ViewBindings.findChildViewById(rootView, id);
      if (tv03 == null) {
        break missingId;
      }

      id = R.id.view_line_01;
      View viewLine01 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine01 == null) {
        break missingId;
      }

      id = R.id.view_line_02;
      View viewLine02 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine02 == null) {
        break missingId;
      }

      id = R.id.view_line_03;
      View viewLine03 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine03 == null) {
        break missingId;
      }

      id = R.id.view_line_04;
      View viewLine04 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine04 == null) {
        break missingId;
      }

      id = R.id.view_line_05;
      View viewLine05 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine05 == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded. The cast assumes the layout root is a
      // LinearLayout.
      return new ActivityAddAddressBinding((LinearLayout) rootView, etAddAddressInfo, etAddName,
          etAddNumber01, etAddNumber02, etAddNumber03, etAddNumber04, etAddNumber05, etAddNumber06,
          etAddNumber07, img01, img02, binding_layTool, llAddAddress01, llAddAddress02,
          llAddAddress03, llAddAddress04, tv01, tv02, tv03, viewLine01, viewLine02, viewLine03,
          viewLine04, viewLine05);
    }
    // For example, if view_line_03 is missing, the checks stop there and id is R.id.view_line_03.
    // The message then ends with that resource's full name as returned by getResourceName, and
    // view_line_04 and view_line_05 are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
