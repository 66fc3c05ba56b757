/*
 * Binds the view tree of a no-data hint whose root is a RelativeLayout, exposing its image and
 * also the root under a second name. bind checks for the one required child and fails with that
 * child's resource name if it is missing.
 */
package com.zalnolix.egarage.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;

public final class LayoutNoDataHintBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView hintImage;

  @NonNull
  public final RelativeLayout newsNoDataLayout;

  private LayoutNoDataHintBinding(@NonNull RelativeLayout rootView, @NonNull ImageView hintImage,
      @NonNull RelativeLayout newsNoDataLayout) {
    this.rootView = rootView;
    this.hintImage = hintImage;
    this.newsNoDataLayout = newsNoDataLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoDataHintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hint_image;
      ImageView hintImage = ViewBindings.findChildViewById(rootView, id);
      if (hintImage == null) {
        break missingId;
      }

      // The root itself serves as newsNoDataLayout, so this field and getRoot return the same
      // object and no lookup is needed.
      RelativeLayout newsNoDataLayout = (RelativeLayout) rootView;

      return new LayoutNoDataHintBinding((RelativeLayout) rootView, hintImage, newsNoDataLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
