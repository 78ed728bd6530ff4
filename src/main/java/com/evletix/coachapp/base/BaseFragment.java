package com.evletix.coachapp.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evletix.coachapp.R;
import com.evletix.coachapp.login.LoginActivity;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fragment基类: inflates getLayoutId(), binds ButterKnife, then calls initView() and initData().
 * The loading dialog and the token check are the host BaseActivity's; a host of another kind gets
 * the same behaviour from this class.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private Unbinder unbinder;
    /** dialogs this fragment opened and has not closed yet, so a second close is not passed on */
    private int diaCount = 0;
    private LoadingDialog loadingDialog;

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 布局控件初始化
     */
    protected abstract void initView();

    /**
     * 处理业务逻辑以及网络请求
     */
    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * 显示加载中动画
     */
    public void showDia() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showDia();
        } else {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(mActivity, R.style.CustomDialog);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        diaCount++;
    }

    /**
     * 关闭加载中动画
     */
    public void cancelDia() {
        if (diaCount <= 0) {
            return;
        }
        diaCount--;
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).cancelDia();
        } else if (diaCount == 0 && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * 判断token过期: code -1 asks the user to log in again
     */
    public void checkToken(String token) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).checkToken(token);
            return;
        }
        try {
            JSONObject jo = new JSONObject(token);
            if (jo.optInt("code") == -1) {
                signIn();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void signIn() {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.dia_title)
                .setMessage(R.string.dia_msg)
                .setCancelable(false)
                .setNegativeButton(R.string.dia_btn_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SpUtils spUtils = SpUtils.getInstance(mActivity);
                        spUtils.remove("manage");
                        spUtils.remove("login_state");
                        spUtils.remove("tooken");
                        mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                    }
                })
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        OkHttpManager.cancel(this);
        while (diaCount > 0) {
            cancelDia();
        }
        super.onDestroy();
    }
}
