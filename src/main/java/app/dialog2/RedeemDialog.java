/*
 * Bottom sheet that asks the user to confirm redeeming an item for speed points, then sends the
 * redeem request. show builds a fresh Dialog on every call with the note and point count, and the
 * redeem title acts as the confirm button that calls redeem. redeem shows the activity's loading
 * indicator and posts the redeem id. A body with code "200" closes the sheet and opens the success
 * screen with the note and points; other bodies have their message toasted, and network failures
 * go to the ApiCallback base handler. The loading indicator is cleared on every outcome.
 */
package app.dialog2;

import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.RedeemSuccessActivity;
import com.zalnolix.egarage.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Response;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.model.ApiResponse;

@SuppressLint("SetTextI18n")
public class RedeemDialog {

    private final BaseActivity activity;
    private final long speedPoint;
    private final long redeemId;
    private final String specialNote;

    private Dialog dialog;

    public RedeemDialog(BaseActivity activity, long speedPoint, long redeemId, String specialNote) {
        this.activity = activity;
        this.speedPoint = speedPoint;
        this.redeemId = redeemId;
        this.specialNote = specialNote;
    }

    /**
     * Uses the dialog field set in show; the click listener created there is the only path that
     * calls this.
     */
    private void redeem() {
        activity.showLoadingDialog();
        ServiceProvider.getApiService().redeemItem(redeemId).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                super.onFailure(call, t);
                activity.dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                // Success requires a body whose code equals the string "200". Retrofit gives a
                // null body for non-2xx responses, so those fall to the else branch.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    dialog.dismiss();
                    Intent intent = new Intent(activity, RedeemSuccessActivity.class);
                    intent.putExtra("specialNote", specialNote);
                    intent.putExtra("speedPoint", speedPoint);
                    activity.startActivity(intent);
                } else {
                    // With no body, nothing is shown besides clearing the loader.
                    if (response.body() != null) {
                        ToastUtils.showMessageToast(activity, response.body().getMessage());
                    }
                }
                activity.dismissLoading();
            }
        });
    }

    public void show() {
        // A new Dialog is created on every call, and the field keeps the latest one for redeem to
        // dismiss.
        dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_redeem, null);
        LinearLayout layout = (LinearLayout) view;
        TextView speedPointTitle = layout.findViewById(R.id.text_speed_point_title);
        TextView redeemTitle = layout.findViewById(R.id.text_redeem_title);
        TextView specialNoteTv = layout.findViewById(R.id.text_special_note);
        specialNoteTv.setText(specialNote);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_10);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the full screen width in pixels, and the sheet sits at the bottom.
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        dialog.show();
        // The text is the speed_point string, a colon and the number; 120 points gives the label
        // followed by ": 120".
        speedPointTitle.setText(activity.getString(R.string.speed_point) + ": " + speedPoint);
        redeemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeem();
            }
        });
    }


}
