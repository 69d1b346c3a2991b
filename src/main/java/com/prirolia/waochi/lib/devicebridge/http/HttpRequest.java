package com.prirolia.waochi.lib.devicebridge.http;

import android.util.Log;

import com.prirolia.waochi.lib.devicebridge.DeviceBridgeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP request whose response body is written to the file outPath. The response code, MIME
 * type, character encoding and length can be read after send(), whether it succeeded or not.
 */
public class HttpRequest {

	public static final int CHARENCODE_UNKNOWN = 0;
	public static final int CHARENCODE_UTF8 = 1;
	public static final int CHARENCODE_SJIS = 2;
	public static final int CHARENCODE_EUCJP = 3;

	private final String _url;
	private final String _outPath;
	private String _method = "GET";
	private String _postData = "";

	private int _responceCode = 0;
	private String _mimeType = "";
	private int _charencode = CHARENCODE_UNKNOWN;
	private int _contentLength = 0;

	public HttpRequest(String url, String outPath) {
		_url = url;
		_outPath = outPath;
	}

	public void setMethod(String method) {
		_method = method;
	}

	/** The body of a POST, form-encoded ("name=value&name=value"). */
	public void setPostData(String postData) {
		_postData = postData;
	}

	/**
	 * Sends the request and writes the response body to outPath, making its folder. True on a 2xx
	 * answer.
	 */
	public boolean send() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(_url).openConnection();
			connection.setRequestMethod(_method);
			if (_method.equals("POST")) {
				connection.setDoOutput(true);
				writeBody(connection);
			}
			_responceCode = connection.getResponseCode();
			readContentType(connection.getContentType());

			InputStream in = _responceCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			_contentLength = writeToFile(in);
			return _responceCode >= 200 && _responceCode < 300;
		} catch (IOException e) {
			LogD("HttpRequest failed " + _url + " " + e);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Writes the request body; a form-encoded one here. */
	protected void writeBody(HttpURLConnection connection) throws IOException {
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(_postData.getBytes("UTF-8"));
		out.close();
	}

	private void readContentType(String contentType) {
		if (contentType == null) {
			return;
		}
		String[] parts = contentType.split(";");
		_mimeType = parts[0].trim();
		for (int i = 1; i < parts.length; i++) {
			String[] param = parts[i].trim().split("=", 2);
			if (param.length == 2 && param[0].trim().equalsIgnoreCase("charset")) {
				String charset = param[1].trim().replace("\"", "");
				if (charset.equalsIgnoreCase("UTF-8")) {
					_charencode = CHARENCODE_UTF8;
				} else if (charset.equalsIgnoreCase("Shift_JIS")) {
					_charencode = CHARENCODE_SJIS;
				} else if (charset.equalsIgnoreCase("EUC-JP")) {
					_charencode = CHARENCODE_EUCJP;
				}
			}
		}
	}

	/** Returns the number of bytes written. */
	private int writeToFile(InputStream in) throws IOException {
		File outFile = new File(_outPath);
		File dir = outFile.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		int total = 0;
		OutputStream out = new FileOutputStream(outFile);
		try {
			if (in != null) {
				byte[] buf = new byte[4096];
				int size;
				while ((size = in.read(buf)) != -1) {
					out.write(buf, 0, size);
					total += size;
				}
				in.close();
			}
		} finally {
			out.close();
		}
		return total;
	}

	public int getResponceCode() {
		return _responceCode;
	}

	/** The Content-Type without its parameters, e.g. "text/html". */
	public String getMimeType() {
		return _mimeType;
	}

	/** 0 unknown, 1 UTF-8, 2 Shift_JIS, 3 EUC-JP, from the Content-Type's charset. */
	public int getCharencode() {
		return _charencode;
	}

	/** The number of body bytes written to outPath. */
	public int getContentLength() {
		return _contentLength;
	}

	private static void LogD(String text) {
		if (DeviceBridgeActivity.DEBUG_LOG) Log.d("AndroidJavaLog", text);
	}
}
