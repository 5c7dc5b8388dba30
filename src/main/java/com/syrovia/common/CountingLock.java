package com.syrovia.common;

/**
 * This is a lock class which can count the number.
 */
public class CountingLock {

    /**
     * Number of pending signals. It is never negative: acquire only decrements when positive.
     */
    protected int count;

    /**
     * Acquires this counting lock, waiting for a signal if the count is not positive.
     *
     * @return Returns true if the count was decremented.
     */
    public synchronized boolean acquire() {
        // A single wait with no loop, so a spurious wakeup or an interruption returns false
        // instead of waiting again. Callers must handle a false result.
        try {
            if (count <= 0) {
                super.wait();
            }

            if (count > 0) {
                --count;
                return true;
            }
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
        return false;
    }

    /**
     * Releases this counting lock.
     */
    public synchronized void release() {
        // Each extra release adds one, but only the zero-to-one change wakes waiters; waiters that
        // are already awake recheck the count.
        if (count > 0) {
            ++count;
        } else {
            count = 1;
            super.notifyAll();
        }
    }

    /**
     * Signals all threads who waits for acquiring this counting lock.
     */
    public synchronized void signal() {
        // Unlike release, this never increases a count that is already positive, so repeated
        // signals leave at most one pending.
        if (count <= 0) {
            count = 1;
            super.notifyAll();
        }
    }
}
