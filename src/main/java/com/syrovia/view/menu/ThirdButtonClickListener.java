/*
 * Forwards a click on the third button of a ButtonsItem row to its onButton3Click hook.
 */
package com.syrovia.view.menu;

import android.view.View;

class ThirdButtonClickListener implements View.OnClickListener
{
    final ButtonsItem owner;

    ThirdButtonClickListener(ButtonsItem owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        owner.onButton3Click(view);
    }
}
