/*
 * Declares success and error callbacks carrying a command code and request seq.
 */
package com.selrilia.home.activity.base;

public interface ResponseListener {
	public void onSuccess(int cmd, Object obj, long seq);
	public void onError(int cmd, int error_code, long seq);
}
