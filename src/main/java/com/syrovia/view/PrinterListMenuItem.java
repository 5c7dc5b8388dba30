/*
 * Name/value menu entry whose value is DzPrinterManager.getDisplayName(), read once at
 * construction and read again whenever refreshPrinters runs. Clicking the entry launches
 * PrinterListActivity with a null argument. Each time createView produces a new view, it registers
 * an AttachStateListener bound to this item.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.manager.DzPrinterManager;
import com.syrovia.printer.Resources2;
import com.syrovia.view.menu.NameValueMenuItem;

/**
 * Menu item showing the current printer; opens the printer list when clicked.
 */
public class PrinterListMenuItem extends NameValueMenuItem
{
    /**
     * Constructor
     */
    public PrinterListMenuItem()
    {
        this(0);
    }

    /**
     * Constructor
     */
    public PrinterListMenuItem(int titleId)
    {
        super(titleId, Resources2.Strings.str_printer, DzPrinterManager.getDisplayName());
    }

    @Override
    public void onClick(View v)
    {
        PrinterListActivity.launch(v.getContext(), null);
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected View createView(View convertView, ViewGroup parent)
    {
        View view = super.createView(convertView, parent);
        // The listener is added only when the superclass returns a view other than convertView, so
        // a reused view passed back in does not get a second listener.
        if (view != null && view != convertView)
        {
            view.addOnAttachStateChangeListener(new AttachStateListener(this));
        }
        return view;
    }

    protected Handler handler = null;

    /**
     * Updates the shown printer name.
     */
    protected void refreshPrinters()
    {
        setValue(DzPrinterManager.getDisplayName());
    }
}
