/*
 * Holds typed references to the views of the set_layout resource so callers skip repeated lookups.
 * Both inflate overloads inflate the layout without attaching it, add it to the parent afterwards
 * if asked, and hand the root to bind. bind looks up each required child by id in a fixed order
 * and wraps the titleHead child in its own nested binding. It builds the instance only after every
 * lookup has succeeded; the first missing id aborts with an exception naming that resource.
 */
package com.zalnolix.egarage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.view.ToggleButton;

public final class SetLayoutBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; bind casts whatever view it receives to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull

    public final ImageView imageTop;

    @NonNull

    public final ImageView imageBottom;

    @NonNull

    public final LinearLayout layoutFirst;

    @NonNull

    public final LinearLayout layoutSecond;

    @NonNull

    public final LinearLayout layoutThird;

    @NonNull

    public final LinearLayout layoutFourth;

    @NonNull

    public final LinearLayout layoutFifth;

    @NonNull

    public final LinearLayout layoutSixth;

    @NonNull

    public final LinearLayout layoutSeventh;

    /**
     * Nested binding rather than a raw View, created by bind from the child found under the
     * titleHead id.
     */
    @NonNull

    public final ItemTitleHeadBinding titleHead;

    @NonNull

    public final ToggleButton toggleButton;

    @NonNull

    public final TextView textFirst;

    @NonNull

    public final TextView textSecond;

    /**
     * Only bind calls this, after every lookup has returned non-null, so each argument meets its
     * annotation.
     */
    private SetLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageTop,
                            @NonNull ImageView imageBottom, @NonNull LinearLayout layoutFirst,
                            @NonNull LinearLayout layoutSecond, @NonNull LinearLayout layoutThird,
                            @NonNull LinearLayout layoutFourth, @NonNull LinearLayout layoutFifth,
                            @NonNull LinearLayout layoutSixth, @NonNull LinearLayout layoutSeventh,
                            @NonNull ItemTitleHeadBinding titleHead, @NonNull ToggleButton toggleButton,
                            @NonNull TextView textFirst, @NonNull TextView textSecond) {
        this.rootView = rootView;
        this.imageTop = imageTop;
        this.imageBottom = imageBottom;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.layoutThird = layoutThird;
        this.layoutFourth = layoutFourth;
        this.layoutFifth = layoutFifth;
        this.layoutSixth = layoutSixth;
        this.layoutSeventh = layoutSeventh;
        this.titleHead = titleHead;
        this.toggleButton = toggleButton;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root element's layout attributes are not resolved against any
        // container and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; attaching inside inflate would make it return the parent,
        // while bind needs the layout's own root, so the view is added by hand afterwards.
        View root = inflater.inflate(R.layout.set_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetLayoutBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress so that, after a break out of the labelled block,
        // the exception can name the one that failed.
        int id;
        // Every lookup breaks out of this block on null, and success returns from inside it, so
        // code after the block runs only when a required view is absent.
        missingId: {
            id = R.id.imageTop;
            // findChildViewById searches the children of rootView, not rootView itself.
            ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
            if (imageTop == null) {
                break missingId;
            }

            id = R.id.imageBottom;
            ImageView imageBottom = ViewBindings.findChildViewById(rootView, id);
            if (imageBottom == null) {
                break missingId;
            }

            id = R.id.layoutFirst;
            LinearLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
            if (layoutFirst == null) {
                break missingId;
            }

            id = R.id.layoutSecond;
            LinearLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
            if (layoutSecond == null) {
                break missingId;
            }

            id = R.id.layoutThird;
            LinearLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
            if (layoutThird == null) {
                break missingId;
            }

            id = R.id.layoutFourth;
            LinearLayout layoutFourth = ViewBindings.findChildViewById(rootView, id);
            if (layoutFourth == null) {
                break missingId;
            }

            id = R.id.layoutFifth;
            LinearLayout layoutFifth = ViewBindings.findChildViewById(rootView, id);
            if (layoutFifth == null) {
                break missingId;
            }

            id = R.id.layoutSixth;
            LinearLayout layoutSixth = ViewBindings.findChildViewById(rootView, id);
            if (layoutSixth == null) {
                break missingId;
            }

            id = R.id.layoutSeventh;
            LinearLayout layoutSeventh = ViewBindings.findChildViewById(rootView, id);
            if (layoutSeventh == null) {
                break missingId;
            }

            id = R.id.titleHead;
            // Found as a plain View and handed to ItemTitleHeadBinding.bind, which resolves that
            // view's own children.
            View titleHead = ViewBindings.findChildViewById(rootView, id);
            if (titleHead == null) {
                break missingId;
            }
            ItemTitleHeadBinding binding_titleHead = ItemTitleHeadBinding.bind(titleHead);

            id = R.id.toggleButton;
            ToggleButton toggleButton = ViewBindings.findChildViewById(rootView, id);
            if (toggleButton == null) {
                break missingId;
            }

            id = R.id.textFirst;
            TextView textFirst = ViewBindings.findChildViewById(rootView, id);
            if (textFirst == null) {
                break missingId;
            }

            id = R.id.textSecond;
            TextView textSecond = ViewBindings.findChildViewById(rootView, id);
            if (textSecond == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
            return new SetLayoutBinding((LinearLayout) rootView, imageTop, imageBottom, layoutFirst,
                    layoutSecond, layoutThird, layoutFourth, layoutFifth, layoutSixth, layoutSeventh,
                    binding_titleHead, toggleButton, textFirst, textSecond);
        }
        // getResourceName turns the numeric id into its resource name, so the message names the
        // missing view instead of showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
