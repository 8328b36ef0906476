/*
 * Holds one item of eleven fields, including a list of MotifVo, on top of BaseVo;
 * InfoNewInfoVoList keeps a list of these. Callers build it either through the ten-argument
 * constructor or through setters. readed is the one field the constructor does not cover and must
 * be set separately. No method checks or relates fields, and there is no equals or hashCode.
 */
package com.ralrazo.storm.bean.xrz2_0.baseinfo;

import com.ralrazo.storm.bean.xrz2_0.BaseVo;

import java.io.Serializable;
import java.util.List;

public class InfoNewInfoVo extends BaseVo implements Serializable {

    private Integer id;
    private String title;
    private String scontent;
    private Integer type;

    /**
     * isrec and readed are Integers, not Booleans, so any int or null is accepted.
     */
    private Integer isrec;
    /**
     * A String as given; no timestamp is held or parsed here.
     */
    private String pubtimedesc;

    private Integer stockid;
    private String stockcode;
    private String stockname;

    /**
     * Kept by reference from the constructor or setter, so later changes to the caller's list
     * appear here.
     */
    private List<MotifVo> motifs;

    /**
     * Not a constructor parameter: an instance built with the ten-argument constructor has readed
     * null until setReaded is called.
     */
    private Integer readed;

    public InfoNewInfoVo() {
    }

    /**
     * Neighbouring Strings such as title and scontent, or stockcode and stockname, are positional,
     * so swapping them compiles and silently misfiles values.
     */
    public InfoNewInfoVo(Integer id, String title, String scontent,
            Integer type, Integer isrec, String pubtimedesc, Integer stockid,
            String stockcode, String stockname, List<MotifVo> motifs) {
        this.id = id;
        this.title = title;
        this.scontent = scontent;
        this.type = type;
        this.isrec = isrec;
        this.pubtimedesc = pubtimedesc;
        this.stockid = stockid;
        this.stockcode = stockcode;
        this.stockname = stockname;
        this.motifs = motifs;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsrec() {
        return isrec;
    }

    public List<MotifVo> getMotifs() {
        return motifs;
    }

    public String getPubtimedesc() {
        return pubtimedesc;
    }

    public Integer getReaded() {
        return readed;
    }

    public String getScontent() {
        return scontent;
    }

    public String getStockcode() {
        return stockcode;
    }

    public Integer getStockid() {
        return stockid;
    }

    public String getStockname() {
        return stockname;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsrec(Integer isrec) {
        this.isrec = isrec;
    }

    public void setMotifs(List<MotifVo> motifs) {
        this.motifs = motifs;
    }

    public void setPubtimedesc(String pubtimedesc) {
        this.pubtimedesc = pubtimedesc;
    }

    public void setReaded(Integer readed) {
        this.readed = readed;
    }

    public void setScontent(String scontent) {
        this.scontent = scontent;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public void setStockid(Integer stockid) {
        this.stockid = stockid;
    }

    public void setStockname(String stockname) {
        this.stockname = stockname;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
