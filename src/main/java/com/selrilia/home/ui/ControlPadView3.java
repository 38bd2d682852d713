/*
 * Draws a joystick pad: a background bitmap centred in the view, and a pole bitmap that follows
 * the finger. Each down or move event becomes a direction callback. onTouch first lets the lock
 * flags pin blocked axes to the centre. It then keeps the point if it lies within a quarter of the
 * view width from the centre, or pulls it back onto that circle along the same angle. The result
 * goes to mMotionEvent, which onDraw reads to place the pole and triggerDirectionEvent reads to
 * choose a direction. Up or cancel clears it and calls onStop.
 */
package com.selrilia.home.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.selrilia.home.R;
import com.selrilia.home.utils.BitmapUtil;

public class ControlPadView3 extends View implements View.OnTouchListener {

    /**
     * A combination of the LOCK_* bits read by checkDirectionLock; the default LOCK_MASK leaves
     * both axes free.
     */
    private int mLockFlag = LOCK_MASK;
    // 方向锁定标志位
    public static final int LOCK_X_POS = 1;
    public static final int LOCK_X_NAG = 2;
    public static final int LOCK_Y_POS = 4;
    public static final int LOCK_Y_NAG = 8;
    public static final int LOCK_MASK = 0x0f;    // 锁定掩码

    /**
     * May be null; each call site checks it first.
     */
    DirectionMoveListener mDirectionMoveListener;
    Bitmap poleBitmap = null;
    /**
     * view的宽高
     */
    private int mWidth;
    private int mHeight;
    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * The last touch point after locking and range clamping, or null while no finger is down, in
     * which case the pole is drawn at the centre.
     */
    private MotionEvent mMotionEvent;
    Bitmap bgBitmap;//背景

    /**
     * The new flags apply from the next down or move event.
     */
    public void setLockFlag(int lockFlag) {
        this.mLockFlag = lockFlag;
    }

    public ControlPadView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);

        setBackgroundColor(Color.BLACK);
        // 默认不锁定任何方向
        mLockFlag = LOCK_MASK;
        // 定义画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setColor(Color.parseColor("#05b9ff"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStrokeWidth(2f);
        bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_por_head_operation_perspective_control);
        poleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_por_head_point_bigger_control);
        // Enlarges the pole by half again, so a 40x40 bitmap becomes 60x60; the int casts drop any
        // fraction.
        poleBitmap = BitmapUtil.getResizedBitmap(poleBitmap, (int) (poleBitmap.getWidth() * 1.5), (int) (poleBitmap.getHeight() * 1.5));
        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // The measured size is copied on every global layout pass as well as in onSizeChanged, so
        // the centre and radius sums use the current size.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWidth = getMeasuredWidth();
                mHeight = getMeasuredHeight();
            }
        });
        setOnTouchListener(this);
    }

    public ControlPadView3(Context context) {
        this(context, null);
    }

    public ControlPadView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnTouchListener getListener() {
        return mListener;
    }

    public void setListener(OnTouchListener listener) {
        this.mListener = listener;
    }

    /**
     * An optional listener that gets each raw event before checkDirectionLock rewrites its
     * location; its return value is ignored.
     */
    private OnTouchListener mListener;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 背景颜色
        canvas.drawColor(Color.parseColor("#fcfcfc"));
        // 画背景
        drawBG(canvas);
        // 画控制杆
        drawControlPole(canvas);
    }

    /**
     * Centres the background; a bitmap larger than the view gets negative offsets and is cropped
     * equally on both sides.
     */
    private void drawBG(Canvas canvas) {
        //背景
        int cenX = (mWidth - bgBitmap.getWidth()) / 2;
        int cenY = (mHeight - bgBitmap.getHeight()) / 2;
        canvas.drawBitmap(bgBitmap, cenX, cenY, mPaint);
    }

    /**
     * 画控制杆
     *
     * @param canvas
     */
    private void drawControlPole(Canvas canvas) {

        // 计算中心点
        int cenX = mWidth / 2;
        int cenY = mHeight / 2;

        int pivotX;
        int pivotY;
        if (mMotionEvent == null) {
            // 没有触摸，那么触控点位于中心
            pivotX = cenX;
            pivotY = cenY;
        } else {
            // 获得触控点
            pivotX = (int) mMotionEvent.getX();
            pivotY = (int) mMotionEvent.getY();
        }
        int width = poleBitmap.getWidth();
        int height = poleBitmap.getHeight();
        // Subtracting half the bitmap size centres the pole on the pivot instead of placing its
        // top-left corner there.
        canvas.drawBitmap(poleBitmap, pivotX - width / 2, pivotY - height / 2, mPaint);
    }

    /**
     * Degrees over 180 times pi, so 90 gives pi/2.
     */
    private float degreeToRadian(int degree) {
        return (float) (degree / 180f * Math.PI);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mListener != null) {
            mListener.onTouch(v, event);
        }
        // getAction is not masked, so only single-pointer down, move, up and cancel match; other
        // actions just cause a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // checkDirectionLock must run before checkRange because it moves the event itself, and
            // the range test and the stored copy must see the locked point.
            case MotionEvent.ACTION_MOVE:
                // 处理边缘锁定
                checkDirectionLock(event);
                // 检测xy作用范围
                if (checkRange(event)) {
                    // 位于可控范围，那么响应相关事件
                    mMotionEvent = MotionEvent.obtain(event);
                } else {
                    // 不在范围，那么获得相应角度所得坐标点
                    mMotionEvent = calculatePos(event);
                }
                // 触发事件
                triggerDirectionEvent(mMotionEvent);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMotionEvent = null;
                if (mDirectionMoveListener != null) {
                    mDirectionMoveListener.onStop();
                }
                break;
        }
        // The view redraws after every event and always returns true, so it keeps getting the rest
        // of the gesture.
        invalidate();
        return true;
    }

    /**
     * 触屏事件，进行方向类型监听
     *
     * @param motionEvent
     */
    private void triggerDirectionEvent(MotionEvent motionEvent) {

        if (mDirectionMoveListener != null) {
            // 最大位移
            int maxDistance = mWidth / 4;
            // 中心点
            int cenLeft = mWidth / 2;
            int cenTop = mHeight / 2;
            // 触控点
            int pivotX = (int) motionEvent.getX();
            int pivotY = (int) motionEvent.getY();
            // The checks run in the order right, up, left, down, and the first one that passes
            // wins. So an offset of (+60, -80) at width 400 reports right even though the vertical
            // part is larger. At most one callback fires per event.
            if (pivotX - cenLeft > maxDistance / 2) {// pos. x
                mDirectionMoveListener.onBodyRight();
            } else if (cenTop - pivotY > maxDistance / 2) {// neg. y
                mDirectionMoveListener.onBodyUp();
            } else if (cenLeft - pivotX > maxDistance / 2) {// neg. x
                mDirectionMoveListener.onBodyLeft();
            } else if (pivotY - cenTop > maxDistance / 2) {// pos. y
                mDirectionMoveListener.onBodyDown();
            }
        }
    }

    /**
     * 计算相应的点：将超出范围的触控点按其角度收回到最大移动半径上
     *
     * @param mMotionEvent
     */
    private MotionEvent calculatePos(MotionEvent mMotionEvent) {
        // 最大位移
        int maxDistance = mWidth / 4;
        // 中心点
        int cenX = mWidth / 2;
        int cenY = mHeight / 2;
        // 触控点
        final int currentX = (int) mMotionEvent.getX();
        final int currentY = (int) mMotionEvent.getY();
        // 计算角度
        double tan = Math.atan((double) (currentY - cenY) / (currentX - cenX));
        // atan only covers -pi/2..pi/2, so points left of the centre are turned half a circle. For
        // a 400x400 view and a touch at (50,200), the angle 0 becomes pi and the result is
        // (100,200).
        if (currentX < cenX) {
            tan += Math.PI;
        }
        // 计算对应角度最大区域坐标值
        int destX = (int) (Math.cos(tan) * maxDistance) + cenX;
        // Only the coordinates of the event built below are read later; its times are zero and its
        // action is never checked.
        int destY = (int) (Math.sin(tan) * maxDistance) + cenY;
        // 将其转换为MotionEvent对象
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, destX, destY, 0);
    }

    /**
     * 处理方向键
     *
     * @param event
     */
    private void checkDirectionLock(MotionEvent event) {
        // 获得触控点
        int pivotX = (int) event.getX();
        int pivotY = (int) event.getY();
        // 中心点
        int midX = mWidth / 2;
        int midY = mHeight / 2;
        // 正常的坐标点
        int eventX = pivotX;
        // The raw coordinates are kept so that a free axis can undo a one-sided clamp. The final
        // setLocation changes the caller's event in place.
        int eventY = pivotY;
        /******************************
         * 向左向右锁处理
         ******************************/
        // 向右锁定
        if ((mLockFlag & LOCK_X_NAG) == LOCK_X_NAG && pivotX >= midX) {
            // When LOCK_X_NAG is set without LOCK_X_POS, the pole stays in the left half: a touch
            // at or right of the centre is pinned to midX.
            pivotX = midX;
        }
        // 向左锁定
        if ((mLockFlag & LOCK_X_POS) == LOCK_X_POS && pivotX < midX) {
            // When LOCK_X_POS is set without LOCK_X_NAG, the pole stays in the right half.
            pivotX = midX;
        }
        // 水平方向不锁定
        if ((mLockFlag & (LOCK_X_POS | LOCK_X_NAG)) == (LOCK_X_POS | LOCK_X_NAG)) {
            // With both x bits set, the two clamps above are undone.
            pivotX = eventX;
        }
        // 水平锁定
        if ((mLockFlag & LOCK_X_POS) == 0 && (mLockFlag & LOCK_X_NAG) == 0) {
            // With neither x bit set, x is held at the centre.
            pivotX = midX;
        }
        /**************************
         * 向上向下锁处理
         **************************/
        // 向上锁定
        if ((mLockFlag & LOCK_Y_NAG) == LOCK_Y_NAG && pivotY < midY) {
            // The y pairing runs the other way from x, because screen y grows downward: LOCK_Y_NAG
            // alone keeps only touches at or below the centre.
            pivotY = midY;
        }
        // 向下锁定
        if ((mLockFlag & LOCK_Y_POS) == LOCK_Y_POS && pivotY >= midY) {
            // LOCK_Y_POS alone keeps only touches above the centre.
            pivotY = midY;
        }
        // 垂直方向不锁定
        if ((mLockFlag & (LOCK_Y_POS | LOCK_Y_NAG)) == (LOCK_Y_POS | LOCK_Y_NAG)) {
            pivotY = eventY;
        }
        // 垂直锁定
        if ((mLockFlag & LOCK_Y_NAG) == 0 && (mLockFlag & LOCK_Y_POS) == 0) {
            // With neither y bit set, y is held at the centre, and with no bits at all the pole
            // cannot move.
            pivotY = midY;
        }
        // 设置当前点
        event.setLocation(pivotX, pivotY);
    }

    /**
     * 检测可控范围
     *
     * @param ev
     * @return
     */
    private boolean checkRange(MotionEvent ev) {
        // 最大可移动范围
        int range = mWidth / 4;
        // 中心点
        int cenX = mWidth / 2;
        int cenY = mHeight / 2;
        // 触摸点
        int currentX = (int) ev.getX();
        int currentY = (int) ev.getY();
        // This is the Euclidean distance from the centre. At width 400 the limit is 100, and a
        // touch at (260,230) with the centre at (200,200) lies about 67 px away, so it counts as
        // inside.
        double rang = Math.sqrt(Math.pow(Math.abs(currentX - cenX), 2) + Math.pow(Math.abs(currentY - cenY), 2));
        return rang <= range;
    }

    /**
     * 设置移动监听
     *
     * @param directionMoveListener
     */
    public void setDirectionMoveListener(DirectionMoveListener directionMoveListener) {
        this.mDirectionMoveListener = directionMoveListener;
    }

    /**
     * Called by triggerDirectionEvent on down or move events outside the dead zone, and by onTouch
     * with onStop on up or cancel.
     */
    public interface DirectionMoveListener {
        void onBodyLeft();

        void onBodyRight();

        void onBodyUp();

        void onBodyDown();

        void onStop();
    }
}
