/*
 * Builds a borderless dialog whose only content is an indeterminate spinner centered in a
 * translucent black box with 20dp padding and 8dp rounded corners.
 */
package com.evletix.coachapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中对话框：一个圆角暗色方块中的小转圈
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // The title feature has to be requested before setContentView, which comes later in this
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes are in dp converted by the screen density, e.g. 20dp at density 2 is 40px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        FrameLayout content = new FrameLayout(context);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xAA000000);
        bg.setCornerRadius(8 * density);
        content.setBackgroundDrawable(bg);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        content.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setContentView(content);
        setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the rounded box visible; touches outside do
        // not close the dialog.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
