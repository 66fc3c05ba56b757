/*
 * Holds typed references to the views of the brand fragment layout: a search field, an image, a
 * pull-to-refresh frame, a header layout and a list, all under a LinearLayout root. Callers either
 * call inflate, which builds the layout and hands its root to bind, or call bind directly on a
 * view tree that already exists. bind looks up each required child by id in a fixed order. It
 * returns a binding with every field set, or it throws with the name of the first id it could not
 * find. All fields are final, so a binding keeps pointing at the same views for its whole life.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class FragmentBrandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ImageView brandImage;

  @NonNull
  public final PtrFrameLayout refreshLayout;

  @NonNull
  public final RelativeLayout headLayout;

  @NonNull
  public final UltimateRecyclerView brandList;

  private FragmentBrandBinding(@NonNull LinearLayout rootView, @NonNull EditText searchEditText,
      @NonNull ImageView brandImage, @NonNull PtrFrameLayout refreshLayout,
      @NonNull RelativeLayout headLayout, @NonNull UltimateRecyclerView brandList) {
    this.rootView = rootView;
    this.searchEditText = searchEditText;
    this.brandImage = brandImage;
    this.refreshLayout = refreshLayout;
    this.headLayout = headLayout;
    this.brandList = brandList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from parent
    // without adding the view to it. Attaching, if wanted, is done explicitly on the next lines.
    View root = inflater.inflate(R.layout.fragment_brand, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it. When
    // it is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrandBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before searching for it, so when a break leaves the block, id holds
    // exactly the view that was missing. For example, if search_edit_text is found but left_image
    // is not, the error names left_image and the later ids are never searched.
    missingId: {
      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.left_image;
      ImageView brandImage = ViewBindings.findChildViewById(rootView, id);
      if (brandImage == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      PtrFrameLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_head;
      RelativeLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      UltimateRecyclerView brandList = ViewBindings.findChildViewById(rootView, id);
      if (brandList == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a root that is not a
      // LinearLayout fails here with ClassCastException, not with the missing-view error.
      return new FragmentBrandBinding((LinearLayout) rootView, searchEditText, brandImage,
          refreshLayout, headLayout, brandList);
    }
    // getResourceName turns the int id into its full resource name, which makes the message
    // readable. The failure surfaces as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
