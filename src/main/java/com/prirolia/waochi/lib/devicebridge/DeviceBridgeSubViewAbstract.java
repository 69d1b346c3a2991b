package com.prirolia.waochi.lib.devicebridge;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A native UI shown over the game. _isEnd is set by the first answer, so only one result is sent.
 */
public abstract class DeviceBridgeSubViewAbstract {

	protected boolean _isEnd = false;

	/** The layout added over the game by addSubView. */
	protected View _view;

	public abstract void startUI();

	protected static void LogD(String str) {
		if(DeviceBridgeActivity.DEBUG_LOG) Log.d("AndroidJavaLog", str);
	}

	/** Adds the layout over the game, in the activity's base layout. */
	protected View addSubView(int layoutId) {
		ViewGroup baseLayout = DeviceBridgeActivity.getActivity().getLayout();
		_view = LayoutInflater.from(DeviceBridgeActivity.getActivity()).inflate(layoutId, baseLayout, false);
		baseLayout.addView(_view);
		return _view;
	}

	protected void removeSubView() {
		DeviceBridgeActivity.getActivity().getLayout().removeView(_view);
	}
}
