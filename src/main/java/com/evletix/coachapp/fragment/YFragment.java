/*
 * Requests SellTopBean records with query type y and lists them vertically, with the same steps as
 * DayFragment. initView binds a SellToptAdapter to beanList. initData shows a progress dialog and
 * sends the GET request; a parsed response with code 1 and data that is not empty replaces the
 * list and notifies the adapter, and every other outcome ends in a toast.
 */
package com.evletix.coachapp.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.SellToptAdapter;
import com.evletix.coachapp.base.BaseFragment;
import com.evletix.coachapp.bean.SellTopBean;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class YFragment extends BaseFragment {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    private SellToptAdapter mAdapter;
    /**
     * Rows for mAdapter; onSuccess refills this list in place with clear then addAll instead of
     * replacing it.
     */
    private List<SellTopBean.DataBean> beanList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_day_layout;
    }

    @Override
    protected void initView() {
        // One row per entry in a vertical layout; the list is empty until a successful response
        // fills beanList.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(manager);
        mAdapter = new SellToptAdapter(beanList);
        rvContent.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The dialog shown here is closed in analyseResult; the token is read from SpUtils under
        // "tooken" and sent with type=y.
        showDia();
        OkHttpManager.get("https://api.coachservice.example/coach/user/sell-list?accesstoken=" + SpUtils.getInstance(mActivity).getString("tooken", null) +
                "&type=y", this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                // Closes the dialog and passes the body through unchanged for onSuccess.
                cancelDia();
                return result;
            }

            @Override
            public void onSuccess(String s) {
                // The token check runs on the raw body before it is parsed.
                checkToken(s);
                SellTopBean bean = ParseUtils.parseJson(s, SellTopBean.class);
                // Example outcomes: a null parse shows the failure toast; code 1 with 3 items
                // clears beanList, adds those 3 and redraws; any other code, or code 1 with null
                // or empty data, shows the other toast and leaves the earlier rows.
                if (bean != null) {
                    if (bean.getCode() == 1 && (bean.getData() != null && bean.getData().size() > 0)) {
                        beanList.clear();
                        beanList.addAll(bean.getData());
                        mAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtils.showMessage("\u6682\u65e0\u6570\u636e");
                    }
                }else {
                    ToastUtils.showMessage("\u8bf7\u6c42\u6570\u636e\u5931\u8d25");
                }
            }
        });
    }
}
