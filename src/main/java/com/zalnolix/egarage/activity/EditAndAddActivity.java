/*
 * Lets the user add a new payment card, or edit or delete an existing one passed in the "data"
 * intent extra. initViews reads that card, finds the views, binds listeners, fills the form and
 * asks the server for per-brand validation rules. Typing in the number field regroups the digits
 * into blocks of four and matches them against each rule's prefixes, which picks a logo and a rule
 * set (selectedLogoIndex). Saving checks the fields against that rule set's regexes, then sends a
 * CreditParameter whose deal type (1 add, 3 edit, 2 delete) waits in pendingDealType between the
 * click and the request or the confirm dialog. A "200" code closes the screen; any other response
 * body shows its message as a toast.
 */
package com.zalnolix.egarage.activity;

import app.util.ToastUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ActionCancelListener;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.CardValidationData;
import com.zalnolix.egarage.model.CreditData;
import com.zalnolix.egarage.model.request.CreditParameter;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.view.ToggleButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.dialog2.DateSelectDialog;
import app.dialog2.MessageDialog2;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.model.ApiResponse;

import app.click.ClickBinder;

/**
 * 类说明 添加编辑Card
 */

public class EditAndAddActivity extends BaseActivity implements ActionCancelListener {

    /**
     * Used both to show an existing card's expiry and to parse the expiry text back into
     * milliseconds in saveCard.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Red-bordered shape that marks a field as invalid; normalBackground is the grey shape for the
     * locked number field of an edited card.
     */
    private GradientDrawable errorBackground;
    private GradientDrawable normalBackground;
    /**
     * Null means add mode; the clear button, the number regex check, touch resets and the deal
     * type all branch on this.
     */
    private CreditData.CreditCardListBean card;
    private TextView titleText;
    private LinearLayout backLayout;
    private LinearLayout helpLayout;
    private EditText cardNumberInput;
    private ImageView cardLogo;
    private TextView expiryText;
    private EditText holderNameInput;
    private ImageView clearButton;
    private EditText emailInput;
    private ToggleButton defaultToggle;
    private LinearLayout cardNumberContainer;
    private TextView saveButton;
    private TextView deleteButton;
    private TextView cardNumberError;
    private TextView expiryError;
    private TextView nameError;
    private TextView emailError;

    /**
     * Stays null until the rules request succeeds; while it is null, updateCardLogo and
     * validateInputs return without doing anything.
     */
    private List<CardValidationData.CreditCardValidateListBean> validationList;

    /**
     * -1 means no pending action, 1 add, 2 delete, 3 edit; onConfirm only acts on 2.
     */
    private int pendingDealType = -1;
    /**
     * Index into validationList of the rule set matched by the card number prefix; -1 means none,
     * which makes validation fail on the number.
     */
    private int selectedLogoIndex = -1;

    @Override
    public void initViews() {
        // Two-digit month and four-digit year, the same pattern saveCard parses.
        dateFormat = new SimpleDateFormat("MM/yyyy");
        errorBackground = CornerUtils.getShapeCorner(getResources().getColor(R.color.colorFFECEC), SystemUtil.dp2px
                (4), getResources().getColor(R.color.colorE40000));
        normalBackground = CornerUtils.getShapeCorner(Color.parseColor("#EEEEEE"), SystemUtil.dp2px(4),
                getResources().getColor(com.netease.nim.uikit.R.color.colorE7E7E7));

        Intent intent = getIntent();
        // Absent extra gives null and puts the screen in add mode.
        card = (CreditData.CreditCardListBean) intent.getSerializableExtra("data");

        // These lookups rely on the layout set in initListeners already being applied; otherwise
        // findViewById returns null.
        titleText = findViewById(R.id.titleText);
        backLayout = findViewById(R.id.backLayout);
        helpLayout = findViewById(R.id.helpLayout);
        cardNumberInput = findViewById(R.id.cardNumberInput);
        cardLogo = findViewById(R.id.cardLogo);
        expiryText = findViewById(R.id.expiryText);
        holderNameInput = findViewById(R.id.holderNameInput);
        clearButton = findViewById(R.id.clearButton);
        emailInput = findViewById(R.id.emailInput);
        defaultToggle = findViewById(R.id.defaultToggle);
        cardNumberContainer = findViewById(R.id.cardNumberContainer);
        saveButton = findViewById(R.id.saveButton);
        deleteButton = findViewById(R.id.deleteButton);
        cardNumberError = findViewById(R.id.cardNumberError);
        expiryError = findViewById(R.id.expiryError);
        nameError = findViewById(R.id.nameError);
        emailError = findViewById(R.id.emailError);

        // The watcher is attached before setData, so an edited card's preset number is regrouped
        // like typed input; the rules request comes last.
        bindListeners();
        setData();
        loadCardValidation();
    }

    private void loadCardValidation() {
        showLoadingDialog();
        // A null id asks for rules for a new card.
        Long cardId = null;
        if (card != null) {
            cardId = card.getId();
        }
        ServiceProvider.getApiService().getCardValidation(cardId).enqueue(new ApiCallback<ApiResponse<CardValidationData>>() {
            @Override
            public void onFailure(Call<ApiResponse<CardValidationData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<CardValidationData>> call, Response<ApiResponse<CardValidationData>> response) {
                super.onResponse(call, response);
                // Only a "200" code stores rules; on any other code the list stays null and Save
                // does nothing.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    CardValidationData data = response.body().getData();
                    if (data != null) {
                        validationList = data.getCreditCardValidateList();
                        // An edited card's number was set before the rules arrived, so
                        // updateCardLogo found no list and never matched; the first rule set is
                        // chosen instead.
                        if (card != null) {
                            selectedLogoIndex = 0;
                        }
                    }
                }
                dismissLoading();
            }
        });

    }

    /**
     * Picks the first rule set with a prefix matching the start of the number text, shows its logo
     * and records its index. If nothing matches, the previous index is kept. The prefix is
     * compared with the displayed text, group spaces included.
     */
    private void updateCardLogo() {
        if (validationList == null) return;
        for (int i = 0; i < validationList.size(); i++) {
            for (String prefix: validationList.get(i).getValidation().getAdditional().getPrefixes()) {
                if (cardNumberInput.getText().toString().trim().startsWith(prefix)) {
                    cardLogo.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(hostActivity, cardLogo, validationList.get(i).getLogoUrl(), getResources().getColor(R
                            .color.colorEEEEEE));
                    selectedLogoIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * Regroups the number field into blocks of four digits separated by spaces while keeping the
     * cursor near where the user was typing. It registers itself on the field in its constructor.
     */
    private class CardNumberFormatWatcher implements TextWatcher {

        private final EditText input;
        private int previousLength = 0;
        /**
         * Guards against re-entry: afterTextChanged calls setText, which runs this watcher again;
         * the nested onTextChanged sees true, sets it false, and the nested afterTextChanged then
         * skips formatting.
         */
        private boolean isFormatting = false;
        private int previousSpaceCount = 0;
        /**
         * Rebuilt on every edit: cleared in beforeTextChanged, filled with the whole new text in
         * onTextChanged.
         */
        private final StringBuffer digits = new StringBuffer();

        public CardNumberFormatWatcher(EditText input) {
            this.input = input;
            this.input.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousLength = s.length();
            if (digits.length() > 0) {
                digits.delete(0, digits.length());
            }
            previousSpaceCount = 0;
            // The old space count is later compared with the new one to decide whether the cursor
            // must move right.
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    previousSpaceCount++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int currentLength = s.length();
            digits.append(s.toString());

            // Only a change of length with more than three characters triggers regrouping, so a
            // same-length replacement or a short entry is left as typed.
            if (currentLength != previousLength && currentLength > 3 && !isFormatting) {
                isFormatting = true;
            } else {
                isFormatting = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                cardLogo.setVisibility(View.VISIBLE);
                // The clear button is offered only in add mode, because an edited card's number
                // field is disabled.
                if (card == null) {
                    clearButton.setVisibility(View.VISIBLE);
                }
            } else {
                cardLogo.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
            }

            updateCardLogo();

            if (isFormatting) {
                int cursorPosition = input.getSelectionEnd();

                // Strips every space, leaving only the typed characters.
                for (int i = 0; i < digits.length(); ) {
                    if (digits.charAt(i) == ' ') {
                        digits.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }

                int currentSpaceCount = 0;
                // The loop bound grows as spaces are inserted, so a space lands at every fifth
                // position: ten digits "1234567890" become "1234 5678 90" with two spaces.
                for (int i = 0; i < digits.length(); i++) {
                    if (i % 5 == 4) {
                        digits.insert(i, ' ');
                        currentSpaceCount++;
                    }
                }

                // Example: "1234" plus a typed "5" gives "1234 5"; spaces go from 0 to 1, so the
                // cursor moves from 5 to 6 and stays after the new digit.
                if (currentSpaceCount > previousSpaceCount) {
                    cursorPosition += (currentSpaceCount - previousSpaceCount);
                }

                char[] digitsArray = new char[digits.length()];
                digits.getChars(0, digits.length(), digitsArray, 0);
                String formattedText = digits.toString();

                // Example: backspace on "1234 5" gives "1234 ", which is regrouped to "1234"; the
                // cursor at 5 is clamped to 4.
                if (cursorPosition > formattedText.length()) {
                    cursorPosition = formattedText.length();
                } else if (cursorPosition < 0) {
                    cursorPosition = 0;
                }

                // Re-enters the watcher while isFormatting is still true, so the nested pass does
                // not format again.
                input.setText(formattedText);
                Selection.setSelection(input.getText(), cursorPosition);

                isFormatting = false;
            }
        }
    }

    private void showSelectedExpiry(DatePicker view, int year, int month, int day) {
        expiryText.setBackgroundResource(R.drawable.withe_corner_c_fill_r4);
        expiryError.setVisibility(View.GONE);
        // The picker month is zero-based, so index 0 is shown as "1/" followed by the year.
        expiryText.setText((month + 1) + "/" + year);
    }

    /**
     * Set from the toggle and from an edited card; sent with add and edit requests.
     */
    boolean selectDefault;

    private void setSelectDefault(boolean isSelected) {
        selectDefault = isSelected;
    }

    /**
     * Builds and sends the request for one deal type. Every type, delete included, needs a
     * parseable expiry; for an edited card setData filled it in with the same pattern.
     */
    private void saveCard(int dealType) {
        CreditParameter parameter = new CreditParameter();
        parameter.setDealType(dealType);
        long millis = 0;

        try {
            Date date = dateFormat.parse(expiryText.getText().toString().trim());
            if (date != null) {
                millis = date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Zero means the text was empty or unparseable; the loading dialog is not shown yet, so
        // returning here needs no dismissal.
        if (millis == 0) {
            ToastUtils.showMessageToast(hostActivity, "time is error");
            return;
        }

        showLoadingDialog();

        // Delete sends only the id.
        if (dealType == 2) {
            parameter.setId(card.getId());
        } else if (dealType == 3) {
            parameter.setId(card.getId());
            parameter.setCardHolderName(holderNameInput.getText().toString().trim());
            parameter.setExpiryDate(millis);
            parameter.setEmailAddress(emailInput.getText().toString().trim());
            parameter.setSelectDefault(selectDefault);
        } else {
            // Add sends the number with its group spaces removed.
            parameter.setCardHolderName(holderNameInput.getText().toString().trim());
            parameter.setExpiryDate(millis);
            parameter.setEmailAddress(emailInput.getText().toString().trim());
            parameter.setSelectDefault(selectDefault);
            parameter.setCreditCardNo(cardNumberInput.getText().toString().trim().replace(" ", ""));
        }

        ServiceProvider.getApiService().editCreditCard(parameter).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                super.onResponse(call, response);
                // Success closes the screen; a body with another code shows its message, and a
                // null body shows nothing.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    EditAndAddActivity.this.finish();
                } else {
                    if (response.body() != null) {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    }
                }
                dismissLoading();
            }
        });
    }

    /**
     * Marks each invalid field with the error background and message, and calls saveCard only when
     * every check passes. Expiry is not checked here; saveCard rejects an unparseable one.
     */
    private void validateInputs() {
        if (validationList == null) return;
        boolean valid = true;
        String cardNumber = cardNumberInput.getText().toString().trim().replace(" ", "");
        String expiry = expiryText.getText().toString().trim();
        String holderName = holderNameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();

        // A blank number ends validation at once, after also flagging a blank expiry or name.
        if (StringUtils.isBlank(cardNumber)) {
            cardNumberContainer.setBackground(errorBackground);
            cardNumberError.setVisibility(View.VISIBLE);
            if (StringUtils.isBlank(expiry)) {
                expiryText.setBackground(errorBackground);
                expiryError.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isBlank(holderName)) {
                holderNameInput.setBackground(errorBackground);
                nameError.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (selectedLogoIndex != -1) {
            CardValidationData.CreditCardValidateListBean.ValidationBean validation = validationList.get(selectedLogoIndex).getValidation();
            // The number regex applies only when adding. String.matches needs the whole string to
            // match, and the number has already had its spaces removed.
            if (card == null && !cardNumber.matches(validation.getCardNo())) {
                cardNumberContainer.setBackground(errorBackground);
                cardNumberError.setVisibility(View.VISIBLE);
                valid = false;
            }

            if (!holderName.matches(validation.getName())) {
                holderNameInput.setBackground(errorBackground);
                nameError.setVisibility(View.VISIBLE);
                valid = false;
            }

            // Email is optional: it is checked only when something was entered.
            if (!StringUtils.isBlank(email) && !email.matches(validation.getEmail())) {
                emailInput.setBackground(errorBackground);
                emailError.setVisibility(View.VISIBLE);
                valid = false;
            }
        } else {
            cardNumberContainer.setBackground(errorBackground);
            cardNumberError.setVisibility(View.VISIBLE);
            if (StringUtils.isBlank(expiry)) {
                expiryText.setBackground(errorBackground);
                expiryError.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isBlank(holderName)) {
                holderNameInput.setBackground(errorBackground);
                nameError.setVisibility(View.VISIBLE);
            }
            valid = false;
        }

        if (!valid) return;
        else {
            saveCard(pendingDealType);
        }
    }

    private void bindListeners() {
        // The constructor registers the watcher, so nothing needs to keep the reference.
        new CardNumberFormatWatcher(cardNumberInput);

        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(saveButton, this);
        ClickBinder.bind(deleteButton, this);
        ClickBinder.bind(helpLayout, this);
        ClickBinder.bind(expiryText, this);
        ClickBinder.bind(clearButton, this);

        // Touching a field clears its error marks before the user edits it.
        cardNumberInput.setOnTouchListener(new FieldTouchListener());
        holderNameInput.setOnTouchListener(new FieldTouchListener());
        emailInput.setOnTouchListener(new FieldTouchListener());

        defaultToggle.setOnToggleChanged(on -> EditAndAddActivity.this.setSelectDefault(on));
    }

    private void setData() {
        if (card != null) {
            // Setup for editing an existing card
            deleteButton.setVisibility(View.VISIBLE);
            cardNumberContainer.setBackground(normalBackground);
            titleText.setText(getString(R.string.editcard));
            cardNumberInput.setText(card.getCreditCardNo());
            cardNumberInput.setEnabled(false);
            expiryText.setText(dateFormat.format(card.getExpiryDate()));
            holderNameInput.setText(card.getCardHolderName());
            emailInput.setText(card.getEmailAddress());

            selectDefault = card.isSelectDefault();
            if (selectDefault) {
                defaultToggle.setToggleOn();
            } else {
                defaultToggle.setToggleOff();
            }
        } else {
            // Setup for adding a new card
            deleteButton.setVisibility(View.GONE);
            defaultToggle.setToggleOff();
            cardNumberContainer.setBackgroundResource(R.drawable.withe_corner_c_fill_r4);
            titleText.setText(getString(R.string.addcard));
        }
    }

    /**
     * Resets a field's error look on touch-down. Returning false lets the EditText still handle
     * focus and the cursor.
     */
    class FieldTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Clear the error state of the touched field
                if (v.getId() == R.id.cardNumberInput && card == null) {
                    cardNumberContainer.setBackgroundResource(R.drawable.withe_corner_c_fill_r4);
                    cardNumberError.setVisibility(View.GONE);
                }
                if (v.getId() == R.id.holderNameInput) {
                    holderNameInput.setBackgroundResource(R.drawable.withe_corner_c_fill_r4);
                    nameError.setVisibility(View.GONE);
                }
                if (v.getId() == R.id.emailInput) {
                    emailInput.setBackgroundResource(R.drawable.withe_corner_c_fill_r4);
                    emailError.setVisibility(View.GONE);
                }
            }
            return false;
        }
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_addandedit);
    }

    @Override
    public void onNoFastClick(View v) {
        if (v.getId() == R.id.helpLayout) {
            // The help dialog's confirm reaches onConfirm too; -1 makes that a no-op.
            pendingDealType = -1;
            TextToolUtil.Builder contentBuilder = TextToolUtil.getBuilder(getString(R.string.cardtips))
                    .setForegroundColor(getResources().getColor(R.color.colorFF5D12));
            Dialog cardDialog = new MessageDialog2(hostActivity,
                    this,
                    null,
                    contentBuilder,
                    getString(R.string.knowntips),
                    null);
            cardDialog.setCancelable(true);
            cardDialog.show();
        }

        if (v.getId() == R.id.backLayout) {
            finish();
        }

        if (v.getId() == R.id.expiryText) {
            Calendar now = Calendar.getInstance();
            // The picker opens at today's date.
            new DateSelectDialog(hostActivity, 0,
                    (datePicker, i, i1, i2) -> EditAndAddActivity.this.showSelectedExpiry(datePicker, i, i1, i2),
                    now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
        }

        if (v.getId() == R.id.deleteButton) {
            // The delete request is sent only after the user confirms, through onConfirm.
            pendingDealType = 2;
            TextToolUtil.Builder contentBuilder = TextToolUtil.getBuilder(getString(R.string.creditdeltext))
                    .setForegroundColor(getResources().getColor(R.color.colorFF5D12));
            Dialog cardDeleteDialog = new MessageDialog2(hostActivity,
                    this,
                    getString(R.string.creditdeltitle),
                    contentBuilder,
                    getString(R.string.creditdelsure),
                    getString(R.string.creditdelcancel));
            cardDeleteDialog.setCancelable(true);
            cardDeleteDialog.show();
        }

        if (v.getId() == R.id.saveButton) {
            // Add or edit, depending on whether a card was passed in.
            if (card == null) pendingDealType = 1;
            else pendingDealType = 3;
            validateInputs();
        }

        if (v.getId() == R.id.clearButton) {
            cardNumberInput.setText("");
            cardNumberContainer.setBackgroundResource(R.drawable.withe_corner_c_fill_r4);
            cardNumberError.setVisibility(View.GONE);
            cardLogo.setVisibility(View.GONE);
            // With no rule set selected, validation fails until a new prefix matches.
            selectedLogoIndex = -1;
        }
    }

    @Override
    public void cancel() {
        // Dismissing a dialog drops any pending delete.
        pendingDealType = -1;
    }

    @Override
    public void onConfirm() {
        if (pendingDealType == 2) {
            saveCard(2);
        }
    }
}
