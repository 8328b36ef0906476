/*
 * Helpers shared by the Robolectric tests. waitFor polls a condition while draining the main
 * looper, and server reads JSON straight from the server named by the storm.server system
 * property.
 */
package com.ralrazo.storm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The app's requests run on real background threads: run the main looper until a condition holds. */
public final class TestSupport {

	private TestSupport() {
	}

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling the main looper first runs the callbacks that background threads have posted,
			// so a condition that depends on UI updates can become true.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 15 s");
			}
			try {
				// The 20 ms pause gives background threads time to run between polls; the 15 s
				// deadline makes a stuck condition fail the test instead of hanging it.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Asks the server replacement directly (what the server holds, not what the app shows). */
	public static JSONObject server(String path) {
		// The URL is the property value, then /xrz-app-web/, then path. Any I/O or parse failure
		// becomes an AssertionError so the test fails.
		try (InputStream in = new URL(System.getProperty("storm.server") + "/xrz-app-web/" + path).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
