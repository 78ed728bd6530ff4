/*
 * Plain RecyclerView adapter over HomeListBean.DataItem that fills item_order_content_list rows,
 * with one caller-supplied listener for every row. Binding writes the row position into
 * ll_content's tag before attaching the listener, so the listener identifies the tapped item by
 * reading that tag. The list is held by reference and getItemCount reads its size on each call, so
 * the caller's changes take effect after a notify call.
 */
package com.evletix.coachapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.HomeListBean;

import java.util.List;

public class OrderVisAdapter extends RecyclerView.Adapter<OrderVisAdapter.MyViewHolder> {

    private final View.OnClickListener onClick;
    private final Context context;
    private final List<HomeListBean.DataItem> beanData;

    public OrderVisAdapter(Context context, List<HomeListBean.DataItem> beanList, View.OnClickListener onClickListener) {
        this.context = context;
        this.beanData = beanList;
        this.onClick = onClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the root layout parameters from
        // item_order_content_list and leaves attaching the row to RecyclerView.
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_content_list, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HomeListBean.DataItem item = beanData.get(position);
        holder.llContent.setTag(position);
        holder.llContent.setOnClickListener(onClick);
        // GONE takes the unread marker out of the layout when is_read is 1; any other value shows
        // it.
        holder.viewState.setVisibility(item.getIs_read() == 1 ? View.GONE : View.VISIBLE);

        holder.tvName.setText(item.getName());
        holder.tvID.setText(item.getCard_number());
        holder.tvTime.setText(item.getTime());

        // With no start time the line is labelled "结束时间：" and shows leave_end_time; otherwise it
        // is labelled "时间：" and shows the start.
        if (TextUtils.isEmpty(item.getStart())) {
            holder.tvTimeb.setText("结束时间：" + item.leave_end_time);  //结束时间
        } else {
            holder.tvTimeb.setText("时间：" + item.getStart());
        }

        // 没有课程名时按请假类型显示
        if (TextUtils.isEmpty(item.getCourse_name())) {
            // Type codes: 2 is normal leave, 1 is special, 3 is student leave and other values are
            // unknown, the same mapping LeaveListAdapter uses.
            if (item.leave_property == 2) {
                holder.tvContent.setText("请假类型：正常请假");
            } else if (item.leave_property == 1) {
                holder.tvContent.setText("请假类型：特殊请假");
            } else if (item.leave_property == 3) {
                holder.tvContent.setText("请假类型：学生请假");
            } else {
                holder.tvContent.setText("请假类型：未知");
            }
        } else {
            // A non-empty course name shows as "课程：" plus the name, and the leave type is skipped.
            holder.tvContent.setText("课程：" + item.getCourse_name());
        }

    }

    @Override
    public int getItemCount() {
        return beanData.size();
    }


    /**
     * Holds the seven views found once for each inflated row, so binding does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View viewState;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvID;
        public TextView tvTimeb;
        public TextView tvContent;
        public LinearLayout llContent;

        public MyViewHolder(View itemView) {
            super(itemView);
            viewState = itemView.findViewById(R.id.view_state);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvID = itemView.findViewById(R.id.tv_id);
            tvTimeb = itemView.findViewById(R.id.tv_time_bottom);
            tvContent = itemView.findViewById(R.id.tv_content);
            llContent = itemView.findViewById(R.id.ll_content);
        }
    }
}
