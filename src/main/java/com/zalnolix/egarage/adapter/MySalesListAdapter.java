/*
 * Lists sales contacts, showing each one's name, phone and circular avatar. Tapping a row opens a
 * call dialog for that contact's phone number and name.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.http.response.MySalesResponse;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

import app.config.AppContextHolder;
import app.dialog.CallDialog;

/**
 * MY SALES显示列表的适配器
 */
public class MySalesListAdapter extends CommonAdapter<MySalesResponse> {

    public MySalesListAdapter(Context context, int layoutId, List<MySalesResponse> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, final MySalesResponse salesBean) {
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTel = holder.getView(R.id.tv_tel);
        ImageView ivHead = holder.getView(R.id.iv_head);

        tvName.setText(salesBean.getFullName());
        // The phone line is the tel label, a colon and two spaces, then the mobile number.
        tvTel.setText(context.getString(R.string.tel) + ":  " + salesBean.getMobilePhone());
        // The avatar is loaded as a circle, with R.drawable.ic_default and the white colour
        // resource passed in as well.
        GlideUtils.loadImageCircle(context, ivHead, salesBean.getHead(), R.drawable.ic_default, AppContextHolder.getContext().getResources().getColor(R.color.white));
        // The listener is set on each convert, so a recycled row always calls the contact now
        // bound to it.
        setCallClickListener(holder.itemView, salesBean);
    }

    private void setCallClickListener(View v, final MySalesResponse salesBean) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap with this row's phone and name.
                CallDialog callDialog = new CallDialog(context, salesBean.getMobilePhone(), salesBean.getFullName());
                callDialog.show();
            }
        });
    }
}
