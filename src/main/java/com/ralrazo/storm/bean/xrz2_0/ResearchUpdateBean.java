/*
 * Pairs a row id with a research id and an update time, all boxed and null until set, with no
 * logic beyond get and set.
 */
package com.ralrazo.storm.bean.xrz2_0;

/**
 * 研报更新时间表
 */
public class ResearchUpdateBean {
    private Long id;//主键id
    private Integer researchId;//研报id
    private Long updateTime;//更新时间

    public ResearchUpdateBean() {
    }

    public ResearchUpdateBean(Long id) {
        this.id = id;
    }

    /**
     * The second argument is named infoId but is stored in researchId, so getResearchId returns
     * it.
     */
    public ResearchUpdateBean(Long id, Integer infoId, Long updateTime) {
        this.id = id;
        this.researchId = infoId;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public Integer getResearchId() {
        return researchId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setResearchId(Integer researchId) {
        this.researchId = researchId;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
