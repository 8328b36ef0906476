/*
 * Four public fields with no methods, filled and read directly.
 */
package com.ralrazo.storm.bean.xrz2_0;

/**
 * 主题对象升降级表
 */
public class GdBean {
    public int gdId;
    public int mAdvance;//升降级类型
    public String mcomment; //升降级信息
    public String date;
}
