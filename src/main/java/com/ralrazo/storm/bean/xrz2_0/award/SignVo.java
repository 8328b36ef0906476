/*
 * Extends BaseVo with two Integer fields, beannum and signday, each null until set; unlike its
 * sibling classes it does not itself declare Serializable.
 */
package com.ralrazo.storm.bean.xrz2_0.award;

import com.ralrazo.storm.bean.xrz2_0.BaseVo;

public class SignVo extends BaseVo {

    private Integer beannum;
    private Integer signday;

    public Integer getBeannum() {
        return beannum;
    }

    public Integer getSignday() {
        return signday;
    }

    public void setBeannum(Integer beannum) {
        this.beannum = beannum;
    }

    public void setSignday(Integer signday) {
        this.signday = signday;
    }

}
