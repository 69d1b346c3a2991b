/*
 * Builds a multipart/form-data POST body for HttpRequest.send. The constructor sets the method to
 * POST, so send calls this class's writeBody instead of the form-encoded one. writeBody makes a
 * new random boundary on each call. It then writes each text field, then each file part streamed
 * in 4 KB chunks, then the closing boundary. The response is read and saved by HttpRequest as for
 * any other request.
 */
package com.prirolia.waochi.lib.devicebridge.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;

/**
 * A multipart/form-data POST: postData's pairs are sent as fields and postFiles' values are paths
 * of files sent under their names.
 */
public class HttpMultipartRequest extends HttpRequest {

	private final List<NameValuePair> _postFields;
	private final List<NameValuePair> _postFiles;

	public HttpMultipartRequest(String url, String outPath, List<NameValuePair> postData, List<NameValuePair> postFiles) {
		super(url, outPath);
		_postFields = postData;
		_postFiles = postFiles;
		// send calls writeBody only when the method is POST, so without this no part would be
		// written.
		setMethod("POST");
	}

	@Override
	protected void writeBody(HttpURLConnection connection) throws IOException {
		String boundary = "----" + UUID.randomUUID().toString();
		// The header must be set before getOutputStream, which opens the connection and fixes the
		// headers, and it must carry the same boundary that separates the parts.
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = connection.getOutputStream();
		for (NameValuePair field : _postFields) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getName()
					+ "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (NameValuePair file : _postFiles) {
			File f = new File(file.getValue());
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getName()
					+ "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(f);
			byte[] buf = new byte[4096];
			int size;
			while ((size = in.read(buf)) != -1) {
				out.write(buf, 0, size);
			}
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing delimiter is the boundary with "--" added after it; it ends the body even
		// when both lists are empty.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}
}
