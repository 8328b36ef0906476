/*
 * Pairs a pinyin key with a list of TransactionBean, storing the list reference as passed.
 */
package com.ralrazo.storm.bean.xrz2_0;

import java.util.List;

public class TransactionGroupBean {
    public String pinyin; // 拼音首字母
    public List<TransactionBean> datas; //数据

    public TransactionGroupBean(String pinYin, List<TransactionBean> data) {
        this.pinyin = pinYin;
        this.datas = data;

    }
}
