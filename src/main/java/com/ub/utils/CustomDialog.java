/*
 * A dialog with one message and one button, built through the nested Builder. The caller sets the
 * message and button text with its listener, then calls create(). create() inflates
 * dialog_normal_layout, fills it, and wires the button so the listener gets this dialog and
 * BUTTON_POSITIVE. Showing the dialog is left to the caller.
 */
package com.ub.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ub.R;

/**
 * 提示对话框: 一段文字和一个确定按钮
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Collects the values that create() reads; a setter called after create() does not change a
	 * dialog that already exists.
	 */
	public static class Builder {
		private Context context;
		private String message;
		private String positiveButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			// The dialog is built with the R.style.Dialog theme. It is declared final so the
			// button's click handler can pass it to the listener.
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.dialog_normal_layout, null);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			Button positiveButton = (Button) layout
					.findViewById(R.id.positiveButton);
			positiveButton.setText(positiveButtonText);
			// The click only calls the listener and does not dismiss the dialog, so the listener
			// has to close or finish what it wants.
			positiveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With no listener set the button does nothing.
					if (positiveButtonClickListener != null) {
						positiveButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
