/*
 * Holds typed references into the order_detail_layout tree rooted at a RelativeLayout: two
 * MyTouchListView lists, nine LinearLayout sections, eight TextViews, five ShapeTextView buttons,
 * a PtrFrameLayout, an ImageView, a View and two nested bindings for included layouts. Callers
 * either use inflate, which inflates the layout and then calls bind, or call bind on a tree they
 * inflated themselves. bind resolves every view in a fixed order and throws on the first missing
 * one. The private constructor is called only from bind, so every instance has all its fields set.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.view.MyTouchListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class OrderDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final MyTouchListView goodsList;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final ImageView iconImage;

  /**
   * Wraps the included order_info view; bind builds it with ItemOrderInfoBinding.bind instead of
   * storing the raw View.
   */
  @NonNull
  public final ItemOrderInfoBinding orderInfo;

  @NonNull
  public final MyTouchListView secondList;

  @NonNull
  public final LinearLayout section1;

  @NonNull
  public final LinearLayout section2;

  @NonNull
  public final LinearLayout section3;

  @NonNull
  public final LinearLayout section4;

  @NonNull
  public final LinearLayout section5;

  @NonNull
  public final LinearLayout section6;

  @NonNull
  public final LinearLayout section7;

  @NonNull
  public final LinearLayout section8;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final PtrFrameLayout refreshLayout;

  @NonNull
  public final ShapeTextView button1;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final ShapeTextView button2;

  @NonNull
  public final ShapeTextView button3;

  @NonNull
  public final ShapeTextView button4;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final ShapeTextView button5;

  @NonNull
  public final TextView seventhText;

  @NonNull
  public final LinearLayout section9;

  /**
   * Wraps the included chat_head view, built by ItemTitleChatHeadHomeBinding.bind from the View
   * that bind finds.
   */
  @NonNull
  public final ItemTitleChatHeadHomeBinding chatHead;

  /**
   * Private, so instances come only from bind, which passes arguments in this exact order; adding
   * a view means changing this list, the fields and the bind call together.
   */
  private OrderDetailLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerText, @NonNull MyTouchListView goodsList,
      @NonNull View headerDivider, @NonNull ImageView iconImage,
      @NonNull ItemOrderInfoBinding orderInfo, @NonNull MyTouchListView secondList,
      @NonNull LinearLayout section1, @NonNull LinearLayout section2, @NonNull LinearLayout section3,
      @NonNull LinearLayout section4, @NonNull LinearLayout section5, @NonNull LinearLayout section6,
      @NonNull LinearLayout section7, @NonNull LinearLayout section8,
      @NonNull TextView firstText, @NonNull PtrFrameLayout refreshLayout,
      @NonNull ShapeTextView button1, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull ShapeTextView button2, @NonNull ShapeTextView button3,
      @NonNull ShapeTextView button4, @NonNull TextView fifthText, @NonNull TextView sixthText,
      @NonNull ShapeTextView button5, @NonNull TextView seventhText,
      @NonNull LinearLayout section9, @NonNull ItemTitleChatHeadHomeBinding chatHead) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.goodsList = goodsList;
    this.headerDivider = headerDivider;
    this.iconImage = iconImage;
    this.orderInfo = orderInfo;
    this.secondList = secondList;
    this.section1 = section1;
    this.section2 = section2;
    this.section3 = section3;
    this.section4 = section4;
    this.section5 = section5;
    this.section6 = section6;
    this.section7 = section7;
    this.section8 = section8;
    this.firstText = firstText;
    this.refreshLayout = refreshLayout;
    this.button1 = button1;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.button5 = button5;
    this.seventhText = seventhText;
    this.section9 = section9;
    this.chatHead = chatHead;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root's layout parameters are not generated
   * from any parent.
   */
  @NonNull
  public static OrderDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent create the root's layout
    // params while returning the layout root itself, which bind expects; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.order_detail_layout, parent, false);
    if (attachToParent) {
      // The view is added only when asked; with attachToParent false the caller decides where the
      // returned root goes.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it identifies the missing view for the exception
    // message.
    int id;
    // Each failed lookup leaves this block for the error path, and lookups run in a fixed order,
    // so only the first missing view is reported.
    missingId: {
      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // goodsList is read from R.id.list_view and headerDivider below from R.id.bg, so renaming an
      // id in the layout means editing the constant here, not the field.
      id = R.id.list_view;
      MyTouchListView goodsList = ViewBindings.findChildViewById(rootView, id);
      if (goodsList == null) {
        break missingId;
      }

      id = R.id.bg;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The included layout is first found as a plain View; the null check covers only the include
      // itself, and the result is then handed to ItemOrderInfoBinding.bind to build the nested
      // binding.
      id = R.id.order_info;
      View orderInfo = ViewBindings.findChildViewById(rootView, id);
      if (orderInfo == null) {
        break missingId;
      }
      ItemOrderInfoBinding binding_orderInfo = ItemOrderInfoBinding.bind(orderInfo);

      id = R.id.second_list;
      MyTouchListView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.section1;
      LinearLayout section1 = ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      id = R.id.section2;
      LinearLayout section2 = ViewBindings.findChildViewById(rootView, id);
      if (section2 == null) {
        break missingId;
      }

      id = R.id.section3;
      LinearLayout section3 = ViewBindings.findChildViewById(rootView, id);
      if (section3 == null) {
        break missingId;
      }

      // section4 is read from R.id.footer_layout and section7 from R.id.tv_products_processing;
      // the constructor position follows the field, not the id name.
      id = R.id.footer_layout;
      LinearLayout section4 = ViewBindings.findChildViewById(rootView, id);
      if (section4 == null) {
        break missingId;
      }

      id = R.id.section5;
      LinearLayout section5 = ViewBindings.findChildViewById(rootView, id);
      if (section5 == null) {
        break missingId;
      }

      id = R.id.section6;
      LinearLayout section6 = ViewBindings.findChildViewById(rootView, id);
      if (section6 == null) {
        break missingId;
      }

      id = R.id.tv_products_processing;
      LinearLayout section7 = ViewBindings.findChildViewById(rootView, id);
      if (section7 == null) {
        break missingId;
      }

      id = R.id.section8;
      LinearLayout section8 = ViewBindings.findChildViewById(rootView, id);
      if (section8 == null) {
        break missingId;
      }

      // This id and those for secondText and fifthText are integer literals rather than R
      // constants, resolved the same way as the others.
      id = 2131297391;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      PtrFrameLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The five buttons are typed as ShapeTextView; a view of another type under these ids fails
      // with a ClassCastException at the assignment rather than the missing-view exception.
      id = R.id.btn_cancel;
      ShapeTextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = 2131297948;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      ShapeTextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button_one_right;
      ShapeTextView button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.submit_review;
      ShapeTextView button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = 2131298294;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.sixth_text;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.button_three;
      ShapeTextView button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.seventh_text;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = R.id.section9;
      LinearLayout section9 = ViewBindings.findChildViewById(rootView, id);
      if (section9 == null) {
        break missingId;
      }

      // As with order_info, only the include is checked here; its View is then passed to
      // ItemTitleChatHeadHomeBinding.bind.
      id = R.id.chat_head;
      View chatHead = ViewBindings.findChildViewById(rootView, id);
      if (chatHead == null) {
        break missingId;
      }
      ItemTitleChatHeadHomeBinding binding_chatHead = ItemTitleChatHeadHomeBinding.bind(chatHead);

      // Reached only after every lookup succeeded; the root itself must be a RelativeLayout for
      // this cast.
      return new OrderDetailLayoutBinding((RelativeLayout) rootView, headerText, goodsList,
          headerDivider, iconImage, binding_orderInfo, secondList, section1, section2, section3,
          section4, section5, section6, section7, section8, firstText, refreshLayout, button1,
          secondText, thirdText, fourthText, button2, button3, button4, fifthText, sixthText,
          button5, seventhText, section9, binding_chatHead);
    }
    // Example: if btn_cancel is absent, id still holds R.id.btn_cancel and the message ends with
    // that id's package:type/entry name; getResourceName throws Resources.NotFoundException
    // instead if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
