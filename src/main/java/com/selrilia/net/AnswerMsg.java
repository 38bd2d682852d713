package com.selrilia.net;

/**
 * Immutable pair of an answer uid and answer type, both fixed when it is built.
 */
public class AnswerMsg {
    private int answer_uid;
    private int answer_type;

    public AnswerMsg(int answer_uid, int answer_type) {
        this.answer_uid = answer_uid;
        this.answer_type = answer_type;
    }

    public int getAnswer_uid() { return answer_uid; }
    public int getAnswer_type() { return answer_type; }
}
