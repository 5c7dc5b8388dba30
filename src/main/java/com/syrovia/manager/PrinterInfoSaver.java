/*
 * Batches printer-info messages into one delayed save: codes 11 and 13 record the printer and
 * schedule a SavePrinterInfoTask 100 ms later, unless a save is already scheduled.
 */
package com.syrovia.manager;

import android.os.Handler;
import android.os.Message;

import com.syrovia.data.DzPrinterInfo;

class PrinterInfoSaver extends Handler
{
    boolean saveScheduled = false;
    DzPrinterInfo pendingPrinter;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 11: 当前打印机已更换；13: 打印机信息已变化
        case 11:
        case 13:
            if (msg.obj instanceof DzPrinterInfo) {
                pendingPrinter = (DzPrinterInfo) msg.obj;
            }
            
            if (!saveScheduled) {
                saveScheduled = true;
                postDelayed(new SavePrinterInfoTask(this), 100L);
            }
            break;

        default:
            break;
        }
        
        super.handleMessage(msg);
    }
}
