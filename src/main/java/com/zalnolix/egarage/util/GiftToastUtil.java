/*
 * Shows a short toast at the bottom of the screen with a message, a row of images loaded through
 * GlideUtils and a close button. One static Toast is reused across calls. Each call inflates a
 * fresh view and installs it on that toast. It then reaches the toast's internal window parameters
 * by reflection to change their flags before showing it.
 */
package com.zalnolix.egarage.util;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.AppContextHolder;

import com.netease.nim.uikit.R;

import java.lang.reflect.Field;
import java.util.List;

public class GiftToastUtil {

    private static Toast mToast;

    /**
     * Looks the field up only on the object's own runtime class, not its superclasses, and makes
     * it accessible before reading. A field that is absent throws NoSuchFieldException.
     */
    private static Object getField(Object object, String name) throws NoSuchFieldException, IllegalAccessException {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    public static void showGiftToast(String message,List<String> resIds) {
        // A null or empty message returns before any view is built or any toast is shown.
        if(message == null || message.length() == 0)
            return;
        View layout = View.inflate(AppContextHolder.getContext(), 2131493191, null);
        final TextView textView = layout.findViewById(R.id.tv_toast);
        final LinearLayout giftLayout = layout.findViewById(R.id.root_layout);
        final LinearLayout closeR = layout.findViewById(R.id.close_r);
        if(!GLListUtil.isEmpty(resIds)) {
            // Every image item shares this one LayoutParams object, and each pass sets the same
            // 4dp left margin on it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            for(int i = 0; i < resIds.size(); i++) {
                String resId = resIds.get(i);
                View giftItem = View.inflate(AppContextHolder.getContext(), R.layout.layout_gift_toast_util, null);
                ImageView giftImage = giftItem.findViewById(R.id.gift_image);
                GlideUtils.loadImage(AppContextHolder.getContext(), giftImage, resId, 2131100413);
                params.leftMargin = SystemUtil.dp2px(4);
                giftItem.setLayoutParams(params);
                giftLayout.addView(giftItem);
            }
        }
        // The toast is created once and then reused, so a later call replaces the view of the
        // earlier toast.
        if (null == mToast)
            mToast = new Toast(AppContextHolder.getContext());

        textView.setText(message);
        mToast.setGravity(Gravity.BOTTOM, 0, SystemUtil.dp2px(50));
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(layout);
        // Cancels the shared toast, which may by then be showing the view from a later call.
        closeR.setOnClickListener(v -> {
            mToast.cancel();
        });
        try {
            Object mTN = getField(mToast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    // The assignment replaces all existing flags with just these two: keep the
                    // screen on, and leave the window unfocusable.
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                }
            }
        } catch (Exception e) {
            // Reflection failures are only printed, and the toast is still shown with its default
            // window flags.
            e.printStackTrace();
        }
        mToast.show();
    }
}
