/*
 * Forwards a click on the fourth button of a ButtonsItem row to its onButton4Click hook.
 */
package com.syrovia.view.menu;

import android.view.View;

class FourthButtonClickListener implements View.OnClickListener
{
    final ButtonsItem owner;

    FourthButtonClickListener(ButtonsItem owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        owner.onButton4Click(view);
    }
}
