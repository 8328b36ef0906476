/*
 * Converts a PushMessageBean to and from a compact text form. The notify value, the motif list and
 * the report count are joined by '@', list entries by '#', and each entry's motif id, info count
 * and vp count by commas. toPushMessage reverses toFormatedString, so the two must change
 * together. main builds a sample message and prints the encoded string next to a key-shortened
 * JSON form to compare their sizes, then decodes the string back.
 */
package com.ralrazo.storm.push;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz2_0.push.MotifMsgBean;

import java.util.ArrayList;
import java.util.List;

public class PushMessageUtil {

	static final String LIST_SEP = "#";

	static final String TYPE_SEP = "@";

	/**
	 * 测试用
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		PushMessageBean pm = new PushMessageBean();

		List<MotifMsgBean> mmBeans = new ArrayList<MotifMsgBean>();

		mmBeans.add(new MotifMsgBean(1, 2, 2));
		mmBeans.add(new MotifMsgBean(11, 0, 2));
		mmBeans.add(new MotifMsgBean(12, 2, 0));
		mmBeans.add(new MotifMsgBean(13, 2, 3));
		mmBeans.add(new MotifMsgBean(14, 3, 2));
		mmBeans.add(new MotifMsgBean(15, 2, 5));
		mmBeans.add(new MotifMsgBean(16, 5, 2));

		pm.setMmBeans(mmBeans);

		pm.setReportCount(9);

		String formatedString = toFormatedString(pm);

		System.out.println("form size=" + formatedString.length() + ":"
				+ formatedString);

		// Swaps each property name for one letter and strips the quotes, so only the shape of the
		// JSON is left to compare against the custom format.
		String shortNameJson = JSON.toJSONString(pm)
				.replace("mmBeans", "l")
				.replace("infoCount", "i")
				.replace("motifId", "m")
				.replace("vpCount", "v")
				.replace("reportCount", "r")
				.replace("\"", "");

		System.out.println("json size=" + shortNameJson.length() + ":"
				+ shortNameJson);
		
		
		
		PushMessageBean pushMessage = toPushMessage(formatedString);
		
		System.out.println(pushMessage);
	}

	/**
	 * Example: notify 0, entries with (motif id, info count, vp count) of (1,2,2) and (11,0,2),
	 * and report count 9 give "0@1,2,2#11,0,2@9". '#' is written only between entries.
	 */
	public static String toFormatedString(PushMessageBean pm) {

		StringBuilder msg = new StringBuilder();

		int toNotify = pm.getToNotify();

		msg.append(toNotify).append(TYPE_SEP);

		List<MotifMsgBean> mmBeans = pm.getMmBeans();

		int mmSize = mmBeans.size();

		for (int i = 0; i < mmSize; i++) {

			if (i > 0) {
				msg.append(LIST_SEP);
			}

			MotifMsgBean mm = mmBeans.get(i);

			int motifId = mm.getMotifId();

			msg.append(motifId);

			int infoCount = mm.getInfoCount();

			msg.append(',').append(infoCount);

			int vpCount = mm.getVpCount();

			msg.append(',').append(vpCount);
		}

		// This second '@' is written even when the list is empty, so the decoder always finds
		// three parts.
		msg.append(TYPE_SEP);

		int reportCount = pm.getReportCount();

		msg.append(reportCount);

		return msg.toString();
	}
	
	public static PushMessageBean toPushMessage(String formatedString) {
		
		// An empty motif list encodes as "0@@9". The middle part is then "" and decodes to an
		// empty list.
		String[] types = formatedString.split(TYPE_SEP);
		
		PushMessageBean pm = new PushMessageBean();
		
		// Integer.valueOf throws NumberFormatException when a part is not a number.
		pm.setToNotify(Integer.valueOf(types[0]));
		
		// Each "id,info,vp" entry is handed whole to the MotifMsgBean string constructor.
		String[] mms = types[1].isEmpty() ? new String[0] : types[1].split(LIST_SEP);
		
		List<MotifMsgBean> mmBeans = new ArrayList<MotifMsgBean>();
		
		for (String mm : mms) {
			mmBeans.add(new MotifMsgBean(mm));
		}
		
		pm.setMmBeans(mmBeans);
		
		pm.setReportCount(Integer.valueOf(types[2]));
		
		return pm;
	}
	

}
