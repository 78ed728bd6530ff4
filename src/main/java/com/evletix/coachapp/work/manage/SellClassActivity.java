/*
 * Shows a paged sales report list with the total amount in the title, filled by pull-to-refresh
 * and load-more. The base URL is the stored token plus a query suffix, taken first from the "type"
 * extra and later from the "url" extra that TimeSelectActivity returns when the filter menu is
 * used, and either path then calls autoRefresh. The refresh listener resets paging and calls
 * initData, which adds &page and fills beanList, the list the adapter displays.
 */
package com.evletix.coachapp.work.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.SellClassAdapter;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.SellClassBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.evletix.coachapp.work.chart.TimeSelectActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class SellClassActivity extends BaseActivity {

  @BindView(R.id.rv_content) RecyclerView mRvContent;
  @BindView(R.id.sr_layout) SmartRefreshLayout srLayout;
  SellClassAdapter mAdapter;
  private String mUrl;
  /**
   * Refresh restarts at page 1 and turns load-more back on, since checkLoad may have turned it off
   * on an earlier last page; load-more only requests the current mPageNum.
   */
  private OnRefreshLoadmoreListener mRefreshLoadmoreListener = new OnRefreshLoadmoreListener() {
    @Override public void onLoadmore(RefreshLayout refreshLayout) {
      initData();
    }

    @Override public void onRefresh(RefreshLayout refreshLayout) {
      mPageNum = 1;
      if (srLayout != null) {
        srLayout.setLoadmoreFinished(false);
      }
      initData();
    }
  };
  /**
   * The toolbar menu opens the time selector, whose answer arrives in onActivityResult under
   * REQUEST_CODE.
   */
  private View.OnClickListener mClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      startActivityForResult(new Intent(SellClassActivity.this, TimeSelectActivity.class),
          REQUEST_CODE);
    }
  };
  private int mPageNum = 1;
  private String startTime;
  private String endTime;
  private List<SellClassBean.DataBean> beanList = new ArrayList<>();

  @Override protected void initContentView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_sell_class);
  }

  @Override protected void initLogic() {
  }

  @Override protected void initView() {
    setTitle("卖课报表");
    findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
    TextView tvMenu = (TextView) findViewById(R.id.tv_toolbarMenu);
    tvMenu.setVisibility(View.VISIBLE);
    tvMenu.setText("筛选");
    tvMenu.setOnClickListener(mClickListener);
    tvMenu.setTextColor(getResources().getColor(R.color.color_999999));
    LinearLayoutManager manager = new LinearLayoutManager(this);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    mRvContent.setLayoutManager(manager);
    mAdapter = new SellClassAdapter(beanList);
    mRvContent.setAdapter(mAdapter);
    srLayout.setOnRefreshLoadmoreListener(mRefreshLoadmoreListener);
    // The "type" suffix is added verbatim after the token value, so any parameters in it need
    // their own leading '&'.
    String sUrl = UIUtils.getStr4Intent(this, "type");
    mUrl = "https://api.coach-service.example/coach/manage/sale?"
        + "accesstoken="
        + SpUtils.getInstance(this).getString("tooken", null)
        + sUrl;
    // autoRefresh calls the refresh listener, which performs the first fetch.
    srLayout.autoRefresh();
  }

  private void initData() {
    OkHttpManager.get(mUrl + "&page=" + mPageNum, this, new OkHttpManager.OnResponse<String>() {
      // Stops both the refresh and the load-more animation and passes the body through unchanged.
      @Override public String analyseResult(String result) {
        cancelAnim();
        return result;
      }

      // Code 1 with rows puts the sum from extra into the title, replaces the list on page 1 or
      // appends otherwise, and advances paging. Code 1 without rows and any other code both clear
      // the list whatever the page is.
      @Override public void onSuccess(String data) {
        checkToken(data);
        if (TextUtils.isEmpty(data)) {
          ToastUtils.showMessage(UIUtils.getStr(SellClassActivity.this, R.string.networkError));
        } else {
          SellClassBean bean = ParseUtils.parseJson(data, SellClassBean.class);
          if (bean != null && bean.getCode() == 1) {
            if (bean.getData() != null && bean.getData().size() > 0) {
              setTitle("卖课报表(总金额：" + bean.getExtra().getSum() + "元)");
              if (mPageNum == 1) {
                beanList.clear();
              }
              beanList.addAll(bean.getData());
              mAdapter.notifyDataSetChanged();
              mPageNum++;
              checkLoad(bean.get_meta().getPageCount());
            } else {
              setTitle("卖课报表");
              beanList.clear();
              mAdapter.notifyDataSetChanged();
              ToastUtils.showMessage(R.string.net_empty);
            }
          } else {
            beanList.clear();
            mAdapter.notifyDataSetChanged();
            ToastUtils.showMessage("暂无数据");
          }
        }
      }
    });
  }

  /**
   * Turns load-more off once mPageNum passes pageCount, for example 3 > 2 after the second of two
   * pages.
   */
  private void checkLoad(int pageCount) {
    if (srLayout != null) {
      srLayout.setLoadmoreFinished(mPageNum > pageCount);
    }
  }

  /**
   * Ends whichever animation, refresh or load-more, started the current request.
   */
  private void cancelAnim() {
    cancelLoad();
    cancelRefresh();
  }

  private void cancelLoad() {
    if (srLayout != null && srLayout.isLoading()) {
      srLayout.finishLoadmore();
    }
  }

  private void cancelRefresh() {
    if (srLayout != null && srLayout.isRefreshing()) {
      srLayout.finishRefresh();
    }
  }

  @Override protected void onEventComing(EventCenter eventCenter) {

  }

  @Override public boolean openEventBus() {
    return false;
  }

  /**
   * The base URL is only replaced when both codes match and the "url" extra is non-empty; the new
   * suffix takes the place of the "type" suffix entirely, and autoRefresh reloads from page 1.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
      if (data != null) {
        String url = data.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
          mUrl = "https://api.coach-service.example/coach/manage/sale?"
              + "accesstoken="
              + SpUtils.getInstance(this).getString("tooken", null)
              + url;
          srLayout.autoRefresh();
        }
      }
    }
  }

  /**
   * Request code for the time selector, and the result code it has to return for the filter to
   * take effect.
   */
  public static final int REQUEST_CODE = 100;
  public static final int RESULT_CODE = 101;
}
