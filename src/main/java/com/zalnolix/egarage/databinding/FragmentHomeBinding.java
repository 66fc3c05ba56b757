/*
 * Holds typed references to the views of the fragment_home layout, so callers do not have to
 * search for views again and again. inflate builds the view tree from that layout and passes its
 * root to bind. bind looks up each required child in a fixed order and stops at the first one that
 * is absent, throwing with that id's resource name. When every child is found, bind hands all of
 * them to the private constructor. The constructor also resolves five more views itself with
 * findViewById, and bind never checks those five. Every field is final and set once, and getRoot
 * returns the RelativeLayout at the top of the tree.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.netease.nim.uikit.R;
import com.stx.xhb.androidx.XBanner;
import com.zalnolix.egarage.view.PinnedTopScrollView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * getRoot is the only method ViewBinding requires. The view fields below are public and final, so
 * fragment code reads views straight from an instance without casting.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the view it receives to RelativeLayout,
   * so a layout whose top element is another class fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up under bottom_banner. topBanner uses the same XBanner type under top_banner, so
   * swapping the two in the constructor's argument list would still compile.
   */
  @NonNull
  public final XBanner bottomBanner;

  /**
   * Bound to the view whose id is content_frame; the field name does not follow that id.
   */
  @NonNull
  public final FrameLayout frameLayout1;

  @NonNull
  public final ImageView headImage1;

  @NonNull
  public final ImageView headImage2;

  @NonNull
  public final ImageView headImage3;

  /**
   * Not a view but the binding of an included layout. bind finds the include's root under
   * home_list and wraps it with LayoutHomeListBinding.bind, so its children are reached through
   * this object.
   */
  @NonNull
  public final LayoutHomeListBinding homeList;

  /**
   * Holds the LinearLayout with id bottom_layout, whereas car2 and car3 use ids of their own
   * names.
   */
  @NonNull
  public final LinearLayout car;

  @NonNull
  public final LinearLayout car2;

  @NonNull
  public final LinearLayout car3;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final ShapeLinearLayout shapeLinearLayout1;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final ShapeLinearLayout shapeLinearLayout2;

  @NonNull
  public final ShapeLinearLayout shapeLinearLayout3;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Holds the view with id refresh_layout, which must be a PtrFrameLayout for the assignment in
   * bind to succeed.
   */
  @NonNull
  public final PtrFrameLayout ptrFrameLayout;

  @NonNull
  public final XBanner topBanner;

  @NonNull
  public final RecyclerView rvCategoryList;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final RelativeLayout relativeLayout4;

  @NonNull
  public final RecyclerView rvTopRecommonList;

  @NonNull
  public final PinnedTopScrollView swipeTarget;

  /**
   * Holds the TextView with id tv_remark_count; the field name does not follow that id.
   */
  @NonNull
  public final TextView textCode;

  @NonNull
  public final TextView textGood;

  @NonNull
  public final TextView textLocal;

  /**
   * A ShapeTextView rather than a plain TextView, as is textRepairSub. If the layout declares
   * another class under that id, the typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeTextView textLocal2;

  @NonNull
  public final TextView textMy;

  @NonNull
  public final TextView textMySub;

  @NonNull
  public final TextView textOut;

  /**
   * Despite its text prefix this is an ImageView, looked up under text_out2.
   */
  @NonNull
  public final ImageView textOut2;

  @NonNull
  public final TextView textOutSub;

  @NonNull
  public final TextView textPersonal;

  @NonNull
  public final TextView textRepair;

  @NonNull
  public final ShapeTextView textRepairSub;

  /**
   * Unlike the other required views, bind finds this one through a literal integer id instead of
   * an R.id constant.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * These four views, and recommendRecycler, are not constructor arguments. The constructor fills
   * them with findViewById on the root, which returns null when no view has the id. bind never
   * checks them, so code using these fields has to allow for null.
   */
  @NonNull
  public final View backTop, noMoreView, recommendTitle, hiddenEntry;

  /**
   * findViewById's generic result is cast on assignment, so a view of another class under
   * recommend_recycler throws ClassCastException while the binding is being built.
   */
  @NonNull
  public final RecyclerView recommendRecycler;

  /**
   * Private, so instances only come from bind, which has already null-checked every argument. The
   * argument order must match the call at the end of bind exactly. Many arguments share a type
   * (ten LinearLayouts and four RelativeLayouts besides the root), so a swapped pair would still
   * compile.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull XBanner bottomBanner,
      @NonNull FrameLayout frameLayout1, @NonNull ImageView headImage1,
      @NonNull ImageView headImage2, @NonNull ImageView headImage3,
      @NonNull LayoutHomeListBinding homeList, @NonNull LinearLayout car,
      @NonNull LinearLayout car2, @NonNull LinearLayout car3, @NonNull FrameLayout frameLayout2,
      @NonNull ShapeLinearLayout shapeLinearLayout1, @NonNull LinearLayout linearLayout1,
      @NonNull ShapeLinearLayout shapeLinearLayout2,
      @NonNull ShapeLinearLayout shapeLinearLayout3, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout linearLayout6,
      @NonNull LinearLayout linearLayout7, @NonNull MaterialCardView cardView,
      @NonNull PtrFrameLayout ptrFrameLayout, @NonNull XBanner topBanner,
      @NonNull RecyclerView rvCategoryList, @NonNull RelativeLayout relativeLayout1,
      @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout relativeLayout3,
      @NonNull RelativeLayout relativeLayout4, @NonNull RecyclerView rvTopRecommonList,
      @NonNull PinnedTopScrollView swipeTarget, @NonNull TextView textCode,
      @NonNull TextView textGood, @NonNull TextView textLocal, @NonNull ShapeTextView textLocal2,
      @NonNull TextView textMy, @NonNull TextView textMySub, @NonNull TextView textOut,
      @NonNull ImageView textOut2, @NonNull TextView textOutSub, @NonNull TextView textPersonal,
      @NonNull TextView textRepair, @NonNull ShapeTextView textRepairSub,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.bottomBanner = bottomBanner;
    this.frameLayout1 = frameLayout1;
    this.headImage1 = headImage1;
    this.headImage2 = headImage2;
    this.headImage3 = headImage3;
    this.homeList = homeList;
    this.car = car;
    this.car2 = car2;
    this.car3 = car3;
    this.frameLayout2 = frameLayout2;
    this.shapeLinearLayout1 = shapeLinearLayout1;
    this.linearLayout1 = linearLayout1;
    this.shapeLinearLayout2 = shapeLinearLayout2;
    this.shapeLinearLayout3 = shapeLinearLayout3;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.linearLayout7 = linearLayout7;
    this.cardView = cardView;
    this.ptrFrameLayout = ptrFrameLayout;
    this.topBanner = topBanner;
    this.rvCategoryList = rvCategoryList;
    this.relativeLayout1 = relativeLayout1;
    this.relativeLayout2 = relativeLayout2;
    this.relativeLayout3 = relativeLayout3;
    this.relativeLayout4 = relativeLayout4;
    this.rvTopRecommonList = rvTopRecommonList;
    this.swipeTarget = swipeTarget;
    this.textCode = textCode;
    this.textGood = textGood;
    this.textLocal = textLocal;
    this.textLocal2 = textLocal2;
    this.textMy = textMy;
    this.textMySub = textMySub;
    this.textOut = textOut;
    this.textOut2 = textOut2;
    this.textOutSub = textOutSub;
    this.textPersonal = textPersonal;
    this.textRepair = textRepair;
    this.textRepairSub = textRepairSub;
    this.imageView = imageView;
    // These lookups run after the required fields are assigned. findViewById searches the whole
    // tree from rootView, the root itself included.
    this.backTop = rootView.findViewById(R.id.back_top);
    this.noMoreView = rootView.findViewById(R.id.no_more_view);
    this.recommendTitle = rootView.findViewById(R.id.recommend_title);
    this.hiddenEntry = rootView.findViewById(R.id.hidden_entry);
    this.recommendRecycler = rootView.findViewById(R.id.recommend_recycler);
  }

  /**
   * Returns the same RelativeLayout that bind cast and passed to the constructor, typed more
   * narrowly than the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_home and binds it in one step. parent may be null only when attachToParent
   * is false; with true and a null parent, the addView call throws NullPointerException.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent, when given, only supplies layout parameters and the attach
    // step below stays under this method's control. The returned view is the layout's own root
    // rather than parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Attached before bind runs, so if bind then throws for a missing view, the inflated tree is
      // already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Used directly when the view tree already exists. Each lookup goes through
   * ViewBindings.findChildViewById, which returns null when rootView is not a ViewGroup and
   * otherwise searches each child's subtree. The root itself therefore never matches an id.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // Labeled block: any null lookup breaks out past the return. The code after the block runs
    // only on failure and sees id still set to the view that was missing.
    missingId: {
      // Lookups run in this fixed order and stop at the first absent view; if both bottom_banner
      // and top_banner were missing, only bottom_banner would be reported.
      id = R.id.bottom_banner;
      // The target type comes from the variable and the generic result is cast on assignment. A
      // view of another class under this id throws ClassCastException here rather than being
      // reported as missing.
      XBanner bottomBanner = ViewBindings.findChildViewById(rootView, id);
      if (bottomBanner == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout frameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout1 == null) {
        break missingId;
      }

      id = R.id.head_image1;
      ImageView headImage1 = ViewBindings.findChildViewById(rootView, id);
      if (headImage1 == null) {
        break missingId;
      }

      id = R.id.head_image2;
      ImageView headImage2 = ViewBindings.findChildViewById(rootView, id);
      if (headImage2 == null) {
        break missingId;
      }

      id = R.id.head_image3;
      ImageView headImage3 = ViewBindings.findChildViewById(rootView, id);
      if (headImage3 == null) {
        break missingId;
      }

      id = R.id.home_list;
      View homeList = ViewBindings.findChildViewById(rootView, id);
      if (homeList == null) {
        break missingId;
      }
      // The included layout is bound before the remaining lookups run, so any exception thrown by
      // LayoutHomeListBinding.bind surfaces ahead of any later missing view in this method.
      LayoutHomeListBinding binding_homeList = LayoutHomeListBinding.bind(homeList);

      id = R.id.bottom_layout;
      LinearLayout car = ViewBindings.findChildViewById(rootView, id);
      if (car == null) {
        break missingId;
      }

      id = R.id.car2;
      LinearLayout car2 = ViewBindings.findChildViewById(rootView, id);
      if (car2 == null) {
        break missingId;
      }

      id = R.id.car3;
      LinearLayout car3 = ViewBindings.findChildViewById(rootView, id);
      if (car3 == null) {
        break missingId;
      }

      id = R.id.frame_layout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.shape_linear_layout1;
      ShapeLinearLayout shapeLinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (shapeLinearLayout1 == null) {
        break missingId;
      }

      id = R.id.linear_layout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.shape_linear_layout2;
      ShapeLinearLayout shapeLinearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (shapeLinearLayout2 == null) {
        break missingId;
      }

      id = R.id.shape_linear_layout3;
      ShapeLinearLayout shapeLinearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (shapeLinearLayout3 == null) {
        break missingId;
      }

      id = R.id.linear_layout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linear_layout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linear_layout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linear_layout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linear_layout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.linear_layout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      PtrFrameLayout ptrFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (ptrFrameLayout == null) {
        break missingId;
      }

      id = R.id.top_banner;
      XBanner topBanner = ViewBindings.findChildViewById(rootView, id);
      if (topBanner == null) {
        break missingId;
      }

      id = R.id.rv_category_list;
      RecyclerView rvCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (rvCategoryList == null) {
        break missingId;
      }

      id = R.id.relative_layout1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.relative_layout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.relative_layout3;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.relative_layout4;
      RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout4 == null) {
        break missingId;
      }

      id = R.id.rv_top_recommon_list;
      RecyclerView rvTopRecommonList = ViewBindings.findChildViewById(rootView, id);
      if (rvTopRecommonList == null) {
        break missingId;
      }

      id = R.id.swipe_target;
      PinnedTopScrollView swipeTarget = ViewBindings.findChildViewById(rootView, id);
      if (swipeTarget == null) {
        break missingId;
      }

      id = R.id.tv_remark_count;
      TextView textCode = ViewBindings.findChildViewById(rootView, id);
      if (textCode == null) {
        break missingId;
      }

      id = R.id.text_good;
      TextView textGood = ViewBindings.findChildViewById(rootView, id);
      if (textGood == null) {
        break missingId;
      }

      id = R.id.text_local;
      TextView textLocal = ViewBindings.findChildViewById(rootView, id);
      if (textLocal == null) {
        break missingId;
      }

      id = R.id.text_local2;
      ShapeTextView textLocal2 = ViewBindings.findChildViewById(rootView, id);
      if (textLocal2 == null) {
        break missingId;
      }

      id = R.id.text_my;
      TextView textMy = ViewBindings.findChildViewById(rootView, id);
      if (textMy == null) {
        break missingId;
      }

      id = R.id.text_my_sub;
      TextView textMySub = ViewBindings.findChildViewById(rootView, id);
      if (textMySub == null) {
        break missingId;
      }

      id = R.id.text_out;
      TextView textOut = ViewBindings.findChildViewById(rootView, id);
      if (textOut == null) {
        break missingId;
      }

      id = R.id.text_out2;
      ImageView textOut2 = ViewBindings.findChildViewById(rootView, id);
      if (textOut2 == null) {
        break missingId;
      }

      id = R.id.text_out_sub;
      TextView textOutSub = ViewBindings.findChildViewById(rootView, id);
      if (textOutSub == null) {
        break missingId;
      }

      id = R.id.text_personal;
      TextView textPersonal = ViewBindings.findChildViewById(rootView, id);
      if (textPersonal == null) {
        break missingId;
      }

      id = R.id.text_repair;
      TextView textRepair = ViewBindings.findChildViewById(rootView, id);
      if (textRepair == null) {
        break missingId;
      }

      id = R.id.text_repair_sub;
      ShapeTextView textRepairSub = ViewBindings.findChildViewById(rootView, id);
      if (textRepairSub == null) {
        break missingId;
      }

      id = 2131298479;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast to RelativeLayout here, and the
      // arguments mirror the constructor's parameter list one to one.
      return new FragmentHomeBinding((RelativeLayout) rootView, bottomBanner, frameLayout1,
          headImage1, headImage2, headImage3, binding_homeList, car, car2, car3, frameLayout2,
          shapeLinearLayout1, linearLayout1, shapeLinearLayout2, shapeLinearLayout3,
          linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6,
          linearLayout7, cardView, ptrFrameLayout, topBanner, rvCategoryList, relativeLayout1,
          relativeLayout2, relativeLayout3, relativeLayout4, rvTopRecommonList, swipeTarget,
          textCode, textGood, textLocal, textLocal2, textMy, textMySub, textOut, textOut2,
          textOutSub, textPersonal, textRepair, textRepairSub, imageView);
    }
    // Turns the failing id into its full resource name in package:type/entry form, so the message
    // identifies the view even for the literal integer id. An id that belongs to no resource makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
