/*
 * Binds the fragment_return_order layout, which holds a SwipeToLoadLayout, an ExpandableListView
 * under swipe_target, and two plain views found under header and footer ids. inflate builds the
 * tree and calls bind. bind requires all four views, throws with the resource name of the first
 * one absent, and otherwise passes them to the private constructor.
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

public final class FragmentReturnOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as a plain View, so only View methods are available without a cast; the actual header and
   * footer classes are set by the layout.
   */
  @NonNull
  public final View loadMoreFooter;

  @NonNull
  public final View refreshHeader;

  /**
   * The view under swipe_target is assigned as an ExpandableListView, so a different class under
   * that id throws ClassCastException in bind.
   */
  @NonNull
  public final ExpandableListView swipeTarget;

  @NonNull
  public final SwipeToLoadLayout swipeToLoadLayout;

  private FragmentReturnOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull View loadMoreFooter, @NonNull View refreshHeader,
      @NonNull ExpandableListView swipeTarget,
      @NonNull SwipeToLoadLayout swipeToLoadLayout) {
    this.rootView = rootView;
    this.loadMoreFooter = loadMoreFooter;
    this.refreshHeader = refreshHeader;
    this.swipeTarget = swipeTarget;
    this.swipeToLoadLayout = swipeToLoadLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReturnOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_return_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReturnOrderBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.swipe_load_more_footer;
      View loadMoreFooter = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreFooter == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_header;
      View refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.swipe_target;
      ExpandableListView swipeTarget = ViewBindings.findChildViewById(rootView, id);
      if (swipeTarget == null) {
        break missingId;
      }

      // Looked up last, after the footer, header and target. A layout missing several of them
      // reports the first one in this order.
      id = R.id.swipe_layout;
      SwipeToLoadLayout swipeToLoadLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeToLoadLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with another root class fails here.
      return new FragmentReturnOrderBinding((RelativeLayout) rootView, loadMoreFooter, refreshHeader,
          swipeTarget, swipeToLoadLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
