// Stand-in for Google Analytics' Logger (not reachable here): its level constants and setter.
package com.google.android.gms.analytics;

public interface Logger {

	class LogLevel {
		public static final int VERBOSE = 0;
		public static final int INFO = 1;
		public static final int WARNING = 2;
		public static final int ERROR = 3;
	}

	void setLogLevel(int level);
}
