/*
 * Lets the user mark a four-cornered area by touch and converts it to and from a
 * DefenceIntrudeBean whose corners are percentages of the view's width and height. Corners live in
 * mPathList in view pixels. Taps add corners until four exist. After that, a drag moves either one
 * corner or the whole area, and LineUtil handles the geometry checks. onLayoutChange records the
 * size that both conversions use, and reset clears the corners so the user can start over.
 */
package com.selrilia.home.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceIntrudeBean;
import com.selrilia.home.utils.LineUtil;
import com.selrilia.home.utils.ScreenUtil;
import com.selrilia.home.utils.T;

import java.util.ArrayList;
import java.util.List;

public class IntrudeSettingView extends View implements View.OnTouchListener, View.OnLayoutChangeListener {
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG); //paint for path painting
    private Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG); //paint for dot painting
    private int mDotColor = ContextCompat.getColor(QLinkApp.application, R.color.Red);//color of dot
    private int mDotRadium = ScreenUtil.dp2px(5);// radium of dot
    private int mLineColor = ContextCompat.getColor(QLinkApp.application, R.color.OrangeRed);
    private int mLineWidth = ScreenUtil.dp2px(3);
    /**
     * Corners in view pixels; with four placed, indexes 0 to 3 map to left top, left bottom, right
     * bottom and right top in path2Bean and bean2Path.
     */
    private List<PointF> mPathList;
    private float mWidth;
    private float mHeight;
    /**
     * False while corners are being tapped in; drawPath sets it once four points are drawn, so
     * edit mode starts only on the first draw after the fourth point.
     */
    private boolean isComplete;
    /**
     * Position of the previous event in the current gesture, the reference for LineUtil's move
     * helpers; null between gestures in edit mode.
     */
    private PointF  oldPoint;
    private final int BASE_SCALE = 100;

    public IntrudeSettingView(Context context) {
        this(context, null);
    }

    public IntrudeSettingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IntrudeSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This listener is the only place mWidth and mHeight get values, so they stay 0 until the
        // first layout change.
        this.addOnLayoutChangeListener(this);
        // getWidth() is still 0 here, so the preset corners all start at (0,0) and get real
        // positions only when onLayoutChange calls initMainView again.
        initMainView();
    }

    public List<PointF> getPathList() {
        return mPathList;
    }

    public void setPathList(List<PointF> pathList) {
        // Stores the given list itself; taps add points to it and remove points from it while
        // fewer than four are placed.
        this.mPathList = pathList;
        invalidate();
    }

    public void setPathList(DefenceIntrudeBean defenceIntrudeBean){
        // A null bean or one with invasion_enabled 0 leaves the points unchanged. Before the first
        // layout the size is 0, so every corner lands on (0,0), and onLayoutChange then replaces
        // them with the preset rectangle.
        if(defenceIntrudeBean==null || defenceIntrudeBean.getInvasion_enabled()==0)return;
        this.mPathList = bean2Path(defenceIntrudeBean);
        invalidate();
    }

    /**
     * Returns null unless all four points are placed.
     */
    public DefenceIntrudeBean getPathBean(){
        return mPathList==null||mPathList.size()<4?null:path2Bean(mPathList);
    }

    /**
     * Example: in a 400 by 300 view a left top corner at (100, 75) becomes 25 and 25; the bean is
     * always marked enabled.
     */
    private DefenceIntrudeBean path2Bean(List<PointF> pointFList){
        DefenceIntrudeBean defenceIntrudeBean = new DefenceIntrudeBean();
        defenceIntrudeBean.setInvasion_enabled(1);
        defenceIntrudeBean.setLeft_top_x(pointFList.get(0).x/mWidth*BASE_SCALE);
        defenceIntrudeBean.setLeft_top_y(pointFList.get(0).y/mHeight*BASE_SCALE);

        defenceIntrudeBean.setLeft_bottom_x(pointFList.get(1).x/mWidth*BASE_SCALE);
        defenceIntrudeBean.setLeft_bottom_y(pointFList.get(1).y/mHeight*BASE_SCALE);

        defenceIntrudeBean.setRight_bottom_x(pointFList.get(2).x/mWidth*BASE_SCALE);
        defenceIntrudeBean.setRight_bottom_y(pointFList.get(2).y/mHeight*BASE_SCALE);

        defenceIntrudeBean.setRight_top_x(pointFList.get(3).x/mWidth*BASE_SCALE);
        defenceIntrudeBean.setRight_top_y(pointFList.get(3).y/mHeight*BASE_SCALE);

        return defenceIntrudeBean;
    }

    /**
     * Inverse of path2Bean at the current size: 25 and 25 in an 800 by 600 view gives (200, 150).
     */
    private List<PointF> bean2Path(DefenceIntrudeBean defenceIntrudeBean){
        List<PointF> list = new ArrayList<>();
        list.add(new PointF((float) defenceIntrudeBean.getLeft_top_x()/BASE_SCALE*mWidth,(float)defenceIntrudeBean.getLeft_top_y()/BASE_SCALE*mHeight));
        list.add(new PointF((float) defenceIntrudeBean.getLeft_bottom_x()/BASE_SCALE*mWidth,(float)defenceIntrudeBean.getLeft_bottom_y()/BASE_SCALE*mHeight));
        list.add(new PointF((float) defenceIntrudeBean.getRight_bottom_x()/BASE_SCALE*mWidth,(float)defenceIntrudeBean.getRight_bottom_y()/BASE_SCALE*mHeight));
        list.add(new PointF((float) defenceIntrudeBean.getRight_top_x()/BASE_SCALE*mWidth,(float)defenceIntrudeBean.getRight_top_y()/BASE_SCALE*mHeight));
        return list;
    }

    public int getDotColor() {
        return mDotColor;
    }

    /**
     * Only stores the value, as do the line and radius setters; the paints take these fields in
     * initMainView, on the next layout change or reset.
     */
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

    /**
     * Initialization parameters
     */
    private void initMainView() {
        isComplete = false;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mDotPaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(mLineColor);
        mDotPaint.setStrokeWidth(mDotRadium);
        mDotPaint.setColor(mDotColor);
        // Replaces any placed corners; onLayoutChange restores them afterwards from the bean it
        // saved.
        mPathList = getPreSetPoint();
        this.setOnTouchListener(this);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawDot(canvas);
        drawPath(canvas);
    }

    /**
     * Draw the path between the dots, filled once it is closed
     *
     * @param canvas
     */
    private void drawPath(Canvas canvas) {
        int size = mPathList.size();
        if (mPathList != null && size >= 2) {
            // mPathList becomes LineUtil's re-ordered list on every draw, so the indexes onTouch
            // uses follow the last drawn order.
            mPathList = LineUtil.reSortRectangle(mPathList);

            Path path = new Path();
            path.moveTo(mPathList.get(0).x, mPathList.get(0).y);
            for (int i = 1; i < size; i++) {
                PointF pointF = mPathList.get(i);
                path.lineTo(pointF.x, pointF.y);
            }

            // Only four points close and fill the path; two or three give an open line.
            if(size==4){
                path.close();
                // The copy keeps the stroke's anti-aliasing while the fill style and translucent
                // color apply only to the fill; the outline is then stroked over it.
                Paint tmpPaint = new Paint(mLinePaint);
                tmpPaint.setColor(ContextCompat.getColor(QLinkApp.application, R.color.tran_MistyRose));
                tmpPaint.setStyle(Paint.Style.FILL);
                isComplete = true;
                canvas.drawPath(path, tmpPaint);
                canvas.drawPath(path, mLinePaint);
            }else{
                canvas.drawPath(path, mLinePaint);
            }

        }
    }

    /**
     * Draw dots;绘制点
     *
     * @param canvas
     */
    private void drawDot(Canvas canvas) {
        for (PointF pointF : mPathList) {
            canvas.drawCircle(pointF.x, pointF.y, mDotRadium, mDotPaint);
        }
    }


    /**
     * Whether the current edit gesture began inside the area rather than on a corner.
     */
    boolean isInArea;
    /**
     * Index into mPathList of the corner being dragged, or -1 when none.
     */
    int touchPointRank = -1;
    /**
     * True from ACTION_DOWN to the matching up or cancel; MOVE events are ignored while it is
     * false.
     */
    boolean isFingerTouch;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mPathList == null) return false;
        PointF pointF = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isFingerTouch = true;

                if (isComplete){
                    // The area test runs only when LineUtil finds no corner near the touch.
                    touchPointRank = LineUtil.getTouchPoint(mPathList, pointF);
                    if(touchPointRank==-1)isInArea = LineUtil.isPointInArea(mPathList, pointF);

                    // A touch away from every corner and outside the area returns false, so this
                    // listener gets no further events of the gesture.
                    if (touchPointRank != -1) {
                        // Lets only one corner drag run at a time; the drag's up or cancel
                        // releases it.
                        if(mLocker)return false;
                        mLocker = true;
                        oldPoint = mPathList.get(touchPointRank);
                        LineUtil.preSetGradient(mPathList,touchPointRank);
                    }else if (isInArea) {
                        oldPoint = pointF;
                    }else return false;


                }else{
                    // The new point is appended at once so MOVE can slide it until ACTION_UP fixes
                    // its position.
                    mPathList.add(pointF);
                    // A point that would give the shape an obtuse angle, as judged by LineUtil, is
                    // dropped and the gesture declined with a toast.
                    if(LineUtil.isRectangleHaveObtuseAngle(mPathList)){
                        mPathList.remove(pointF);
                        T.s(getContext().getString(R.string.rectangle_setting_error));
                        return false;
                    }else  oldPoint = pointF;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isFingerTouch = false;

                // In edit mode, up or cancel only ends the drag; mLocker is released just for a
                // corner drag, the only case that set it.
                if (isComplete){
                    if (touchPointRank == -1){
                        isInArea = false;
                    }else {
                        mLocker = false;
                        touchPointRank = -1;
                    }
                    oldPoint = null;
                }else {
                    //最后一个成员表示手指落点, 到抬起前其实都不是要画的点, 只是一条绘制路径线, 故删除
                    mPathList.remove(mPathList.size() - 1);
                    mPathList.add(pointF);//落点即为集合最后一个
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(!isFingerTouch)return true;

                if(isComplete){
                    if(touchPointRank == -1){
                        // The whole area moves by the distance from oldPoint, with the view size
                        // passed as bounds.
                        LineUtil.moveSelectArea(mPathList,oldPoint,pointF,mWidth,mHeight);
                    }else if(!LineUtil.moveSelectPoint(mPathList, touchPointRank,oldPoint,pointF,mWidth,mHeight)){
                        // When LineUtil refuses the corner move, a synthetic ACTION_UP goes back
                        // through onTouch. It releases mLocker, resets touchPointRank and
                        // isFingerTouch and redraws, so the rest of this gesture's moves are
                        // ignored.
                        MotionEvent motionEvent = MotionEvent.obtain(0,0,MotionEvent.ACTION_UP,0,0,0);
                        onTouch(v,motionEvent);
                        return true;
                    }
                    oldPoint = pointF;
                }else {
                    // The last point follows the finger; its old position is kept so an obtuse
                    // result can be undone.
                    PointF tempPointF = mPathList.remove(mPathList.size() - 1);
                    mPathList.add(pointF);

                    if(LineUtil.isRectangleHaveObtuseAngle(mPathList)){
                        // Puts the point back where it last was valid instead of removing it.
                        mPathList.set(mPathList.size() - 1,tempPointF);
                        T.s(getContext().getString(R.string.rectangle_setting_error));//矩形区域出现钝角,重新设置
                        return false;
                    }
                }

                break;
        }
        invalidate();
        return true;
    }

    private boolean mLocker;
    /**
     * 手动重置
     */
    public void reset(){
        // Reloads the paints and the preset, which is then cleared, so the user taps all four
        // corners again.
        initMainView();
        isComplete = false;
        mPathList.clear();
        invalidate();
    }

    /**
     * 对已经设置覆盖区域缩小一半,以此预设覆盖区域位置
     */
    private List<PointF> getPreSetPoint(){
        // Integer division: a height of 402 gives y values 100 and 300.
        int width = getWidth();
        int height = getHeight();
        List<PointF> tmpList = new ArrayList<>(4);
        tmpList.add(new PointF(width/4,height/4));
        tmpList.add(new PointF(width/4,height/4*3));
        tmpList.add(new PointF(width/4*3,height/4*3));
        tmpList.add(new PointF(width/4*3,height/4));
        return tmpList;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Every layout change records the size and rescales a placed area to it; with no area
        // placed yet, the points are the preset rectangle.
        DefenceIntrudeBean bean = mWidth > 0 && mHeight > 0 && mPathList != null && mPathList.size() == 4 ? path2Bean(mPathList) : null;
        // The old size must still be in place when path2Bean runs above. A corner at x 100 in a
        // 400-wide view is stored as 25, and with a new width of 800 bean2Path puts it at 200.
        mWidth = this.getWidth();
        mHeight = this.getHeight();

        // Reloads the paints and the preset, and clears isComplete until the next draw.
        initMainView();
        if (bean != null) {
            mPathList = bean2Path(bean);
        }
    }


}
