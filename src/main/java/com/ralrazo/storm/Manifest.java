/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.ralrazo.storm;

/**
 * 清单文件Manifest类
 */
public final class Manifest {

    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.ralrazo.storm.permission.JPUSH_MESSAGE";
    }
}
