/*
 * Turns raw touch events on a view into swipe, pinch, unpinch and double-tap callbacks. onTouch
 * records reference points for up to two pointers and feeds events to a GestureAnalyser. When
 * pointers lift, or every tracked pointer has moved more than 50dp, it asks the analyser to
 * classify what was recorded. doCallBack then maps the returned numeric flag to a listener method
 * together with a finger count. The tracking flags and the two reference points are shared between
 * these steps. A listener must be set before any up event, since onStop is called on it each time.
 */
package com.selrilia.home.utils.gesture;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selrilia.home.utils.ScreenUtil;

public class SimpleFingerGestures implements View.OnTouchListener{
	private static final String TAG = "SimpleFingerGestures";
	public static final long GESTURE_SPEED_SLOW = 1500;
	public static final long GESTURE_SPEED_FAST = 500;
	public static final long GESTURE_SPEED_MEDIUM = 1000;
	private boolean debug = true;
	/**
	 * onTouch returns this for every action except ACTION_CANCEL, which returns true.
	 */
	private boolean consumeTouchEvents = false;
	/**
	 * One flag per pointer slot, so only two pointers are tracked; a third pointer going down is
	 * handled by the pointer-up branch.
	 */
	protected boolean[] tracking = new boolean[]{false, false};

	/**
	 * Reference points for the first and second pointer; ACTION_MOVE measures against them and
	 * resets them whenever a move gesture is reported.
	 */
	PointF mPointF1 = new PointF();
	PointF mPointF2 = new PointF();

	/**
	 * Receives the gestures recognised by this touch listener.
	 */
	public interface OnFingerGestureListener{

		boolean onSwipeUp(int fingers, long gestureDuration, double gestureDistance);
		boolean onSwipeDown(int fingers, long gestureDuration, double gestureDistance);
		boolean onSwipeLeft(int fingers, long gestureDuration, double gestureDistance);
		boolean onSwipeRight(int fingers, long gestureDuration, double gestureDistance);
		boolean onPinch(int fingers, long gestureDuration, double gestureDistance);
		boolean onUnpinch(int fingers, long gestureDuration, double gestureDistance);
		boolean onDoubleTap(int fingers);
		void onStop();
	}

	private OnFingerGestureListener onFingerGestureListener;
	private GestureAnalyser ga;	// The gesture analyser processes and classifies recorded data

	public SimpleFingerGestures()
	{
		super();
		ga = new GestureAnalyser();
	}

	public SimpleFingerGestures(int swipeSlopeIntolerance, int doubleTapMaxDelayMilli, int doubleTapMaxDownMilli)
	{
		super();
		ga = new GestureAnalyser(swipeSlopeIntolerance, doubleTapMaxDelayMilli, doubleTapMaxDownMilli);
	}

	public void setDebug(boolean enable)
	{
		debug  = enable;
	}

	public boolean getConsumeTouchEvents()
	{
		return consumeTouchEvents;
	}

	public void setConsumeTouchEvents(boolean consume)
	{
		consumeTouchEvents = consume;
	}

	//Called by whoever wants to be notified of gesture detections
	public void setOnFingerGestureListener(OnFingerGestureListener omfgl)
	{
		this.onFingerGestureListener = omfgl;
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev)
	{
		Log.d(TAG, "onTouch");
		// Cancel events are reported as consumed
		boolean result0 = true;
		
		// Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match whichever
		// pointer changed.
		switch(ev.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			startTracking(0);
			mPointF1 = new PointF(ev.getX(),ev.getY());
			ga.trackGesture(ev);
			result0 = consumeTouchEvents;
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_UP:
			// After a move-triggered report, stopTracking(0) has cleared this flag, so lifting the
			// finger does not report the same drag again.
			if(tracking[0])
			{
				doCallBack(ga.getGesture(ev));
			}
			stopTracking(0);
			ga.untrackGesture();
			// Called on every up, whether or not a gesture was reported.
			onFingerGestureListener.onStop();
			result0 = consumeTouchEvents;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The count includes the new pointer: with two down, 2 - 1 = 1 < 2 and slot 1 is
			// tracked; with three, 2 < 2 fails and control falls through.
			if(ev.getPointerCount() - 1 < tracking.length)
			{
				mPointF2 = new PointF(ev.getX(),ev.getY());
				startTracking(ev.getPointerCount()-1);
				ga.trackGesture(ev);
				result0 = consumeTouchEvents;
				break;
			}
			// More pointers than tracked: handled like a pointer going up
		case MotionEvent.ACTION_POINTER_UP:
			if(tracking[1])
			{
				doCallBack(ga.getGesture(ev));
			}
			// With two pointers the count still includes the lifting one, so stopTracking(1)
			// clears only slot 1; in the three-pointer fall-through, stopTracking(2) clears
			// nothing.
			stopTracking(ev.getPointerCount()-1);
			ga.untrackGesture();
			onFingerGestureListener.onStop();

			result0 = consumeTouchEvents;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the finger is more than 50dp from its reference, the gesture so far is
			// reported, all slots are cleared and recording restarts from here, so a long drag is
			// reported again after each further 50dp.
			if(ev.getPointerCount() == 1){
				PointF p1 = new PointF(ev.getX(0),ev.getY(0));
				if(judgeMove(p1,mPointF1)){
					doCallBack(ga.getGesture(ev));
					stopTracking(0);
					mPointF1= new PointF(ev.getX(0),ev.getY(0));
					ga.trackGesture(ev);

				}
			}
			if(ev.getPointerCount() == 2){
				PointF p1 = new PointF(ev.getX(0),ev.getY(0));
				PointF p2= new PointF(ev.getX(1),ev.getY(1));
				// Both pointers must each pass the threshold before a two-finger move is reported.
				if(judgeMove(p1,mPointF1) && judgeMove(p2,mPointF2)){
					doCallBack(ga.getGesture(ev));
					stopTracking(0);
					mPointF1= new PointF(ev.getX(0),ev.getY(0));
					mPointF2= new PointF(ev.getX(1),ev.getY(1));
					ga.trackGesture(ev);
				}
			}
			result0 = consumeTouchEvents;
			break;
		default:
			result0 = consumeTouchEvents;
			break;
		}
		
		return result0;
	}
	
    // Whether the pointer moved more than 50dp away from its reference point
    private boolean judgeMove(PointF pointF1, PointF pointF2) {
    	float diffentX = Math.abs(pointF1.x-pointF2.x);
    	float diffentY = Math.abs(pointF1.y-pointF2.y);
    	float distance = (float) Math.sqrt(Math.pow(diffentX,2)+Math.pow(diffentY,2));
    	if(distance > ScreenUtil.dp2px(50.0F)){
    		return true;
    	}else{
			return false;
		}
	}

	/**
	 * The flag's tens digit is the finger count and its units digit the kind: 1 up, 2 down, 3
	 * left, 4 right, 5 pinch, 6 unpinch. For example, 25 calls onPinch(2, ...), and 107 is a
	 * one-finger double tap. Other flags are ignored, and the listener's boolean results are
	 * discarded.
	 */
	private void doCallBack(GestureAnalyser.GestureType mGt) {
		switch(mGt.getGestureFlag()){
		case 11:
			onFingerGestureListener.onSwipeUp(1, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 12:
			onFingerGestureListener.onSwipeDown(1, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 13:
			onFingerGestureListener.onSwipeLeft(1, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 14:
			onFingerGestureListener.onSwipeRight(1, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 21:
			onFingerGestureListener.onSwipeUp(2, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 22:
			onFingerGestureListener.onSwipeDown(2, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 23:
			onFingerGestureListener.onSwipeLeft(2, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 24:
			onFingerGestureListener.onSwipeRight(2, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 25:
			onFingerGestureListener.onPinch(2, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 26:
			onFingerGestureListener.onUnpinch(2, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 31:
			onFingerGestureListener.onSwipeUp(3, mGt.getGestureDuration(), mGt.getGestureDistance());

			break;
		case 32:
			onFingerGestureListener.onSwipeDown(3, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 33:
			onFingerGestureListener.onSwipeLeft(3, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 34:
			onFingerGestureListener.onSwipeRight(3, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 35:
			onFingerGestureListener.onPinch(3, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 36:
			onFingerGestureListener.onUnpinch(3, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 41:
			onFingerGestureListener.onSwipeUp(4, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 42:
			onFingerGestureListener.onSwipeDown(4, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 43:
			onFingerGestureListener.onSwipeLeft(4, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 44:
			onFingerGestureListener.onSwipeRight(4, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 45:
			onFingerGestureListener.onPinch(4, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
		case 46:
			onFingerGestureListener.onUnpinch(4, mGt.getGestureDuration(), mGt.getGestureDistance());
			break;
			
		case 107:
			onFingerGestureListener.onDoubleTap(1);
			break;

		default:
			break;
		}
	}

	/**
	 * Marks slots 0 through nthPointer inclusive; nthPointer must be below tracking.length, which
	 * the POINTER_DOWN branch checks.
	 */
	private void startTracking(int nthPointer)
    {
    	for(int i = 0; i <= nthPointer; ++i)
    	 tracking[i] = true;
    }

    /**
     * Clears slots from nthPointer to the end; 0 clears all of them, and a value at or past the
     * length clears none.
     */
    private void stopTracking(int nthPointer)
    {
    	for(int i = nthPointer; i < tracking.length; ++i)
    	 tracking[i] = false;	
    }
}
