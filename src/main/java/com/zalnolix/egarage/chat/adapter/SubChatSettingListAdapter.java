/*
 * Adapter for a list of chat setting switches. Each row shows a name and a ToggleButton that
 * reflects openStatus. Flipping the button sends the new value to the server through
 * updateChatSetting and updates the row locally.
 */
package com.zalnolix.egarage.chat.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.ChatSettingData;
import com.zalnolix.egarage.view.ToggleButton;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.model.ApiResponse;
import app.http.ApiCallback;
import app.http.ServiceProvider;

public class SubChatSettingListAdapter extends BaseQuickAdapter<ChatSettingData.SubListDTO, BaseViewHolder> {
    public SubChatSettingListAdapter(int layoutResId, @Nullable List<ChatSettingData.SubListDTO> data) {
        super(layoutResId, data);
    }


    private void toggleSetting(ChatSettingData.SubListDTO item, boolean on) {
        // 1:开启 0:关闭
        if (on) {
            // The request is only enqueued, the item's status changes right away rather than after
            // the server answers, and the response is not applied.
            requestChatSetting(item.getTypeCode(), 1);
            item.setOpenStatus(1);
        } else {
            requestChatSetting(item.getTypeCode(), 0);
            item.setOpenStatus(0);
        }
        // Rebinds the row so the button shows the new status.
        notifyItemChanged(getItemPosition(item));
    }

    private void requestChatSetting(int code, int isOpen){
        Call<ApiResponse<Object>> call = ServiceProvider.getApiService().updateChatSetting(code, isOpen);
        call.enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                // Failures go to ApiCallback's default handling, and the local status stays as
                // set.
                super.onFailure(call, t);
            }
            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {

            }
        });
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatSettingData.SubListDTO subListDTO) {
        ToggleButton toggleButton = baseViewHolder.getView(R.id.toggle);
        TextView view = baseViewHolder.getView(R.id.name);
        view.setText(subListDTO.getButtonName());
        // Only 1 counts as on, and any other value shows the button off.
        if (subListDTO.getOpenStatus()==1){
            toggleButton.setToggleOn();
        }else {
            toggleButton.setToggleOff();
        }
        // The listener is set on each bind so it refers to the item the recycled row currently
        // shows.
        toggleButton.setOnToggleChanged(on -> toggleSetting(subListDTO, on));
    }
}
