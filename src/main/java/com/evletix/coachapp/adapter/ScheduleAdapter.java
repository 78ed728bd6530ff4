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
                if (schedule_record.size() > 0) {
                    helper.setText(R.id.tv_week_0, schedule_record.get(0).getName());
                }
                if (schedule_record.size() > 1) {
                    helper.setText(R.id.tv_week_1, schedule_record.get(1).getName());
                }
                if (schedule_record.size() > 2) {
                    helper.setText(R.id.tv_week_2, schedule_record.get(2).getName());
                }
                if (schedule_record.size() > 3) {
                    helper.setText(R.id.tv_week_3, schedule_record.get(3).getName());
                }
                if (schedule_record.size() > 4) {
                    helper.setText(R.id.tv_week_4, schedule_record.get(4).getName());
                }
                if (schedule_record.size() > 5) {
                    helper.setText(R.id.tv_week_5, schedule_record.get(5).getName());
                }
                // Index 6 is the last column; the layout has no tv_week_7.
                if (schedule_record.size() > 6) {
                    helper.setText(R.id.tv_week_6, schedule_record.get(6).getName());
                }
            }

    }
}
