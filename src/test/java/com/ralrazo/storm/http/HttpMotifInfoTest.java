/*
 * Checks the app's HttpMotifInfo request against the motifs array in the server resource
 * data.json. Each test builds a request, runs oneKeyRequest directly and expects 0, then compares
 * getData() with the file. setUp parses the file again before every test, so the expected names,
 * ids and counts always come from the resource itself.
 */
package com.ralrazo.storm.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.http.xrz2_0.HttpMotifInfo;

import appserver.StormServer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own motif request, sent to the server replacement, brings back the motifs of its data file. */
@RunWith(RobolectricTestRunner.class)
public class HttpMotifInfoTest {

	/**
	 * The motifs array of data.json, kept in file order. Both tests take their expected values
	 * from it.
	 */
	private JSONArray motifs;

	@Before
	public void setUp() throws Exception {
		StormServer.ensureStarted();
		try (InputStream in = StormServer.class.getResourceAsStream("/appserver/data.json")) {
			motifs = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("motifs");
		}
	}

	@Test
	public void allMotifsComeFromTheDataFile() {
		HttpMotifInfo http = new HttpMotifInfo(RuntimeEnvironment.getApplication(), HttpMotifInfo.REQUESTTYPE_ALL, null);
		// 0 is the result the test treats as success, and only after it is getData() read.
		assertEquals(0, http.oneKeyRequest());
		List<String> names = new ArrayList<>();
		for (MotifInfoBean bean : http.getData()) names.add(bean.getName());
		List<String> expected = new ArrayList<>();
		for (int i = 0; i < motifs.size(); i++) expected.add(motifs.getJSONObject(i).getString("name"));
		// Comparing lists checks order too, so the request has to keep the file's order of motifs.
		assertEquals(expected, names);
		MotifInfoBean first = http.getData().get(0);
		assertEquals(motifs.getJSONObject(0).getIntValue("id"), first.getIid().intValue());
		// Image URLs must begin with BaseHttp.baseUrl, the base the request was sent to.
		assertTrue(first.getImgBaseUrl().startsWith(BaseHttp.baseUrl));
	}

	@Test
	public void recommendedAndChosenMotifsAreSubsets() {
		HttpMotifInfo rec = new HttpMotifInfo(RuntimeEnvironment.getApplication(), HttpMotifInfo.REQUESTTYPE_RECCOMAND, null);
		assertEquals(0, rec.oneKeyRequest());
		int recommended = 0;
		// The expected count is the sum of every motif's rec value. For example, rec values 1, 0,
		// 1 give 2 recommended motifs.
		for (int i = 0; i < motifs.size(); i++) recommended += motifs.getJSONObject(i).getIntValue("rec");
		assertEquals(recommended, rec.getData().size());

		// The last motif's id is passed as the third argument, and the ALL request must then
		// return only that motif.
		int id = motifs.getJSONObject(motifs.size() - 1).getIntValue("id");
		HttpMotifInfo chosen = new HttpMotifInfo(RuntimeEnvironment.getApplication(), HttpMotifInfo.REQUESTTYPE_ALL, String.valueOf(id));
		assertEquals(0, chosen.oneKeyRequest());
		assertEquals(1, chosen.getData().size());
		assertEquals(id, chosen.getData().get(0).getIid().intValue());
	}
}
