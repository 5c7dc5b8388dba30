/*
 * Flushes the editor's two queued refresh masks. Each mask is read and reset to zero before it is
 * applied, so anything queued during the refresh forms a new batch, and a mask of zero is skipped.
 */
package com.syrovia.weida_label.main;

class PendingUpdateRunnable implements Runnable {
    final EditorActivity activity;

    PendingUpdateRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int pendingRefresh = activity.pendingRefresh;
        activity.pendingRefresh = 0;
        if (pendingRefresh != 0) {
            activity.refreshState(pendingRefresh);
        }

        int pendingPropertyFlags = activity.pendingPropertyFlags;
        activity.pendingPropertyFlags = 0;
        if (pendingPropertyFlags != 0) {
            activity.refreshByFlags(pendingPropertyFlags);
        }

    }
}
