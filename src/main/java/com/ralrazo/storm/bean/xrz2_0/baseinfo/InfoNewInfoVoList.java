/*
 * Bundles a list of InfoNewInfoVo with an Integer updatenum on top of BaseVo; both are null until
 * set.
 */
package com.ralrazo.storm.bean.xrz2_0.baseinfo;

import com.ralrazo.storm.bean.xrz2_0.BaseVo;

import java.io.Serializable;
import java.util.List;

public class InfoNewInfoVoList extends BaseVo implements Serializable {

    private List<InfoNewInfoVo> infos;
    /**
     * Independent of infos: nothing keeps it equal to the list size, so an updatenum of 5 with two
     * infos is stored as given.
     */
    private Integer updatenum;

    public List<InfoNewInfoVo> getInfos() {
        return infos;
    }

    public Integer getUpdatenum() {
        return updatenum;
    }

    public void setInfos(List<InfoNewInfoVo> infos) {
        this.infos = infos;
    }

    public void setUpdatenum(Integer updatenum) {
        this.updatenum = updatenum;
    }

}
