/*
 * Handler callback that passes each queued message's what, arg1 and obj to its machine's
 * dispatchStateEvent and always reports the message handled.
 */
package com.syrovia.common;

import android.os.Handler;
import android.os.Message;

/**
 * 可复用的消息处理器
 *
 */
class StateMachineCallback implements Handler.Callback {

    final StateMachine machine;

    StateMachineCallback(StateMachine machine) {
        this.machine = machine;
    }

    @Override
    public boolean handleMessage(Message msg) {
        machine.dispatchStateEvent(msg.what, msg.arg1, msg.obj);
        return true;
    }

}
