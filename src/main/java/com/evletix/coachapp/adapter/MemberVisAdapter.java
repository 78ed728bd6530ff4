/*
 * Plain RecyclerView adapter that shows CancelListBean.DataBean items in item_cancel_list rows,
 * with one caller-supplied click listener shared by every row. Each bind stores the row's position
 * as the tag on rl_content, so the listener learns which item was tapped by reading the clicked
 * view's tag. The list is held by reference, so changes the caller makes show once the adapter is
 * notified.
 */
package com.evletix.coachapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.CancelListBean;

import java.util.List;

public class MemberVisAdapter extends RecyclerView.Adapter<MemberVisAdapter.MyViewHolder> {

    private final View.OnClickListener onClickListener;
    private final Context context;
    private final List<CancelListBean.DataBean> beanData;

    /**
     * The list parameter is raw, so its elements must be CancelListBean.DataBean; any other
     * element type fails with a ClassCastException only when onBindViewHolder reads it.
     */
    public MemberVisAdapter(Context context, List beanList, View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.context = context;
        this.beanData = beanList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(View.inflate(context, R.layout.item_cancel_list, null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.rlContent.setTag(position);
        holder.rlContent.setOnClickListener(onClickListener);
        holder.tvType.setText(beanData.get(position).getCourse_name());
        holder.tvName.setText("教练：" + beanData.get(position).coach_name);
        holder.tvTime.setText(beanData.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return beanData.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvType;
        public TextView tvTime;
        public RelativeLayout rlContent;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvType = itemView.findViewById(R.id.tv_type);
            tvTime = itemView.findViewById(R.id.tv_time);
            rlContent = itemView.findViewById(R.id.rl_content);
        }
    }
}
