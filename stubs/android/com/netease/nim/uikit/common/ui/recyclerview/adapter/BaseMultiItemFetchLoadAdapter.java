// Stand-in for NIM UIKit's message list adapter: shows each IMMessage with the view holder registered for it.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The whole message list is shown as given, with no fetch-more or load-more paging, unlike NIM
 * UIKit's adapter, which loads older and newer messages as the list is scrolled.
 */
public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<IMMessage> data;
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();
    private Container container;

    public BaseMultiItemFetchLoadAdapter(List<IMMessage> data, Container container) {
        this.data = data;
        this.container = container;
    }

    public List<IMMessage> getData() {
        return data;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    /** Transfer progress of an attachment, 0..1 (the local IM transfers nothing, so it is done or not started). */
    public float getProgress(IMMessage message) {
        return message.getAttachStatus() == AttachStatusEnum.transferred ? 1f : 0f;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> holder = MsgViewHolderFactory.getViewHolderByType(data.get(position));
        if (!holderTypes.contains(holder)) {
            holderTypes.add(holder);
        }
        return holderTypes.indexOf(holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MsgViewHolderBase holder = newHolder(holderTypes.get(viewType));
        return new Row(holder.createView(parent, this), holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((Row) viewHolder).holder.bind(data.get(position));
    }

    /** Holders take this adapter in their constructor, or have one without arguments. */
    private MsgViewHolderBase newHolder(Class<? extends MsgViewHolderBase> type) {
        try {
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                if (c.getParameterCount() == 1 && c.getParameterTypes()[0].isInstance(this)) {
                    c.setAccessible(true);
                    return (MsgViewHolderBase) c.newInstance(this);
                }
            }
            Constructor<? extends MsgViewHolderBase> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    private static class Row extends RecyclerView.ViewHolder {
        final MsgViewHolderBase holder;

        Row(android.view.View view, MsgViewHolderBase holder) {
            super(view);
            this.holder = holder;
        }
    }
}
