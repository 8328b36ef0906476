package com.ralrazo.storm.bean.xrz2_0.setting;

/**
 * 设置-列表项：标题与说明（说明为 null 时不显示）
 */
public class SettingBean {
    private String title;
    private String description;

    public SettingBean(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
