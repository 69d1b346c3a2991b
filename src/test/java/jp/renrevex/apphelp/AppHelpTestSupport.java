package jp.renrevex.apphelp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apphelpserver.AppHelpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import jp.renrevex.apphelp.database.AHCacheManager;

/**
 * The AppHelp server stand-in, started once in this process on the port applihelp.properties
 * names, and waiting for the SDK's asynchronous requests.
 */
final class AppHelpTestSupport {

	static final String APP_KEY = "test-app-key";
	private static AppHelpServer sServer;

	private AppHelpTestSupport() {
	}

	static synchronized AppHelpServer server() {
		if (sServer == null) {
			try {
				sServer = new AppHelpServer(AppHelpServer.DEFAULT_PORT,
						AppHelpServer.readFaqFile("stubs/apphelp-server/faq.json"), APP_KEY);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			sServer.start();
		}
		return sServer;
	}

	/** Runs the main looper until the condition holds; fails after thirty seconds, room for a cold first run. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Installs this device with the known app key, as the host app does. */
	static String install(android.app.Activity activity) throws Exception {
		server();
		new AppHelp(activity.getApplicationContext()).install(activity, APP_KEY, "1234567890");
		final AHCacheManager cache = new AHCacheManager(activity);
		waitFor(cache::getInstalledFromCache);
		return cache.getUUIDFromCache();
	}

	/** Posts a form to the server, as its web console does; returns the reply. */
	static String post(String path, String... namesAndValues) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			form.append(i > 0 ? "&" : "").append(namesAndValues[i]).append('=')
					.append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:"
				+ AppHelpServer.DEFAULT_PORT + "/rest/sdk" + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Each test has a new app data folder, so the SDK's database helper is made anew too. */
	static void resetDatabase() throws Exception {
		Field singleton = Class.forName("jp.renrevex.apphelp.database.AHDatabaseHelper").getDeclaredField("sSingleton");
		singleton.setAccessible(true);
		singleton.set(null, null);
	}
}
