/*
 * Builds the pieces of MainActivity's bottom tab bar. The three static arrays and getFragments
 * share one index order, so positions 0, 1 and 2 pick the same tab's icon, pressed icon, title and
 * fragment. getTabView builds a tab in code: a centered column of icon and text inside a
 * FrameLayout, with a badge layered on top. The ids it sets let the caller find the icon, text and
 * badge again to switch icons or show a count.
 */
package com.evletix.coachapp.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.mine.MineFragment;
import com.evletix.coachapp.msg.MessageFragment;
import com.evletix.coachapp.utils.UIUtils;
import com.evletix.coachapp.work.WorkFragment;

/**
 * MainActivity's three bottom tabs, in the order message, work, mine: their fragments, their
 * icons (normal / pressed) and their tab views (icon, text and a hidden count badge).
 */
public class DataGenerator {

    public static final int[] mTabRes = new int[]{R.mipmap.tab_message_normal,
            R.mipmap.tab_work_normal, R.mipmap.tab_mine_normal};
    public static final int[] mTabResPressed = new int[]{R.mipmap.tab_message_pressed,
            R.mipmap.tab_work_pressed, R.mipmap.tab_mine_pressed};
    public static final int[] mTabTitle = new int[]{R.string.message, R.string.work, R.string.mine};

    public static Fragment[] getFragments() {
        // Each call makes new fragment instances.
        Fragment[] fragments = new Fragment[3];
        fragments[0] = MessageFragment.newInstance();
        fragments[1] = WorkFragment.newInstance();
        fragments[2] = MineFragment.newInstance();
        return fragments;
    }

    /**
     * 获取Tab 显示的内容
     */
    public static View getTabView(Context context, int position) {
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);

        ImageView tabIcon = new ImageView(context);
        tabIcon.setId(R.id.tab_content_image);
        // position must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException here.
        tabIcon.setImageResource(mTabRes[position]);
        // The 24 dp square icon size is converted to pixels for this screen's density.
        int iconSize = UIUtils.dip2px(context, 24);
        content.addView(tabIcon, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView tabText = new TextView(context);
        tabText.setId(R.id.tab_content_text);
        tabText.setText(mTabTitle[position]);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tabText.setTextColor(ContextCompat.getColor(context, R.color.color_wordgrey));
        content.addView(tabText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // 未读数角标, shown by MainActivity when a MsgEvent asks for it
        TextView hint = new TextView(context);
        hint.setId(R.id.tv_hint);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        hint.setTextColor(Color.WHITE);
        hint.setGravity(Gravity.CENTER);
        // The badge is 16 dp high, and the same value is its minimum width, so a one-digit count
        // stays round.
        int badgeSize = UIUtils.dip2px(context, 16);
        hint.setMinWidth(badgeSize);
        hint.setMinHeight(badgeSize);
        int padding = UIUtils.dip2px(context, 3);
        hint.setPadding(padding, 0, padding, 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.RED);
        // A radius of half the 16 dp height makes the red background a circle at minimum width and
        // a pill when a longer count widens it.
        badge.setCornerRadius(badgeSize / 2f);
        hint.setBackgroundDrawable(badge);
        // Hidden by default, so a tab without a count shows no badge.
        hint.setVisibility(View.GONE);
        FrameLayout.LayoutParams hintLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                badgeSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The badge starts centered horizontally, then this 18 dp margin moves it right, past the
        // icon's 12 dp half-width, so it sits beside the icon's top-right edge.
        hintLp.leftMargin = UIUtils.dip2px(context, 18);
        root.addView(hint, hintLp);
        return root;
    }
}
