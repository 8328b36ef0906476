/*
 * Pairs a Long id with an Integer infoId in a mutable holder; the id-only constructor leaves
 * infoId null and the no-arg one leaves both null.
 */
package com.ralrazo.storm.bean.xrz2_0;

public class ZxReaded {

    private Long id;
    private Integer infoId;

    public ZxReaded() {
    }

    public ZxReaded(Long id) {
        this.id = id;
    }

    public ZxReaded(Long id, Integer infoId) {
        this.id = id;
        this.infoId = infoId;
    }

    public Long getId() {
        return id;
    }

    public Integer getInfoId() {
        return infoId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInfoId(Integer infoId) {
        this.infoId = infoId;
    }

}
