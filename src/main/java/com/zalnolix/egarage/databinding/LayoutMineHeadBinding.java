/*
 * Binds a RelativeLayout root showing an avatar, an info block and several user TextViews. bind
 * checks six child ids in order (avatar_view, info_layout, mine_name_text, account_text,
 * sign_text, level_text), and it puts the root itself in containerLayout. After it assigns the
 * checked fields, the constructor fetches three more views (user_name_view, user_id_view,
 * profile_entry) with findViewById, outside that check.
 */
package com.zalnolix.egarage.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.zalnolix.egarage.R;

public final class LayoutMineHeadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as HeadImageView, so the view under avatar_view must be of that class or a subclass;
   * otherwise the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final HeadImageView avatarView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final RelativeLayout containerLayout;

  /**
   * Read from the id mine_name_text, not name_text.
   */
  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final TextView signText;

  @NonNull
  public final TextView levelText;

  /**
   * userNameView, userIdView and profileEntry are not constructor parameters; the constructor sets
   * them from the root after the checked views.
   */
  @NonNull
  public final TextView userNameView, userIdView;

  @NonNull
  public final View profileEntry;

  private LayoutMineHeadBinding(@NonNull RelativeLayout rootView,
      @NonNull HeadImageView avatarView, @NonNull LinearLayout infoLayout,
      @NonNull RelativeLayout containerLayout, @NonNull TextView nameText,
      @NonNull TextView accountText, @NonNull TextView signText, @NonNull TextView levelText) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.infoLayout = infoLayout;
    this.containerLayout = containerLayout;
    this.nameText = nameText;
    this.accountText = accountText;
    this.signText = signText;
    this.levelText = levelText;
    this.userNameView = rootView.findViewById(R.id.user_name_view);
    this.userIdView = rootView.findViewById(R.id.user_id_view);
    this.profileEntry = rootView.findViewById(R.id.profile_entry);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMineHeadBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing child; id then holds the missing view's id.
    int id;
    missingId: {
      id = R.id.avatar_view;
      HeadImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // containerLayout is the root cast to RelativeLayout. The cast runs after avatar_view and
      // info_layout pass and before the text lookups, so a root of another type fails here with
      // ClassCastException once those two are found.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.mine_name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.account_text;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.sign_text;
      TextView signText = ViewBindings.findChildViewById(rootView, id);
      if (signText == null) {
        break missingId;
      }

      id = R.id.level_text;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      return new LayoutMineHeadBinding((RelativeLayout) rootView, avatarView, infoLayout,
          containerLayout, nameText, accountText, signText, levelText);
    }
    // For example, if sign_text is the first id not found, the message ends with a name of the
    // form package:id/sign_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
