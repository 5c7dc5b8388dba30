/*
 * Forwards a click on the first button of a ButtonsItem row to its onButton1Click hook.
 */
package com.syrovia.view.menu;

import android.view.View;

class FirstButtonClickListener implements View.OnClickListener
{
    final ButtonsItem owner;

    FirstButtonClickListener(ButtonsItem owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        owner.onButton1Click(view);
    }
}
