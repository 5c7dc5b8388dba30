/*
 * Runnable that calls refresh(false) on its owner, so that each DateTimeRefresher refresh
 * schedules the next one.
 */
package com.syrovia.editor.label.utils;

class RefreshTask implements Runnable
{
    final DateTimeRefresher owner;

    RefreshTask(DateTimeRefresher owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.refresh(false);
    }
}
