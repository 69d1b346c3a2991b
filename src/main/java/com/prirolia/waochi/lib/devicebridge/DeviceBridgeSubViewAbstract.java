package com.prirolia.waochi.lib.devicebridge;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * A native UI shown over the game. _isEnd is set by the first answer, so only one result is sent.
 */
public abstract class DeviceBridgeSubViewAbstract {

	/** The kinds of sub view open now: one of each kind at a time. */
	private static final Set<Class<?>> _s_openKinds = new HashSet<Class<?>>();

	protected boolean _isEnd = false;

	/** The layout added over the game by addSubView. */
	private View _view;

	public abstract void startUI();

	protected static void LogD(String str) {
		if(DeviceBridgeActivity.DEBUG_LOG) Log.d("AndroidJavaLog", str);
	}

	/**
	 * Starts ui on the UI thread unless one of its kind is open; a call made then is dropped, as
	 * WAlertDialog drops one.
	 */
	protected static void startOnUiThread(final DeviceBridgeSubViewAbstract ui) {
		DeviceBridgeActivity.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!_s_openKinds.add(ui.getClass())) {
					LogD(ui.getClass().getSimpleName() + " is already open");
					return;
				}
				ui.startUI();
			}
		});
	}

	/** Adds the layout over the game, in the activity's base layout. */
	protected View addSubView(int layoutId) {
		ViewGroup baseLayout = DeviceBridgeActivity.getActivity().getLayout();
		_view = LayoutInflater.from(DeviceBridgeActivity.getActivity()).inflate(layoutId, baseLayout, false);
		baseLayout.addView(_view);
		return _view;
	}

	/** Ends the view once: removes its layout and hands the result to the GL thread. */
	protected void endSubView(Runnable result) {
		if (_isEnd) {
			return;
		}
		_isEnd = true;
		DeviceBridgeActivity.getActivity().getLayout().removeView(_view);
		_s_openKinds.remove(getClass());
		DeviceBridgeActivity.getActivity().runOnGLThread(result);
	}
}
