/*
 * Nested listener contracts: ChangeListener receives control change events, ProviderListener
 * receives provider item events, and CombinedListener receives both.
 */
package com.syrovia.editor;

/**
 * Listener interface marker
 */
public interface Listener {

    public interface ChangeListener extends Listener {
        public void onChanged(DzProvider.ControlEvent e);
    }

    public interface ProviderListener extends Listener {
        public void onProviderChanged(DzProvider.ItemEvent evt);
    }

    public interface CombinedListener extends ProviderListener, ChangeListener {
    }

}
