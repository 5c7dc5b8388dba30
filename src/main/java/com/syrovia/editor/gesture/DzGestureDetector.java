/*
 * Turns raw touch events into tap, double tap, show press, long press, scroll, fling and
 * two-finger zoom callbacks by pairing Android's GestureDetector with its own stage machine.
 * handleTouch passes one-finger events to the wrapped detector, whose GestureListener callbacks
 * move the stage and fire the public hooks, and it measures finger distance itself when two
 * fingers are down. stopCurrentStage closes an open scroll or zoom, and resetGesture returns to
 * None, unregisters the timeout handler and recycles the cached down copy. The public hooks only
 * log at verbose level.
 */
package com.syrovia.editor.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.syrovia.common.DzApplication;
import com.syrovia.common.Logger2;

/**
 * 提供自定义的手势检测功能，基于Android原生的GestureDetector
 *
 */
public class DzGestureDetector {
    public static final Logger2 LOG = Logger2.getLogger("DzGestureDetector");
    /**
     * 在检测手势的手势大过程中的不同阶段。<br>
     * <p>
     * None -> Single：当检测到单指按下，表示单指操作了
     * Single -> Scroll：单指按下后又有移动，表示 Scroll 手势开始，触发onScrollBegin
     * 两指操作时（两指距离足够大），表示 Zoom 手势开始，触发onZoomBegin
     * 两指距离太小或多于两指时，进入 Other
     * <p>
     * 当本次手势检测完成了它会被自动重置成 None
     */
    protected static enum MotionStage {
        None, Single, Scroll, Zoom, Other;
    }

    /**
     * 当前手势大过程的阶段。
     */
    protected MotionStage stage = MotionStage.None;
    /**
     * 手势自动检测的核心。
     */
    protected final GestureDetector detector;
    /**
     * 第一次事件的副本（设为ACTION_CANCEL），用于在按下时重置detector的状态，从而从手势一开始就开始检测
     */
    protected MotionEvent downEvent;
    /**
     * 0表示刚按下，1表示已触发ShowPress，2表示已触发长按
     */
    protected int pressState = 0;
    /**
     * 按下期间注册到应用的Handler
     */
    protected Handler longPressHandler = null;
    /**
     * 当前Scroll手势在X轴方向上的距离，记录最后的值用于onScrollEnd
     */
    protected float scrollDistanceX = 0.0f;
    /**
     * 当前Scroll手势在Y轴方向上的距离，记录最后的值用于onScrollEnd
     */
    protected float scrollDistanceY = 0.0f;
    /**
     * 当前Zoom手势开始时两指间的初始距离
     */
    protected float initialZoomDistance = 0f;
    /**
     * 当前两指距离与初始距离之比
     */
    protected float zoomRate = 1.0f;

    public DzGestureDetector(Context context, boolean isLongpressEnabled) {
        detector = new GestureDetector(context, new GestureListener());
        setLongPressEnabled(isLongpressEnabled);
    }

    public void setLongPressEnabled(boolean value) {
        detector.setIsLongpressEnabled(value);
    }

    @SuppressLint({"Recycle", "HandlerLeak"})
    public boolean handleTouch(MotionEvent e) {
        // The copy is taken from whatever event arrives while none is held, normally the
        // ACTION_DOWN. It lives until resetGesture recycles it, so a fresh copy is taken on the
        // first event after each reset.
        if (downEvent == null) {
            downEvent = MotionEvent.obtainNoHistory(e);
            downEvent.setAction(MotionEvent.ACTION_CANCEL); // 通知 detector.onTouchEvent() 重置状态
        }

        switch (e.getPointerCount()) {
            case 1: {
                switch (stage) {
                    case None: {
                        // In None only an ACTION_DOWN starts a gesture; moves or ups arriving
                        // here, such as the rest of a press already reset by a long press, are
                        // dropped.
                        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            detector.onTouchEvent(downEvent);
                            stage = MotionStage.Single;
                            pressState = 0;
                            detector.onTouchEvent(e);
                            onDown2(e);

                            // One timeout handler is registered per gesture; resetGesture
                            // unregisters it and nulls the field so the next down registers a new
                            // one.
                            if (longPressHandler == null) {
                                longPressHandler = new GestureTimeoutHandler(this);
                                DzApplication.addHandler(longPressHandler);
                            }
                        }
                        break;
                    }
                    // While one finger taps or scrolls, every event goes to the wrapped detector,
                    // whose callbacks change the stage. One-finger events in Zoom or Other are
                    // ignored until the gesture ends.
                    case Single:
                    case Scroll: {
                        detector.onTouchEvent(e);
                        break;
                    }
                }
                break;
            }
            case 2: {
                // Rate is current distance over start distance: fingers at (0,0) and (30,40) start
                // 50 apart, and at (0,0) and (60,80) they are 100 apart, giving zoomRate 2.0.
                if (stage == MotionStage.Zoom) {
                    float xDiff = e.getX(0) - e.getX(1);
                    float yDiff = e.getY(0) - e.getY(1);
                    double zoom = Math.sqrt(xDiff * xDiff + yDiff * yDiff);
                    // Under 4 units the zoom ends with onZoomEnd, and the reset inside
                    // stopCurrentStage also fires onFinished. The stage is then parked in Other,
                    // so no later two-finger event restarts a zoom.
                    if (zoom < 4.0f) {
                        // 变得太小时就终止动作
                        stopCurrentStage(e);
                        stage = MotionStage.Other;
                    } else {
                        zoomRate = (float) (zoom / initialZoomDistance);
                        onZoom(e, initialZoomDistance, zoomRate);
                    }
                } else if (stage != MotionStage.Other) {
                    // 之前可能正在执行其它手势
                    stopCurrentStage(e);

                    // 当前是双指操作，重新开始Zoom手势
                    float xDiff = e.getX(0) - e.getX(1);
                    float yDiff = e.getY(0) - e.getY(1);
                    // Entering from Single or Scroll has already closed that stage, so a scroll
                    // reports onScrollEnd before onZoomBegin. This start distance is the divisor
                    // for every later onZoom rate.
                    initialZoomDistance = (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
                    zoomRate = 1.0f;
                    if (initialZoomDistance < 4.0f) {
                        // 变得太小时就终止
                        stage = MotionStage.Other;
                    } else {
                        stage = MotionStage.Zoom;
                        onZoomBegin(e);
                    }
                }
                break;
            }
            default: {
                // Three or more fingers close any open scroll or zoom once, and Other then absorbs
                // every further event until up or cancel.
                if (stage != MotionStage.Other) {
                    // 之前可能正在执行其它手势
                    stopCurrentStage(e);
                    // 当前是多指操作，终止操作
                    stage = MotionStage.Other;
                }
                break;
            }
        }

        // Runs after the pointer-count switch, so callbacks fired by the detector for this up
        // or cancel event happen first.
        if (e.getActionMasked() == MotionEvent.ACTION_UP
                || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            endGesture(e);
        }

        return true;
    }

    protected void endGesture(MotionEvent e) {
        if (e != null) {
            // An up in None or Single leaves the stage alone, so the wrapped detector can still
            // deliver onSingleTapConfirmed or, on the next down, onDoubleTap; both act only in
            // Single. A cancel in those stages, or an up or cancel in any other stage, closes and
            // resets.
            switch (stage) {
                case None:
                case Single: {
                    if (e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                        break;
                    }
                }
                default: {
                    stopCurrentStage(e);
                    resetGesture(e);
                    break;
                }
            }
        }
    }

    /**
     * onFinished fires only while a down copy is held; the copy is recycled here, and handleTouch
     * takes a new one on the next event.
     */
    protected void resetGesture(MotionEvent e) {
        stage = MotionStage.None;
        if (longPressHandler != null) {
            DzApplication.handlers.removeHandler(longPressHandler);
            longPressHandler = null;
        }
        if (downEvent != null) {
            onFinished(e);
            downEvent.recycle();
            downEvent = null;
        }
    }

    /**
     * Each callback acts only in the stage it expects. Double tap, confirmed tap, fling and long
     * press fire their hook and then reset the gesture.
     */
    protected class GestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (stage == MotionStage.Single) {
                onDoubleTap2(e);
                resetGesture(e);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (stage == MotionStage.Single) {
                // hasPressEvent is true when onShowPress came first (pressState 1) and false for a
                // quick tap still at 0.
                onSingleTap(e, pressState >= 1);
                resetGesture(e);
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Fling arrives while the wrapped detector handles the up, before handleTouch calls
            // endGesture. Resetting here leaves the stage at None, so endGesture sends no second
            // onScrollEnd.
            if (stage == MotionStage.Scroll) {
                onScrollEnd(e2, scrollDistanceX, scrollDistanceY);

                onFling2(e2, velocityX, velocityY);
                resetGesture(e2);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (stage == MotionStage.Single) {
                pressState = 2;
                onLongPress2(e);
                // After this reset the stage is None, so the remaining moves and the up are
                // dropped instead of being read as a scroll or tap.
                resetGesture(e);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The first scroll from Single switches to Scroll and fires onScrollBegin before the
            // first onScroll2. The distances are the step since the previous onScroll, so the
            // fields keep only the latest step, not a total.
            boolean isScrollBegin = false;
            if (stage == MotionStage.Single) {
                stage = MotionStage.Scroll;
                isScrollBegin = true;
            }
            if (stage == MotionStage.Scroll) {
                scrollDistanceX = distanceX;
                scrollDistanceY = distanceY;
                if (isScrollBegin) {
                    onScrollBegin(e2);
                }
                onScroll2(e2, distanceX, distanceY);
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            if (stage == MotionStage.Single) {
                pressState = 1;
                onShowPress2(e);
            }
        }
    }

    /**
     * Scroll reports onScrollEnd with its last step and resets, then falls into the Single case,
     * so a cancel event is also passed to the wrapped detector. Zoom reports its start distance
     * and last rate, then resets; None and Other have nothing to close.
     */
    protected void stopCurrentStage(MotionEvent e) {
        switch (stage) {
            case Scroll: {
                onScrollEnd(e, scrollDistanceX, scrollDistanceY);
                resetGesture(e);
            }
            case Single: {
                // Forwarding only a cancel makes the wrapped detector drop its pending press and
                // tap timers when the gesture is abandoned.
                if (e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    detector.onTouchEvent(e);
                }
                break;
            }
            case Zoom: {
                onZoomEnd(e, initialZoomDistance, zoomRate);
                resetGesture(e);
                break;
            }
        }
    }

    /**
     * 手势各阶段触发的回调
     */
    public void onFinished(MotionEvent e) {
        // Receives the event that ended the gesture, passed in by resetGesture.
        if (LOG.isVerboseEnabled())
            LOG.verbose("onFinished: " + e);
    }

    public void onDown2(MotionEvent e) {
        if (LOG.isVerboseEnabled())
            LOG.verbose("onDown: " + e);
    }

    public void onSingleTap(MotionEvent e, boolean hasPressEvent) {
        if (LOG.isVerboseEnabled())
            LOG.verbose("onSingleTap: " + e + ", showPressed: " + hasPressEvent);
    }

    public void onDoubleTap2(MotionEvent e) {
        if (LOG.isVerboseEnabled())
            LOG.verbose("onDoubleTap: " + e);
    }

    public void onShowPress2(MotionEvent e) {
        if (LOG.isVerboseEnabled())
            LOG.verbose("onShowPress: " + e);
    }

    public void onLongPress2(MotionEvent e) {
        if (LOG.isVerboseEnabled())
            LOG.verbose("onLongPress: " + e);
    }

    public void onScrollBegin(MotionEvent e) {
        if (LOG.isVerboseEnabled())
            LOG.verbose("onScrollBegin: " + e);
    }

    public void onScroll2(MotionEvent e2, float distanceX, float distanceY) {
        if (LOG.isVerboseEnabled())
            LOG.verbose("onScroll e: " + e2 + ", distanceX: " + distanceX + ", distanceY: " + distanceY);
    }

    public void onScrollEnd(MotionEvent e, float distanceX, float distanceY) {
        if (LOG.isVerboseEnabled())
            LOG.verbose("onScrollEnd e: " + e + ", distanceX: " + distanceX + ", distanceY: " + distanceY);
    }

    public void onFling2(MotionEvent e, float velocityX, float velocityY) {
        if (LOG.isVerboseEnabled())
            LOG.verbose("onFling e: " + e + ", velocityX: " + velocityX + ", velocityY: " + velocityY);
    }

    public void onZoomBegin(MotionEvent e) {
        if (LOG.isVerboseEnabled())
            LOG.verbose("onZoomBegin: " + e);
    }

    public void onZoom(MotionEvent e, float distance1, float zoomRate) {
        // distance1 is the finger distance at zoom start, and zoomRate is the current distance
        // divided by it.
        if (LOG.isVerboseEnabled())
            LOG.verbose("onZoom e: " + e + ", distance1: " + distance1 + ", zoomRate: " + zoomRate);
    }

    public void onZoomEnd(MotionEvent e, float distance1, float zoomRate) {
        // zoomRate is the rate from the last accepted onZoom, or 1.0 if none came after
        // onZoomBegin.
        if (LOG.isVerboseEnabled())
            LOG.verbose("onZoomEnd e: " + e + ", distance1: " + distance1 + ", zoomRate: " + zoomRate);
    }
}
