/*
 * Pairs an int listener id with a long seq, as a package-private holder with no other behavior.
 */
package com.selrilia.home.activity.base;

class ListenerFilter {
    private int listenerId;
    private long seq;

    public int getListenerId() {
        return listenerId;
    }

    public void setListenerId(int listenerId) {
        this.listenerId = listenerId;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }
}
