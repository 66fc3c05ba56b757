/*
 * Fills one row of a language list through CommonAdapter's convert callback. It shows the
 * language's local name and loads its flag image with GlideUtils. A tick image is shown only when
 * the entry's selected value is 1.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.SelectLanguageData;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

public class SelectLanguageAdapter extends CommonAdapter<SelectLanguageData> {


    public SelectLanguageAdapter(Context context, int layoutId, List<SelectLanguageData> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, SelectLanguageData selectLanguageData) {
        TextView nameText = holder.getView(R.id.text_local_name);
        ImageView selectImage = holder.getView(R.id.image_select);
        ImageView flagImage = holder.getView(R.id.image_country_flag);
        nameText.setText(selectLanguageData.getLocalName());
        GlideUtils.loadImage(mContext,flagImage,selectLanguageData.getCountryFlag(),mContext.getResources().getColor(R.color.color_FFE9EFF5));
        // Any value other than 1 hides the tick, and both branches set the visibility, so a reused
        // row never keeps an old tick.
        if (selectLanguageData.getSelected() == 1){
           selectImage.setVisibility(View.VISIBLE);
        }else {
            selectImage.setVisibility(View.GONE);
        }
    }
}
