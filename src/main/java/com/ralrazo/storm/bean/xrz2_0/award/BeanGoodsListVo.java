/*
 * Wraps a list of BeanGoodsVo on top of BaseVo; the list is stored and returned by reference, so
 * outside changes to it show through.
 */
package com.ralrazo.storm.bean.xrz2_0.award;

import com.ralrazo.storm.bean.xrz2_0.BaseVo;

import java.io.Serializable;
import java.util.List;

public class BeanGoodsListVo extends BaseVo implements Serializable {

    private List<BeanGoodsVo> info;

    public List<BeanGoodsVo> getInfo() {
        return info;
    }

    public void setInfo(List<BeanGoodsVo> info) {
        this.info = info;
    }

}
