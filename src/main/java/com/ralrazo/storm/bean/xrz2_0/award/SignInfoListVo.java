/*
 * Carries two Integer fields and a list of SignInfoVo entries on top of BaseVo, with plain getters
 * and setters and no checks.
 */
package com.ralrazo.storm.bean.xrz2_0.award;

import com.ralrazo.storm.bean.xrz2_0.BaseVo;

import java.io.Serializable;
import java.util.List;

public class SignInfoListVo extends BaseVo implements Serializable {

    private Integer cansign;
    private Integer signday;
    /**
     * Stored by reference and null until set; nothing ties its size to signday, so a signday of 7
     * with three entries is accepted.
     */
    private List<SignInfoVo> signview;

    public Integer getCansign() {
        return cansign;
    }

    public Integer getSignday() {
        return signday;
    }

    public List<SignInfoVo> getSignview() {
        return signview;
    }

    public void setCansign(Integer cansign) {
        this.cansign = cansign;
    }

    public void setSignday(Integer signday) {
        this.signday = signday;
    }

    public void setSignview(List<SignInfoVo> signview) {
        this.signview = signview;
    }

}
