/*
 * Binds the activity_choose_country layout, resolving the layout and every ID through the
 * com.netease.nim.uikit R class rather than the app's own. The root is a LinearLayout holding a
 * search field, left and right images, a toolbar included layout, a content container and a
 * RecyclerView. bind checks these six children in turn, wraps the toolbar in
 * LayoutToolbarWhiteBinding, and builds the instance only when all are present. The inflate
 * overloads inflate the layout and delegate to bind.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.nim.uikit.R;

public final class ActivityChooseCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final LayoutToolbarWhiteBinding toolbar;

  @NonNull
  public final ImageView rightImage;

  private ActivityChooseCountryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView leftImage,
      @NonNull RecyclerView recyclerView, @NonNull EditText searchEditText,
      @NonNull LayoutToolbarWhiteBinding toolbar, @NonNull ImageView rightImage) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.leftImage = leftImage;
    this.recyclerView = recyclerView;
    this.searchEditText = searchEditText;
    this.toolbar = toolbar;
    this.rightImage = rightImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Both the layout ID and the child IDs below come from the imported uikit R class, so they
    // must all refer to that library's resources.
    View root = inflater.inflate(R.layout.activity_choose_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, and a missing child throws a NullPointerException that names
   * the first absent ID.
   */
  @NonNull
  public static ActivityChooseCountryBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The search field is found by a literal numeric resource ID and is checked first, so it is
      // named when several children are absent.
      id = 2131296648;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.left_image;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The toolbar is taken from the view with ID title_bar and wrapped so its inner views are
      // reachable through toolbar.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarWhiteBinding binding_toolbar = LayoutToolbarWhiteBinding.bind(toolbar);

      // contentLayout also uses a literal numeric resource ID rather than an R.id constant.
      id = 2131297114;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // This layout's list uses the ID recyclerview, with no underscore.
      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order; the two ImageViews would compile
      // in swapped positions and bind the wrong images.
      return new ActivityChooseCountryBinding((LinearLayout) rootView, contentLayout, leftImage,
          recyclerView, searchEditText, binding_toolbar, rightImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
