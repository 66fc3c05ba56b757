/*
 * Binds the activity_change_country layout, a LinearLayout root that holds a MyListView and an
 * included title header. inflate builds the view tree and passes it to bind. bind finds both
 * children by ID, wraps the header in ItemTitleBackHeadBinding and constructs the instance. An
 * absent child raises a NullPointerException that names its ID.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.view.MyListView;

public final class ActivityChangeCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyListView listView;

  @NonNull
  public final ItemTitleBackHeadBinding titleHead;

  private ActivityChangeCountryBinding(@NonNull LinearLayout rootView,
      @NonNull MyListView listView, @NonNull ItemTitleBackHeadBinding titleHead) {
    this.rootView = rootView;
    this.listView = listView;
    this.titleHead = titleHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; passing true for attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_change_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeCountryBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The list is found by a literal numeric ID and checked first, so when both children are
      // missing the error names this ID.
      id = 2131296505;
      MyListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.title_head;
      View titleHead = ViewBindings.findChildViewById(rootView, id);
      if (titleHead == null) {
        break missingId;
      }
      // Wrapping the header gives callers typed access to its inner views through titleHead.
      ItemTitleBackHeadBinding binding_titleHead = ItemTitleBackHeadBinding.bind(titleHead);

      return new ActivityChangeCountryBinding((LinearLayout) rootView, listView, binding_titleHead);
    }
    // Reached only through a break, when id holds the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
