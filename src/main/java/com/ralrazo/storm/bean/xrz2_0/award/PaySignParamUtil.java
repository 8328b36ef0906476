package com.ralrazo.storm.bean.xrz2_0.award;

/**
 * 解析支付宝返回串 "resultStatus={9000};memo={...};result={...}"
 */
public class PaySignParamUtil {

	private String resultStatus;
	private String result;

	public PaySignParamUtil(String alipayResult) {
		resultStatus = getValue(alipayResult, "resultStatus");
		result = getValue(alipayResult, "result");
	}

	/** 取 key={...} 中的值，值到其后的 "};" 或串尾的 "}" 为止；没有时返回空串 */
	private String getValue(String src, String key) {
		if (src == null) {
			return "";
		}
		String head = key + "={";
		int start = src.startsWith(head) ? 0 : src.indexOf(";" + head);
		if (start < 0) {
			return "";
		}
		start = src.indexOf(head, start) + head.length();
		int end = src.indexOf("};", start);
		if (end < 0) {
			end = src.lastIndexOf("}");
		}
		return end < start ? "" : src.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	/** 支付宝状态码对应的提示 */
	public String getResultStatusMsg(String status) {
		if ("9000".equals(status)) {
			return "支付成功";
		} else if ("8000".equals(status)) {
			return "正在处理中";
		} else if ("4000".equals(status)) {
			return "订单支付失败";
		} else if ("6001".equals(status)) {
			return "用户中途取消";
		} else if ("6002".equals(status)) {
			return "网络连接出错";
		}
		return "支付失败";
	}

}
