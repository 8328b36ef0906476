package com.ralrazo.storm.bean.xrz2_0.baseinfo;

import java.io.Serializable;

/**
 * 资讯关联的主题
 */
public class MotifVo implements Serializable {

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
