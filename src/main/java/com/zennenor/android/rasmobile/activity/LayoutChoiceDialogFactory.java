/*
 * Builds the single-choice menu dialog that a long press opens in the watch screen.
 * WatchLongClickListener supplies the row labels and the row-to-action map. The dialog's
 * LayoutChoiceClickListener reads listener and actionMap back from this factory to route a tap,
 * and the Cancel button only dismisses through ChoiceCancelListener.
 */
package com.zennenor.android.rasmobile.activity;

import android.app.AlertDialog;
import android.app.Dialog;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.activity.common.DialogFactory;

import java.util.TreeMap;

final class LayoutChoiceDialogFactory implements DialogFactory
{
	/**
	 * Package-visible so the row handler can reach the watch activity through it.
	 */
	final WatchLongClickListener listener;

	/**
	 * Maps row position to action id; the keys must match the positions of the labels in choices.
	 */
	final TreeMap<Integer, Integer> actionMap;

	private CharSequence[] choices;

	private int checkedIndex;

	/**
	 * checkedIndex becomes the initially checked row. The long-press caller passes the row count.
	 */
	LayoutChoiceDialogFactory(WatchLongClickListener longClickListener, CharSequence[] choices, int checkedIndex, TreeMap<Integer, Integer> actionMap)
	{
		listener = longClickListener;
		this.choices = choices;
		this.checkedIndex = checkedIndex;
		this.actionMap = actionMap;
	}

	@Override
	public final Dialog createDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( listener.activity );
		builder.setTitle( listener.activity.getString( R.string.RS_MENU ) );
		builder.setSingleChoiceItems( choices, checkedIndex, new LayoutChoiceClickListener( this ) );
		builder.setNegativeButton( listener.activity.getString( R.string.RS_CANCEL ), new ChoiceCancelListener() );
		return builder.create();
	}
}
