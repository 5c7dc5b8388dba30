package com.syrovia.printer;

import com.syrovia.common.StateMachine;

/**
 * State machine that offers each event to onBondFsmMessage first and routes state changes to
 * dispatchBondEvent.
 */
class PrinterPacketHandler extends StateMachine {
    final DzPrinter printer;

    PrinterPacketHandler(final DzPrinter printer, String name) {
        super(name);
        this.printer = printer;
    }

    @Override
    public int dispatchStateEvent(final int state, final int msg, Object obj) {
        int ret = printer.onBondFsmMessage(state, msg, obj);
        // 返回0表示未处理，交给父类处理
        return ret == 0 ? super.dispatchStateEvent(state, msg, obj) : ret;
    }

    @Override
    public int onStateEvent(final int state, final int msg, final int old, Object obj) {
        return printer.dispatchBondEvent(state, msg, old, obj);
    }
}
