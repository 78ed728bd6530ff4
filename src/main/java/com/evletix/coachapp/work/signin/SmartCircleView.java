/*
 * Draws a ring filled with a yellow-to-red sweep gradient around a white disc and, while running,
 * spins a white ball along the ring by rotating the canvas a further 6 degrees each frame.
 * onSizeChanged derives every radius and the ball offset from the view width and the stroke width.
 * onDraw paints the background and, if isRun is set, the ball, then schedules the next frame
 * itself. startAnim and endAnim only flip isRun, and setStyle decides whether stopping also resets
 * the angle.
 */
package com.evletix.coachapp.work.signin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.evletix.coachapp.utils.UIUtils;

public class SmartCircleView extends View {


    private String mBallColor = "#FFFFFF";
    private String mMinColor = "#FFFFFF";
    /**
     * view的宽高
     */
    private int mVieww, mViewh;
    /**
     * 小球X坐标
     */
    private int mBallX;
    /**
     * 小球Y坐标
     */
    private float mBallY;
    /**
     * 大圆最大半径
     */
    private float mMaxCircleRadius;
    /**
     * 最小圆半径
     */
    private float mMinCircleRadius;
    /**
     * 大圆颜色扫描渐变
     */
    private SweepGradient mSweepGradient;
    /**
     * 大圆原点坐标
     */
    private int mCircleY;
    /**
     * 小球圆心Y坐标与小球半径
     */
    float mCy, mBallRadius;
    /**
     * 画笔大小
     */
    private float mCircleStrokeW;
    /**
     * 转动的角度
     */
    private int degree = 0;
    /**
     * 画笔
     */
    private Paint mCirclePaint, mBallPaint, mMinPaint;
    /**
     * 控制开启
     */
    private boolean mStyle = false, isRun;

    public SmartCircleView(Context context) {
        this(context, null);
    }

    public SmartCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One stroke width sizes everything: the ring thickness, the ball diameter and the ball's
        // offset from the outer edge.
        mCircleStrokeW = UIUtils.px2dip(context, 30f);
        start();
    }

    private void start() {

        // The paints are built once here; the shader set now is replaced in onSizeChanged with one
        // centred on the measured view.
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        /**
         * 配置扫描渐变
         */
        mSweepGradient = new SweepGradient(mVieww / 2 + getPaddingLeft(), mVieww / 2 + getPaddingLeft(),
                Color.YELLOW, Color.RED);
        mCirclePaint.setShader(mSweepGradient);

        mBallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBallPaint.setStyle(Paint.Style.FILL);
        mBallPaint.setColor(Color.parseColor(mBallColor));

        mMinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMinPaint.setStyle(Paint.Style.FILL);
        mMinPaint.setColor(Color.parseColor(mMinColor));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量完成
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        mVieww = w;
        mViewh = h;
        //渐变按量好的尺寸重建，以大圆圆心为中心
        mSweepGradient = new SweepGradient(mVieww / 2 - getPaddingLeft(), mViewh / 2 - getPaddingTop(),
                Color.YELLOW, Color.RED);
        mCirclePaint.setShader(mSweepGradient);
        //大圆中心到大圆边线的最大距离 （正方形最大面积的一半）
        mMaxCircleRadius = (mVieww - mCircleStrokeW) / 2;


        mMinCircleRadius = mMaxCircleRadius - mCircleStrokeW;
        mCircleY = mVieww / 2;
        //小球圆心的Y坐标
        mCy = -mCircleY + mCircleStrokeW / 2;
        //小球半径
        mBallRadius = mCircleStrokeW / 2;

        mBallX = mVieww / 2 - getPaddingLeft();
        //小球初始Y坐标
        mBallY = getPaddingTop() + mCircleStrokeW / 2;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景
        drawBg(canvas);
        //将画布原点移动到中心
        canvas.translate(mCircleY, mCircleY);

        if (isRun) {
            //画球
            drawBall(canvas);
            // Each frame schedules the next, so one revolution takes 60 frames and at least 600
            // ms; clearing isRun ends the chain at the next draw.
            postInvalidateDelayed(10);
        }

    }

    /**
     * 这里使用canvas的整体旋转
     */
    private void drawBall(Canvas canvas) {
        //转动起来
        degree += 6;
        // Keeps degree in 0..354 so it never grows however long the ball spins.
        degree %= 360;
        canvas.rotate(degree);
        canvas.drawCircle(0, mCy, mBallRadius, mBallPaint);

    }

    private void drawBg(Canvas canvas) {
        //画大圆
        mCirclePaint.setStrokeWidth(mMaxCircleRadius - mMinCircleRadius);
        canvas.drawCircle(mVieww / 2 - getPaddingLeft(), mViewh / 2 - getPaddingTop(), mMaxCircleRadius, mCirclePaint);
        //画小圆
        canvas.drawCircle(mVieww / 2 - getPaddingLeft(), mViewh / 2 - getPaddingTop(), mMinCircleRadius + mCircleStrokeW / 2, mMinPaint);

    }


    public boolean isRun() {
        return isRun;
    }

    /**
     * 开始动画
     */
    public void startAnim() {
        // Calls made while already running do nothing, so no extra redraw is forced.
        if (!isRun) {
            isRun = true;
            invalidate();
        }
    }

    /**
     * 关闭动画
     */
    public void endAnim() {
        isRun = false;
        // Without mStyle the angle is kept, and the next startAnim resumes where the ball stopped.
        if (mStyle) {
            //角度重置
            degree = 0;
        }

    }

    public void setStyle(boolean b) {
        this.mStyle = b;
    }

}
