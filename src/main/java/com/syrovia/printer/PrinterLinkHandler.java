/*
 * State machine for the printer's main link. Each event goes first to onMainFsmMessage, and state
 * changes are routed to dispatchMainEvent.
 */
package com.syrovia.printer;

import com.syrovia.common.StateMachine;

class PrinterLinkHandler extends StateMachine {
    final DzPrinter printer;

    PrinterLinkHandler(final DzPrinter printer, String name) {
        super(name);
        this.printer = printer;
    }

    @Override
    public int dispatchStateEvent(final int state, final int msg, Object obj) {
        // A non-zero result is returned as is and skips the default StateMachine handling.
        int ret = printer.onMainFsmMessage(state, msg, obj);
        // 返回0表示未处理，交给父类处理
        return ret == 0 ? super.dispatchStateEvent(state, msg, obj) : ret;
    }

    @Override
    public int onStateEvent(final int state, final int msg, final int old, Object obj) {
        return printer.dispatchMainEvent(state, msg, old, obj);
    }
}
