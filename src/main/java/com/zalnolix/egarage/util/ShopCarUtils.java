/*
 * Drives edits to a shopping cart shown by a ShopCarAdapter: confirmation dialogs lead to delete
 * requests for a whole row, one sub-item of an activity group or a batch of cart ids, and quantity
 * dialogs lead to change-quantity requests. Each delete and quantity request opens the shared
 * loading dialog, sends a call through ServiceProvider's API service and closes the dialog in both
 * the response and failure callbacks. On a "200" body code the returned ShopCarModelData goes to
 * the CartListener, and delete responses then recheck the empty view. A static method separately
 * fetches the cart total for the badge on MainActivity.
 */
package com.zalnolix.egarage.util;

import app.callback.CartListener;
import app.dialog.LoadingDialog;
import app.dialog2.DialogActions;
import app.dialog2.DialogHelper;
import app.http.ApiCallback;
import app.model.ApiResponse;
import app.http.ServiceProvider;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.MainActivity;
import com.zalnolix.egarage.adapter.ShopCarAdapter;
import com.zalnolix.egarage.http.bean.CartQuantityBean;
import com.zalnolix.egarage.http.bean.ChangeCarNum;
import com.zalnolix.egarage.model.CartListBean;
import com.zalnolix.egarage.model.DeleteBodyData;
import com.zalnolix.egarage.model.FireItemCarData;
import com.zalnolix.egarage.model.ItemListBean;
import com.zalnolix.egarage.model.ItemShopCarInvalidData;
import com.zalnolix.egarage.model.ShopCarModelData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Suppresses the lint warning for the concatenated strings passed to setText in the quantity
 * dialogs and badge.
 */
@SuppressLint("SetTextI18n")
public class ShopCarUtils
{
	/**
	 * Type tags compared with the type argument callers pass; "package" is compared as a literal
	 * further down rather than through a constant.
	 */
	private static final String NORMAL = "normal";
	private static final String EGG_SEARCH = "egg_search";
	private static final String INVALID = "inValid";
	private static final String SPECIAL_MONEY = "special_money";
	/**
	 * May be null; every callback checks it before use, so a missing listener only skips the UI
	 * updates.
	 */
	private final CartListener changeListener;
	/**
	 * Created lazily by showProgressDialog and reused for every later request.
	 */
	private LoadingDialog mProgressDialog;
	private final ShopCarAdapter mAdapter;
	private final Activity mContext;
	/**
	 * View shown or hidden by setEmpty after each delete response.
	 */
	private final View empty;
	/**
	 * The adapter supplies rows by position; the Activity is used for dialogs, strings, toasts and
	 * the input method service.
	 */
	public ShopCarUtils(Activity mContext, ShopCarAdapter radioAdapter, CartListener changeListener, View empty)
	{
		this.mContext = mContext;
		this.mAdapter = radioAdapter;
		this.changeListener = changeListener;
		this.empty = empty;
	}

	/**
	 * Hides the empty view only when the adapter reports more than one data entry; a count of 1 or
	 * 0 makes it visible.
	 */
	private void setEmpty()
	{
		if (mAdapter.getDataCount() > 1){
			empty.setVisibility(View.GONE);
		}else {
			empty.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Deletes one sub-item of an activity row; only the SPECIAL_MONEY type puts that sub-item's
	 * cart id into the request list, while the analytics record is built for every type.
	 */
	private void deleteSubGoods(final int position, int subPosition, String type)
	{
		ShopCarAdapter.CartListItem itemData = mAdapter.getItem(position);
		List<Long> shoppingCartIdList = new ArrayList<>();
		ItemListBean itemListBean = itemData.activityItem;
		List<FireItemCarData> removeCarData = new ArrayList<>();
		if (SPECIAL_MONEY.equals(type)){
			shoppingCartIdList.add(itemListBean.getCartList().get(subPosition).getShoppingCartId());
		}
		// The analytics record is collected before the request so the success callback can report
		// the removed item.
		toCollectData(itemListBean.getCartList().get(subPosition),removeCarData);
		showProgressDialog();
		DeleteBodyData deleteBodyData = new DeleteBodyData();
		deleteBodyData.setShoppingCartIdList(shoppingCartIdList);
		ServiceProvider.getApiService().deleteCartItems(deleteBodyData).enqueue(new ApiCallback<ApiResponse<ShopCarModelData>>()
		{
			@Override
			public void onFailure(Call<ApiResponse<ShopCarModelData>> call, Throwable t)
			{

				super.onFailure(call, t);
				ShopCarUtils.this.hideProgressDialog();
			}
			@Override
			public void onResponse(Call<ApiResponse<ShopCarModelData>> call, Response<ApiResponse<ShopCarModelData>> response)
			{

				// Success is judged by the body code string, not the HTTP status; the listener
				// gets the new cart model and then a refresh call.
				if (response.body() != null && "200".equals(response.body().getCode()))
				{
					ShopCarModelData modelData = response.body().getData();
					if (changeListener!=null){
						changeListener.onCartItemChanged(modelData);
						changeListener.onCartRefresh();
					}

					// Both analytics calls run only on success; the second gets the id list's
					// toString form, e.g. "[12, 15]".
					FireBaseStatisticUtils.removeCarStatistic(removeCarData);
					UxCamUtil.removeCarStatistic(shoppingCartIdList.toString());

				}
				// Runs for every response, successful or not, but not in onFailure, which only
				// closes the loading dialog.
				ShopCarUtils.this.setEmpty();
				ShopCarUtils.this.hideProgressDialog();
			}
		});
	}
	/**
	 * Copies one cart entry's id, name, quantity, standard price, shop and product fields into a
	 * new FireItemCarData and appends it to the given list, which the caller later hands to the
	 * analytics call.
	 */
	private void toCollectData(CartListBean orderListBean, List<FireItemCarData> removeCarData)
	{
		FireItemCarData fireItemCarData = new FireItemCarData();
		fireItemCarData.setItemId(orderListBean.getShoppingCartId());
		fireItemCarData.setItemName(orderListBean.getGoodsName());
		fireItemCarData.setQty(orderListBean.getGoodsQuantity());
		fireItemCarData.setPrice(orderListBean.getStandardPrice());
		fireItemCarData.setShopId(orderListBean.getShopId());
		fireItemCarData.setEggSku(orderListBean.getEggSku());
		fireItemCarData.setOeNumber(orderListBean.getOeNumber());
		fireItemCarData.setBrandSku(orderListBean.getBrandSku());
		fireItemCarData.setBrandName(orderListBean.getBrandName());
		fireItemCarData.setThirdCategoryNameBuried(orderListBean.getThirdCategoryNameBuried());
		removeCarData.add(fireItemCarData);
	}
	/**
	 * Static, so it uses no instance state; it only touches mActivity's badge when mContext is a
	 * MainActivity, and a failed call leaves the badge unchanged.
	 */
	public static void getCarNum(MainActivity mActivity, Activity mContext)
	{
		ServiceProvider.getApiService().getCartQuantity().enqueue(new ApiCallback<ApiResponse<CartQuantityBean>>()
		{
			@Override
			public void onFailure(Call<ApiResponse<CartQuantityBean>> call, Throwable t)
			{
				super.onFailure(call, t);
			}
			@Override
			public void onResponse(Call<ApiResponse<CartQuantityBean>> call, Response<ApiResponse<CartQuantityBean>> response)
			{
				// Requires both an HTTP 200 and a "200" body code before reading the quantity.
				if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode()))
				{
					CartQuantityBean cartQuantityBean = response.body().getData();
					int cartQuantity = cartQuantityBean.getCartQuantity();
					// Example: 150 shows "99+", 0 hides the badge, 7 shows "7".
					if (cartQuantity > 99){
						if (mContext instanceof MainActivity) {
							mActivity.carNumText.setVisibility(View.VISIBLE);
							mActivity.carNumText.setText("99+");
						}
					}else if (cartQuantity == 0){
						if (mContext instanceof MainActivity) {
							mActivity.carNumText.setVisibility(View.GONE);
						}
					}else{
						if (mContext instanceof MainActivity) {
							mActivity.carNumText.setVisibility(View.VISIBLE);
							mActivity.carNumText.setText("" + cartQuantity);
						}
					}
				}
			}
		});
	}
	/**
	 * Does nothing if the loading dialog was never created.
	 */
	private void hideProgressDialog()
	{
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}

	/**
	 * Sends the given ids in one delete request without collecting analytics data; the response
	 * handling matches the other deletes minus the statistics calls.
	 */
	private void bathDelete(List<Long> shoppingCartIds)
	{
		showProgressDialog();
		DeleteBodyData deleteBodyData = new DeleteBodyData();
		deleteBodyData.setShoppingCartIdList(shoppingCartIds);
		ServiceProvider.getApiService().deleteCartItems(deleteBodyData).enqueue(new ApiCallback<ApiResponse<ShopCarModelData>>()
		{
			@Override
			public void onFailure(Call<ApiResponse<ShopCarModelData>> call, Throwable t)
			{
				super.onFailure(call, t);
				ShopCarUtils.this.hideProgressDialog();
			}
			@Override
			public void onResponse(Call<ApiResponse<ShopCarModelData>> call, Response<ApiResponse<ShopCarModelData>> response)
			{
				// On a non-200 code the listener is not called, but the empty view is still
				// rechecked and the dialog closed.
				if (response.body() != null && "200".equals(response.body().getCode()))
				{
					ShopCarModelData modelData = response.body().getData();
					if (changeListener!=null){
						changeListener.onCartItemChanged(modelData);
						changeListener.onCartRefresh();
					}
				}
				ShopCarUtils.this.setEmpty();
				ShopCarUtils.this.hideProgressDialog();

			}
		});
	}
	/**
	 * The batch delete request is sent only from the dialog's positive action; dismissing the
	 * dialog sends nothing.
	 */
	public void bathDeleteDialog(List<Long> shoppingCartIds)
	{
		String content = mContext.getString(R.string.dialog_content_delete_shop_car_items);
		DialogHelper.showAltDialog(mContext, new DialogActions()
		{
			@Override
			public void setPositiveAction(String positiveText)
			{
				super.setPositiveAction(positiveText);
				ShopCarUtils.this.bathDelete(shoppingCartIds);
			}
		},content);
	}
	/**
	 * The "package" type picks a package-specific confirmation text; every other type uses the
	 * generic items text before deleteGoods runs on confirm.
	 */
	public void deleteCarGoods(final int position, final String type)
	{
		String content ;
		if ("package".equals(type)){
			content = mContext.getString(R.string.dialog_content_delete_shop_car_packages);
		}else{
			content = mContext.getString(R.string.dialog_content_delete_shop_car_items);
		}
		DialogHelper.showAltDialog(mContext, new DialogActions()
		{
			@Override
			public void setPositiveAction(String positiveText)
			{
				super.setPositiveAction(positiveText);
				ShopCarUtils.this.deleteGoods(position,type);

			}
		},content);
	}

	/**
	 * Builds the list of cart ids to delete from the adapter row at position, sends one delete
	 * request, and on success notifies the listener and reports analytics for the collected
	 * records.
	 */
	public void deleteGoods(int position, String type)
	{
		ShopCarAdapter.CartListItem itemData = mAdapter.getItem(position);
		List<FireItemCarData> itemCarData = new ArrayList<>();
		List<Long> shoppingCartIdList = new ArrayList<>();
		// NORMAL and EGG_SEARCH are handled the same: the row's single cart entry gives one id and
		// one analytics record.
		if (NORMAL.equals(type))
		{
			shoppingCartIdList.add(itemData.cartData.getShoppingCartId());
			toCollectData(itemData.cartData,itemCarData);
		}
		else if (EGG_SEARCH.equals(type))
		{
			shoppingCartIdList.add(itemData.cartData.getShoppingCartId());
			toCollectData(itemData.cartData,itemCarData);
		}
		else if ("package".equals(type))
		{
			// A package row deletes every entry in its activity cart list, e.g. three entries give
			// three ids and three records.
			ItemListBean itemListBean = itemData.activityItem;
			for (CartListBean cartListBean : itemListBean.getCartList())
			{
				shoppingCartIdList.add(cartListBean.getShoppingCartId());
				toCollectData(cartListBean,itemCarData);
			}
		}
		else if (INVALID.equals(type))
		{
			// Invalid rows contribute only their ids; no analytics records are built, so the
			// statistics call receives an empty list. A type matching none of the branches sends
			// an empty id list.
			List<ItemShopCarInvalidData> invalidDataList = itemData.invalidDataList;
			for (ItemShopCarInvalidData itemShopCarInvalidData : invalidDataList)
			{
				shoppingCartIdList.add(itemShopCarInvalidData.getShoppingCartId());
			}
		}
		// The loading dialog opens before enqueue and is closed in both callbacks.
		showProgressDialog();
		DeleteBodyData deleteBodyData = new DeleteBodyData();
		deleteBodyData.setShoppingCartIdList(shoppingCartIdList);
		ServiceProvider.getApiService().deleteCartItems(deleteBodyData).enqueue(new ApiCallback<ApiResponse<ShopCarModelData>>()
		{
			@Override
			public void onFailure(Call<ApiResponse<ShopCarModelData>> call, Throwable t)
			{
				super.onFailure(call, t);
				ShopCarUtils.this.hideProgressDialog();
			}
			@Override
			public void onResponse(Call<ApiResponse<ShopCarModelData>> call, Response<ApiResponse<ShopCarModelData>> response)
			{
				// Same success handling as deleteSubGoods: listener update and refresh, then both
				// analytics calls.
				if (response.body() != null && "200".equals(response.body().getCode()))
				{
					ShopCarModelData modelData = response.body().getData();
					if (changeListener!=null){
						changeListener.onCartItemChanged(modelData);
						changeListener.onCartRefresh();
					}

					FireBaseStatisticUtils.removeCarStatistic(itemCarData);
					UxCamUtil.removeCarStatistic(shoppingCartIdList.toString());

				}
				// Rechecked after any response so the empty view matches the adapter after the
				// listener's refresh.
				ShopCarUtils.this.setEmpty();
				ShopCarUtils.this.hideProgressDialog();

			}
		});
	}
	/**
	 * Chooses the sub-item or generic confirmation text by type, then runs deleteSubGoods only on
	 * the positive action.
	 */
	public void deleteSubCarGoods(final int position, final int subPosition, String type)
	{
		String content ;
		if ("package".equals(type)){
			content = mContext.getString(R.string.dialog_content_delete_shop_car_subItem);
		}else{
			content = mContext.getString(R.string.dialog_content_delete_shop_car_items);
		}
		DialogHelper.showAltDialog(mContext, new DialogActions()
		{
			@Override
			public void setPositiveAction(String positiveText)
			{
				super.setPositiveAction(positiveText);
				ShopCarUtils.this.deleteSubGoods(position,subPosition,type);

			}
		},content);
	}
	/**
	 * Quantity editor for one sub-item of an activity row; only the SPECIAL_MONEY type pre-fills
	 * the field and sends a change on confirm.
	 */
	public void showEditDia(final int position, final int subPosition,String type)
	{
		final ShopCarAdapter.CartListItem itemData = mAdapter.getItem(position);
		//实例化AlertDialog建造者
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		// Inflated with a null parent because the AlertDialog supplies the container via setView.
		@SuppressLint("InflateParams") View dialogView = View.inflate(mContext, R.layout.dialog_add_car,null);
		EditText et_input = dialogView.findViewById(R.id.et_input);
		TextView tv_confirm = dialogView.findViewById(R.id.tv_confirm);
		TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
		ImageView iv_minus_icon = dialogView.findViewById(R.id.iv_minus_icon);
		LinearLayout plus = dialogView.findViewById(R.id.count_plus);
		LinearLayout minus = dialogView.findViewById(R.id.count_minus);

		//只能输入4位
		et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		alertDialogBuilder.setView(dialogView);
		alertDialogBuilder.setCancelable(true);

		AlertDialog alertDialog = alertDialogBuilder.create();
		// Pre-fills the field with the sub-item's current quantity from the activity cart list.
		if (SPECIAL_MONEY.equals(type)){
			et_input.setText(itemData.activityItem.getCartList().get(subPosition).getGoodsQuantity() + "");
		}
		//去除白色背景
		alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		Window window = alertDialog.getWindow();
		// The width is changed after show(), on the shown window's attributes, to 300dp converted
		// to pixels.
		alertDialog.show();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.width = SystemUtil.dp2px(300);
		window.setAttributes(windowParams);
		et_input.selectAll();
		et_input.setFocusable(true);
		et_input.setFocusableInTouchMode(true);
		et_input.requestFocus();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager inputManager = (InputMethodManager) mContext .getSystemService(mContext.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(et_input, 0);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// The minus icon uses the disabled image whenever the value is below 2, since minus never
		// goes below 1.
		if (Integer.parseInt(et_input.getText().toString().trim()) < 2){
			iv_minus_icon.setBackgroundResource(R.mipmap.icon_shop_car_minus_unable3x);
		}else{
			iv_minus_icon.setBackgroundResource(R.mipmap.icon_shop_car_minus3x);
		}
		// Blank input is ignored; otherwise the value drops by one only while above 1, e.g. 2
		// becomes 1 and the icon switches to disabled.
		minus.setOnClickListener((View v) -> {
			if (StringUtils.isBlank(et_input.getText().toString().trim())) {
				return;
			}
			if (Integer.parseInt(et_input.getText().toString().trim()) > 1){
				et_input.setText(Integer.parseInt(et_input.getText().toString().trim()) - 1 + "");
				if (Integer.parseInt(et_input.getText().toString().trim()) < 2){
					iv_minus_icon.setBackgroundResource(R.mipmap.icon_shop_car_minus_unable3x);
				}else{
					iv_minus_icon.setBackgroundResource(R.mipmap.icon_shop_car_minus3x);
				}
			}
		});
		// The 4-character length filter caps typed input at 9999, and plus stops at that same
		// value.
		plus.setOnClickListener((View v) -> {
			if (StringUtils.isBlank(et_input.getText().toString().trim())) {
				return;
			}
			// Example: 5 becomes 6 and the minus icon is enabled; 9999 stays unchanged.
			if (Integer.parseInt(et_input.getText().toString().trim()) == 9999)
				return;
			et_input.setText(Integer.parseInt(et_input.getText().toString().trim()) + 1 + "");
			if (Integer.parseInt(et_input.getText().toString().trim()) < 2){
				iv_minus_icon.setBackgroundResource(R.mipmap.icon_shop_car_minus_unable3x);
			}else{
				iv_minus_icon.setBackgroundResource(R.mipmap.icon_shop_car_minus3x);
			}
		});
		// Confirm ignores blank input and closes the dialog with the keyboard hidden even when no
		// request is sent.
		tv_confirm.setOnClickListener((View v) -> {
			if (StringUtils.isBlank(et_input.getText().toString().trim())) {
				return;
			}
			// Passes the model's current quantity and the typed one to changeSubPositionNum;
			// values below 1, such as 0, send no request.
			if (SPECIAL_MONEY.equals(type) && Integer.parseInt(et_input.getText().toString().trim()) >= 1){
				changeSubPositionNum(position,subPosition,itemData.activityItem.getCartList().get(subPosition).getGoodsQuantity(),Integer.parseInt(et_input.getText().toString().trim()));
			}
			KeyBordUtil.hideSoftKey(mContext,et_input);
			alertDialog.dismiss();

		});
		tv_cancel.setOnClickListener((View v) -> {
			KeyBordUtil.hideSoftKey(mContext,et_input);
			alertDialog.dismiss();
		});
	}
	/**
	 * Quantity editor for a top-level row; NORMAL and EGG_SEARCH pre-fill from the row's cart
	 * entry and send the change through changePositionNum on confirm.
	 */
	public void showEditNumDia(final int position,String type)
	{
		final ShopCarAdapter.CartListItem itemData = mAdapter.getItem(position);
		//实例化AlertDialog建造者
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		@SuppressLint("InflateParams") View dialogView = View.inflate(mContext, R.layout.dialog_add_car,null);
		EditText et_input = dialogView.findViewById(R.id.et_input);
		TextView tv_confirm = dialogView.findViewById(R.id.tv_confirm);
		TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
		LinearLayout plus = dialogView.findViewById(R.id.count_plus);
		LinearLayout minus = dialogView.findViewById(R.id.count_minus);
		ImageView iv_minus_icon = dialogView.findViewById(R.id.iv_minus_icon);

		//只能输入4位
		et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		alertDialogBuilder.setView(dialogView);
		alertDialogBuilder.setCancelable(true);

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Both supported types read the same cartData quantity, so the field starts at the current
		// cart count.
		if (NORMAL.equals(type)){
			et_input.setText(itemData.cartData.getGoodsQuantity() + "");
		}else if (EGG_SEARCH.equals(type)){
			et_input.setText(itemData.cartData.getGoodsQuantity() + "");
		}
		Window window = alertDialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		alertDialog.show();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.width = SystemUtil.dp2px(300);
		window.setAttributes(windowParams);
		et_input.selectAll();
		et_input.setFocusable(true);
		et_input.setFocusableInTouchMode(true);
		et_input.requestFocus();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager  inputManager = ( InputMethodManager) mContext .getSystemService(mContext.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			inputManager.showSoftInput(et_input, 0);
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Same minus-icon rule as the sub-item editor: disabled below 2.
		if (Integer.parseInt(et_input.getText().toString().trim()) < 2){
			iv_minus_icon.setBackgroundResource(R.mipmap.icon_shop_car_minus_unable3x);
		}else{
			iv_minus_icon.setBackgroundResource(R.mipmap.icon_shop_car_minus3x);
		}
		minus.setOnClickListener((View v) -> {
			if (StringUtils.isBlank(et_input.getText().toString().trim())) {
				return;
			}
			if (1 < Integer.parseInt(et_input.getText().toString().trim())){
				et_input.setText(Integer.parseInt(et_input.getText().toString().trim()) - 1 + "");
				if (Integer.parseInt(et_input.getText().toString().trim()) < 2){
					iv_minus_icon.setBackgroundResource(R.mipmap.icon_shop_car_minus_unable3x);
				}else{
					iv_minus_icon.setBackgroundResource(R.mipmap.icon_shop_car_minus3x);
				}
			}
		});
		// Unlike the sub-item editor there is no explicit 9999 check here; the increment is
		// applied directly to the parsed value.
		plus.setOnClickListener((View v) -> {
			if (StringUtils.isBlank(et_input.getText().toString().trim())) {
				return;
			}
			et_input.setText(Integer.parseInt(et_input.getText().toString().trim()) + 1 + "");
			if (Integer.parseInt(et_input.getText().toString().trim()) < 2){
				iv_minus_icon.setBackgroundResource(R.mipmap.icon_shop_car_minus_unable3x);
			}else{
				iv_minus_icon.setBackgroundResource(R.mipmap.icon_shop_car_minus3x);
			}
		});
		// Each supported type sends a change only when the value is at least 1, passing its own
		// type tag so changePositionNum fills the request.
		tv_confirm.setOnClickListener((View v) -> {
			if (StringUtils.isBlank(et_input.getText().toString().trim())) {
				return;
			}
			if (NORMAL.equals(type)){
				if (Integer.parseInt(et_input.getText().toString().trim()) >= 1) {
					changePositionNum(position,itemData.cartData.getGoodsQuantity(),Integer.parseInt(et_input.getText().toString().trim()),NORMAL);
				}
			}else if (EGG_SEARCH.equals(type)){
				if (Integer.parseInt(et_input.getText().toString().trim()) >= 1) {
					changePositionNum(position,itemData.cartData.getGoodsQuantity(),Integer.parseInt(et_input.getText().toString().trim()),EGG_SEARCH);
				}
			}
			KeyBordUtil.hideSoftKey(mContext,et_input);
			alertDialog.dismiss();

		});
		tv_cancel.setOnClickListener((View v) -> {
			KeyBordUtil.hideSoftKey(mContext,et_input);
			alertDialog.dismiss();
		});
	}
	/**
	 * Sends a quantity change for a top-level row; the request body is filled only for NORMAL or
	 * EGG_SEARCH, with no activity id, and the result is shown through the listener or toasts.
	 */
	public void changePositionNum(int position, int curQuantity,int quantity,String type)
	{
		ShopCarAdapter.CartListItem itemData = mAdapter.getItem(position);
		ChangeCarNum changeCarNum = new ChangeCarNum();
		// curQuantity is the count before editing and quantity the requested one, so the server
		// receives both values.
		if (NORMAL.equals(type)){
			CartListBean cartListBean = itemData.cartData;
			changeCarNum.setActivityId(null);
			changeCarNum.setSkuOrgId(cartListBean.getSkuOrgId());
			changeCarNum.setShoppingCartId(cartListBean.getShoppingCartId());
			changeCarNum.setCurQuantity(curQuantity);
			changeCarNum.setQuantity(quantity);
		}
		if (EGG_SEARCH.equals(type)){
			CartListBean cartListBean = itemData.cartData;
			changeCarNum.setActivityId(null);
			changeCarNum.setSkuOrgId(cartListBean.getSkuOrgId());
			changeCarNum.setShoppingCartId(cartListBean.getShoppingCartId());
			changeCarNum.setCurQuantity(curQuantity);
			changeCarNum.setQuantity(quantity);
		}
		// Both callbacks close the loading dialog; a response with no body is dropped after
		// closing it.
		showProgressDialog();
		ServiceProvider.getApiService().changeCartQuantity(changeCarNum).enqueue(new ApiCallback<ApiResponse<ShopCarModelData>>()
		{
			@Override
			public void onFailure(Call<ApiResponse<ShopCarModelData>> call, Throwable t)
			{
				super.onFailure(call, t);
				ShopCarUtils.this.hideProgressDialog();
			}
			@Override
			public void onResponse(Call<ApiResponse<ShopCarModelData>> call, Response<ApiResponse<ShopCarModelData>> response)
			{
				// Closed first so every branch below, including the early return, leaves no dialog
				// open.
				ShopCarUtils.this.hideProgressDialog();
				if (response.body()==null) return;
				String code = response.body().getCode();
				if (response.body() != null && "200".equals(code))
				{
					ShopCarModelData modelData = response.body().getData();
					if (changeListener!=null)
						changeListener.onCartItemChanged(modelData);
					// Success updates the listener without a refresh call and shows the server's
					// stock reminder only when each level of that chain is present.
					if (modelData != null && modelData.getCheckGoodsStockResult() != null && modelData.getCheckGoodsStockResult().getReminder() != null) {
						ToastUtils.showMessageToast(mContext, modelData.getCheckGoodsStockResult().getReminder());
					}
				}else if ("2003".equals(code)){
					// For 2003, 7105 and the four 2004xxxx codes the listener reloads the cart
					// after the toast; 10001 shows the login warning without a reload, and any
					// other code shows the server's message.
					ToastUtils.showMessageToast(mContext,mContext.getString(R.string.exceeding_the_maximum_purchase_quantity));
					if (changeListener!=null)
						changeListener.onCartLoadMore();
				}else if("10001".equals(code)) {
					ToastUtils.showWarnToast(mContext,mContext.getString(R.string.please_login_first));
				}else if("7105".equals(code)) {
					ToastUtils.showMessageToast(mContext,mContext.getString(R.string.the_product_sold_out));
					if (changeListener!=null)
						changeListener.onCartLoadMore();
				}else if("20049011".equals(code) || "20049012".equals(code) || "20049033".equals(code) || "20049034".equals(code)) {
					if (response.body()==null) return;
					ToastUtils.showWarnToast(mContext, response.body().getMessage());
					if (changeListener!=null)
						changeListener.onCartLoadMore();
				}else{
					if (response.body()==null) return;
					ToastUtils.showMessageToast(mContext, response.body().getMessage());
				}
			}
		});
	}
	/**
	 * Like changePositionNum but for a sub-item of an activity row; the activity id comes from the
	 * row's activity and the sku and cart id from the sub-item at subPosition.
	 */
	public void changeSubPositionNum(int position, int subPosition, int curQuantity,int quantity)
	{
		ShopCarAdapter.CartListItem itemData = mAdapter.getItem(position);
		ChangeCarNum changeCarNum = new ChangeCarNum();
		// Reads the row's activity VO, so the row at position must be an activity row with a cart
		// list holding subPosition.
		changeCarNum.setActivityId(itemData.activityItem.getActivityVO().getActivityId());
		changeCarNum.setSkuOrgId(itemData.activityItem.getCartList().get(subPosition).getSkuOrgId());
		changeCarNum.setShoppingCartId(itemData.activityItem.getCartList().get(subPosition).getShoppingCartId());
		changeCarNum.setCurQuantity(curQuantity);
		changeCarNum.setQuantity(quantity);
		showProgressDialog();
		ServiceProvider.getApiService().changeCartQuantity(changeCarNum).enqueue(new ApiCallback<ApiResponse<ShopCarModelData>>()
		{
			@Override
			public void onFailure(Call<ApiResponse<ShopCarModelData>> call, Throwable t)
			{
				super.onFailure(call, t);
				ShopCarUtils.this.hideProgressDialog();
			}
			@Override
			public void onResponse(Call<ApiResponse<ShopCarModelData>> call, Response<ApiResponse<ShopCarModelData>> response)
			{
				// Same code mapping as changePositionNum, with the 2004xxxx and 7105 checks in the
				// other order; the two branches are disjoint, so the outcome is the same.
				ShopCarUtils.this.hideProgressDialog();
				if (response.body()==null) return;
				String code = response.body().getCode();
				if ("200".equals(code))
				{
					ShopCarModelData modelData = response.body().getData();
					if (changeListener!=null)
						changeListener.onCartItemChanged(modelData);
					if (modelData != null && modelData.getCheckGoodsStockResult() != null && modelData.getCheckGoodsStockResult().getReminder() != null) {
						ToastUtils.showMessageToast(mContext, modelData.getCheckGoodsStockResult().getReminder());
					}
				}else if ("2003".equals(code)){
					ToastUtils.showMessageToast(mContext,mContext.getString(R.string.exceeding_the_maximum_purchase_quantity));
					if (changeListener!=null)
						changeListener.onCartLoadMore();
				}else if("10001".equals(code)) {
					ToastUtils.showWarnToast(mContext,mContext.getString(R.string.please_login_first));
				}else if("20049011".equals(code) || "20049012".equals(code) || "20049033".equals(code) || "20049034".equals(code)) {
					ToastUtils.showWarnToast(mContext, response.body().getMessage());
					if (changeListener!=null)
						changeListener.onCartLoadMore();
				}else if("7105".equals(code)) {
					ToastUtils.showMessageToast(mContext,mContext.getString(R.string.the_product_sold_out));
					if (changeListener!=null)
						changeListener.onCartLoadMore();
				}else{
					ToastUtils.showMessageToast(mContext, response.body().getMessage());
				}
			}
		});
	}

	/**
	 * Builds the loading dialog once with the loading text, then shows the same instance for every
	 * request.
	 */
	private void showProgressDialog()
	{
		if (mProgressDialog == null){
			LoadingDialog.Builder loadingBuilder = new LoadingDialog.Builder(mContext);
			loadingBuilder.setMessage(mContext.getResources().getString(R.string.loading));
			mProgressDialog = loadingBuilder.build();
		}

		mProgressDialog.show();
	}
}
