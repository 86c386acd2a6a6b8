/*
 * Row-tap handler for the long-press menu. It dismisses the dialog, maps the tapped row through
 * the factory's actionMap to an action id, and routes that id. Ids 1000 and 1010 go to the
 * activity's handleMenuAction, and the layout and audio ids go to menuController.performAction.
 * Any other id, including 0, is ignored.
 */
package com.zennenor.android.rasmobile.activity;

import android.content.DialogInterface;

final class LayoutChoiceClickListener implements DialogInterface.OnClickListener
{
	private LayoutChoiceDialogFactory factory;

	LayoutChoiceClickListener(LayoutChoiceDialogFactory factory)
	{
		this.factory = factory;
	}

	/**
	 * which is the tapped row position, the same key used when the menu was built.
	 */
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		Integer actionId = factory.actionMap.get( which );
		// Every row index needs an entry in actionMap, because switching on a null Integer unboxes
		// it and throws NullPointerException.
		switch( actionId )
		{
			case 1000 :
			case 1010 :
				factory.listener.activity.handleMenuAction( actionId );
				break;

			case 11213112 :
			case 11213210 :
			case 11213211 :
			case 11213212 :
			case 11213213 :
				factory.listener.activity.menuController.performAction( actionId );
				break;

			default :
				break;
		}
	}
}
