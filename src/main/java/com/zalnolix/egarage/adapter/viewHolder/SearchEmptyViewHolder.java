/*
 * Shows the empty-search row with contact options and an optional hint about the searched term.
 * The constructor reads the stored country code once, binds clicks for the feedback, phone and tip
 * rows, and sets the starting visibility. bindData must then run on each bind to set the hint
 * text, the notice line and the phone and mail tap handlers. When the country code is "KR", the
 * mail row replaces the phone rows and the notice is shown; otherwise the phone rows are shown and
 * mail is hidden.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import app.config.AppContextHolder;
import app.util.PrefsUtils;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.StringUtils;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class SearchEmptyViewHolder extends UltimateRecyclerviewViewHolder {
	private final BaseActivity activity;

	private final LinearLayout phoneContainer;
	private final TextView hintText;
	private final LinearLayout tipLayout;
	private final LinearLayout phoneLayout;
	private final LinearLayout mailLayout;
	private final TextView contactUsText;
	private final TextView krNoticeText;

	/**
	 * Read once in the constructor, so a later change to the stored value only affects holders
	 * created after it.
	 */
	private final String countryCode;

	public SearchEmptyViewHolder(BaseActivity activity, View view, ItemClickListener itemClickListener, boolean remove) {
		super(view, itemClickListener);
		this.activity = activity;
		this.countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");

		LinearLayout feedbackLayout = view.findViewById(R.id.ll_feedback);
		ImageView consultationIcon = view.findViewById(R.id.iv_consultation_icon);
		consultationIcon.setBackgroundResource(R.drawable.ic_random_question);
		phoneContainer = view.findViewById(R.id.pay_method);
		hintText = view.findViewById(R.id.txt_hint);
		tipLayout = view.findViewById(R.id.ll_tip);
		phoneLayout = view.findViewById(R.id.ll_phone);
		mailLayout = view.findViewById(R.id.ll_mail);
		contactUsText = view.findViewById(R.id.txt_contact_us);
		krNoticeText = view.findViewById(R.id.txt_kr_notice);
		ClickBinder.bind(feedbackLayout, this);
		ClickBinder.bind(phoneLayout, this);
		ClickBinder.bind(tipLayout, this);
		// Both branches set all three views because the layout's own defaults are not relied on.
		if ("KR".equals(countryCode)) {
			phoneLayout.setVisibility(View.GONE);
			phoneContainer.setVisibility(View.GONE);
			mailLayout.setVisibility(View.VISIBLE);
		}else {
			phoneLayout.setVisibility(View.VISIBLE);
			phoneContainer.setVisibility(View.VISIBLE);
			mailLayout.setVisibility(View.GONE);
		}
		// The remove flag hides the tip row and hint at creation, but bindData decides the hint's
		// visibility again on each bind by its own rules.
		if (remove) {
			tipLayout.setVisibility(View.GONE);
			hintText.setVisibility(View.GONE);
		}else {
			tipLayout.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
		}
	}

	private void callPhone(View view) {
		ContactUtils.callPhoneDia(activity);
	}

	private void sendMail(View view) {
		ContactUtils.toMail(activity);
	}
	@SuppressLint("SetTextI18n")
	public void bindData(int position, String remove) {
		this.position = position;
		// The hint appears only outside "KR" and only for a non-blank term; for example the term
		// "brake" is placed into the search_shop_hint format string and the hint becomes visible.
		if (!"KR".equals(countryCode) && !StringUtils.isBlank(remove)) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(String.format(activity.getString(R.string.search_shop_hint), remove));
		}else {
			hintText.setVisibility(View.GONE);
		}
		// The notice line is shown only for "KR", the same case in which the mail row replaces the
		// phone rows.
		if ("KR".equals(countryCode)) {
			krNoticeText.setVisibility(View.VISIBLE);
		}else {
			krNoticeText.setVisibility(View.GONE);
		}
		contactUsText.setText(GLConstant.CONTACT_US);
		// Phone and mail handlers are set on every bind, but only one of the two rows is visible
		// for a given country code.
		phoneLayout.setOnClickListener(this::callPhone);
		mailLayout.setOnClickListener(this::sendMail);
	}
}
