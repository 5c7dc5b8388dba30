/*
 * Forwards a click on the second button of a ButtonsItem row to its onButton2Click hook.
 */
package com.syrovia.view.menu;

import android.view.View;

class SecondButtonClickListener implements View.OnClickListener
{
    final ButtonsItem owner;

    SecondButtonClickListener(ButtonsItem owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        owner.onButton2Click(view);
    }
}
