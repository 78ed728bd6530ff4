/*
 * Builds, shows and returns a system AlertDialog in one static call; each button dismisses the
 * dialog and then calls the matching listener method, with the confirm callback receiving the
 * dialog's message text.
 */
package com.evletix.coachapp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：标题、内容、确定按钮，以及可选的取消按钮
 */
public class MAlertDialog {

    public interface OnConfirmListener {
        /**
         * 点击确定，msg 为对话框的内容
         */
        void onConfirmClick(String msg);

        void onCancelClick();
    }

    /**
     * @param onlyConfirm  true 时只有确定按钮（没有取消按钮）
     * @param cancelable   是否可以用返回键或点击外部关闭
     */
    public static AlertDialog show(Context context, String title, boolean onlyConfirm, final String msg,
                                   String confirmText, String cancelText,
                                   final OnConfirmListener listener, boolean cancelable) {
        // cancelable governs both the back key (here) and touches outside (after create); closing
        // the dialog either of those ways calls neither listener method.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs, so the listener sees
                        // it already closed.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirmClick(msg);
                        }
                    }
                });
        // With onlyConfirm set no negative button is added, so onCancelClick is never called.
        if (!onlyConfirm) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
