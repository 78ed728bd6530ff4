package com.evletix.coachapp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evletix.coachapp.utils.OkHttpManager;


/**
 * fragment基类: inflates getLayoutId(), binds ButterKnife, then calls initView() and initData().
 * The loading dialog and the token check are the host BaseActivity's.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private Unbinder unbinder;
    /** dialogs this fragment opened and has not closed yet, so a second close is not passed on */
    private int diaCount = 0;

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
        ((BaseActivity) mActivity).showDia();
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
        ((BaseActivity) mActivity).cancelDia();
    }

    /**
     * 判断token过期: code -1 asks the user to log in again
     */
    public void checkToken(String token) {
        ((BaseActivity) mActivity).checkToken(token);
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
