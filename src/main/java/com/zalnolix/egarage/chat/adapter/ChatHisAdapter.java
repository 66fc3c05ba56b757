/*
 * Builds the chat search result list. bindSearchResults flattens a ChatSearchData into ChatHisItem
 * rows for a sellers section and a conversations section. Each section is a title row followed by
 * its entries, plus a show-all row when it is collapsed and holds more than two entries.
 * getItemViewType reads each row's type, onCreateViewHolder and onCreateItemViewHolder create a
 * matching holder, and onBindViewHolder casts the holder to that class and fills it. Seller,
 * conversation and show-all holders receive the ItemClickListener and bind their clickable layout
 * through ClickBinder.
 */
package com.zalnolix.egarage.chat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.ChatMoreData;
import com.zalnolix.egarage.model.ChatSearchData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.TextToolUtil;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class ChatHisAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ChatHisAdapter.ChatHisItem> {

    /**
     * Used for string and color resources and for image loading in the holders.
     */
    private Activity activity;


    public ChatHisAdapter(Activity activity, ItemClickListener mClickListener) {
        super(activity, mClickListener);
        this.activity = activity;
    }

    @Override
    public int getAdapterItemCount() {
        // Counts the rows held in items, which bindSearchResults fills.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows carry their own type, and when getItem gives null the base class's type is used
        // instead.
        ChatHisItem item = getItem(position);
        if (item != null) {
            return item.type;
        }
        return super.getItemViewType(position);
    }


    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }


    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Each cast below assumes the holder was created for the same type, and a mismatch throws
        // ClassCastException.
        int viewType = getItemViewType(position);
        ChatHisItem item = getItem(position);

        // 0:会话 1001:标题 1002:展开 1003:seller
        switch (viewType) {
            case 0:
                ((ConversationViewHolder) holder).bindConversation(position, item.conversation);
                break;
            case 1001:
                ((TitleViewHolder) holder).bindTitle(position, item.title);
                break;
            case 1002:
                ((MoreViewHolder) holder).bindMore(position, item.more);
                break;
            case 1003:
                ((SellerViewHolder) holder).bindSeller(position, item.seller);
                break;
            // Types 1, 2 and 3 are never set by bindSearchResults; their rows are stretched to
            // full span, and only type 1 goes on to bindExtra.
            case 1:
                setFullSpan(holder.itemView);
                bindExtra(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }


    @Override
    public long getHeaderId(int position) {
        // Every row shares header id 0.
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Creates the ConversationViewHolder that type 0 rows are cast to when bound.
        View view = inflater.inflate(R.layout.item_type_chat_conversation, parent, false);
        return new ConversationViewHolder(view, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1001:
                View titleView = inflater.inflate(R.layout.item_type_chat_title, parent, false);
                return new TitleViewHolder(titleView);
            case 1002:
                View moreView = inflater.inflate(R.layout.item_type_chat_more, parent, false);
                return new MoreViewHolder(moreView, itemClickListener);
            case 1003:
                View sellerView = inflater.inflate(R.layout.item_type_chat_seller, parent, false);
                return new SellerViewHolder(sellerView, itemClickListener);
        }
        // Types other than 1001 to 1003 fall back to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Empty hook for type 1 rows that subclasses can override.
     */
    public void bindExtra(UltimateRecyclerviewViewHolder holderN, int pos) {

    }

    /**
     * Replaces the whole list, which stays empty when data is null. isFirst and
     * isFirstConversation collapse the seller and conversation sections to two entries plus a
     * show-all row when a section holds more than two. The bottom flag is written onto the data
     * beans and hides the divider of each section's last shown entry. The method does not notify
     * the adapter, so the caller must refresh the view.
     */
    public void bindSearchResults(ChatSearchData data, boolean isFirst, boolean isFirstConversation) {
        items.clear();
        if (data == null) {
            return;
        }
        if (!GLListUtil.isEmpty(data.getSellerList())) {
            ChatHisItem itemTitle = new ChatHisItem(1001);
            itemTitle.title = activity.getString(R.string.sellers);
            items.add(itemTitle);
            if (isFirst) {
                // Example: five sellers with isFirst true give a title, sellers 0 and 1 with
                // seller 1 marked bottom, and a show-all row with count 3, so four rows in all.
                if (data.getSellerList().size() > 2) {
                    for (int i = 0; i < 2; i++) {
                        ChatHisItem itemSeller = new ChatHisItem(1003);
                        itemSeller.seller = data.getSellerList().get(i);
                        items.add(itemSeller);
                        if (i == 1) {
                            data.getSellerList().get(i).setBottom(true);
                        }
                    }
                    ChatMoreData chatMoreData = new ChatMoreData();
                    // Type 1 marks the seller section's show-all row, and the conversation section
                    // uses 2.
                    chatMoreData.setType(1);
                    chatMoreData.setMoreList(data.getSellerList().size() - 2);
                    ChatHisItem itemMore = new ChatHisItem(1002);
                    itemMore.more = chatMoreData;
                    items.add(itemMore);
                } else {
                    // Two or fewer sellers are all shown, and the last one is marked bottom.
                    for (int i = 0; i < data.getSellerList().size(); i++) {
                        ChatHisItem itemSeller = new ChatHisItem(1003);
                        if (i == data.getSellerList().size() - 1) {
                            data.getSellerList().get(i).setBottom(true);
                        }
                        itemSeller.seller = data.getSellerList().get(i);
                        items.add(itemSeller);
                    }
                }
            } else {
                // Expanded section, so every seller is listed.
                for (int i = 0; i < data.getSellerList().size(); i++) {
                    ChatHisItem itemSeller = new ChatHisItem(1003);
                    if (i == data.getSellerList().size() - 1) {
                        data.getSellerList().get(i).setBottom(true);
                    }
                    itemSeller.seller = data.getSellerList().get(i);
                    items.add(itemSeller);

                }
            }
        }

        // Uses the same layout as the sellers section, with type 0 rows and a show-all row of type
        // 2; an empty list adds no title.
        if (!GLListUtil.isEmpty(data.getConversationList())) {
            ChatHisItem itemTitle2 = new ChatHisItem(1001);
            itemTitle2.title = activity.getString(R.string.conversation);
            items.add(itemTitle2);
            if (isFirstConversation) {
                // Example: three conversations collapsed give a title, two conversation rows and a
                // show-all row counting 1.
                if (data.getConversationList().size() > 2) {
                    for (int i = 0; i < 2; i++) {
                        ChatHisItem itemSeller = new ChatHisItem(0);
                        itemSeller.conversation = data.getConversationList().get(i);
                        if (i == 1) {
                            data.getConversationList().get(i).setBottom(true);
                        }
                        items.add(itemSeller);
                    }
                    ChatMoreData chatMoreData = new ChatMoreData();
                    chatMoreData.setType(2);
                    chatMoreData.setMoreList(data.getConversationList().size() - 2);
                    ChatHisItem itemMore = new ChatHisItem(1002);
                    itemMore.more = chatMoreData;
                    items.add(itemMore);
                } else {
                    for (int i = 0; i < data.getConversationList().size(); i++) {
                        ChatHisItem itemConversation = new ChatHisItem(0);
                        if (i == data.getConversationList().size() - 1) {
                            data.getConversationList().get(i).setBottom(true);
                        }
                        itemConversation.conversation = data.getConversationList().get(i);
                        items.add(itemConversation);
                    }
                }
            } else {
                for (int i = 0; i < data.getConversationList().size(); i++) {
                    ChatHisItem itemConversation = new ChatHisItem(0);
                    if (i == data.getConversationList().size() - 1) {
                        data.getConversationList().get(i).setBottom(true);
                    }
                    itemConversation.conversation = data.getConversationList().get(i);
                    items.add(itemConversation);
                }
            }
        }
    }

    /**
     * 会话
     * */
    private class ConversationViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView messageView;
        private final View divider;

        ConversationViewHolder(View itemView, final ItemClickListener clickListener) {
            super(itemView, clickListener);
            // The whole row layout is the click target, bound through ClickBinder with this
            // holder.
            RelativeLayout item = (RelativeLayout) itemView.findViewById(R.id.click_item);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            timeView = itemView.findViewById(R.id.seller_tv);
            messageView = itemView.findViewById(R.id.title);
            divider = itemView.findViewById(R.id.divider);
            ClickBinder.bind(item, this);
        }

        public void bindConversation(int pos, ChatSearchData.ConversationListBean data) {
            // Records the adapter position on the holder.
            this.position = pos;

            GlideUtils.loadImageCircle(activity, avatarView, data.getIcon(), R.drawable.headimage, activity.getResources().getColor(R.color.c_e2e3e4));
            // Name and message are parsed as HTML so markup inside them is rendered, and a null
            // value leaves whatever text the recycled view already had.
            if (data.getName() != null) {
                nameView.setText(Html.fromHtml(data.getName()));
            }
            // The numeric timestamp is turned into a string before DateForMateUtils formats it.
            timeView.setText(DateForMateUtils.getDateFormat(String.valueOf(data.getMsgTimestamp()), true));
            if (data.getMessage() != null) {
                messageView.setText(Html.fromHtml(data.getMessage()));
            }
            // Hides the divider under the last entry shown in the section.
            if (data.isBottom()) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * seller
     * */
    private class SellerViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;

        SellerViewHolder(View itemView, final ItemClickListener clickListener) {
            super(itemView, clickListener);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            RelativeLayout item = (RelativeLayout) itemView.findViewById(R.id.seller_layout);
            nameView = itemView.findViewById(R.id.name);
            ClickBinder.bind(item, this);
        }

        @SuppressLint("SetTextI18n")
        public void bindSeller(int pos, ChatSearchData.SellerListBean data) {
            this.position = pos;
            // Avatar and HTML name are handled as for conversations, but seller rows have no
            // divider.
            GlideUtils.loadImageCircle(activity, avatarView, data.getIcon(), R.drawable.headimage, activity.getResources().getColor(R.color.c_e2e3e4));
            if (data.getName() != null) {
                nameView.setText(Html.fromHtml(data.getName()));
            }
        }
    }

    /**
     * title
     * */
    private class TitleViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView titleView;

        TitleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
        }

        @SuppressLint("SetTextI18n")
        public void bindTitle(int position, String title) {
            this.position = position;
            titleView.setText(title);
        }
    }

    /**
     * more
     * */
    private class MoreViewHolder extends UltimateRecyclerviewViewHolder {
        /**
         * Shows how many entries the collapsed section hides.
         */
        private final TextView countView;

        MoreViewHolder(View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            LinearLayout item = view.findViewById(R.id.more);
            countView = view.findViewById(R.id.title);
            ClickBinder.bind(item, this);
        }

        public void bindMore(int position, ChatMoreData data) {
            this.position = position;
            // Example: a count of 3 shows the show_all text followed by " (3)", with a foreground
            // color set through the builder.
            TextToolUtil.getBuilder(activity.getString(R.string.show_all))
                    .append(" (" + data.getMoreList() + ")")
                    .setForegroundColor(activity.getResources().getColor(R.color.color_ec6d20))
                    .into(countView);
        }
    }

    /**
     * One list row: type selects which of the other fields is filled, and the rest stay null.
     */
    public class ChatHisItem {

        public int type;
        public String title;//标题内容
        public ChatMoreData more;//展开
        public ChatSearchData.SellerListBean seller;//seller

        public ChatSearchData.ConversationListBean conversation;//会话实体

        ChatHisItem(int type) {
            this.type = type;
        }
    }


}
