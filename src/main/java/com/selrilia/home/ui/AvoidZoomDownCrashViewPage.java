/*
 * A ViewPager that catches IllegalArgumentException from the base touch handling, prints the stack
 * trace and reports the event as neither handled nor intercepted.
 */
package com.selrilia.home.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AvoidZoomDownCrashViewPage extends ViewPager {
	
	public AvoidZoomDownCrashViewPage(Context context) {
		super(context);
	}

	public AvoidZoomDownCrashViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		// This is reached only after the exception, so the event is dropped instead of ending the
		// touch dispatch with an error.
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return false;
	}
}
