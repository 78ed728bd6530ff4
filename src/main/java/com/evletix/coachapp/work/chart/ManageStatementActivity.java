/*
 * Shows the class report screen: a vertical list of per-course counts loaded from a course-list
 * endpoint, with the total number of sessions in the title. The request URL joins a stored access
 * token with a query suffix. That suffix comes first from the "type" intent extra and later from
 * the "url" result of TimeSelectActivity, which the toolbar filter button opens with REQUEST_CODE.
 * Each new URL triggers initData, which refills the shared beanList behind the adapter.
 */
package com.evletix.coachapp.work.chart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.adapter.ManageStatementAdapter;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.ClassCountBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上课报表
 **/

public class ManageStatementActivity extends BaseActivity {

	/**
	 * onActivityResult reacts only to this request paired with RESULT_CODE, which
	 * TimeSelectActivity sets when it returns a filter.
	 */
	public static final int REQUEST_CODE = 100;
	public static final int RESULT_CODE = 101;
	@BindView(R.id.rv_content)
	RecyclerView mRvContent;
	private String mUrl;
	private String startTime;
	private String endTime;


	private View.OnClickListener mClickListener = new View.OnClickListener() {//筛选按钮的点击事件
		@Override
		public void onClick(View view) {
			startActivityForResult(new Intent(ManageStatementActivity.this, TimeSelectActivity.class), REQUEST_CODE);
		}
	};
	ManageStatementAdapter mAdapter;
	/**
	 * Handed to the adapter once in initView, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<ClassCountBean.Data.DataBean> beanList = new ArrayList<>();

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_manage_statement);
	}

	@Override
	protected void initView() {
		setTitle("上课报表");
		findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
		TextView tvMenu = ((TextView) findViewById(R.id.tv_toolbarMenu));
		tvMenu.setVisibility(View.VISIBLE);
		tvMenu.setText("筛选");
		tvMenu.setTextColor(getResources().getColor(R.color.color_999999));
		tvMenu.setOnClickListener(mClickListener);

		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		mRvContent.setLayoutManager(llm);

		mAdapter = new ManageStatementAdapter(beanList);
		mRvContent.setAdapter(mAdapter);

		// The extra is appended verbatim right after the token, with no separator added.
		String type = UIUtils.getStr4Intent(ManageStatementActivity.this, "type");
		mUrl = ("https://api.coachapp.example/coach/user/token-course-list"
				+ "?accesstoken=" + SpUtils.getInstance(ManageStatementActivity.this).getString("tooken", null)+ type);
		initData();

	}

	private void initData() {
		//请求数据
		showDia();
		OkHttpManager.get(mUrl, this, new OkHttpManager.OnResponse<String>() {
			@Override
			public String analyseResult(String result) {
				cancelDia();
				return result;
			}

			@Override
			public void onSuccess(String result) {
				checkToken(result);
				ClassCountBean bean = ParseUtils.parseJson(result, ClassCountBean.class);
				if (bean != null) {
					// Only code 1 with a non-empty data list counts as data; e.g. code 1 with sum
					// 12 and three rows puts 12 in the title and shows three rows.
					if (bean.getCode() == 1 && bean.getData() != null && bean.getData().getData().size() > 0) {
						setTitle("上课报表(总节数：" + bean.getData().getSum() + "节)");
						beanList.clear();
						beanList.addAll(bean.getData().getData());
						mAdapter.notifyDataSetChanged();
					} else {
						// Any other reply resets the title and empties a previously filled list,
						// so rows from an earlier filter do not linger.
						setTitle("上课报表");
						if (beanList != null && beanList.size() > 0) {
							beanList.clear();
							mAdapter.notifyDataSetChanged();
						}
						ToastUtils.showMessage("暂无数据");
					}
				} else {
					// When parsing yields null, the list and title keep what the last successful
					// load showed.
					ToastUtils.showMessage("请求数据失败");
				}
			}
		});
	}

	@Override
	protected void initLogic() {
	}

	@Override
	protected void onEventComing(EventCenter eventCenter) {
	}

	@Override
	public boolean openEventBus() {
		return false;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled filter screen or an empty "url" leaves the current URL and list alone;
		// otherwise the date-range suffix replaces the type suffix and the data is reloaded.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE && data != null) {
			String url = data.getStringExtra("url");
            if(!TextUtils.isEmpty(url)){
                mUrl = ("https://api.coachapp.example/coach/user/token-course-list"
                        + "?accesstoken=" + SpUtils.getInstance(ManageStatementActivity.this).getString("tooken", null)+ url);

                initData();
            }
		}

	}
}
