package com.normelor;

/** 自动生成的构建配置类
 */
public final class BuildConfig {
    /** 是否为调试构建。 */
    public final static boolean DEBUG = false;
}
