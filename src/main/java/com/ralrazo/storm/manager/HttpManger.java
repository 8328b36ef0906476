/*
 * Runs blocking HTTP GET requests through one shared DefaultHttpClient and keeps the body of the
 * last successful one for getResponseData. Call httpGet first, then read the body.
 */
package com.ralrazo.storm.manager;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpManger {

	private String data = null;
	DefaultHttpClient client = new DefaultHttpClient();

	/**
	 * 获取HTTPGET获取结果集
	 */
	public String getResponseData() {
		return data;
	}

	/**
	 * 执行HTTPGET
	 */
	public int httpGet(final String url) {
		// Cleared first, so after a non-200 status or a failure getResponseData returns null.
		data = null;
		int code = -1;

		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = client.execute(get);
			code = response.getStatusLine().getStatusCode();
			Log.v("dongjie", "code==" + code);
			if (code == HttpStatus.SC_OK) {
				InputStream in = response.getEntity().getContent();
				byte[] bytes = getData(in);
				// Decoded with the platform default charset. If getData returned null, this
				// constructor throws and the call reports -1.
				data = new String(bytes);
			}
		} catch (Exception e) {
			Log.v("TAG", "exception = " + e.getMessage());
			// -1 means no status was obtained, which keeps it apart from any HTTP code.
			code = -1;
		}
		return code;
	}

	/**
	 * 获取服务器返回的内容
	 * 
	 * @param in
	 *            服务器返回的输入流
	 */
	public static byte[] getData(InputStream in) {
		// Copies the stream 128 bytes at a time and returns null if a read fails.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] data = new byte[128];
		try {
			int len = -1;
			while ((len = in.read(data)) != -1) {
				baos.write(data, 0, len);
			}
			baos.flush();			
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}
}
