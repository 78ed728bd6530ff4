/*
 * Lets the user type a keyword, confirm it by tapping a hint row, and load matching entries page
 * by page from the server into a list. Each row opens a detail screen chosen by its status. The
 * text watcher shows or hides the hint and clears stale results. startSearch resets paging and
 * calls searchData, which the load-more listener also calls with the saved keyword. searchData
 * alone advances mPageNum and tells the refresh layout when the server's page count is passed.
 * Results live in beanList, which the adapter and the click listener share.
 */
package com.evletix.coachapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.adapter.SearchAdapter;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.SearchBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.msg.CancelDetailActivity;
import com.evletix.coachapp.msg.MemberDetailActivity;
import com.evletix.coachapp.msg.OrderDetailActivity;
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

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {


    @BindView(R.id.iv_toolbarBack)
    ImageView mIvToolbarBack;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.ll_searchHint)
    LinearLayout mLlSearchHint;
    @BindView(R.id.sr_layout)
    SmartRefreshLayout srLayout;

    private SearchAdapter mAdapter;

    /**
     * Keyword of the last confirmed search; load-more reuses it, so editing the box does not
     * change which keyword later pages use.
     */
    String mContent;//搜索内容
    /**
     * Sent as the manage query parameter, taken from the launching intent's "manage" extra.
     */
    int mManage;

    /**
     * Status picks the screen: 1 and any unlisted value open member detail, 2 opens cancel detail,
     * and 3 to 7 open order detail. Every intent then also carries the entry's id and its status
     * as "type".
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            int status = beanList.get(position).getStatus();
            Intent intent = null;
            switch (status) {
                case 1:
                    intent = new Intent(SearchActivity.this, MemberDetailActivity.class);
                    // Status 1 takes member_id from getMember_id, while the default branch below
                    // uses the entry's own id instead.
                    intent.putExtra("member_id", String.valueOf(beanList.get(position).getMember_id()));
                    break;
                case 2:
                    intent = new Intent(SearchActivity.this, CancelDetailActivity.class);
                    break;
                case 3:
                    intent = new Intent(SearchActivity.this, OrderDetailActivity.class);
                    break;
                case 4:
                    intent = new Intent(SearchActivity.this, OrderDetailActivity.class);
                    break;
                case 5:
                case 6:
                case 7:
                    intent = new Intent(SearchActivity.this, OrderDetailActivity.class);
                    break;
                default:
                    intent = new Intent(SearchActivity.this, MemberDetailActivity.class);
                    intent.putExtra("member_id", String.valueOf(beanList.get(position).getId()));
            }
            intent.putExtra("id", beanList.get(position).getId());
            intent.putExtra("type", status);
            startActivity(intent);
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initLogic() {

    }

    /**
     * An argument of 0 shows the rl_nothing placeholder and hides the list; any other value does
     * the reverse. Both are skipped when srLayout is not bound.
     */
    private void empty(int i) {
        if (srLayout != null) {
            srLayout.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            findViewById(R.id.rl_nothing).setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initView() {
        mEtContent.addTextChangedListener(mTextWatcher);
        mAdapter = new SearchAdapter(this, beanList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(manager);
        srLayout.setOnLoadmoreListener(mOnLoadmoreListener);
        // Row clicks are read from beanList by position, which matches the adapter because both
        // use the same list object.
        mRvContent.addOnItemTouchListener(mOnItemClickListener);
        mManage = UIUtils.getInt4Intent(this, "manage");
        // A value of -1 is replaced with 0, so the request always sends a manage value of 0 or
        // above.
        if (mManage == -1) mManage = 0;
    }

    private String search = "搜索 ： ";
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Blank or whitespace-only text hides the hint but leaves the current results in
            // place.
            if (TextUtils.isEmpty(charSequence.toString().trim())) {
                mLlSearchHint.setVisibility(View.GONE);
            } else {
                // Old results are cleared only when the hint goes from hidden to shown, for
                // example on the first character after a search or a clear. Later keystrokes just
                // update the hint text.
                if (mLlSearchHint.getVisibility() == View.GONE) {
                    mLlSearchHint.setVisibility(View.VISIBLE);
                    if (beanList.size() > 0) {
                        beanList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // The hint row echoes the trimmed text after the prefix; tapping it runs
                // startSearch.
                tvContent.setText(search + charSequence.toString().trim());
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public boolean openEventBus() {
        return false;
    }

    @OnClick({R.id.iv_clear, R.id.iv_toolbarBack, R.id.ll_searchHint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // Clearing empties the box, hides the hint and drops the results, so the list
                // never shows hits for text that is gone.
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

    private int mPageNum = 1;

    private void startSearch() {
        // Reset before the request so that searchData's page-1 branches replace the list rather
        // than append to it.
        mPageNum = 1;
        mLlSearchHint.setVisibility(View.GONE);
        mContent = mEtContent.getText().toString().trim();
        // An empty keyword only shows a toast; no request or progress dialog follows.
        if (TextUtils.isEmpty(mContent)) {
            ToastUtils.showMessage(R.string.search_empty);
        } else {
            showDia();
            searchData(mContent);
        }
    }

    private List<SearchBean.DataBean> beanList = new ArrayList<SearchBean.DataBean>();

    private void searchData(String content) {
        // The token is read from the "tooken" preference, falling back to "null". The keyword is
        // passed through Uri.encode, so "a b" is sent as "a%20b".
        String mUrl = "https://api.coach-service.example/coach/member/class?accesstoken=" + SpUtils.getInstance(this).getString("tooken", "null")
                + "&keyword=" + Uri.encode(content) + "&page=" + mPageNum + "&manage=" + mManage;
        OkHttpManager.get(mUrl, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String response) {
                return response;
            }

            @Override
            public void onSuccess(String result) {
                // The progress dialog and any running load-more are closed before any result
                // check, so neither stays open on the error paths below. checkToken sees the raw
                // body first.
                cancelDia();
                cancelLoad();
                checkToken(result);
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showMessage(R.string.networkError);
                } else {
                    SearchBean bean = ParseUtils.parseJson(result, SearchBean.class);
                    if (bean != null && bean.getCode() == 1) {
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            empty(1);
                            // Page 1 replaces the list and later pages append. After a page loads,
                            // mPageNum moves to the next page. With pageCount 3, loading page 3
                            // makes mPageNum 4, and 4 > 3 turns load-more off.
                            if (mPageNum == 1) beanList.clear();
                            beanList.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();
                            //加载下一页
                            mPageNum++;
                            checkLoad(bean.get_meta().getPageCount());
                        } else {
                            if (mPageNum == 1) empty(0); // a later page keeps the results loaded
                            ToastUtils.showMessage(R.string.net_empty);
                        }
                    } else {
                        // A non-1 code or an unparsable body is handled like empty data: the
                        // placeholder appears only on the first page.
                        if (mPageNum == 1) empty(0);
                        ToastUtils.showMessage(R.string.net_f);
                    }
                }
            }
        });
    }

    /**
     * Does not reset mPageNum, so each pull asks for the page after the last one loaded, using
     * mContent.
     */
    private OnLoadmoreListener mOnLoadmoreListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            searchData(mContent);
        }
    };

    private void checkLoad(int count) {
        if (srLayout != null) {
            srLayout.setLoadmoreFinished(mPageNum > count);
        }
    }

    /**
     * Only finishes a load-more that is running, so responses to a fresh search leave the layout's
     * state alone.
     */
    private void cancelLoad() {
        if (srLayout != null && srLayout.isLoading()) {
            srLayout.finishLoadmore();
        }
    }
}
