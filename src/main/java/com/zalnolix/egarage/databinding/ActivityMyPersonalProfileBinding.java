/*
 * Binds the personal-profile layout: a title head, wrapped in its own binding, plus name and sex
 * texts. bind finds the three children in order and throws on the first one that is absent, naming
 * its id. inflate builds the tree from the layout resource and always hands it to bind.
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

public final class ActivityMyPersonalProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, so title views are reached through it rather than by raw id lookups.
   */
  @NonNull
  public final ItemTitleHeadBinding titleBar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSex;

  private ActivityMyPersonalProfileBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTitleHeadBinding titleBar, @NonNull TextView tvName, @NonNull TextView tvSex) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvName = tvName;
    this.tvSex = tvSex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyPersonalProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyPersonalProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_my_personal_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyPersonalProfileBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id was not found.
    int id;
    missingId: {
      // The field is titleBar but the id searched is title_head.
      id = R.id.title_head;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Built only after the null check, so the nested bind gets a real view.
      ItemTitleHeadBinding binding_titleBar = ItemTitleHeadBinding.bind(titleBar);

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other type fails this cast.
      return new ActivityMyPersonalProfileBinding((LinearLayout) rootView, binding_titleBar,
          tvName, tvSex);
    }
    // Reached only after a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
