/*
 * Invalidates the LabelView on every provider item event, whatever it contains, so provider
 * changes lead to a redraw.
 */
package com.syrovia.editor.label.view;

import com.syrovia.editor.DzProvider;
import com.syrovia.editor.Listener;

class LabelViewInvalidator implements Listener.ProviderListener {
    final LabelView view;

    LabelViewInvalidator(LabelView view) {
        this.view = view;
    }

    @Override
    public void onProviderChanged(DzProvider.ItemEvent evt) {
        view.invalidate();
    }
}
