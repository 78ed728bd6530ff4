/*
 * Lists a coach's class sales for a period in a RecyclerView and shows the total amount in the
 * title. The period arrives as a "&type=x" fragment in the "type" extra and is appended to the
 * request URL after the stored token. The toolbar's filter text opens TimeSelectActivity, and a
 * "url" fragment it returns replaces the period and triggers a new fetch. Both paths call
 * initData, which refills the one list the adapter holds.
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
import com.evletix.coachapp.adapter.ManageClassAdapter;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.ManangeClassBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ManageClassActivity extends BaseActivity {

    @BindView(R.id.rv_content)
    RecyclerView mRvContent;

    ManageClassAdapter mAdapter;

    /**
     * Request code for TimeSelectActivity; onActivityResult accepts only this pair together with
     * RESULT_CODE.
     */
    public static final int REQUEST_CODE = 100;
    public static final int RESULT_CODE = 101;

    /**
     * Full request URL, rebuilt whenever the period changes; initData reads it on each call.
     */
    private String mUrl;

    private String startTime;
    private String endTime;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_class);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void initView() {

        setTitle("卖课报表");
        findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);

        TextView tvMenu = (TextView) findViewById(R.id.tv_toolbarMenu);

        tvMenu.setVisibility(View.VISIBLE);
        tvMenu.setText("筛选");
        tvMenu.setTextColor(getResources().getColor(R.color.color_999999));
        tvMenu.setOnClickListener(mClickListener);

        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(manager);
        // The adapter keeps this same list, so initData clears and refills it in place instead of
        // replacing it, then calls notifyDataSetChanged.
        mAdapter=new ManageClassAdapter(beanList);
        mRvContent.setAdapter(mAdapter);
        String type = UIUtils.getStr4Intent(this, "type");
        mUrl = "https://api.coach-service.example/coach/user/coach-achievement?accesstoken=" + SpUtils.getInstance(this).getString("tooken", null) + type;

        initData();

    }


    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(ManageClassActivity.this,TimeSelectActivity.class),REQUEST_CODE);
        }
    };


    private List<ManangeClassBean.Data.DataBean> beanList =new ArrayList<>();

    private void initData() {

        showDia();
        OkHttpManager.get(mUrl, this, new OkHttpManager.OnResponse<String>() {
            @Override
            public String analyseResult(String result) {
                // The dialog closes here, before onSuccess parses the reply.
                cancelDia();
                return result;
            }

            @Override
            public void onSuccess(String result) {
                checkToken(result);
                ManangeClassBean bean = ParseUtils.parseJson(result, ManangeClassBean.class);

                if(bean!=null){
                    // Three outcomes: a list with the total shown in the title; an empty list with
                    // the plain title and "no data"; or, for a reply that cannot be parsed, an
                    // empty list with "request failed".
                    if(bean.getCode()==1&&bean.getData()!=null&&bean.getData().getData().size()>0){
                        setTitle("卖课报表（总金额："+bean.getData().getSum()+"元）");
                        beanList.clear();
                        beanList.addAll(bean.getData().getData());
                        mAdapter.notifyDataSetChanged();
                    }else{
                        setTitle("卖课报表");
                        beanList.clear();
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.showMessage("暂无数据");
                    }
                }else {
                    beanList.clear();
                    mAdapter.notifyDataSetChanged();
                    ToastUtils.showMessage("请求数据失败");
                }


            }
        });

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
        // A cancelled filter screen or an empty url leaves the current list and URL as they are.
        if(requestCode==REQUEST_CODE&&resultCode==RESULT_CODE&&data!=null){
            String url = data.getStringExtra("url");
            if(!TextUtils.isEmpty(url)){
                mUrl = "https://api.coach-service.example/coach/user/coach-achievement?accesstoken=" + SpUtils.getInstance(this).getString("tooken", null) +url;
                initData();
            }
        }
    }





}
