/*
 * Deferred discovery restart that calls startDiscovery(false) on the activity, but only if its
 * discoveryMode is still 0 when the task runs.
 */
package com.syrovia.view;

class DelayedRefreshTask implements Runnable
{
    final PrinterListActivity activity;

    DelayedRefreshTask(PrinterListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.discoveryMode == 0)
        {
            activity.startDiscovery(false);
        }
    }
}
