/*
 * Holds the views of the fragment_all_order layout: a SwipeToLoadLayout, the ExpandableListView it
 * targets, and its refresh header and load-more footer. The layout and ids come from an R class
 * imported from a library package rather than the app's own. An instance is made either by
 * inflate, which always needs a parent argument and an attach flag, or by bind on an existing
 * root. bind looks up each child, and the first absent one ends the call with a
 * NullPointerException naming its id.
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

public final class FragmentAllOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as a plain View, so no footer-specific type is checked when binding.
   */
  @NonNull
  public final View loadMoreFooter;

  @NonNull
  public final View refreshHeader;

  @NonNull
  public final ExpandableListView listView;

  @NonNull
  public final SwipeToLoadLayout swipeLayout;

  private FragmentAllOrderBinding(@NonNull RelativeLayout rootView, @NonNull View loadMoreFooter,
      @NonNull View refreshHeader, @NonNull ExpandableListView listView,
      @NonNull SwipeToLoadLayout swipeLayout) {
    this.rootView = rootView;
    this.loadMoreFooter = loadMoreFooter;
    this.refreshHeader = refreshHeader;
    this.listView = listView;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload here, so callers must pass a parent, possibly null, and the attach
   * flag.
   */
  @NonNull
  public static FragmentAllOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false so the layout root, not the parent, reaches bind. A parent still
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_all_order, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, where parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The swipe ids are looked up in footer, header, list, layout order. That order decides
      // which one the error names if several are absent.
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
      ExpandableListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeToLoadLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, which throws ClassCastException for any other root
      // type.
      return new FragmentAllOrderBinding((RelativeLayout) rootView, loadMoreFooter, refreshHeader,
          listView, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
