/*
 * Binds the manage-address layout, a LinearLayout root holding a content area, a RecyclerView of
 * entries, a bottom bar and an add-address text. bind looks up the four children in order, and the
 * first absent one ends binding with an exception naming its id. inflate creates the tree and
 * always passes it through bind.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.nim.uikit.R;

public final class ActivityManageAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the id bottom_layout, despite its name.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final TextView tvAddAddress;

  private ActivityManageAddressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentView, @NonNull RecyclerView recyclerview,
      @NonNull RelativeLayout bottomBar, @NonNull TextView tvAddAddress) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.recyclerview = recyclerview;
    this.bottomBar = bottomBar;
    this.tvAddAddress = tvAddAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation; attaching happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_manage_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageAddressBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id was not found.
    int id;
    // Leaving this block by a break skips construction and reports the id assigned just before the
    // break.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // A literal numeric id, not an R.id constant.
      id = 2131297557;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.tv_add_address;
      TextView tvAddAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAddress == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityManageAddressBinding((LinearLayout) rootView, contentView, recyclerview,
          bottomBar, tvAddAddress);
    }
    // getResourceName gives the full package:id/name form used in the message, and throws if the
    // id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
