/*
 * Binds the activity_chat_setting_list layout, a LinearLayout root holding an included title
 * header and a RecyclerView. inflate creates the view tree and hands it to bind. bind resolves the
 * header first, wrapping it in ItemTitleBackHeadBinding, then the list, and returns a binding only
 * when both exist. Otherwise it throws a NullPointerException naming the missing ID.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;

public final class ActivityChatSettingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ItemTitleBackHeadBinding titleHead;

  private ActivityChatSettingListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ItemTitleBackHeadBinding titleHead) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleHead = titleHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatSettingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatSettingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflation never attaches the view itself; attaching happens
    // below only when asked.
    View root = inflater.inflate(R.layout.activity_chat_setting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatSettingListBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      // titleHead is taken from the view with ID title_bar.
      id = R.id.title_bar;
      View titleHead = ViewBindings.findChildViewById(rootView, id);
      if (titleHead == null) {
        break missingId;
      }
      ItemTitleBackHeadBinding binding_titleHead = ItemTitleBackHeadBinding.bind(titleHead);

      // A literal numeric resource ID is used for the list here.
      id = 2131298449;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityChatSettingListBinding((LinearLayout) rootView, recyclerView,
          binding_titleHead);
    }
    // Builds the error text from the ID held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
