/*
 * Binds the views of the fragment_egg_oe_list layout under a RelativeLayout root: a content frame,
 * three filter layouts, two text views and an UltimateRecyclerView list. inflate builds the layout
 * and passes it to bind. bind looks up the seven children by id in a fixed order and returns a
 * binding with every field set. If any child is absent, bind throws with the resource name of the
 * first one missing.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;

public final class FragmentEggOeListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout filterLayoutOne;

  @NonNull
  public final LinearLayout filterLayoutTwo;

  @NonNull
  public final LinearLayout filterLayoutThree;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final UltimateRecyclerView oeList;

  /**
   * The constructor is private, so instances come only from bind once every child has been found.
   */
  private FragmentEggOeListBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull LinearLayout filterLayoutOne,
      @NonNull LinearLayout filterLayoutTwo, @NonNull LinearLayout filterLayoutThree,
      @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull UltimateRecyclerView oeList) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.filterLayoutOne = filterLayoutOne;
    this.filterLayoutTwo = filterLayoutTwo;
    this.filterLayoutThree = filterLayoutThree;
    this.firstText = firstText;
    this.secondText = secondText;
    this.oeList = oeList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEggOeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater give the root layout params from parent.
    // The explicit addView below attaches it only on request.
    View root = inflater.inflate(R.layout.fragment_egg_oe_list, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEggOeListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step writes its id before searching, so a break leaves id naming the first missing
    // child. For example, if filter_layout_two is missing, the text and list lookups are skipped
    // and the error names filter_layout_two.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.root_layout;
      LinearLayout filterLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (filterLayoutOne == null) {
        break missingId;
      }

      id = R.id.filter_layout_two;
      LinearLayout filterLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (filterLayoutTwo == null) {
        break missingId;
      }

      id = R.id.filter_layout_three;
      LinearLayout filterLayoutThree = ViewBindings.findChildViewById(rootView, id);
      if (filterLayoutThree == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // This text view is found by a plain int id instead of an R.id name. A miss is still
      // reported by name through getResourceName.
      id = 2131297843;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      UltimateRecyclerView oeList = ViewBindings.findChildViewById(rootView, id);
      if (oeList == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all seven lookups succeed, so a root of another
      // type fails with ClassCastException, not with the missing-view message.
      return new FragmentEggOeListBinding((RelativeLayout) rootView, contentFrame,
          filterLayoutOne, filterLayoutTwo, filterLayoutThree, firstText, secondText, oeList);
    }
    // The id is converted to its resource name for the message, and the failure surfaces as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
