package com.evletix.coachapp.adapter;

import android.support.annotation.Nullable;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.ScheduleBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Binds one coach per row, with that coach's schedule spread over seven fixed week columns.
 */
public class ScheduleAdapter extends BaseQuickAdapter<ScheduleBean.DataBean, BaseViewHolder> {
    boolean upHave =false;

    public ScheduleAdapter(@Nullable List<ScheduleBean.DataBean> data) {
        super(R.layout.item_schedule, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleBean.DataBean item) {
        // Columns are filled by list position: entry 0 goes to tv_week_0, and so on up to entry 6.
        helper.setText(R.id.tv_coach_name, item.getCoach());
        List<ScheduleBean.DataBean.ScheduleRecordBean> schedule_record = item.getSchedule_record();
        // Every column starts blank, so a recycled row shows none of the previous coach's names.
        for (int id : new int[]{R.id.tv_week_0, R.id.tv_week_1, R.id.tv_week_2, R.id.tv_week_3,
                R.id.tv_week_4, R.id.tv_week_5, R.id.tv_week_6}) {
            helper.setText(id, "");
        }
            // With a null or empty list the week views stay blank. Entries past the seventh are
            // never shown.
            if (schedule_record!=null) {
                // Each size check guards the get(); a list of 3 entries fills tv_week_0 to
                // tv_week_2 and leaves tv_week_3 to tv_week_6 blank.
                if (schedule_record != null && schedule_record.size() > 0) {
                    ScheduleBean.DataBean.ScheduleRecordBean scheduleRecordBean0 = schedule_record.get(0);
                    String name0 = scheduleRecordBean0.getName();
                    helper.setText(R.id.tv_week_0, name0);
                }
                if (schedule_record != null && schedule_record.size() > 1) {
                    ScheduleBean.DataBean.ScheduleRecordBean scheduleRecordBean1 = schedule_record.get(1);
                    String name1 = scheduleRecordBean1.getName();
                    helper.setText(R.id.tv_week_1, name1);
                }
                if (schedule_record != null && schedule_record.size() > 2) {
                    ScheduleBean.DataBean.ScheduleRecordBean scheduleRecordBean2 = schedule_record.get(2);
                    String name2 = scheduleRecordBean2.getName();
                    helper.setText(R.id.tv_week_2, name2);
                }
                if (schedule_record != null && schedule_record.size() > 3) {
                    ScheduleBean.DataBean.ScheduleRecordBean scheduleRecordBean3 = schedule_record.get(3);
                    String name3 = scheduleRecordBean3.getName();
                    helper.setText(R.id.tv_week_3, name3);
                }
                if (schedule_record != null && schedule_record.size() > 4) {
                    ScheduleBean.DataBean.ScheduleRecordBean scheduleRecordBean4 = schedule_record.get(4);
                    String name4 = scheduleRecordBean4.getName();
                    helper.setText(R.id.tv_week_4, name4);
                }
                if (schedule_record != null && schedule_record.size() > 5) {
                    ScheduleBean.DataBean.ScheduleRecordBean scheduleRecordBean5 = schedule_record.get(5);
                    String name5 = scheduleRecordBean5.getName();
                    helper.setText(R.id.tv_week_5, name5);
                }
                // Index 6 is the last column; the layout has no tv_week_7.
                if (schedule_record != null && schedule_record.size() > 6) {
                    ScheduleBean.DataBean.ScheduleRecordBean scheduleRecordBean6 = schedule_record.get(6);
                    String name6 = scheduleRecordBean6.getName();
                    helper.setText(R.id.tv_week_6, name6);
                }
            }

    }
}
