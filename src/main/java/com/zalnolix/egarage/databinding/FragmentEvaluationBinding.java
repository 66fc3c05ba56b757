/*
 * Binds the evaluation layout under a RelativeLayout root: a swipe-to-load container, its refresh
 * header and load-more footer, and an ExpandableListView. inflate builds the layout and passes it
 * to bind. bind looks up the four children by id in order and returns a binding only when all of
 * them exist. Otherwise it throws with the resource name of the first id it did not find.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.netease.nim.uikit.R;

public final class FragmentEvaluationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View swipeLoadMoreFooter;

  @NonNull
  public final View swipeRefreshHeader;

  /**
   * This field is filled from the swipe_target id in bind. Because the generic lookup result is
   * assigned to an ExpandableListView, a view of another type under that id fails with
   * ClassCastException.
   */
  @NonNull
  public final ExpandableListView evaluationList;

  @NonNull
  public final SwipeToLoadLayout swipeLayout;

  private FragmentEvaluationBinding(@NonNull RelativeLayout rootView,
      @NonNull View swipeLoadMoreFooter, @NonNull View swipeRefreshHeader,
      @NonNull ExpandableListView evaluationList, @NonNull SwipeToLoadLayout swipeLayout) {
    this.rootView = rootView;
    this.swipeLoadMoreFooter = swipeLoadMoreFooter;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.evaluationList = evaluationList;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent.
    // Attachment, if requested, is done by the addView below.
    View root = inflater.inflate(R.layout.fragment_evaluation, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEvaluationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each lookup, so a break reports the first absent view. For example, if
    // swipe_refresh_header is missing, swipe_target and swipe_layout are never searched.
    missingId: {
      id = R.id.swipe_load_more_footer;
      View swipeLoadMoreFooter = ViewBindings.findChildViewById(rootView, id);
      if (swipeLoadMoreFooter == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_header;
      View swipeRefreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshHeader == null) {
        break missingId;
      }

      id = R.id.swipe_target;
      ExpandableListView evaluationList = ViewBindings.findChildViewById(rootView, id);
      if (evaluationList == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeToLoadLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all four lookups succeed, so a root of another
      // type fails with ClassCastException here.
      return new FragmentEvaluationBinding((RelativeLayout) rootView, swipeLoadMoreFooter,
          swipeRefreshHeader, evaluationList, swipeLayout);
    }
    // The missing id is reported by its resource name, and the failure surfaces as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
