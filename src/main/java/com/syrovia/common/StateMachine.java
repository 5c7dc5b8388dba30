/*
 * Runs a hierarchical state machine packed into one int, with one level per byte from the top
 * down, so 0x01020000 is child 02 of top-level state 01. changeState sends EXIT up to the deepest
 * shared ancestor, calls onStateChange, then sends ENTRY down, and defers any change requested in
 * the meantime. dispatchStateEvent offers each event to the deepest level first and bubbles it up
 * until a level handles it. Queued events and timers come back to dispatchStateEvent through a
 * lazily made Handler and StateMachineCallback.
 */
package com.syrovia.common;

import android.os.Handler;
import android.os.Message;

/**
 * 简易状态机
 *
 */
public abstract class StateMachine {
    public static final Logger2 logger = Logger2.getLogger("MiniFsm");

    public static final int STATE_IDLE = 0;

    public static final int EVENT_TIMER0 = 0x7F0000F3;
    public static final int EVENT_TIMER1 = 0x7F0000F4;
    public static final int EVENT_TIMER2 = 0x7F0000F5;
    public static final int EVENT_TIMER3 = 0x7F0000F6;

    /**
     * Each is sent once per level left or entered during changeState, and the return value is
     * ignored.
     */
    public static final int EVENT_ENTRY = 0x7F0000F1;
    public static final int EVENT_EXIT = 0x7F0000F2;

    public final String name; // 调试信息

    protected int state; // 主状态

    public int extraState; // 扩展状态

    protected Handler handler;// 消息处理器

    /**
     * 0 when idle, 1 while changeState sends EXIT and ENTRY, 2 once a nested change sits in the
     * pending fields, where a later nested change overwrites it.
     */
    protected byte transitionPhase; // 状态切换中的阶段标记
    protected int pendingState; // 记录状态切换，协调子类的交互请求。
    protected int pendingArg;
    protected Object pendingObject;

    protected static boolean debugLogging = false;

    public StateMachine(String name) {
        state = STATE_IDLE;
        extraState = 0;
        transitionPhase = 0;
        this.name = name;
    }

    public void dispatchEvent(int event) {
        this.changeState(event, 0, null);
    }

    public void changeState(int event, int arg) {
        this.changeState(event, arg, null);
    }

    /**
     * 关键：状态切换和切换过程。
     */
    public void changeState(int state, int arg, Object obj) {
        // Changing to the current state does nothing at all: no EXIT, no ENTRY and no
        // onStateChange.
        if (state != this.state) { // 需要状态切换
            if (transitionPhase == 0) { // 只允许一个重入
                int omask = maskOfState(this.state);
                int nmask = maskOfState(state);
                int cmask = -1; // 初始化相交状态，0xFFFFFFFF，全掩码。
                // Shifts the mask up a byte until old and new agree under it, which gives their
                // deepest shared ancestor, or 0 if their top bytes differ. From 0x01020300 to
                // 0x01050000 it stops at 0xFF000000.
                while (cmask != 0) {
                    if ((this.state & cmask) == (cmask & state)) {
                        break; // 等价条件之一，找到最前面的相同序号的状态
                    }
                    cmask <<= 8;
                }

                transitionPhase = 1; // 状态切换阶段标记
                // EXIT goes to each old level below the ancestor, deepest first. In the example
                // that is 0x01020300, then 0x01020000.
                while (omask != cmask) { // 不包含相交状态
                    if (debugLogging && logger.isVerboseEnabled()) {
                        logger.verbose(null, "%s.stateEvent(0x%08X, %s, %d, ...)", name, this.state & omask, "EVENT_EXIT", arg);
                    }
                    onStateEvent(this.state & omask, EVENT_EXIT, arg, obj);
                    omask <<= 8;
                }

                onStateChange(this.state, state);

                this.state = state;

                // EVENT_ENTRY：包含最相交的 entry 状态
                cmask = 0xFF000000 | (cmask >>> 8);
                // cmask now reaches one byte below the ancestor, and dropping the sign bit lets
                // the masks compare by width. In the example 0xFFFF0000 equals nmask, so
                // 0x01050000 gets ENTRY. Moving to the ancestor itself, or to idle, gives a
                // narrower nmask and sends no ENTRY.
                if ((cmask & 0x7FFFFFFF) <= (nmask & 0x7FFFFFFF)) {
                    do {
                        if (debugLogging && logger.isVerboseEnabled()) {
                            logger.verbose(null, "%s.stateEvent(0x%08X, %s, %d, ...)", name, state & cmask, "EVENT_ENTRY", arg);
                        }
                        onStateEvent(state & cmask, EVENT_ENTRY, arg, obj);
                        if (cmask == nmask) {
                            break;
                        }
                    } while ((cmask |= (cmask >>> 8)) != 0);
                }

                if (transitionPhase == 2) {
                    // The phase is cleared first so the deferred change runs as a full transition
                    // instead of being stored again.
                    this.transitionPhase = 0;
                    Object object = pendingObject;
                    pendingObject = null;
                    changeState(pendingState, pendingArg, object);
                } else {
                    this.transitionPhase = 0;
                }
            } else {
                // 这是 EVENT_EXIT 和 EVENT_ENTRY 的触发者，在这两个状态分发过程中，又触发了状态切换，把状态切换事件暂存起来即可。
                transitionPhase = 2;
                pendingState = state;
                pendingArg = arg;
                pendingObject = obj;
            }
        }
    }

    /**
     * Runs between the last EXIT and the first ENTRY, while this.state still holds the old value.
     */
    protected void onStateChange(int oldState, int newState) {
        if (debugLogging && logger.isVerboseEnabled()) {
            logger.verbose(null, "%s.onStateChange(0x%08X, 0x%08X)", name, oldState, newState);
        }
    }

    public int handleEvent(int event) {
        return dispatchStateEvent(event, 0, null);
    }

    public int handleEvent(int event, int arg) {
        return dispatchStateEvent(event, arg, null);
    }

    public int handleEventWithData(int event, Object data) {
        return dispatchStateEvent(event, 0, data);
    }

    /**
     * 核心：派发事件给子类。
     */
    public int dispatchStateEvent(int event, int arg, Object obj) {
        int ret = 0;
        int mask = maskOfState(state);
        // Moves the mask up a byte per pass: 0x01020000 is offered as itself, then as 0x01000000.
        // Idle has mask 0 and gets nothing.
        for (int old = state; (state & mask) != 0; mask <<= 8) {
            try {
                if (debugLogging && logger.isVerboseEnabled()) {
                    logger.verbose(null, "%s.stateEvent(0x%08X, 0x%08X, %d, ...)", name, state & mask, event, arg);
                }
                ret = onStateEvent(state & mask, event, arg, obj);
            } catch (Exception e) {
                logger.error(null, "%s.stateEvent(0x%08X, 0x%08X, %d, ...) failed for exception [%s]!", name, state & mask, event, arg, e.getMessage());
            }
            if (ret != 0) { // 处理成功
                break;
            } else if (old != state) { // 已经状态切换成功
                ret = 1;
                break;
            }
        }

        return ret;
    }

    /**
     * 子类实现。
     */
    public abstract int onStateEvent(int state, int event, int arg, Object obj);

    /**
     * Queues the event for the handler's thread instead of running it now. The event becomes the
     * message's what without passing through toMessageId.
     */
    public boolean sendMessageEvent(int event, int arg, Object object) {
        ensureHandler();

        boolean ret = false;
        Message msg = handler.obtainMessage(event, arg, 0, object);
        if (msg != null) {
            msg.sendToTarget();
            ret = true;
        }

        return ret;
    }

    /**
     * Never creates the handler, so it returns false until ensureHandler has run.
     */
    public synchronized boolean post2(Runnable r) {
        return this.handler == null ? false : this.handler.post(r);
    }

    /**
     * With state 0x01020000, both 0x01000000 and 0x01020000 match but 0x01030000 does not; 0
     * matches any state.
     */
    public boolean isInState(int stateMask) {
        return stateMask == (maskOfState(stateMask) & state);
    }

    public void postDelayedEvent(int event, long delay) {
        // cancel Timer
        cancelTimerEvent(event);

        // post message
        ensureHandler();
        // The cancel above makes a restart replace the pending timer. The message carries only the
        // id, so onStateEvent gets arg 0 and a null object.
        int what = toMessageId(event);
        handler.sendEmptyMessageDelayed(what, delay);
    }

    public void startTimer0(long delay) {
        postDelayedEvent(EVENT_TIMER0, delay);
    }

    public void startTimer1(long delay) {
        postDelayedEvent(EVENT_TIMER1, delay);
    }

    public void startTimer2(long delay) {
        postDelayedEvent(EVENT_TIMER2, delay);
    }

    public void startTimer3(long delay) {
        postDelayedEvent(EVENT_TIMER3, delay);
    }

    public void cancelTimerEvent(int event) {
        if (handler != null) {
            int what = toMessageId(event);
            handler.removeMessages(what);
        }
    }

    public void cancelTimer0() {
        cancelTimerEvent(EVENT_TIMER0);
    }

    public void cancelTimer1() {
        cancelTimerEvent(EVENT_TIMER1);
    }

    public void cancelTimer2() {
        cancelTimerEvent(EVENT_TIMER2);
    }

    public void cancelTimer3() {
        cancelTimerEvent(EVENT_TIMER3);
    }

    public boolean hasTimerEvent(int event) {
        if (handler == null) {
            return false;
        } else {
            int what = toMessageId(event);
            return handler.hasMessages(what);
        }
    }

    public boolean isTimer1Pending() {
        return hasTimerEvent(EVENT_TIMER1);
    }

    public boolean isTimer2Pending() {
        return hasTimerEvent(EVENT_TIMER2);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////

    protected static int maskOfState(int state) {
        // 0x01020000 gives 0xFFFF0000, and 0 gives 0.
        if ((state & 0x000000FF) != 0) {
            return (int) 0xFFFFFFFF;
        } else if ((state & 0x0000FF00) != 0) {
            return (int) 0xFFFFFF00;
        } else if ((state & 0x00FF0000) != 0) {
            return (int) 0xFFFF0000;
        } else if ((state & 0xFF000000) != 0) {
            return (int) 0xFF000000;
        } else {
            return 0;
        }
    }

    protected static int toMessageId(int event) {
        // Ids 0 to 9 become EVENT_TIMER0 plus the id, so 2 maps to EVENT_TIMER2; other values pass
        // through unchanged.
        return (event >= 0 && event < 10) ? event + EVENT_TIMER0 : event;
    }

    public synchronized void ensureHandler() {
        if (handler == null) {
            // new Handler(Callback) binds to the first caller's Looper and throws if that thread
            // has none. Queued events and timers later run on that thread.
            handler = new Handler(new StateMachineCallback(this));
        }
    }
}
