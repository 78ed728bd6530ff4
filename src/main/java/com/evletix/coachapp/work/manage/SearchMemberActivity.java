/*
 * Lets the user search members by keyword, page through the results, open a member's detail
 * screen, or toggle members into a selection that is passed on to AllManageActivity. Typing shows
 * a hint row that echoes the trimmed text, and tapping that row runs startSearch, which resets
 * paging and shows a dialog before searchData fetches page one. searchData fills beanList, the
 * same list the adapter displays, then advances mPageNum so the load-more listener fetches the
 * next page for the stored keyword mContent. uIds holds the ids of the selected rows and is copied
 * into the intent on every toggle.
 */
package com.evletix.coachapp.work.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.SearchMemberAdapter;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.HyBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.msg.MemberDetailActivity;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchMemberActivity extends BaseActivity {
  @BindView(R.id.iv_toolbarBack) ImageView mIvToolbarBack;
  @BindView(R.id.et_content) EditText mEtContent;
  @BindView(R.id.iv_clear) ImageView mIvClear;
  @BindView(R.id.rv_content) RecyclerView mRvContent;
  @BindView(R.id.sr_layout) SmartRefreshLayout srLayout;
  @BindView(R.id.ll_searchHint) LinearLayout mLlSearchHint;
  @BindView(R.id.tv_content) TextView tvContent;
  private SearchMemberAdapter mAdapter;
  /**
   * Selection toggle for the rl_select child view, started from the adapter's child-click
   * callback.
   */
  private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener =
      new BaseQuickAdapter.OnItemChildClickListener() {
        @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
          // Flips the row's state between 0 and 1 and keeps uIds in step: selecting adds the id as
          // a string, deselecting removes that same string, so the list only holds ids of rows
          // whose state is 1.
          if (view.getId() == R.id.rl_select) {
            if (beanList.get(position).state == 0) {
              beanList.get(position).state = 1;
              uIds.add(String.valueOf(beanList.get(position).getId()));
            } else {
              beanList.get(position).state = 0;
              uIds.remove(String.valueOf(beanList.get(position).getId()));
            }
            Log.i("allotResult", String.valueOf(uIds.size()));
            mAdapter.notifyItemChanged(position);
            // Each toggle copies the whole current selection into a new ArrayList, because
            // putStringArrayListExtra takes an ArrayList, and starts AllManageActivity with it
            // under "ids".
            Intent intent = new Intent(SearchMemberActivity.this, AllManageActivity.class);
            ArrayList<String> list = new ArrayList<>(uIds);
            intent.putStringArrayListExtra("ids", list);
            startActivity(intent);
          }
        }
      };
  /**
   * Row taps open the member detail screen with the id as a string under "member_id"; position
   * indexes beanList because the adapter was built over that same list.
   */
  private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
    @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
      Intent intent = new Intent(SearchMemberActivity.this, MemberDetailActivity.class);
      intent.putExtra("member_id", String.valueOf(beanList.get(position).getId()));
      startActivity(intent);
    }
  };
  /**
   * Pages with mContent, the keyword of the last started search, not the current box text, so
   * editing without tapping the hint does not change the paged query.
   */
  private OnLoadmoreListener mOnLoadmoreListener = new OnLoadmoreListener() {
    @Override public void onLoadmore(RefreshLayout refreshLayout) {
      searchData(mContent);
    }
  };
  private TextWatcher mTextWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // Blank input hides the hint row. Otherwise the keystroke that first reveals the hint also
    // drops earlier results, so old hits are not shown under a new keyword; later keystrokes only
    // update the echoed text.
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (TextUtils.isEmpty(s.toString().trim())) {
        mLlSearchHint.setVisibility(View.GONE);
      } else {
        if (mLlSearchHint.getVisibility() == View.GONE) {
          mLlSearchHint.setVisibility(View.VISIBLE);
          if (beanList.size() > 0) {
            beanList.clear();
            mAdapter.notifyDataSetChanged();
          }
        }
        // The echoed text is the fixed search prefix followed by the trimmed input.
        tvContent.setText(search + s.toString().trim());
      }
    }

    @Override public void afterTextChanged(Editable s) {

    }
  };
  /**
   * Keyword of the last started search, reused by every load-more request.
   */
  String mContent;
  /**
   * Taken from the "manage" intent extra in initView, where -1 is replaced by 0.
   */
  int mManage;
  private String search = "搜索 ： ";
  /**
   * Next page to request; while it is 1, a successful response replaces beanList instead of
   * appending.
   */
  private int mPageNum = 1;
  /**
   * Backing list shared with the adapter; every change here is followed by a notify call.
   */
  private List<HyBean.DataBean> beanList = new ArrayList<>();
  private List<String> uIds = new LinkedList<>();

  @Override protected void initContentView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_search);
  }

  @Override protected void initLogic() {
  }

  /**
   * Shows the rl_nothing placeholder instead of the list when size is 0 and the list otherwise; it
   * does nothing if the refresh layout is not bound.
   */
  private void empty(int size) {
    if (srLayout != null) {
      srLayout.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
      findViewById(R.id.rl_nothing).setVisibility(size == 0 ? View.VISIBLE : View.GONE);
    }
  }

  @Override protected void initView() {
    mEtContent.addTextChangedListener(mTextWatcher);
    mAdapter = new SearchMemberAdapter(this, beanList);
    LinearLayoutManager manager = new LinearLayoutManager(this);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    mRvContent.addItemDecoration(
        new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    mRvContent.setAdapter(mAdapter);
    mRvContent.setLayoutManager(manager);
    mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
    srLayout.setOnLoadmoreListener(mOnLoadmoreListener);
    // Item taps arrive through a touch listener on the RecyclerView, not through the adapter.
    mRvContent.addOnItemTouchListener(mOnItemClickListener);
    mManage = UIUtils.getInt4Intent(this, "manage");
    if (mManage == -1) {
      mManage = 0;
    }
  }

  @Override protected void onEventComing(EventCenter eventCenter) {

  }

  @Override public boolean openEventBus() {
    return false;
  }

  @OnClick({ R.id.iv_clear, R.id.iv_toolbarBack, R.id.ll_searchHint }) public void onViewClicked(
      View view) {
    switch (view.getId()) {
      case R.id.iv_clear:
        mEtContent.setText("");
        mLlSearchHint.setVisibility(View.GONE);
        if (beanList.size() > 0) {
          beanList.clear();
          mAdapter.notifyDataSetChanged();
        }
        break;
      case R.id.iv_toolbarBack:
        finish();
        break;
      case R.id.ll_searchHint:
        startSearch();
        break;
    }
  }

  /**
   * Starts again at page 1 and hides the hint so the response replaces the old results. A blank
   * keyword only shows a toast and sends no request, although mContent still takes the blank
   * value.
   */
  private void startSearch() {
    mPageNum = 1;
    mLlSearchHint.setVisibility(View.GONE);
    mContent = mEtContent.getText().toString().trim();
    if (TextUtils.isEmpty(mContent)) {
      ToastUtils.showMessage(R.string.search_empty);
    } else {
      showDia();
      searchData(mContent);
    }
  }

  /**
   * Builds the query from the stored token, the encoded keyword and the current page, with manage
   * fixed at 0 and assign at 1; for example, the keyword "a b" on page 2 gives keyword=a+b&page=2.
   */
  private void searchData(String content) {
    String url = "https://api.coach-service.example/coach/member/index?"
        + "accesstoken="
        + SpUtils.getInstance(this).getString("tooken", null)
        + "&keyword="
        + encodeQuery(content)
        + "&page="
        + mPageNum
        + "&manage=" + 0 + "&assign=" + 1;
    OkHttpManager.get(url, this, new OkHttpManager.OnResponse<String>() {
      @Override public String analyseResult(String result) {
        return result;
      }

      // Closes the dialog and any load-more animation before checking the body, so both end
      // whatever the outcome. Only code 1 with a non-empty list changes the list: page 1 replaces
      // it, later pages append, then mPageNum advances and checkLoad compares it with the server's
      // page count. An empty page leaves the shown rows as they are.
      @Override public void onSuccess(String data) {
        Log.i("AllottResult", data);

        cancelDia();

        cancelLoad();
        checkToken(data);
        if (TextUtils.isEmpty(data)) {
          ToastUtils.showMessage(UIUtils.getStr(SearchMemberActivity.this, R.string.networkError));
        } else {
          HyBean bean = ParseUtils.parseJson(data, HyBean.class);
          if (bean != null && bean.getCode() == 1) {
            if (bean.getData() != null && bean.getData().size() > 0) {
              if (mPageNum == 1) {
                beanList.clear();
              }
              beanList.addAll(bean.getData());
              mAdapter.notifyDataSetChanged();
              mPageNum++;
              checkLoad(bean.get_meta().getPageCount());
            } else {
              ToastUtils.showMessage(R.string.net_empty);
            }
          } else {
            ToastUtils.showMessage("暂无数据");
          }
        }
      }
    });
  }

  /**
   * UTF-8 is a charset every Java runtime must support, so the checked exception is rethrown
   * unchecked instead of being declared.
   */
  private static String encodeQuery(String value) {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Turns load-more off once the next page would pass pageCount: after page 3 of 3 is loaded,
   * mPageNum is 4 and 4 > 3, so loading stops.
   */
  private void checkLoad(int pageCount) {
    if (srLayout != null) {
      srLayout.setLoadmoreFinished(mPageNum > pageCount);
    }
  }

  /**
   * Ends a running load-more animation; a normal search has none to end.
   */
  private void cancelLoad() {
    if (srLayout != null && srLayout.isLoading()) {
      srLayout.finishLoadmore();
    }
  }
}
