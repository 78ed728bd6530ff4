/*
 * Lets the user pick a start and an end date and returns them to ManageStatementActivity as a
 * query suffix. Each date tap opens a DatePickerDialog, and onDateSet converts the picked day with
 * DateUtil.dateToStamp. It rejects a start after the end or an end before the start, and otherwise
 * stores both the stamp and the text form. The confirm button needs both dates, turns them into
 * stamps spanning the range, and finishes with RESULT_CODE and a "url" extra.
 */
package com.evletix.coachapp.work.chart;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.R;
import com.evletix.coachapp.base.BaseActivity;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.utils.DateUtil;
import com.evletix.coachapp.utils.ToastUtils;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 上课报表--时间筛选
 **/

public class TimeSelectActivity extends BaseActivity {


	@BindView(R.id.tv_start)
	TextView mTvStart;
	@BindView(R.id.tv_end)
	TextView mTvEnd;

	/**
	 * Stamp strings stay null until the user picks each date, even though both labels show today's
	 * date at start.
	 */
	private String start;
	private String end;

	/**
	 * Picked dates as year-month-day text, with month and day not zero-padded.
	 */
	private String startResult;
	private String endResult;


	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_time_select);
	}

	@Override
	protected void initView() {
		setTitle("筛选");
		findViewById(R.id.iv_toolbarBack).setVisibility(View.VISIBLE);
		TextView tvMenu = ((TextView) findViewById(R.id.tv_toolbarMenu));
		tvMenu.setVisibility(View.VISIBLE);
		tvMenu.setText("确定");
		tvMenu.setOnClickListener(mClickListener);

		mTvStart.setText(DateUtil.getCurrentDate());
		mTvEnd.setText(DateUtil.getCurrentDate());

	}
	private View.OnClickListener mClickListener = new View.OnClickListener() {//确认按钮的点击事件
		@Override
		public void onClick(View view) {
			if(TextUtils.isEmpty(start)){
				ToastUtils.showMessage("请先选择开始日期");
			}else if(TextUtils.isEmpty(end)){
				ToastUtils.showMessage("请先选择结束日期");
			}else{
				try {
					// If both picks are the same day, start is recomputed from that day's first
					// second. End is always recomputed from its day's last second, so the range
					// covers the whole end day. If parsing fails, the stamps keep their picker
					// values.
					if (start.equals(end)) {
						start = DateUtil.dateToStamps(startResult + " 00:00:00");
					}
					end = DateUtil.dateToStamps(endResult + " 23:59:59");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Intent data = new Intent();
				// Drops the last three characters of each stamp; ManageStatementActivity appends
				// the resulting suffix after the token.
				data.putExtra("url","&start=" + start.substring(0, start.length() - 3) + "&end=" + end.substring(0, end.length() - 3));
				setResult(ManageStatementActivity.RESULT_CODE, data);
				finish();
			}

		}
	};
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

	@OnClick({R.id.tv_start, R.id.tv_end})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_start:
				showTimeSelect(0,mTvStart);
				break;
			case R.id.tv_end:
				showTimeSelect(1,mTvEnd);
				break;
			default:

				break;

		}
	}

	private void showTimeSelect(final int dateType, final TextView textView) {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(TimeSelectActivity.this, DatePickerDialog.THEME_HOLO_LIGHT,
				new DatePickerDialog.OnDateSetListener() {
					@SuppressLint("SetTextI18n")
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						try {
							// The picker's month is zero-based, hence the +1.
							String resultStr = String.valueOf(year) + "-" + String.valueOf(month+1) + "-" + String.valueOf(dayOfMonth);
							String result = DateUtil.dateToStamp(resultStr);
							if (dateType == 0) {
								// A rejection returns before the label update, so the field keeps
								// its previous text and value.
								if (!TextUtils.isEmpty(end) && Long.parseLong(result) > Long.parseLong(end)) {
									ToastUtils.showMessage("开始日期不得大于结束日期");
									return;
								}
								startResult = resultStr;
								start = result;

							} else {
								if (!TextUtils.isEmpty(start) && Long.parseLong(result) < Long.parseLong(start)) {
									ToastUtils.showMessage("结束日期不得小于开始日期");
									return;
								}
								endResult = resultStr;
								end = result;

							}

						} catch (ParseException e) {
							e.printStackTrace();
						}


						// This line is also reached after a ParseException, so the label can
						// change even though the stored stamp did not.
						textView.setText(String.valueOf(year) + "年" + String.valueOf(month+1) + "月" + String.valueOf(dayOfMonth) + "日");
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();

	}
}
