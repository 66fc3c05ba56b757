/*
 * Lets the user check and correct a VIN before searching a vehicle with it. The incoming "vinCode"
 * extra is cleaned and capped at 17 characters, then spread over 17 one-character input boxes.
 * Each box moves the selection to the next box once it is filled. A captured picture arrives
 * through a sticky PictureTransferEvent. Search needs 17 characters, and the saved country code
 * picks a single-result or list endpoint. Results open the frequency screen, a result list, post
 * an event, or fall back to brand selection. Each result is tagged "Image recognition" when the
 * entered code still equals the cleaned original.
 */
package com.zalnolix.egarage.photo;

import app.config.AppContextHolder;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.EggFrequencyActivity;
import com.zalnolix.egarage.activity.VinCodeResultActivity;
import com.zalnolix.egarage.activity.vehicle.VehicleBrandActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.PictureTransferEvent;
import com.zalnolix.egarage.event.VinCodeResultEvent;
import com.zalnolix.egarage.event.VinCodeScanEvent;
import com.zalnolix.egarage.model.SearchByVinCodeData;
import com.zalnolix.egarage.util.AllCapTransformationMethod;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.SoftInputEitextUtil;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import app.manager.ActivityStack;
import app.model.ApiResponse;
import app.click.ClickBinder;

public class VerifyVinCodeActivity extends BaseActivity {

    private final String title = "Search VIN Code";

    private LinearLayout backButton;
    private TextView skipButton, clearButton, searchButton;

    private ImageView pictureView;
    /**
     * Decoded from the picture event and recycled in onDestroy.
     */
    private Bitmap picture;

    private LinearLayout vinInputContainer;
    /**
     * initialVinCode is compared with the current input to choose the "method" label. An
     * inquireSource of "webViewInquire" changes how results and exit are handled.
     */
    private String initialVinCode, inquireSource;

    private String countryCode;

    @Override
    public void initViews() {
        // A value of "KR" sends searches to the list endpoint.
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        // Registers this screen so exitSearch can close it through ActivityStack.finishAll.
        ActivityStack.getInstance().addActivity(this);
        String tempVinCodeParams = getIntent().getStringExtra("vinCode");
        // Uppercases the code and keeps only digits and A–Z. Example: "1hg cm8263-4a" becomes
        // "1HGCM82634A".
        if(!StringUtils.isBlank(tempVinCodeParams)){
            tempVinCodeParams = tempVinCodeParams.toUpperCase();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < tempVinCodeParams.length(); i++) {
                String charAt = tempVinCodeParams.substring(i, i + 1);
                if ("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(charAt)) {
                    stringBuilder.append(charAt);
                }
            }
            tempVinCodeParams = stringBuilder.toString();
        }
        // A blank value is kept unchanged. Anything longer than 17 characters is cut to its first
        // 17, the length of a VIN.
        initialVinCode = StringUtils.isBlank(tempVinCodeParams) ? tempVinCodeParams : tempVinCodeParams.length() > 17 ? tempVinCodeParams.substring(0, 17) : tempVinCodeParams;
        inquireSource = getIntent().getStringExtra("webViewInquire");
        // These lookups need the layout that initListeners sets, so initListeners must run first.
        backButton = findViewById(R.id.egNavigationBackLinearLayout);
        TextView titleView = findViewById(R.id.egNavigationTitleTextView);
        pictureView = findViewById(R.id.egProductAddPictureImageView);
        searchButton = findViewById(R.id.egSearchVinCodeTextView);
        clearButton = findViewById(R.id.egClearTextView);
        skipButton = findViewById(R.id.egSkipTextView);
        vinInputContainer = findViewById(R.id.vinCodeInput);
        titleView.setText(getString(R.string.title_verify_vin_code));
        // picture is usually still null here; onEvent sets the image when the picture event
        // arrives.
        pictureView.setImageBitmap(picture);
        initListener();

        vinInputContainer.removeAllViews();
        // Weight 1 on every box shares the row width evenly among the 17 boxes.
        LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < 17; i++) {
            View child = LayoutInflater.from(hostActivity).inflate(R.layout.item_vin_code, vinInputContainer, false);
            // 获取 EditText
            EditText editText = child.findViewById(R.id.vinInputItem);
            LinearLayout parent = child.findViewById(R.id.vinInputParentItem);
            View bottomLine = child.findViewById(R.id.vinCodeInputLine);
            disableTextSelection(editText);
            // The last box has no line after it.
            if (i == 16) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
            // Swaps the box background between the highlighted and default shapes as focus moves.
            editText.setOnFocusChangeListener((view, hasFocus) -> onInputFocusChanged(editText, parent, view, hasFocus));
            // A transformation method changes only what is displayed, so getVinCode still
            // uppercases the stored text itself.
            editText.setTransformationMethod(new AllCapTransformationMethod(true));
            child.setLayoutParams(viewLayoutParams);
            vinInputContainer.addView(child);
        }

        // Fills boxes from the left, one character each; a shorter code leaves the trailing boxes
        // empty.
        if (!StringUtils.isBlank(initialVinCode) && initialVinCode.length() <= 17) {
            for (int i = 0; i < initialVinCode.length(); i++) {
                EditText editText = vinInputContainer.getChildAt(i).findViewById(R.id.vinInputItem);
                editText.setText(initialVinCode.substring(i, i + 1));
            }
        }

        // Watchers are added only after prefilling. Otherwise each setText above would jump the
        // selection forward and open the keyboard once per character.
        for (int i = 0; i < 17; i++) {
            EditText editText = vinInputContainer.getChildAt(i).findViewById(R.id.vinInputItem);
            editText.addTextChangedListener(new VinTextWatcher(i));

            if (i == 0) {
                // Selecting the existing character lets the first keystroke replace it.
                editText.setSelectAllOnFocus(true);
                editText.setSelection(editText.getText().length());
                editText.selectAll();
                SoftInputEitextUtil.showSoftInputFromWindow(VerifyVinCodeActivity.this, editText);
            }
        }
    }


    @Override
    public void initListeners() {
        // Sets the content view that initViews reads with findViewById.
        this.setContentView(R.layout.activity_verify_vin_code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoded pixels; the null and isRecycled checks keep a second recycle from
        // running.
        if (picture != null && !picture.isRecycled()) {
            picture.recycle();
            picture = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sticky, so a picture posted before this screen subscribed is still delivered. It runs on the
     * main thread because it touches pictureView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PictureTransferEvent event) {
        if (event != null) {
            // Null opts selects the plain decode. If the bytes are null or cannot be decoded, the
            // image view is cleared.
            picture = decodeBitmap(event.getPicByte(), null);
            pictureView.setImageBitmap(picture);
        }
    }

    public void exitSearch () {
        // Finishes the stacked activities, this one included. Inquiries from the web view are then
        // sent back to brand selection with type "webViewInquire".
        ActivityStack.getInstance().finishAll();
        if ("webViewInquire".equals(inquireSource)) {
            startActivity(new Intent(hostActivity, VehicleBrandActivity.class).putExtra("type", "webViewInquire"));
        }
    }

    /**
     * Returns null for null data. Otherwise it decodes the whole array, using opts only when
     * given.
     */
    public static Bitmap decodeBitmap(byte[] data, BitmapFactory.Options opts) {
        Bitmap bitmap = null;

        if (data != null) {
            if (opts != null) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            } else {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }
        return bitmap;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
            case R.id.egNavigationBackLinearLayout:
                VerifyVinCodeActivity.this.finish();
                break;
            case R.id.egClearTextView:
                clearInputs();
                break;
            case R.id.egSkipTextView:
                exitSearch();
                break;
            case R.id.egSearchVinCodeTextView:
                // Empty boxes add nothing to getVinCode, so a single gap keeps the length under 17
                // and shows the toast.
                if (StringUtils.isBlank(getVinCode()) || getVinCode().length() < 17) {
                    ToastUtils.showMessageToast(hostActivity, getString(R.string.partList_please_enter_VIN_code_longer));
                } else {
                    searchVinCode();
                }
                break;
        }

    }

    private void initListener() {
        ClickBinder.bind(backButton, this);
        ClickBinder.bind(searchButton, this);
        ClickBinder.bind(skipButton, this);
        ClickBinder.bind(clearButton, this);
    }

    private void clearInputs () {
        for (int i = 0; i < 17; i++) {
            EditText edittext = vinInputContainer.getChildAt(i).findViewById(R.id.vinInputItem);
            edittext.setText("");
        }
    }

    /**
     * Joins the trimmed, uppercased text of all 17 boxes; empty boxes close up. Example: "A", "",
     * "B" gives "AB".
     */
    private String getVinCode () {
        StringBuilder tempVinCode = new StringBuilder();
        for (int i = 0; i < 17; i++) {
            EditText editText = vinInputContainer.getChildAt(i).findViewById(R.id.vinInputItem);
            tempVinCode.append(editText.getText().toString().toUpperCase().trim());
        }
        return tempVinCode.toString().trim();
    }
    private void searchVinCode() {
        // The "KR" market may return several vehicles for one VIN, so it uses the list search.
        if ("KR".equals(countryCode)) {
            searchVinCodeList();
            return;
        }

        // Start time passed to the failure statistic so it can measure how long the lookup took.
        long presentTime = System.currentTimeMillis();
        //展示加载框
        showLoadingDialog();
        ServiceProvider.getApiService().searchByVinCode(getVinCode()).enqueue(new ApiCallback<ApiResponse<SearchByVinCodeData>>() {

            @Override
            public void onFailure(Call<ApiResponse<SearchByVinCodeData>> call, Throwable t) {
                // Only the loading dialog is closed here; no statistic is recorded and no other
                // screen opens.
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<SearchByVinCodeData>> call, Response<ApiResponse<SearchByVinCodeData>> response) {
                // Success needs a body with code "200". Other codes, a null body, or null data all
                // log a failure and open brand selection.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    SearchByVinCodeData data = response.body().getData();
                    if (data == null) {
                        String message = "";
                        if (response.body() != null) {
                            message = response.body().getMessage();
                        }
                        if (getVinCode().equals(initialVinCode)) {
                            StatisticUtil.vinCodeStatisticFail(presentTime, getVinCode(), message, "Image recognition");
                        } else
                            StatisticUtil.vinCodeStatisticFail(presentTime, getVinCode(), message, "Manual input base on Image recognition");
                        openBrandSelection();
                        dismissLoading();
                        return;
                    }
                    if ("webViewInquire".equals(inquireSource)) {
                        VinCodeScanEvent vinCodeScanEvent = new VinCodeScanEvent();
                        // Parameter text is brand name, a space, then key description; the event
                        // goes to the web-view flow.
                        vinCodeScanEvent.setParams(data.getVehicleBrandName() + " " + data.getEggVehicleKeyDescription());
                        vinCodeScanEvent.setVinCode(getVinCode());
                        vinCodeScanEvent.setVehicleModelId(data.getVehicleModelId());
                        EventBus.getDefault().post(vinCodeScanEvent);
                    } else {
                        Intent intent = new Intent(hostActivity, EggFrequencyActivity.class);
                        intent.putExtra("vehicleModelId", data.getVehicleModelId() + "");
                        intent.putExtra("vehicleName", data.getEggVehicleKeyDescription());
                        intent.putExtra("matchingDuration", data.getMatchingDuration());
                        intent.putExtra("method", "Manual input base on Image recognition");
                        // The same key is written again here, so the value above is replaced. The
                        // unchanged original gives "Image recognition", and any edit gives the
                        // manual label.
                        if (getVinCode().equals(initialVinCode)) {
                            intent.putExtra("method", "Image recognition");
                        } else {
                            intent.putExtra("method", "Manual input base on Image recognition");
                        }
                        intent.putExtra("sourcePage", "Search VIN Code");
                        if (data.getVehicleAdditionalData() != null) intent.putExtra("vehicleAdditionalData", data.getVehicleAdditionalData());
                        intent.putExtra("vinCode", getVinCode());
                        startActivity(intent);
                    }
                    // Runs after startActivity, so the result screen is launched before the
                    // stacked activities are closed.
                    exitSearch();
                } else {
                    String message = "";
                    if (response.body() != null) {
                        message = response.body().getMessage();
                    }
                    if (getVinCode().equals(initialVinCode)) {
                        StatisticUtil.vinCodeStatisticFail(presentTime, getVinCode(), message, "Image recognition");
                    } else
                        StatisticUtil.vinCodeStatisticFail(presentTime, getVinCode(), message, "Manual input base on Image recognition");
                    openBrandSelection();
                }
                dismissLoading();

            }
        });
    }

    /**
     * position is the box index, 0 to 16, that this watcher listens to.
     */
    class VinTextWatcher implements TextWatcher {
        private int position;

        public VinTextWatcher(int position){
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("textChange_",s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Box 16 has no next box, so typing there never moves the selection.
            if(position <= 15){
                View view = vinInputContainer.getChildAt(position);
                LinearLayout parent = view.findViewById(R.id.vinInputParentItem);
                String childString = ((EditText) (view.findViewById(R.id.vinInputItem))).getText().toString();
                // Deleting a character leaves the text blank, so the selection stays put rather
                // than moving back.
                if(!StringUtils.isBlank(childString)){
                    parent.setBackgroundResource(R.drawable.vincode_input_default_shape);
                    View nextView = vinInputContainer.getChildAt(position + 1);
                    EditText editText = nextView.findViewById(R.id.vinInputItem);
                    // Selecting the next box's character lets the next keystroke overwrite it;
                    // that box is highlighted and the keyboard is requested.
                    editText.setSelectAllOnFocus(true);
                    editText.setSelection(editText.getText().length());
                    editText.selectAll();
                    LinearLayout parentNext = nextView.findViewById(R.id.vinInputParentItem);
                    parentNext.setBackgroundResource(R.drawable.vincode_input_shape);
                    SoftInputEitextUtil.showSoftInputFromWindow(VerifyVinCodeActivity.this, editText);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("textChange___",s.toString());
        }
    }

    private void searchVinCodeList() {
        //展示加载框
        showLoadingDialog();
        // Start time passed to the failure statistic.
        long last = System.currentTimeMillis();
        ServiceProvider.getApiService().searchByVinCodeList(getVinCode()).enqueue(new ApiCallback<ApiResponse<List<SearchByVinCodeData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<SearchByVinCodeData>>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<SearchByVinCodeData>>> call, Response<ApiResponse<List<SearchByVinCodeData>>> response) {
                // Unlike searchVinCode, this also requires HTTP status 200 as well as body code
                // "200".
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    List<SearchByVinCodeData> responseList = response.body().getData();
                    if (!GLListUtil.isEmpty(responseList)) {
                        // Exactly one match goes straight to the frequency screen and closes the
                        // search.
                        if (responseList.size() == 1) {
                            SearchByVinCodeData searchByVinCodeData = responseList.get(0);
                            Intent intent = new Intent(hostActivity, EggFrequencyActivity.class);
                            intent.putExtra("vehicleModelId", searchByVinCodeData.getVehicleModelId() + "");
                            intent.putExtra("vehicleName", searchByVinCodeData.getEggVehicleKeyDescription());
                            intent.putExtra("matchingDuration", searchByVinCodeData.getMatchingDuration());
                            if (getVinCode().equals(initialVinCode)) {
                                intent.putExtra("method", "Image recognition");
                            } else {
                                intent.putExtra("method", "Manual input base on Image recognition");
                            }
                            if (searchByVinCodeData.getVehicleAdditionalData() != null) intent.putExtra("vehicleAdditionalData", searchByVinCodeData.getVehicleAdditionalData());
                            intent.putExtra("vinCode", getVinCode());
                            startActivity(intent);
                            exitSearch();
                        } else {
                            // Several matches are posted sticky so VinCodeResultActivity can read
                            // them after it starts. exitSearch is not called, so this screen
                            // stays.
                            VinCodeResultEvent vinCodeResultEvent = new VinCodeResultEvent();
                            vinCodeResultEvent.setSourcePage("Search VIN Code");
                            vinCodeResultEvent.setListData(responseList);
                            EventBus.getDefault().postSticky(vinCodeResultEvent);
                            Intent intent = new Intent(hostActivity, VinCodeResultActivity.class);
                            if (getVinCode().equals(initialVinCode)) {
                                intent.putExtra("method", "Image recognition");
                            } else {
                                intent.putExtra("method", "Manual input base on Image recognition");
                            }
                            startActivity(intent);
                        }
                    } else {
                        // An empty or null list is treated as no match: a failure is logged and
                        // brand selection opens.
                        String message = "";
                        if (response.body() != null) {
                            message = response.body().getMessage();
                        }
                        if (getVinCode().equals(initialVinCode)) {
                            StatisticUtil.vinCodeStatisticFail(last, getVinCode(), message, "Image recognition");
                        } else
                            StatisticUtil.vinCodeStatisticFail(last, getVinCode(), message, "Manual input base on Image recognition");

                        openBrandSelection();
                    }

                } else {
                    String message = "";
                    if (response.body() != null) {
                        message = response.body().getMessage();
                    }
                    if (getVinCode().equals(initialVinCode)) {
                        // In this branch initialVinCode equals getVinCode(), so the logged code is
                        // the same.
                        StatisticUtil.vinCodeStatisticFail(last, initialVinCode, message, "Image recognition");
                    } else
                        StatisticUtil.vinCodeStatisticFail(last, getVinCode(), message, "Manual input base on Image recognition");
                    openBrandSelection();
                }
                dismissLoading();
            }
        });
    }

    private void openBrandSelection () {
        Intent intent = new Intent(hostActivity, VehicleBrandActivity.class);
        // The "recognition" flag tells VehicleBrandActivity that it was reached as a fallback from
        // this search.
        intent.putExtra("recognition", true);
        startActivity(intent);
    }

    private static void onInputFocusChanged(EditText editText, LinearLayout parent, View view, boolean hasFocus) {
        if (hasFocus) {  // 获取焦点
            // A filled box gets its character selected so typing replaces it. An empty box just
            // takes the highlight.
            if (!StringUtils.isBlank(editText.getText().toString())) {
                editText.setSelectAllOnFocus(true);
                editText.setSelection(editText.getText().length());
                editText.selectAll();
            }
            parent.setBackgroundResource(R.drawable.vincode_input_shape);
        } else { // 未获取焦点
            parent.setBackgroundResource(R.drawable.vincode_input_default_shape);

        }
    }


    /**
     * Returning true consumes the long press, so no selection or paste menu opens.
     */
    private static boolean consumeLongClick(View view) {
        return true;
    }
    private void disableTextSelection(EditText editText) {
        if (editText == null) {
            return;
        }
        try {
            editText.setOnLongClickListener(VerifyVinCodeActivity::consumeLongClick);
            editText.setLongClickable(false);
            editText.setTextIsSelectable(false);
            // Returning false from onCreateActionMode stops the text-selection action mode from
            // starting.
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode actionMode) {
                }
            });
        } catch (Exception e) {
            // Any exception is printed and the box keeps working, just without these restrictions.
            e.printStackTrace();
        }
    }
}
