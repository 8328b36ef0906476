/*
 * Holds a title, a long refreshTime and a boolean checkable, where the constructor's isCheck
 * argument becomes checkable. refreshTime has a getter but no setter, so it keeps its constructed
 * value while title and checkable can change.
 */
package com.ralrazo.storm.bean.xrz2_0.setting;

/**
 * 设置-行情刷新
 */
public class SettingRefreshBean {
    private String title;
    private long refreshTime;
    private boolean checkable;

    public SettingRefreshBean(String title, long refreshTime, boolean isCheck) {
        this.title = title;
        this.checkable = isCheck;
        this.refreshTime = refreshTime;
    }

    public boolean getCheckable() {
        return checkable;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public String getTitle() {
        return title;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
