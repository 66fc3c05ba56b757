/*
 * Lists feedback reasons with a check icon each, plus an inline text box for the free-text reason.
 * setData clears the rows and wraps each FeedBackData as a type-0 ReasonItem, which
 * ReasonViewHolder binds. The flags singleChoiceMode and otherReasonRequired are set from outside
 * and read only during bind, so visible rows follow a change only after they are rebound. Text
 * typed in the box flows back into FeedBackData.setOtherReason through a TextWatcher that is
 * replaced on every bind.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.FeedBackData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;

import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class FeedBackReasonAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, FeedBackReasonAdapter.ReasonItem> {

    /**
     * feedBack is set for each row from setData; viewType is always 0 there.
     */
    public static class ReasonItem {
        public FeedBackData feedBack;
        public int viewType;

        ReasonItem(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * When true, bind shows one fixed icon on every row, whatever isSelect says.
     */
    private boolean singleChoiceMode = false;
    /**
     * When true, bind draws a red border and shows the error label for a selected type-5 row whose
     * text box is blank.
     */
    private boolean otherReasonRequired = false;

    public FeedBackReasonAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int getAdapterItemCount() {
        // Row count comes from the base adapter's getDataSize.
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        final ReasonItem item = getItem(position);
        return item != null ? item.viewType : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View v, int viewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final UltimateRecyclerviewViewHolder holder, final int position) {
        final ReasonItem item = getItem(position);
        final int type = getItemViewType(position);
        switch (type) {
            // The cast depends on onCreateItemViewHolder returning a ReasonViewHolder.
            case 0:
                ((ReasonViewHolder) holder).bind(position, item.feedBack);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindFooter(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    /**
     * Hook for type-1 rows, called after the full-span change; it binds nothing.
     */
    public void bindFooter(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(final ViewGroup parent) {
        final View v = inflater
                .inflate(R.layout.item_feed_back_list, parent, false);
        return new ReasonViewHolder(v, listener);
    }

    @NonNull
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    public void setSingleChoiceMode(boolean singleChoiceMode) {
        this.singleChoiceMode = singleChoiceMode;
    }

    /**
     * Sets isSelect to false on every wrapped FeedBackData and skips items without one. It does
     * not notify the adapter, so visible icons change only after a rebind.
     */
    public void clearSelection() {
        for (ReasonItem item : items) {
            FeedBackData data = item.feedBack;
            if (data != null) {
                data.setSelect(false);
            }
        }
    }

    /**
     * Read only in bind, so the caller has to refresh the list for the error state to appear or
     * clear.
     */
    public void setOtherReasonRequired(boolean otherReasonRequired) {
        this.otherReasonRequired = otherReasonRequired;
    }

    public void setData(List<FeedBackData> dataList) {
        // Clears first, so an empty or null-judged list leaves no rows.
        items.clear();
        if (GLListUtil.isEmpty(dataList)) {
            return;
        }
        for (FeedBackData result : dataList) {
            final ReasonItem item = new ReasonItem(0);
            item.feedBack = result;
            items.add(item);
        }
    }

    @Override
    public long getHeaderId(int position) {
        return 0L;
    }

    private class ReasonViewHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView checkIcon;
        private final TextView nameView;
        private final ShapeLinearLayout otherReasonContainer;
        private final EditText otherReasonInput;
        private final TextView errorView;


        public ReasonViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);

            LinearLayout rootLayout = itemView.findViewById(R.id.root_layout);
            checkIcon = itemView.findViewById(R.id.check_icon);
            nameView = itemView.findViewById(R.id.name_view);
            otherReasonContainer = itemView.findViewById(R.id.other_reason_container);
            otherReasonInput = itemView.findViewById(R.id.other_reason_input);
            errorView = itemView.findViewById(R.id.error_view);

            // Row taps go through ClickBinder to this holder and its listener. Nothing in this
            // adapter sets isSelect to true, so selection has to be changed by the caller.
            ClickBinder.bind(rootLayout, this);
        }

        public void bind(int position, FeedBackData feedBack) {
            this.position = position;
            nameView.setText(feedBack.getName());

            // In single-choice mode every row gets the same icon; otherwise the icon follows
            // isSelect.
            if (singleChoiceMode) {
                checkIcon.setBackgroundResource(2131231191);
            } else {
                if (feedBack.isSelect()) {
                    checkIcon.setBackgroundResource(R.drawable.ic_select_clicked);
                } else {
                    checkIcon.setBackgroundResource(R.drawable.ic_select_normal);
                }
            }

            // problem type 5 is the free-text "other" reason
            if (feedBack.getProblemType() == 5 && feedBack.isSelect()) {
                otherReasonContainer.setVisibility(View.VISIBLE);
            } else {
                otherReasonContainer.setVisibility(View.GONE);
            }

            // Red border and error label appear only when all four conditions hold: the flag is
            // on, the text box is blank, the type is 5 and the row is selected. Any other case
            // restores the grey border and hides the label.
            if (otherReasonRequired && StringUtils.isBlank(otherReasonInput.getText().toString())
                    && feedBack.getProblemType() == 5 && feedBack.isSelect()) {
                otherReasonContainer.getShapeDrawableBuilder()
                        .setRadius(SystemUtil.dp2px(4f))
                        .setStrokeColor(Color.parseColor("#E51C23"))
                        .setStrokeWidth(SystemUtil.dp2px(1f))
                        .setSolidColor(Color.parseColor("#FFFFFF"))
                        .intoBackground();
                errorView.setVisibility(View.VISIBLE);
            } else {
                otherReasonContainer.getShapeDrawableBuilder()
                        .setRadius(SystemUtil.dp2px(4f))
                        .setStrokeColor(Color.parseColor("#E7E7E7"))
                        .setStrokeWidth(SystemUtil.dp2px(1f))
                        .setSolidColor(Color.parseColor("#FFFFFF"))
                        .intoBackground();
                errorView.setVisibility(View.GONE);
            }

            // A recycled holder still carries the watcher from its previous row in the view's tag.
            // Removing it first keeps the setText below, and any later typing, from writing into
            // that earlier row's FeedBackData.
            Object oldWatcher = otherReasonInput.getTag();
            if (oldWatcher instanceof TextWatcher) {
                otherReasonInput.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            // Runs while no watcher is attached, so loading the saved reason does not call
            // setOtherReason.
            otherReasonInput.setText(feedBack.getOtherReason());
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Saves the trimmed text on every change; for example, "  brakes " is stored
                    // as "brakes".
                    feedBack.setOtherReason(s.toString().trim());
                    Log.d("test",s.toString().trim());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            otherReasonInput.addTextChangedListener(textWatcher);
            // Keeps the watcher in the tag so the next bind can find and remove it.
            otherReasonInput.setTag(textWatcher);

        }

    }

}
