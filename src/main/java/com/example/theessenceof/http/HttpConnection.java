/*
 * Shared HTTP helper. doHttpRequest opens a new HttpURLConnection on each call, sends a UTF-8 form
 * body for POST, reads the whole body into memory on status 200 and disconnects in the finally
 * block whatever happens. The singleton holds no state, so concurrent callers each use their own
 * connection.
 */
package com.example.theessenceof.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.client.HttpResponseException;

/**
 * 全局共用的http连接, 代理和证书取自JVM的系统属性
 * (Android自带的旧org.apache.http与HttpClient 4.5冲突, 故用HttpURLConnection)
 */
public class HttpConnection {
	private static HttpConnection s_conn = null;

	private HttpConnection() {
	}

	public static synchronized HttpConnection getHttpConnection() {
		if (s_conn == null)
			s_conn = new HttpConnection();
		return s_conn;
	}

	/**
	 * @param type 0:GET 1:POST(参数以UTF-8表单提交)
	 * @return 200时的应答内容, 其它状态抛出HttpResponseException
	 */
	public byte[] doHttpRequest(int type, String url, Map<String, String> params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (type == 1) {
				StringBuilder form = new StringBuilder();
				if (params != null) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						// Keys and values are URL-encoded and joined with '&'; a null value gives
						// an empty value, as in "k=", and null params send an empty body.
						form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
								.append('=').append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
					}
				}
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			// Any status other than 200, 204 included, raises HttpResponseException; it extends
			// IOException, so callers that catch IOException catch it too.
			if (status != 200) {
				throw new HttpResponseException(status, conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				content.write(buffer, 0, n);
			}
			in.close();
			return content.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
