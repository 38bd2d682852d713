/*
 * Lets the user place and drag a two-point boundary line, with arrow bitmaps beside it that show
 * which crossing directions are watched. In drawing mode, which reset starts, each touch adds a
 * point that follows the finger, and the line is finished when the second point is released. After
 * that, touches grab a point and move it through LineUtil. path2Bean and bean2Path convert between
 * pixel points and a DefenceCrossBoundaryBean that holds a type code and percentages of the view
 * size. onLayoutChange uses the two of them to carry the line across size changes.
 */
package com.selrilia.home.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceCrossBoundaryBean;
import com.selrilia.home.utils.LineUtil;
import com.selrilia.home.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CrossBoundarySettingView extends View implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * These are bit values: drawArrow tests each bit, so BOTH (1|2) draws both arrows.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int BOTH = 3;
    private int mMode = BOTH;
    /**
     * 点列表
     */
    private List<PointF> mPathList;
    /**
     * The index in mPathList of the point being dragged, or -1 when none is.
     */
    int touchPointRank = -1;
    /**
     * The finger position at the previous event of a drag, passed to LineUtil together with the
     * new one.
     */
    private PointF oldPoint;
    /**
     * 宽和高
     */
    private float mWidth;
    /**
     * Both values are set only in onLayoutChange, so they stay 0 until the first layout.
     */
    private float mHeight;

    /**
     * Style, width and colour are copied from the fields below only in initMainView, so the
     * setters take effect at the next layout change or reset.
     */
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    /**
     * 点颜色
     */
    private int mDotColor = ContextCompat.getColor(QLinkApp.application, R.color.Red);
    /**
     * 点半径
     */
    private int mDotRadium = ScreenUtil.dp2px(5);
    /**
     * 线颜色
     */
    private int mLineColor = ContextCompat.getColor(QLinkApp.application, R.color.OrangeRed);
    /**
     * 线宽度
     */
    private int mLineWidth = ScreenUtil.dp2px(3);
    /**
     * True when the list holds a finished line whose points can be dragged; false while a new line
     * is being drawn.
     */
    private boolean isComplete;
    private Context mContext;
    /**
     * The last enabled bean passed in. onLayoutChange applies it again only while mWidth is still
     * 0, which means on the first layout.
     */
    private DefenceCrossBoundaryBean mSavedBean;

    public List<PointF> getPathList() {
        return mPathList;
    }

    public void setPathList(List<PointF> pathList) {
        mPathList = pathList;
        invalidate();
    }

    /**
     * Ignores null and disabled beans and also sets mMode from the bean's type. Before the first
     * layout the size is 0, so the points sit at the origin until onLayoutChange rescales
     * mSavedBean.
     */
    public void setPathList(DefenceCrossBoundaryBean crossBoundaryBean) {
        if (crossBoundaryBean != null) {
            if (crossBoundaryBean.getBroder_enabled() != 0) {
                mSavedBean = crossBoundaryBean;
                mPathList = bean2Path(crossBoundaryBean);
                invalidate();
            }
        }
    }

    /**
     * 获取设置
     *
     * @return
     */
    public DefenceCrossBoundaryBean getPathBean() {
        return path2Bean(mPathList);
    }

    /**
     * 将当前的点转换为设置
     *
     * @return
     */
    private DefenceCrossBoundaryBean path2Bean(List<PointF> pointFList) {
        // Needs at least two points in the list. Coordinates are stored as percentages of the
        // current size: at width 800, an x of 200 is saved as 25.
        DefenceCrossBoundaryBean defenceCrossBoundaryBean = new DefenceCrossBoundaryBean();
        // An mMode outside the three constants leaves the type unset.
        switch (mMode) {
            case LEFT:
                defenceCrossBoundaryBean.setType(1);
                break;
            case RIGHT:
                defenceCrossBoundaryBean.setType(2);
                break;
            case BOTH:
                defenceCrossBoundaryBean.setType(0);
                break;
        }
        // 使能标志位总是为true
        defenceCrossBoundaryBean.setBroder_enabled(1);
        defenceCrossBoundaryBean.setStart_x(pointFList.get(0).x / mWidth * 100);
        defenceCrossBoundaryBean.setStart_y(pointFList.get(0).y / mHeight * 100);
        defenceCrossBoundaryBean.setEnd_x(pointFList.get(1).x / mWidth * 100);
        defenceCrossBoundaryBean.setEnd_y(pointFList.get(1).y / mHeight * 100);
        return defenceCrossBoundaryBean;
    }

    private List<PointF> bean2Path(DefenceCrossBoundaryBean defenceCrossBoundaryBean) {

        // This is the reverse of path2Bean: at width 800, a start_x of 25 becomes 200 px.
        List<PointF> list = new ArrayList<>();
        list.add(new PointF((float) defenceCrossBoundaryBean.getStart_x() * mWidth / 100, (float) defenceCrossBoundaryBean.getStart_y() * mHeight / 100));
        list.add(new PointF((float) defenceCrossBoundaryBean.getEnd_x() * mWidth / 100, (float) defenceCrossBoundaryBean.getEnd_y() * mHeight / 100));
        // The type code also switches mMode; a code other than 0, 1 or 2 throws.
        switch (defenceCrossBoundaryBean.getType()) {
            case 0:
                mMode = BOTH;
                break;
            case 1:
                mMode = LEFT;
                break;
            case 2:
                mMode = RIGHT;
                break;
            default:
                throw new UnsupportedOperationException("should not here");
        }
        return list;
    }

    public int getDotColor() {
        return mDotColor;
    }

    public void setDotColor(int dotColor) {
        this.mDotColor = dotColor;
    }

    public int getDotRadium() {
        return mDotRadium;
    }

    public void setDotRadium(int dotRadium) {
        this.mDotRadium = dotRadium;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int lineColor) {
        this.mLineColor = lineColor;
    }

    public int getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.mLineWidth = lineWidth;
    }

    public CrossBoundarySettingView(Context context) {
        this(context, null);
    }

    public CrossBoundarySettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrossBoundarySettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Every layout change calls initMainView and then rescales a finished or loaded line to
        // the new size.
        addOnLayoutChangeListener(this);
        // Runs once the listener is attached, using the size 0 that the view has during
        // construction.
        initMainView();
    }

    /**
     * 初始化
     */
    private void initMainView() {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mDotPaint.setStyle(Paint.Style.FILL);

        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(mLineColor);
        mDotPaint.setStrokeWidth(mDotRadium);
        mDotPaint.setColor(mDotColor);
        // getPreSetPoint reads getWidth and getHeight, which are 0 when called from the
        // constructor. Both preset points start at (0,0) until a layout change calls this again.
        mPathList = getPreSetPoint();
        // The preset line counts as finished, so it can be dragged at once; reset then switches
        // back to drawing mode.
        isComplete = true;
        setOnTouchListener(this);
        invalidate();
    }

    private List<PointF> getPreSetPoint() {
        int mWidth = getWidth();
        int mHeight = getHeight();
        List<PointF> tmpList = new ArrayList<>(4);
        // The preset line is vertical through the middle. An 800x600 view gives (400,150) and
        // (400,450), and the integer division truncates before multiplying by 3.
        tmpList.add(new PointF(mWidth / 2, mHeight / 4));
        tmpList.add(new PointF(mWidth / 2, mHeight / 4 * 3));
        return tmpList;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after super.draw, so the line and dots lie on top of the background and
        // foreground.
        super.draw(canvas);
        // 画边缘
        drawPath(canvas);
        // 画控制点
        drawDot(canvas);
    }

    private void drawPath(Canvas canvas) {
        int size = mPathList.size();
        if (mPathList == null || size < 2) {
            return;
        }
        // Only a two-point list is drawn as a line, and arrows wait until the line is finished.
        if (size == 2) {
            canvas.drawLine(mPathList.get(0).x, mPathList.get(0).y, mPathList.get(1).x, mPathList.get(1).y, mLinePaint);
            if (isComplete) {
                drawArrow(canvas);
            }
        }

    }

    private void drawArrow(Canvas canvas) {
        if ((mMode & LEFT) != 0)
            drawLeftArrow(canvas);
        if ((mMode & RIGHT) != 0)
            drawRightArrow(canvas);
    }

    private void drawLeftArrow(Canvas canvas) {
        // The arrow is decoded, scaled to 50x20 dp and rotated by 90 minus the line angle on every
        // draw. A line with an angle of 45 rotates it by 45, and one with -45 rotates it by 135.
        Bitmap rightArrowBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.right_intrude);
        Matrix matrix = new Matrix();
        int lineDegree = getLineDegree(mPathList.get(0), mPathList.get(1));
        matrix.postRotate(90 - lineDegree);

        rightArrowBitmap = Bitmap.createScaledBitmap(rightArrowBitmap, ScreenUtil.dp2px(50), ScreenUtil.dp2px(20), true);
        rightArrowBitmap = Bitmap.createBitmap(rightArrowBitmap, 0, 0, rightArrowBitmap.getWidth(), rightArrowBitmap.getHeight(), matrix, true);
        float cenX = getLineCenterPointer(mPathList.get(0), mPathList.get(1)).x;
        float cenY = getLineCenterPointer(mPathList.get(0), mPathList.get(1)).y;
        boolean isDegreeAbove90 = isDegreeAbove90(mPathList.get(0), mPathList.get(1));
        // The dp offsets from the midpoint depend on which way the line slopes.
        if (isDegreeAbove90) {
            canvas.drawBitmap(rightArrowBitmap, cenX - ScreenUtil.dp2px(70), cenY + ScreenUtil.dp2px(20), null);
        } else {
            canvas.drawBitmap(rightArrowBitmap, cenX + ScreenUtil.dp2px(10), cenY + ScreenUtil.dp2px(10), null);
        }
    }

    private void drawRightArrow(Canvas canvas) {
        // This is the same sequence as drawLeftArrow with the other bitmap and other offsets.
        Bitmap rightArrowBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.left_intrude);
        Matrix matrix = new Matrix();
        int lineDegree = getLineDegree(mPathList.get(0), mPathList.get(1));
        matrix.postRotate(90 - lineDegree);
        rightArrowBitmap = Bitmap.createScaledBitmap(rightArrowBitmap, ScreenUtil.dp2px(50), ScreenUtil.dp2px(20), true);
        rightArrowBitmap = Bitmap.createBitmap(rightArrowBitmap, 0, 0, rightArrowBitmap.getWidth(), rightArrowBitmap.getHeight(), matrix, true);
        float cenX = getLineCenterPointer(mPathList.get(0), mPathList.get(1)).x;
        float cenY = getLineCenterPointer(mPathList.get(0), mPathList.get(1)).y;
        boolean isDegreeAbove90 = isDegreeAbove90(mPathList.get(0), mPathList.get(1));
        if (isDegreeAbove90) {
            canvas.drawBitmap(rightArrowBitmap, cenX + ScreenUtil.dp2px(30), cenY - ScreenUtil.dp2px(55), null);
        } else {
            canvas.drawBitmap(rightArrowBitmap, cenX - ScreenUtil.dp2px(70), cenY - ScreenUtil.dp2px(50), null);
        }
    }

    private void drawDot(Canvas canvas) {
        for (PointF p : mPathList) {
            canvas.drawCircle(p.x, p.y, mDotRadium, mDotPaint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PointF currentPoint = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isComplete) {
                    // LineUtil.getTouchPoint picks the grabbed point; -1 means none, and the move
                    // and up branches then do nothing.
                    touchPointRank = LineUtil.getTouchPoint(mPathList, currentPoint);
                } else {
                    // In drawing mode each down adds a point at the finger, and touchPointRank
                    // stays -1.
                    mPathList.add(currentPoint);
                }
                if (mPathList == null) {
                    return false;
                }
                if (touchPointRank != -1) {
                    oldPoint = currentPoint;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isComplete && touchPointRank != -1) {
                    // Hands the selected index, the previous and current positions and the view
                    // size to LineUtil, then keeps the current position for the next move.
                    LineUtil.moveSelectPoint(mPathList, touchPointRank, oldPoint, currentPoint, mWidth, mHeight);
                    oldPoint = currentPoint;
                } else if (!isComplete) {
                    // The newest point follows the finger until release.
                    mPathList.set(mPathList.size() - 1, currentPoint);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isComplete && touchPointRank != -1) {
                    LineUtil.moveSelectPoint(mPathList, touchPointRank, oldPoint, currentPoint, mWidth, mHeight);
                    touchPointRank = -1;
                    oldPoint = null;
                } else if (!isComplete) {
                    mPathList.set(mPathList.size() - 1, currentPoint);
                    // The second release finishes the line; after one release the list holds a
                    // single dot.
                    if (mPathList.size() == 2) {
                        isComplete = true;
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    public void reset() {
        // initMainView comes first to reapply paints; the list is then cleared and drawing mode
        // set, so the next two touches create a new line. mSavedBean is kept.
        initMainView();
        isComplete = false;
        mPathList.clear();
        invalidate();
    }

    /**
     * 获取线和X轴的夹角
     *
     * @param p1
     * @param p2
     */
    public int getLineDegree(PointF p1, PointF p2) {
        // Uses absolute differences, so the angle is 0..90 before the sign is applied. For
        // (100,300) to (300,100), dx and dy are both 200, which gives 45.
        float dx = Math.abs(p1.x - p2.x);
        float dy = Math.abs(p1.y - p2.y);
        // A vertical line divides by zero, giving infinity in float, and atan turns that into 90;
        // two equal points give NaN, which the int cast turns into 0.
        float tan = dy / dx;
        int sign = isDegreeAbove90(p1, p2) ? -1 : 1;
        return (int) (Math.atan(tan) / Math.PI * 180 * sign);
    }

    /**
     * 判断线和X轴的夹角是否大于90度
     *
     * @param p1
     * @param p2
     */
    private boolean isDegreeAbove90(PointF p1, PointF p2) {
        // True when neither coordinate of p1 is larger than p2's, or when both are larger. On
        // screen that is a line falling to the right, or equal coordinates on an axis. (100,100)
        // to (300,300) gives true, and (100,300) to (300,100) gives false.
        return p1.x < p2.x && p1.y < p2.y || p1.x > p2.x && p1.y > p2.y || !(p1.x > p2.x) && !(p1.y > p2.y);
    }

    /**
     * 获取线段的中点
     *
     * @param p1
     * @param p2
     */
    private PointF getLineCenterPointer(PointF p1, PointF p2) {
        return new PointF((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // On the first layout mWidth is 0, so mSavedBean is used. Later, the finished line is
        // converted to percentages with the old size, and a line still being drawn is dropped.
        DefenceCrossBoundaryBean bean = mSavedBean;
        if (mWidth > 0 && mHeight > 0) {
            bean = isComplete && mPathList != null && mPathList.size() == 2 ? path2Bean(mPathList) : null;
        }
        mWidth = getWidth();
        mHeight = getHeight();
        // This resets paints and the preset line at the new size, then the saved percentages are
        // scaled back. A point at x 100 with width 400 is 25%, which becomes x 200 when the width
        // is 800.
        initMainView();
        if (bean != null) {
            mPathList = bean2Path(bean);
            invalidate();
        }
    }

    /**
     * Expects LEFT, RIGHT or BOTH; path2Bean maps only these to a type code.
     */
    public void setMode(int mMode) {
        this.mMode = mMode;
        invalidate();
    }
}
