/*
 * Holds three strings, title, subTitle and state, all given to the single constructor and stored
 * as passed, null included. There is no no-argument constructor, and each setter replaces one
 * string.
 */
package com.ralrazo.storm.bean.xrz2_0.setting;

public class SettingAccountBean {
    private String title;
    private String subTitle;
    private String state;

    public SettingAccountBean(String title, String subTitle, String state) {
        this.title = title;
        this.subTitle = subTitle;
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
