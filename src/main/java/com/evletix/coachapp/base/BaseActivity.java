/*
 * Abstract base for the app's screens that fixes the startup order and provides shared helpers.
 * onCreate registers the activity with AppManager and, optionally, with EventBus, then calls the
 * subclass hooks initContentView, initView and initLogic around ButterKnife binding, status bar
 * colouring and toolbar setup, and onDestroy undoes these registrations. It also offers a
 * reference-counted loading dialog, toolbar title setting, keyboard hiding and a response check
 * that sends the user back to login when a reply carries code -1.
 */
package com.evletix.coachapp.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evletix.coachapp.R;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.login.LoginActivity;
import com.evletix.coachapp.utils.AppManager;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.view.LoadingDialog;
import com.jaeger.library.StatusBarUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Gets open event bus.
     * 是否注册事件分发
     *
     * @return the open event bus
     */
    public abstract boolean openEventBus();

    /**
     * Init content view.
     * 设置布局的子类必须实现的方法
     *
     * @param savedInstanceState the saved instance state
     */
    protected abstract void initContentView(Bundle savedInstanceState);

    /**
     * Init view.
     * 布局控件初始化接口
     */
    protected abstract void initView();

    /**
     * Init logic.
     * 处理业务逻辑以及网络请求
     */
    protected abstract void initLogic();

    /**
     * Set in onCreate before initView and initLogic, so subclasses may use it from those hooks.
     */
    protected SpUtils spUtils;//本地数据库

    /**
     * These are filled by initTitle only when the layout has a toolbar, and each one stays null if
     * its id is absent from it.
     */
    protected ImageView ivToolbarBack;
    protected TextView tvToolbarTitle, tvToolbarMenu;
    protected ImageView ivToolbarMenu;


    /**
     * Init title.
     */
//设置公共toolbar
    protected void initTitle() {
        ivToolbarBack = (ImageView) mToolBar.findViewById(R.id.iv_toolbarBack);
        tvToolbarTitle = (TextView) mToolBar.findViewById(R.id.tv_toolbarTitle);
        tvToolbarMenu = (TextView) mToolBar.findViewById(R.id.tv_toolbarMenu);
        ivToolbarMenu = (ImageView) mToolBar.findViewById(R.id.iv_toolbarMenu);

        // The back icon finishes the activity, and a toolbar without one is allowed.
        if (ivToolbarBack != null) {
            ivToolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

//公共toolbar
    protected Toolbar mToolBar;

    /**
     * Lets the dialog's click listener reach the activity, since this inside the anonymous
     * listener refers to the listener itself.
     */
    private AppCompatActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        AppManager.getAppManager().addActivity(BaseActivity.this);//activity添加管理
        if (openEventBus()) {
            EventBus.getDefault().register(this);//注册eventbus分发
        }
        // initContentView must set the layout before ButterKnife.bind, which looks up views in it,
        // and before the toolbar lookup below.
        initContentView(savedInstanceState);//设置布局
        ButterKnife.bind(this);//注册注解
        setStatusBar(getResources().getColor(android.R.color.white), 100);//设置statusbar颜色为白色
        spUtils = SpUtils.getInstance(this);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // initTitle reads from mToolBar, so it runs only when the layout contains R.id.toolbar.
        if (mToolBar != null) {//获取toolbar初始化
            setSupportActionBar(mToolBar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);//隐藏默认标题
            initTitle();//初始化公共toolbar
        }
        // initView and initLogic run last, after the bound views, spUtils and the toolbar are
        // ready.
        initView();//初始化布局控件
        initLogic();//处理逻辑以及网络请求
    }

    /**
     * Counts showDia calls not yet matched by cancelDia, and the dialog closes only when the count
     * drops to zero or below.
     */
    private volatile int count = 0;
    private LoadingDialog loadingDialog;

    /**
     * Show dia.
     * 显示加载中动画
     */
    public void showDia() {
        // The dialog is created lazily once and then reused, and creating it resets the counter.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(BaseActivity.this,
                    R.style.CustomDialog);
            count = 0;
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Example: two overlapping requests call showDia twice, giving count 2; the first
        // cancelDia leaves 1 and the dialog stays, and the second reaches 0 and cancels it.
        count++;
    }

    /**
     * Cancel dia.
     * 关闭加载中动画
     */
    public void cancelDia() {
        cancelDia(false);
    }

    private void cancelDia(boolean isDestroy) {
        // On destroy the counter is forced to 0 and then decremented to -1, so the dialog is
        // cancelled whatever calls are still pending.
        if (isDestroy) count = 0;
        count--;
        if (count > 0) return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * On event mian thread.
     * 事件分发处理
     *
     * @param eventCenter the event center
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMianThread(EventCenter eventCenter) {
        // Delivered on the main thread, and only while the activity is registered, which happens
        // only when openEventBus returns true.
        onEventComing(eventCenter);
    }

    /**
     * 处理分发到的事件
     */
    protected abstract void onEventComing(EventCenter eventCenter);


    /**
     * Set title.
     * 修改toolbar标题
     *
     * @param title the title
     */
    public void setTitle(String title) {
        // This String overload writes to the custom toolbar title view and does nothing when the
        // layout has none.
        if (tvToolbarTitle != null) {
            tvToolbarTitle.setText(title);
        }
    }

    /**
     * Hide soft input.
     * 隐藏输入法
     *
     * @param v 获取焦点的控件
     */
    public void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
//isOpen若返回true，则表示输入法打开
        if (isOpen) {
            // The keyboard is hidden through v's window token, and then v loses focus.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//隐藏输入法
            v.clearFocus();//清除焦点
        }
    }

    /**
     * Check token.
     * 判断token过期方法
     */
    public void checkToken(String token) {
        try {
            // The argument is a whole JSON response body: {"code":-1} opens the sign-in dialog, a
            // missing code reads as 0 and does nothing, and unparsable text is only printed.
            JSONObject jo = new JSONObject(token);
            int code = jo.optInt("code");
            if (code == -1) {
                signIn();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sign in.
     * 登录
     */
    private void signIn() {
        //提示过期
        new AlertDialog.Builder(this)
                .setTitle(R.string.dia_title)
                .setMessage(R.string.dia_msg)
                .setCancelable(false)
                .setNegativeButton(R.string.dia_btn_text, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int
                                    which) {
                                // The dialog cannot be dismissed, so this button is the only way
                                // out: it removes the three stored keys and opens LoginActivity
                                // without finishing the current activity.
                                SpUtils spUtils = SpUtils.getInstance(mActivity);
                                spUtils.remove("manage");
                                spUtils.remove("login_state");
                                spUtils.remove("tooken");
                                //跳转到登陆
                                mActivity.startActivity(new Intent(mActivity,
                                        LoginActivity.class));
                            }
                        })
                .show();

    }

    /**
     * Set status bar.
     * 设置statusbar
     *
     * @param color          颜色
     * @param statusBarAlpha alpha
     */
    protected void setStatusBar(int color, int statusBarAlpha) {
        StatusBarUtil.setColor(this, color, statusBarAlpha);
    }

    @Override
    protected void onDestroy() {
        cancelDia(true);
        OkHttpManager.cancel(this);
        super.onDestroy();
        // openEventBus is asked again here, so it must return the same value as in onCreate to
        // keep register and unregister paired.
        if (openEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        //移出注解关联
        Unbinder unbinder = ButterKnife.bind(this);
        // The Unbinder from onCreate is not kept, so a new binding is made here only to obtain one
        // and unbind it.
        unbinder.unbind();
        // Removal from AppManager comes last, matching the registration that opens onCreate.
        AppManager.getAppManager().removeActivity(BaseActivity.this);
    }
}
