/*
 * Shows the coach's own profile (nickname, signature and a rounded avatar) fetched from the
 * get-my-profile endpoint, and lets the user change it. Tapping the name or signature rows opens
 * EditActivity with the current text. Tapping the head row dims the window and shows a bottom
 * popup whose two options are forwarded to CustomHelper together with the TakePhoto instance.
 * takeSuccess previews the result and uploads it with a multipart request, and a successful upload
 * posts AVATAR_CHANGED on the default EventBus. The event bus is turned on so that PROFILE_EDITED
 * events can trigger a reload.
 */
package com.evletix.coachapp.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evletix.coachapp.R;
import com.evletix.coachapp.bean.MineBean;
import com.evletix.coachapp.bean.PostResultBean;
import com.evletix.coachapp.event.C;
import com.evletix.coachapp.event.EventCenter;
import com.evletix.coachapp.event.MsgEvent;
import com.evletix.coachapp.http.NetUtil;
import com.evletix.coachapp.utils.CenterInsideTransformation;
import com.evletix.coachapp.utils.GlideRoundTransform;
import com.evletix.coachapp.utils.OkHttpManager;
import com.evletix.coachapp.utils.ParseUtils;
import com.evletix.coachapp.utils.SpUtils;
import com.evletix.coachapp.utils.ToastUtils;
import com.evletix.coachapp.utils.UIUtils;
import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MineActivity extends TakePhotoActivity implements PopupWindow.OnDismissListener, View.OnClickListener {

    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.ll_leaveReason)
    LinearLayout mLlLeaveReason;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    private PopupWindow popupWindow;
    private TextView tvPhoto;
    private TextView tvSelectPhoto;
    /**
     * Built from the inflated root in initContentView, and used in onClick to turn popup taps into
     * TakePhoto actions.
     */
    private CustomHelper mCustomHelper;

    @Override
    public boolean openEventBus() {
        return true;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The layout is inflated by hand instead of by resource id so that the root view can be
        // handed to CustomHelper.of.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_mine, null);
        setContentView(view);
        mCustomHelper = CustomHelper.of(view);
    }

    @Override
    protected void initView() {
        //展示标题
        setTitle("个人资料");
        //展示返回箭头
        View view = findViewById(R.id.iv_toolbarBack);
        view.setVisibility(View.VISIBLE);

        // The popup is built before any data loads, so popupWindow exists before a tap on the head
        // row can reach showSelect.
        initPPView();

        initData();
    }

    private void initData() {
        // The progress dialog opened here is closed in analyseResult, which runs when the response
        // is delivered and before it is parsed.
        showDia();
        OkHttpManager.get("https://api.fitcoach.example/coach/user/get-my-profile?accesstoken=" + SpUtils.getInstance(this).getString("tooken", null),
                this,
                new OkHttpManager.OnResponse<String>() {
                    @Override
                    public String analyseResult(String result) {
                        cancelDia();
                        return result;
                    }

                    @Override
                    public void onSuccess(String result) {
                        //检测tooken是否过期
                        checkToken(result);
                        MineBean bean = ParseUtils.parseJson(result, MineBean.class);
                        // Fields are filled in only when code is 1 and data is present; a parse
                        // failure or any other code shows a toast and keeps the current views.
                        if (bean != null && bean.getCode() == 1 && bean.getData() != null) {
                            initMyData(bean.getData());
                        } else {
                            ToastUtils.showMessage("暂无数据");
                        }
                    }
                });
    }

    /**
     * Uses the same transformations and placeholder as takeSuccess, so the server avatar and the
     * local preview of a newly chosen photo look the same.
     */
    private void initMyData(MineBean.DataBean data) {
        mTvName.setText(data.getNickname());
        mTvContent.setText(data.getSignature());
        //头像加载
        Glide.with(this)
                .load(data.getPic())
                .bitmapTransform(new CenterInsideTransformation(this),
                        new GlideRoundTransform(this, UIUtils.px2dip(this, 160)))//中心切图, 根据需要添加
                .placeholder(R.mipmap.place_round_holder)
                .error(R.mipmap.place_round_holder)
                .into(mIvHead);
    }

    //接收到分发到事件
    @Override
    protected void onEventComing(EventCenter eventCenter) {
        // Only PROFILE_EDITED with the show flag set reloads the profile. The data is cast to
        // MsgEvent, so every sender of this code must attach one.
        if (eventCenter.getEventCode() == C.EventCode.PROFILE_EDITED) {
            MsgEvent msgEvent = (MsgEvent) eventCenter.getData();
            if (msgEvent.isShow()) {
                initData();
            }
        }
    }

    @Override
    protected void initLogic() {
    }

    @OnClick({R.id.ll_content, R.id.ll_head, R.id.ll_leaveReason})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The signature row opens EditActivity with type 1 and the text currently shown.
            case R.id.ll_content:
                Intent intent1 = new Intent(this, EditActivity.class);
                intent1.putExtra("type", 1);
                intent1.putExtra("content", mTvContent.getText().toString().trim());
                startActivity(intent1);
                break;
            case R.id.ll_head:
                showSelect();
                break;
            // The row with id ll_leaveReason sends the nickname text with type 0, so EditActivity
            // tells the two edits apart only by type.
            case R.id.ll_leaveReason:
                Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra("content", mTvName.getText().toString().trim());
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * 弹窗视图的初始化
     */
    private void initPPView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.popup_photo, null);
        // The content view and the popup are both made focusable so that key presses, including
        // back, reach the key listener set below.
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(contentview, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Outside taps close the popup only when it also has a background drawable, so a
        // transparent one is set to allow dismissal without a visible frame.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.PPAnimation);
        //返回键关闭弹窗
        contentview.setOnKeyListener(new View.OnKeyListener(){

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming the back key here closes only the popup and not the activity
                // underneath.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        tvPhoto = (TextView) contentview.findViewById(R.id.tv_photo);
        tvSelectPhoto = (TextView) contentview.findViewById(R.id.tv_selectPhoto);
        tvPhoto.setOnClickListener(this);
        tvSelectPhoto.setOnClickListener(this);
    }

    private void showSelect() {
        // Dimming comes before showing, and onDismiss restores alpha 1, so every way of closing
        // the popup also undims the window.
        setBackgroundAlpha(0.5f);
        // mTvName serves only as the anchor that supplies a window token; Gravity.BOTTOM with zero
        // offsets places the popup at the screen bottom.
        popupWindow.showAtLocation(mTvName, Gravity.BOTTOM, 0, 0);
    }

    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        // Both popup options land here, and CustomHelper decides which TakePhoto action to run
        // from the view that was tapped.
        mCustomHelper.onClick(v, getTakePhoto());
        // Dismissing fires onDismiss, which puts the window alpha back to 1.
        popupWindow.dismiss();
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the first image is used, and the compressed path serves both the preview and the
        // upload.
        final ArrayList<TImage> images = result.getImages();
        //头像加载
        Glide.with(this)
                .load(images.get(0).getCompressPath())
                .bitmapTransform(new CenterInsideTransformation(this),
                        new GlideRoundTransform(this, UIUtils.px2dip(this, 160)))//中心切图, 根据需要添加
                .placeholder(R.mipmap.place_round_holder)
                .error(R.mipmap.place_round_holder)
                .into(mIvHead);

        // The preview is set even when offline, so after a failed network check the new avatar
        // stays on screen without having been uploaded.
        if (NetUtil.isNetworkConnected()) {
            //上传图片
            upImage(images.get(0).getCompressPath());
        } else {
            ToastUtils.showMessage("网络异常");
        }
    }

    /**
     * 上传图片
     */
    private void upImage(String filePath) {
        OkHttpClient mOkHttpClent = new OkHttpClient();
        File file = new File(filePath);
        // The upload file name is the last path segment, for example "/a/b/head.jpg" gives
        // "head.jpg"; the part is declared image/png whatever the extension.
        String[] split = filePath.split("/");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", split[split.length - 1],
                        RequestBody.create(MediaType.parse("image/png"), file));

        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(NetUtil.resolve("https://api.fitcoach.example/coach/user/upload-pic?accesstoken="+SpUtils.getInstance(this).getString("tooken", null)))
                .post(requestBody)
                .build();
        // This call uses its own OkHttpClient instead of OkHttpManager, so its callbacks arrive on
        // an OkHttp worker thread and must switch threads before touching the UI.
        Call call = mOkHttpClent.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败也需要toast提示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showMessage("修改失败");
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                //返回值在这个子线程读完(也就关闭了它), 读取失败按请求失败提示
                final String responseString;
                try {
                    responseString = response.body().string();
                } catch (IOException e) {
                    // Calling onFailure directly means a body-read error produces the same toast
                    // as a network error.
                    onFailure(call, e);
                    return;
                }
                //通过runOnUiThread回到主线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The HTTP status is checked only on the UI thread, after the body has
                        // already been read, so the body is consumed even for non-2xx replies.
                        if (response.isSuccessful()) {
                            //成功执行的代码
                            try {
                               //图片修改成功有返回值
                                PostResultBean bean = ParseUtils.parseJson(responseString,PostResultBean.class);
                                if (bean!=null){
                                    //弹出修改成功
                                    if (bean.getCode()==1 && bean.getStatus().equals("success")) {
                                        ToastUtils.showMessage("修改头像成功");
                                        // The show flag is true because MineFragment reloads on
                                        // AVATAR_CHANGED only when isShow() is set.
                                        EventCenter mEventCenter = new EventCenter<>(C.EventCode.AVATAR_CHANGED, new MsgEvent("",true));
                                        EventBus.getDefault().post(mEventCenter);
                                    }else {
                                        // When the reply parses but is not a success, the server's
                                        // own message is shown instead of a fixed text.
                                        ToastUtils.showMessage(bean.getMessage());
                                    }
                                }else {
                                    ToastUtils.showMessage("修改头像失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showMessage("修改头像失败");
                            }
                        } else {
                            ToastUtils.showMessage("修改头像失败");
                        }
                    }
                });
            }
        });
    }
}
