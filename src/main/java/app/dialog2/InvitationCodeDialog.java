/*
 * Non-cancelable dialog that asks for an invitation code of at most 6 characters, submits it to
 * the backend and reacts to the result. Construction inflates the layout, binds text, touch and
 * click listeners, and forces the soft keyboard up. Confirm either flags an empty field or sends
 * the trimmed code through submitInvitationCode, which shows a loading dialog while the enqueued
 * call runs. On success it stores the returned price id, posts InvitationEvent, opens the main
 * screen and closes. A rejected code or a network failure puts the field into an error state that
 * the next touch or edit clears.
 */
package app.dialog2;

import app.util.PrefsUtils;
import app.util.ToastUtils;
import app.dialog.LoadingDialog;
import app.callback.DismissListener;
import app.click.ClickBinder;
import org.greenrobot.eventbus.EventBus;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.event.InvitationEvent;
import com.zalnolix.egarage.model.UpdateShopId;
import com.zalnolix.egarage.model.request.InvitationCodeParameter;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

import retrofit2.Call;
import retrofit2.Response;

public class InvitationCodeDialog extends CenteredDialog implements TextWatcher {
    private Activity activity;
    private EditText codeInput;
    private TextView errorView;
    private TextView cancelView;
    private TextView confirmView;
    /**
     * Created lazily by showLoading and reused for every later submission.
     */
    private LoadingDialog loadingDialog;
    /**
     * Told through close() when the dialog ends, either by cancel or by a successful bind.
     */
    private DismissListener listener;

    public InvitationCodeDialog(Activity activity, DismissListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;

        initView();
    }

    /**
     * Asynchronous: the callback methods run after the request completes, and each of them starts
     * by hiding the loading dialog.
     */
    private void submitInvitationCode(String code) {
        showLoading();
        InvitationCodeParameter parameter = new InvitationCodeParameter();
        parameter.setInvitationCode(code);
        Call<ApiResponse<UpdateShopId>> call = ServiceProvider.getApiService().bindInvitationCode(parameter);
        call.enqueue(new ApiCallback<ApiResponse<UpdateShopId>>() {
            @Override
            public void onFailure(Call<ApiResponse<UpdateShopId>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
                // A transport failure shows the same text as a rejected code.
                errorView.setText(activity.getString(R.string.com_GL02_0003));
                errorView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onResponse(Call<ApiResponse<UpdateShopId>> call, Response<ApiResponse<UpdateShopId>> response) {
                super.onResponse(call, response);
                dismissLoading();
                // Response codes are compared as strings. A null body matches no branch, so only
                // the loading dialog is hidden.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    UpdateShopId data = response.body().getData();
                    ToastUtils.showSuccessToast(activity, activity.getString(R.string.pro_authentication_success));
                    // priceId is stored only when present, and the certificate flag is reset to 0
                    // along with it.
                    if (data != null && data.getPriceId() != null) {
                        PrefsUtils.saveString("priceId", String.valueOf(data.getPriceId()));
                        PrefsUtils.putInt(GLConstant.APPLAY_CERTIFICATE, 0);
                    }
                    EventBus.getDefault().post(new InvitationEvent());
                    UIHelper.gotoMainActivity(activity);
                    if(listener != null) {
                        listener.close();
                    }
                    // The value -1 is written on both success and cancel, so either way out of the
                    // dialog records the same value.
                    PrefsUtils.putInt(GLConstant.INVITATION_CODE, -1);
                    dismiss();
                } else if (response.body() != null && "20040501".equals(response.body().getCode())) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(activity.getString(R.string.com_GL02_0003));
                    codeInput.setBackground(CornerUtils.getShapeCorner(activity.getResources().getColor(R.color.gc_net_1), SystemUtil.dp2px(4),
                            activity.getResources().getColor(R.color.gc_tex_down_4)));
                } else if (response.body() != null){
                    ToastUtils.showMessageToast(activity, response.body().getMessage());
                }
            }
        });
    }

    /**
     * Listeners are bound before the content is set, and focus is requested on the code field
     * before the forced keyboard toggle.
     */
    private void initView() {
        View window = LayoutInflater.from(getContext()).inflate(R.layout.invitation_code_window, null);
        codeInput = (EditText) window.findViewById(R.id.input_invitation_code);
        cancelView = (TextView) window.findViewById(R.id.textview_cancel);
        confirmView = (TextView) window.findViewById(R.id.textview_confirm);
        errorView = (TextView) window.findViewById(R.id.error);

        // Normal border. The same call with gc_tex_down_4 produces the error look used elsewhere
        // in this class.
        codeInput.setBackground(CornerUtils.getShapeCorner(activity.getResources().getColor(R.color.gc_net_1), SystemUtil.dp2px(4),
                activity.getResources().getColor(R.color.gc_card_stroke_up)));
        bindListeners();
        Window createWindow = getWindow();

        codeInput.setFocusable(true);
        codeInput.setFocusableInTouchMode(true);
        codeInput.requestFocus();
        createWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(codeInput, 0);
        //自动弹出键盘
        inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

        // Back press cannot close it, so the only exits are cancel and a successful bind.
        setCancelable(false);
        setContentView(window);
    }

    /**
     * Runs on every touch of the field, but only ACTION_DOWN resets the error state.
     */
    private boolean onInputTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            errorView.setVisibility(View.GONE);
            codeInput.setBackground(CornerUtils.getShapeCorner(activity.getResources().getColor(R.color.gc_net_1), SystemUtil.dp2px(4),
                    activity.getResources().getColor(R.color.gc_card_stroke_up)));
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the touch
        // itself.
        return false;
    }

    private void bindListeners(){
        codeInput.setFocusable(true);
        codeInput.setFocusableInTouchMode(true);
        codeInput.requestFocus();
        // LengthFilter cuts typed or pasted input beyond 6 characters, spaces included.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});//设置input最大的输入
        codeInput.addTextChangedListener(InvitationCodeDialog.this);
        ClickBinder.bind(cancelView, InvitationCodeDialog.this);
        ClickBinder.bind(confirmView, InvitationCodeDialog.this);
        codeInput.setOnTouchListener((view, event) -> onInputTouch(view, event));
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.textview_cancel:
                PrefsUtils.putInt(GLConstant.INVITATION_CODE, -1);
                dismiss();
                if(listener != null) {
                    listener.close();
                }
                break;
            case R.id.textview_confirm:
                // The emptiness check uses the raw text, while the submitted value is trimmed: for
                // example, " ab12 " is sent as "ab12".
                if (StringUtils.isBlank(codeInput.getText().toString())) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(activity.getString(R.string.code_no_empty));
                    codeInput.setBackground(CornerUtils.getShapeCorner(activity.getResources().getColor(R.color.gc_net_1), SystemUtil.dp2px(4),
                            activity.getResources().getColor(R.color.gc_tex_down_4)));
                } else {
                    submitInvitationCode(codeInput.getText().toString().trim());
                }
                break;
                default:
                    break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit hides the error and restores the normal border.
        errorView.setVisibility(View.GONE);
        codeInput.setBackground(CornerUtils.getShapeCorner(activity.getResources().getColor(R.color.gc_net_1), SystemUtil.dp2px(4),
                activity.getResources().getColor(R.color.gc_card_stroke_up)));
    }

    /**
     * Any exception thrown while dismissing the loading dialog is swallowed.
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the loading dialog once, then shows it only while the activity is not finishing.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(activity);
            builder.setMessage(activity.getResources().getString(com.netease.nim.uikit.R.string.loading));
            loadingDialog = builder.build();
        }
        try {
            if (!activity.isFinishing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
