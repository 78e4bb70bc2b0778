package org.app.config;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "org.cocos2d.TrampArmy";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int TIMEOUT_SECONDS = 60;
    public static final String VERSION_NAME = "12.0";
}
