/*
 * Holds three Integer values per entry, each null until its setter runs; no range or consistency
 * checks apply.
 */
package com.ralrazo.storm.bean.xrz2_0.award;

import java.io.Serializable;

public class SignInfoVo implements Serializable {

    private Integer beannum;
    private Integer day;
    /**
     * An Integer rather than a Boolean, so any int value or null can be stored.
     */
    private Integer ischoosed;

    public Integer getBeannum() {
        return beannum;
    }

    public Integer getDay() {
        return day;
    }

    public Integer getIschoosed() {
        return ischoosed;
    }

    public void setBeannum(Integer beannum) {
        this.beannum = beannum;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public void setIschoosed(Integer ischoosed) {
        this.ischoosed = ischoosed;
    }

}
