package com.ralvavio.formwork.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;

import com.ralvavio.formwork.callback.ResultCallback;
import com.ralvavio.view.CustomDialog;
import com.ralvavio.view.ErrorDialogView;
import com.ralvavio.view.ExitDialogView;
import com.ralvavio.view.PromptDialog;

/**
 * This is a lazily created shared instance. Every show method builds a fresh non-cancelable
 * AlertDialog, shows it, and returns it so the caller can dismiss it.
 */
public class DialogManager {

	private static DialogManager	dialogManager;

	public static DialogManager getInstance() {
		if (dialogManager == null) {
			dialogManager = new DialogManager();
		}
		return dialogManager;
	}

	/**
	 * 简单对话框，只有内容
	 * 
	 * @param content
	 *            对话框内容
	 * @param showcancle
	 *            是否显示取消按钮
	 * @param callback
	 *            回调
	 */
	public AlertDialog showSimpleDialog(Context context, String content, boolean showcancle, ResultCallback callback) {
		// The content is passed as the title, and both body slots get empty strings, so only one
		// line of text shows.
		return showDetailDialog(context, content, "", "", showcancle, callback);
	}

	/**
	 * 提示弹出框，显示取消按钮
	 * 
	 * @param title
	 *            提示标题
	 * @param content
	 *            对话框内容
	 * @param callback
	 *            结果回调
	 */
	public AlertDialog showDialogWithMessage(Context context, String title, String content, ResultCallback callback) {
		// The message fills the bottom content slot and the top slot stays empty. The cancel
		// button is always shown.
		return showDetailDialog(context, title, "", content, true, callback);
	}

	/**
	 * 提示弹出框。
	 * 
	 * @param title
	 *            提示标题
	 * @param content_top
	 *            对话框顶部的内容
	 * @param content_bottom
	 *            对话框底部的内容
	 * @param showcancle
	 *            是否显示取消按钮
	 * @param callback
	 *            结果回调
	 */
	public AlertDialog showDetailDialog(Context context, String title, String content_top, String content_bottom,
			boolean showcancle, ResultCallback callback) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced. AlertDialog builds its
		// default layout when first shown, so a view set earlier would be overwritten.
		dialog.show();
		// The dialog cannot be closed by the back key or by touching outside. It closes only
		// through the view, which gets the dialog from setDialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		PromptDialog view = new PromptDialog(context);
		view.show(title, content_top, content_bottom, showcancle, callback);
		view.setDialog(dialog);
		window.setContentView(view);
		return dialog;
	}
	
	/**
	 * 使用 ExitDialogView 的提示弹出框
	 * 
	 * @param title
	 *            提示标题
	 * @param content_top
	 *            对话框顶部的内容
	 * @param content_bottom
	 *            对话框底部的内容
	 * @param showcancle
	 *            是否显示取消按钮
	 * @param callback
	 *            结果回调
	 */
	public AlertDialog showAltDetailDialog(Context context, String title, String content_top, String content_bottom,
			boolean showcancle, ResultCallback callback) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		ExitDialogView view = new ExitDialogView(context);
		// ExitDialogView.show receives content_bottom before content_top, in that order.
		view.show(title, content_bottom, content_top, showcancle, callback);
		view.setDialog(dialog);
		window.setContentView(view);
		return dialog;
	}

	/**
	 * 使用 CustomDialog 的弹出框
	 * 
	 * @param content_top
	 *            对话框顶部的内容
	 * @param content_center
	 *            对话框中间的内容
	 * @param content_bottom
	 *            对话框底部的内容
	 * @param okBtnTxt
	 *            确定按钮文字
	 * @param showcancle
	 *            是否显示取消按钮
	 * @param callback
	 *            结果回调
	 */
	public AlertDialog showFullDialog(Context context, String content_top, String content_center,
			String content_bottom, String okBtnTxt, boolean showcancle, ResultCallback callback) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		CustomDialog view = new CustomDialog(context);
		// CustomDialog.show takes its arguments in this order: center, top, button text,
		// bottom.
		view.show(content_center, content_top, okBtnTxt, content_bottom, showcancle, callback);
		view.setDialog(dialog);
		window.setContentView(view);
		return dialog;
	}

	/**
	 * 结果提示框。
	 * 
	 * @param title
	 *            提示标题
	 * @param content
	 *            对话框内容
	 * @param callback
	 *            结果回调
	 */
	public AlertDialog showPromptDialog(Context context, String title, String content, ResultCallback callback) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		ErrorDialogView view = new ErrorDialogView(context);
		view.updateDialog(title, content, callback);
		view.setDialog(dialog);
		window.setContentView(view);
		return dialog;
	}
}
