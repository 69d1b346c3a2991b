package com.prirolia.waochi.lib.devicebridge.sound;

/**
 * Records whether the game's sound is paused with the activity.
 */
public class NoiseManager {

	private static NoiseManager _sharedEngine = null;

	private boolean _isPaused = false;

	public static synchronized NoiseManager sharedEngine() {
		if (_sharedEngine == null) {
			_sharedEngine = new NoiseManager();
		}
		return _sharedEngine;
	}

	public void recordPause(boolean pause) {
		_isPaused = pause;
	}
}
