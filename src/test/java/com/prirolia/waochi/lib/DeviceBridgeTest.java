package com.prirolia.waochi.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.prirolia.harapekocooking.MainActivity;
import com.prirolia.waochi.lib.CcVersionCompatibility.CCValueType;
import com.prirolia.waochi.lib.devicebridge.DeviceBridge;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeActivity;
import com.prirolia.waochi.lib.firebase.WFIRAnalyticsManager;
import com.prirolia.waochi.lib.firebase.WFIRUtil;
import com.prirolia.waochi.lib.util.HashMapUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceBridgeTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private HttpServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
		DeviceBridgeActivity.GOOGLE_ANALYTICS_ENABLED = false;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void downloadsWriteTheBodyAndReportTheAnswer() throws Exception {
		final StringBuilder received = new StringBuilder();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
			byte[] body = "おいしい".getBytes("Shift_JIS");
			int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=Shift_JIS");
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		File out = new File(temp.getRoot(), "dl/recipe.txt");

		assertEquals("1:200:text/plain:2:8", DeviceBridge.downloadURLGet(base + "/recipe", out.getPath()));
		assertEquals("おいしい", new String(Files.readAllBytes(out.toPath()), "Shift_JIS"));
		assertTrue(DeviceBridge.downloadURLGet(base + "/missing", out.getPath()).startsWith("0:404:"));

		assertEquals("1:200:text/plain:2:8", DeviceBridge.downloadURLPost(base + "/post", "name=cake&size=2", out.getPath()));
		assertEquals("name=cake&size=2", received.toString());

		received.setLength(0);
		File photo = temp.newFile("photo.bin");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3, (byte) 0xff });
		assertTrue(DeviceBridge.downloadURLWithFile(base + "/upload", "name=cake&memo=", "photo=" + photo.getPath(), out.getPath()).startsWith("1:200:"));
		assertTrue(received.toString().contains("name=\"name\"\r\n\r\ncake\r\n"));
		assertTrue(received.toString().contains("name=\"memo\"\r\n\r\n\r\n"));
		assertTrue(received.toString().contains("filename=\"photo.bin\""));
		assertTrue(received.toString().contains("\u0001\u0002\u0003\u00ff"));
	}

	@Test
	public void filesAreMadeCopiedRenamedAndDeleted() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(activity.getFilesDir().getPath(), DeviceBridge.getFilesDir());

		String root = temp.getRoot().getPath();
		assertEquals(root + "/a/b", DeviceBridge.mkdir(root + "/a/b"));
		File source = new File(root, "a/recipe.txt");
		Files.write(source.toPath(), "cake".getBytes(StandardCharsets.UTF_8));
		assertEquals("", DeviceBridge.mkdir(source.getPath() + "/sub"));

		assertEquals(0, DeviceBridge.fileCopy(source.getPath(), root + "/a/b/copy.txt"));
		assertEquals("cake", read(new File(root, "a/b/copy.txt")));
		assertEquals(0, DeviceBridge.rename(root + "/a/b/copy.txt", root + "/c/moved.txt"));
		assertFalse(DeviceBridge.isFileExists(root + "/a/b/copy.txt"));
		assertEquals("cake", read(new File(root, "c/moved.txt")));
		assertEquals(-1, DeviceBridge.fileCopy(root + "/none.txt", root + "/c/none.txt"));

		assertTrue(DeviceBridge.deleteDirectoryOrFile(root + "/a"));
		assertFalse(DeviceBridge.isFileExists(root + "/a"));
		assertFalse(DeviceBridge.deleteDirectoryOrFile(root + "/a"));
	}

	@Test
	public void deviceFactsAndClipboard() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(DeviceBridge.getSurfaceFrameSize().matches("[1-9][0-9]*:[1-9][0-9]*"));
		assertEquals("1.0", DeviceBridge.getVersionName());
		assertEquals("com.prirolia.harapekocooking", DeviceBridge.getAppPackageName());
		assertNotEquals(DeviceBridge.getUUID(), DeviceBridge.getUUID());

		DeviceBridge.setClipboardText("はらぺこ");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("はらぺこ", DeviceBridge.getClipboardText());

		DeviceBridge.changeOrientation(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		DeviceBridge.changeOrientation(3);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imagesAndText() throws Exception {
		File source = temp.newFile("wide.png");
		FileOutputStream out = new FileOutputStream(source);
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		String resized = new File(temp.getRoot(), "small.png").getPath();
		assertTrue(DeviceBridge.imageResize(source.getPath(), resized, 16, 16));
		Bitmap bitmap = BitmapFactory.decodeFile(resized);
		assertEquals(16, bitmap.getWidth());
		assertEquals(16, bitmap.getHeight());
		assertFalse(DeviceBridge.imageResize(new File(temp.getRoot(), "none.png").getPath(), resized, 16, 16));

		assertTrue(DeviceBridge.regexCheck("[0-9]{3}-[0-9]{4}", "150-0001"));
		assertFalse(DeviceBridge.regexCheck("[0-9]{3}-[0-9]{4}", "〒150-0001"));
		assertEquals("bcd", DeviceBridge.mbSubStr("abcdef", 1, 3));
		assertEquals(4, DeviceBridge.mbStrLen("はらぺこ"));

		// The app is installed but has no such screen: the launch fails without taking the game down.
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(DeviceBridge.openURI(".Missing", "com.prirolia.harapekocooking", "recipe"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void analyticsHitsAndEventsAreSent() {
		DeviceBridgeActivity.GOOGLE_ANALYTICS_ENABLED = true;
		DeviceBridgeActivity.GOOGLE_ANALYTICS_TRACKINGID = "UA-1";
		Robolectric.buildActivity(MainActivity.class).setup();
		DeviceBridge.trackView("kitchen");
		DeviceBridge.trackEvent("cook", "bake", "cake", 3);
		String hits = ShadowLog.getLogsForTag("GAv4").toString();
		assertTrue(hits, hits.contains("UA-1 screen=kitchen {t=screenview}"));
		assertTrue(hits, hits.contains("{t=event, ec=cook, ea=bake, el=cake, ev=3}"));

		String row = WFIRUtil.WFIRA_delim_column;
		String params = "score" + row + WFIRUtil.typeToInt(CCValueType.INTEGER) + row + "5" + WFIRUtil.WFIRA_delim_row
				+ "ratio" + row + WFIRUtil.typeToInt(CCValueType.FLOAT) + row + "1.5" + WFIRUtil.WFIRA_delim_row
				+ "clear" + row + WFIRUtil.typeToInt(CCValueType.BOOLEAN) + row + "true" + WFIRUtil.WFIRA_delim_row
				+ "list" + row + WFIRUtil.typeToInt(CCValueType.VECTOR) + row + "x" + WFIRUtil.WFIRA_delim_row;
		WFIRAnalyticsManager.logEvent("stage_clear", params);
		String events = ShadowLog.getLogsForTag("FA").toString();
		assertTrue(events, events.contains("event stage_clear"));
		assertTrue(events, events.contains("score=5") && events.contains("ratio=1.5") && events.contains("clear=true"));
		assertFalse(events, events.contains("list="));

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", "cake");
		map.put("memo", "");
		assertEquals(map, HashMapUtil.string2map(HashMapUtil.map2string(map)));
	}
}
