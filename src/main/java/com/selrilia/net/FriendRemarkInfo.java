/*
 * An empty class: it declares no fields or methods of its own.
 */
package com.selrilia.net;

public class FriendRemarkInfo {
}
