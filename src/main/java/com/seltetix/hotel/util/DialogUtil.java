/*
 * Shows an activity's dialogs: one reused loading dialog, plus fresh two-button prompts built from
 * dialog_layout for no network, timeout retry, server errors, confirm and cancel, and version
 * updates. Every prompt goes through createDialog, then setButton for each button, then show,
 * which skips a finishing activity. Button handlers always dismiss their dialog before running the
 * caller's listener.
 */
package com.seltetix.hotel.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.seltetix.hotel.R;
import com.seltetix.hotel.netdata.HttpRequestUtils;

public class DialogUtil {

	private Activity mActivity;
	/**
	 * Created on first use and kept, so repeated calls update one dialog instead of stacking new
	 * ones.
	 */
	private Dialog mLoadingDialog;

	public DialogUtil(Activity activity) {
		this.mActivity = activity;
	}

	public void showLoadingDialog() {
		showLoadingDialog(mActivity.getString(R.string.loading));
	}

	public void showLoadingDialog(String msg) {
		// A finishing activity's window can no longer host a dialog, so nothing is shown.
		if (mActivity.isFinishing()) {
			return;
		}
		if (mLoadingDialog == null) {
			mLoadingDialog = new Dialog(mActivity, R.style.loading_dialog_style);
			mLoadingDialog.setContentView(R.layout.dailog_loading);
		}
		((TextView) mLoadingDialog.findViewById(R.id.loading_message)).setText(msg);
		// If the dialog is already showing, only the message text changes.
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/** 无网络：去设置 */
	public void showSettingDialog() {
		Dialog dialog = createDialog(mActivity.getString(R.string.confirm_title), mActivity.getString(R.string.no_network));
		setButton(dialog, R.id.tv_positive, mActivity.getString(R.string.dialog_btn_setting), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the system wireless settings; setButton has already dismissed the dialog.
				mActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		setButton(dialog, R.id.tv_negative, mActivity.getString(R.string.dialog_btn_cancel), null);
		show(dialog);
	}

	/** 请求超时：重试 */
	public void showOvertimeDialog(final HttpRequestUtils request) {
		Dialog dialog = createDialog(mActivity.getString(R.string.confirm_title), mActivity.getString(R.string.net_overtime));
		setButton(dialog, R.id.tv_positive, mActivity.getString(R.string.dialog_btn_again), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries by calling execute again on the same request object.
				request.execute();
			}
		});
		setButton(dialog, R.id.tv_negative, mActivity.getString(R.string.dialog_btn_cancel), null);
		show(dialog);
	}

	/** 服务器错误提示，opr 不为空时作标题 */
	public void showCustomDialog(String msg, int code, String opr) {
		Dialog dialog = createDialog(opr != null ? opr : mActivity.getString(R.string.confirm_title), msg);
		setButton(dialog, R.id.tv_positive, mActivity.getString(R.string.dialog_btn_ok), null);
		// Error notices have a single button, so the cancel button and its divider line1 are
		// hidden.
		hideNegative(dialog);
		show(dialog);
	}

	public void showCustomDialog(String msg) {
		showCustomDialog(msg, 0, null);
	}

	public void showCustomDialog(String msg, final DialogInterface.OnClickListener ok,
			final DialogInterface.OnClickListener cancel) {
		final Dialog dialog = createDialog(mActivity.getString(R.string.confirm_title), msg);
		setButton(dialog, R.id.tv_positive, mActivity.getString(R.string.dialog_btn_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null listeners are allowed; the button then only dismisses the dialog.
				if (ok != null) {
					// The DialogInterface listeners receive the dialog and the matching
					// BUTTON_POSITIVE or BUTTON_NEGATIVE, as they would from an AlertDialog.
					ok.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		setButton(dialog, R.id.tv_negative, mActivity.getString(R.string.dialog_btn_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancel != null) {
					cancel.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		});
		show(dialog);
	}

	/** 版本更新，强制更新时不可取消 */
	public void showVersionCheck(String title, String content, final String href, boolean isUpgrade,
			View.OnClickListener later) {
		Dialog dialog = createDialog(title, content);
		setButton(dialog, R.id.tv_positive, mActivity.getString(R.string.download), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
			}
		});
		setButton(dialog, R.id.tv_negative, "以后再说", later);
		// setCancelable only blocks the back key and touches outside the dialog; the later button
		// still dismisses it through setButton.
		dialog.setCancelable(!isUpgrade);
		show(dialog);
	}

	private Dialog createDialog(String title, String msg) {
		Dialog dialog = new Dialog(mActivity);
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_layout);
		((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
		((TextView) dialog.findViewById(R.id.tv_msg)).setText(msg);
		return dialog;
	}

	/** 按钮点击先关闭对话框，再执行 listener */
	private void setButton(final Dialog dialog, int id, String text, final View.OnClickListener listener) {
		TextView btn = (TextView) dialog.findViewById(id);
		btn.setText(text);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means a listener that opens another screen or dialog starts
				// with this one already closed.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	private void hideNegative(Dialog dialog) {
		dialog.findViewById(R.id.tv_negative).setVisibility(View.GONE);
		dialog.findViewById(R.id.line1).setVisibility(View.GONE);
	}

	private void show(Dialog dialog) {
		if (!mActivity.isFinishing()) {
			dialog.show();
		}
	}
}
