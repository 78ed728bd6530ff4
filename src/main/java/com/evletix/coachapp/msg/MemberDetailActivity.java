/*
 * Shows one member's profile and links to that member's record screens. initView fetches the
 * member named by the "member_id" extra, and on a valid reply initData fills the header and stores
 * the member's numeric id in mId. Tapping a record row builds an intent for the matching list
 * screen and starts it only once mId is set, so taps made before the reply arrives do nothing.
 */
package com.evletix.coachapp.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.bean.MemberDetailBean;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.msg.cancel.CancelListActivity;
import com.evletix.coachapp.msg.viscidity.MemberVisListActivity;
import com.evletix.coachapp.utils.CenterInsideTransformation;
import com.evletix.coachapp.utils.GlideRoundTransform;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.bumptech.glide.Glide;

public class MemberDetailActivity extends BaseActivity {

  @BindView(R.id.iv_head)
  ImageView mIvHead;
  @BindView(R.id.tv_memberName)
  TextView mTvMemberName;
  @BindView(R.id.tv_gender)
  TextView mTvGender;
  @BindView(R.id.tv_memberAge)
  TextView mTvMemberAge;
  @BindView(R.id.tv_memberPhone)
  TextView mTvMemberPhone;
  @BindView(R.id.ll_privateClass)
  LinearLayout mLlPrivateClass;
  @BindView(R.id.ll_buyRecord)
  LinearLayout mLlBuyRecord;
  @BindView(R.id.ll_privateCancelRecord)
  LinearLayout mLlPrivateCancelRecord;
  @BindView(R.id.ll_memberLeaveRecord)
  LinearLayout mLlMemberLeaveRecord;
  @BindView(R.id.ll_breakRecord)
  LinearLayout mLlBreakRecord;
  @BindView(R.id.tv_phone)
  TextView mTvPhone;
  @BindView(R.id.tv_IDCard)
  TextView mTvIDCard;
  @BindView(R.id.ll_classRecord)
  LinearLayout mLlClassRecord;
  @BindView(R.id.ll_cancelRecord)
  LinearLayout mLlCancelRecord;
  /**
   * Member id taken from the server reply; it stays 0 until initData runs, and onViewClicked
   * treats 0 as not yet loaded.
   */
  private int mId=0;

  @Override
  protected void initContentView(Bundle bundle) {
    setContentView(R.layout.activity_memberdetail);
  }

  @Override
  protected void initView() {
    // The dialog shown here is closed in analyseResult when the reply arrives.
    showDia();
    setTitle("会员详情");
    findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
    String member_id = UIUtils.getStr4Intent(this, "member_id");
    String url = "https://api.coach-service.example/coach/member/view?accesstoken=" + SpUtils.getInstance(this).getString("tooken", null) + "&id=" + member_id;
    OkHttpManager.get(url, this, new OkHttpManager.OnResponse<String>() {
      @Override
      public String analyseResult(String result) {
        cancelDia();
        return result;
      }

      @Override
      public void onSuccess(String s) {
        checkToken(s);
        MemberDetailBean bean = ParseUtils.parseJson(s, MemberDetailBean.class);
        // Only code 1 with a data object counts as success; anything else, including a reply that
        // fails to parse, shows a no-data toast and leaves the fields empty.
        if (bean != null && bean.getCode() == 1 && bean.getData() != null) {
          initData(bean.getData());
        } else {
          ToastUtils.showMessage("暂无数据");
        }
      }
    });


  }

  private void initData(MemberDetailBean.DataBean data) {
    mId=data.getId();
    // The picture is fitted inside its view and given rounded corners, and the placeholder shows
    // both while loading and on failure.
    Glide.with(this)
        .load(data.getPic())
        .bitmapTransform(new CenterInsideTransformation(this), new GlideRoundTransform(this, UIUtils.px2dip(this, 8)))
        .placeholder(R.mipmap.place_holder)
        .error(R.mipmap.place_holder)
        .into(mIvHead);
    mTvMemberName.setText(data.getName());
    // The age is numeric, so it is turned into text first, because an int passed straight to
    // setText is read as a string resource id.
    mTvMemberAge.setText(String.valueOf(data.getAge()));
    mTvMemberPhone.setText(String.valueOf(data.getId()));
    mTvPhone.setText(data.getMobile());
    mTvIDCard.setText(data.getId_card());
    mTvGender.setText(data.getSex());
  }

  @Override
  public boolean openEventBus() {
    return false;
  }


  @Override
  protected void onEventComing(EventCenter eventCenter) {

  }

  @Override
  protected void initLogic() {

  }

  /**
   * Seven containers route here; the leave row and the private-class row both open
   * LeaveRecordActivity, and the private-class row adds type 2 and its own title.
   */
  @OnClick({R.id.ll_classRecord, R.id.ll_privateClass, R.id.ll_buyRecord, R.id.ll_privateCancelRecord, R.id.ll_breakRecord, R.id.ll_memberLeaveRecord, R.id.ll_cancelRecord})
  public void onViewClicked(View view) {
    Intent intent = null;
    switch (view.getId()) {
      case R.id.ll_privateCancelRecord:
        intent = new Intent(this, CancelListActivity.class);
        intent.putExtra("member_id", String.valueOf(mId));
        break;
      // MemberVisListActivity receives a type code and a title: 6 here, and 4 for class records
      // below.
      case R.id.ll_breakRecord://爽约记录
        intent = new Intent(this, MemberVisListActivity.class);
        intent.putExtra("type", 6);
        intent.putExtra("title", "爽约记录");
        break;
      case R.id.ll_memberLeaveRecord://请假记录
        // No type extra is sent here, so LeaveRecordActivity gets whatever default its int lookup
        // returns.
        intent = new Intent(this, LeaveRecordActivity.class);
        intent.putExtra("member_id", String.valueOf(mId));
        break;
      case R.id.ll_privateClass://私教课
        intent = new Intent(this, LeaveRecordActivity.class);
        intent.putExtra("member_id", String.valueOf(mId));
        intent.putExtra("title", "私教课");
        intent.putExtra("type", 2);
        break;
      case R.id.ll_classRecord://上课记录
        intent = new Intent(this, MemberVisListActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("title", "上课记录");
        break;
    }
    // Each screen launched here also receives the member id as the int extra "id"; while mId is
    // still 0, no screen opens.
    if(intent!=null&&mId!=0){
      intent.putExtra("id",mId);
      startActivity(intent);
    }

  }
}
