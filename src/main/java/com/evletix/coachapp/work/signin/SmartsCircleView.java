/*
 * A tappable version of the spinning ring, with the same ring, disc and rotating-ball drawing plus
 * press feedback and a click callback. A press runs a 500 ms shrink animation that also starts the
 * ball spinning. The release runs a 500 ms grow-back animation, and the callback fires at the
 * start of that grow-back only if the ball was stationary when the press began. Both animators are
 * created on first use and reused. The flags isIdle and isNoti carry state from press to release,
 * so a release that arrives mid-shrink is held until the shrink ends.
 */
package com.evletix.coachapp.work.signin;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evletix.coachapp.utils.UIUtils;

/**
 * 智能会员圈
 */

@SuppressLint("ObjectAnimatorBinding")
public class SmartsCircleView extends View {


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

    /**
     * 点击放大缩小
     */
    ObjectAnimator mDownAnim, mUpAnim;

    /**
     * Set when a release arrives while the shrink is still running; the shrink's end listener then
     * plays the grow-back.
     */
    private boolean isNoti = false;
    /**
     * 按下时小球是否静止，静止时弹起才算点击
     */
    private boolean isIdle = false;

    public SmartsCircleView(Context context) {
        this(context, null);
    }

    public SmartsCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartsCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCircleStrokeW = UIUtils.px2dip(context, 30f);
        start();
    }

    private void start() {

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


        // With width 300 and stroke 20, the outer radius is 140 and this is 120; the 20-wide
        // stroke covers 130 to 150, and the ball, 140 above centre with radius 10, rides inside
        // it.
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
            // Frames are re-posted every 13 ms while isRun holds, so a full 60-step turn takes at
            // least 780 ms.
            postInvalidateDelayed(13);
        }

    }

    /**
     * 这里使用canvas的整体旋转
     */
    private void drawBall(Canvas canvas) {
        //转动起来
        degree += 6;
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
        // Without mStyle the angle is kept, so a restart continues from the last position.
        if (mStyle) {
            //角度重置
            degree = 0;
        }

    }

    public void setStyle(boolean b) {
        this.mStyle = b;
    }


    /**
     * Set only through addViewClick; a null argument is ignored, so once set the listener cannot
     * be cleared that way.
     */
    private OnClickListener mListener;

    public void addViewClick(OnClickListener l) {
        if (l != null)
            mListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Down and up are consumed. Returning true on down keeps the rest of the gesture coming to
        // this view, while moves and cancels return false and trigger nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showDown();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            showUP(false);
        } else {
            return false;
        }

        return true;
    }

    /**
     * 回调
     */
    private void myClick() {
        if (mListener != null) {
            mListener.onClick();
        }
    }

    /**
     * 弹起动画
     */

    private void showUP(boolean b) {
        if (mUpAnim == null) {
            // Scales from 0.6 through 1.2 back to 1 in 500 ms, the reverse of the shrink; the
            // visible scale comes from the update listener below, which copies each animated value
            // into scaleX and scaleY.
            mUpAnim = ObjectAnimator.ofFloat(this, "xjw", 0.6f, 0.8f, 1f, 1.2f, 1f).setDuration(500);
            mUpAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // isIdle was captured when the press began, so a tap that itself started the
                    // ball fires the callback, while a tap on an already spinning ball does not.
                    if (isIdle) {
                        myClick();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mUpAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float cVal = (Float) animation.getAnimatedValue();
                    setScaleX(cVal);
                    setScaleY(cVal);
                }
            });

        }
        if (!mUpAnim.isRunning()) {
            // b is true only from the shrink's end listener, which has already waited for the
            // shrink, so the grow-back starts at once.
            if (b) {
                mUpAnim.start();
                isNoti = false;
            } else {
                // A release during the shrink is only recorded in isNoti, so the release does not
                // cut the shrink short; the grow-back runs when the shrink ends.
                if (mDownAnim.isRunning()) {
                    isNoti = true;
                } else {
                    mUpAnim.start();
                    isNoti = false;
                }
            }
        }

    }

    /**
     * 跌落动画
     */
    private void showDown() {
        if (mDownAnim == null) {
            mDownAnim = ObjectAnimator.ofFloat(this, "xjw", 1f, 1.2f, 1f, 0.8f, 0.6f).setDuration(500);
            mDownAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                    // Must run before startAnim, because it records whether the ball was stopped
                    // before this press, which later decides whether the release counts as a
                    // click.
                    isIdle = !isRun;
                    startAnim();

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Plays a grow-back deferred by a release during the shrink; if the finger is
                    // still down, isNoti is false and the view stays at 0.6 until release.
                    if (isNoti) {
                        showUP(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mDownAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float cVal = (Float) animation.getAnimatedValue();
                    setScaleX(cVal);
                    setScaleY(cVal);

                }
            });
        }
        // A second press while shrinking is ignored rather than restarting the shrink.
        if (!mDownAnim.isRunning()) {
            mDownAnim.start();
        }

    }

    /**
     * Separate from View.OnClickListener: it takes no View argument and is fired only from
     * myClick.
     */
    public interface OnClickListener {
        void onClick();
    }

}
