/*
 * Callback through which a caller is handed an integer chat status.
 */
package com.selrilia.home.activity.message.videochat;

public interface ChatStatusChange {
	
	public void ChatStatus(int status);
}
