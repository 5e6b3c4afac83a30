/*
 * Reveals a message one character at a time through three states. The init state resets the
 * counters; the proc state advances the visible count; the wait state clears isTalking. getLength
 * reports how many characters are visible, and messageAllShow jumps to the full length. setMessage
 * only resets the count; startMessage restarts the reveal from the init state.
 */
package com.pelreren.app.component;

import com.pelreren.fw.Component;
import com.pelreren.fw.Log;

public class Words extends Component {
    private static final int TALK_SPEED = 1;

    private final int PC_INIT = 0;
    private final int PC_PROC = 1;
    private final int PC_WAIT = 2;

    // text
    protected String message = "";

    // text time counter
    protected int cnt = 0;
    private int waitFrame = 0;

    protected boolean isTalking = false;

    @Override
    protected void onOpen() {
        Log.i("[Words::onOpen]");
        enable(true);
        joinPc(PC_INIT);
    }

    @Override
    protected void onClose() {
        Log.i("[Words::onClose]");

    }

    @Override
    protected void onProc(int pc) {
        switch (pc) {
        case PC_INIT:
            // text
            cnt = 0;
            waitFrame = 0;

            gotoPc(PC_PROC);
            break;
        case PC_PROC:
            // An empty message goes straight to waiting, without setting isTalking.
            if (message.equals("")) {
                joinPc(PC_WAIT);
                break;
            }

            // With TALK_SPEED 1, waitFrame goes 1 then 2, and the count rises on the second frame,
            // so one character is revealed every two frames.
            waitFrame++;
            if (waitFrame > TALK_SPEED) {
                cnt++;
                waitFrame = 0;
            }

            isTalking = true;
            // The count is clamped to the message length; isTalking becomes false on the next call
            // in the wait state.
            if (cnt > message.length()) {
                cnt = message.length();
                joinPc(PC_WAIT);
            }
            break;
        case PC_WAIT:
            isTalking = false;
            break;
        }
    }

    public void setMessage(String mes) {
        message = mes;
        isTalking = true;
        cnt = 0;
    }

    public void startMessage() {
        joinPc(PC_INIT);
    }

    public boolean isTalking() {
        return isTalking;
    }

    public String getMessage() {
        return message;
    }

    public int getLength() {
        return cnt;
    }

    public void messageAllShow() {
        cnt = message.length();
    }

    public boolean isMessageAllShow() {
        return (cnt == message.length());
    }
}
