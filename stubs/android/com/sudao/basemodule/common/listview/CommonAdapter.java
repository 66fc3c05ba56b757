// Stand-in for the sudao base module's com.sudao.basemodule.common.listview.CommonAdapter (not served): a RecyclerView adapter that inflates one layout per item, binds it through convert and reports item clicks.
package com.sudao.basemodule.common.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.callback.ItemClickCallback;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected final Context mContext, context;
    protected final List<T> mDatas, dataList;
    private final int layoutId;
    private ItemClickCallback<T> itemClickCallback;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = this.context = context;
        this.layoutId = layoutId;
        mDatas = dataList = datas == null ? new ArrayList<>() : datas;
    }

    public abstract void convert(ViewHolder holder, T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = getPosition(holder);
            if (itemClickCallback != null && position != RecyclerView.NO_POSITION) {
                itemClickCallback.onItemClick(parent, v, mDatas.get(position), position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = getPosition(holder);
            return itemClickCallback != null && position != RecyclerView.NO_POSITION
                    && itemClickCallback.onItemLongClick(parent, v, mDatas.get(position), position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<T> getData() {
        return mDatas;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getBindingAdapterPosition();
    }

    protected int getItemPosition(RecyclerView.ViewHolder holder) {
        return getPosition(holder);
    }

    public void setOnItemClickListener(ItemClickCallback<T> callback) {
        itemClickCallback = callback;
    }
}
