/*
 * Shows the user agreement page. initView shows the back icon, sets the title and prepares the
 * WebView. initLogic then loads the agreement url through NetUtil.resolve, so a configured test
 * server serves it as well.
 */
package com.evletix.coachapp.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.http.Constant;
import com.evletix.coachapp.http.NetUtil;

/**
 * 用户协议: the agreement page (Constant.USERPROTOCOL) in a WebView
 */
public class UserProtocolActivity extends BaseActivity {

    private WebView wvProtocol;

    @Override
    public boolean openEventBus() {
        // Returns false; onEventComing is left empty to match.
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_protocol);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
        setTitle("用户协议");
        wvProtocol = (WebView) findViewById(R.id.wv_protocol);
        // links inside the agreement open in this page, not in a browser
        wvProtocol.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initLogic() {
        // Relies on initView having assigned wvProtocol first; otherwise this throws a
        // NullPointerException.
        wvProtocol.loadUrl(NetUtil.resolve(Constant.USERPROTOCOL));
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {
    }
}
