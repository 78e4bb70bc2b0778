package org.app.config;

/**
 * permissions info.
 */
public final class Permissions {

    /**
     * Nested holder; the permission string is built at compile time from APPLICATION_ID, so
     * renaming the package changes it.
     */
    public static final class PangolinPermission {

        /**
         * user-defined permission; the value is
         * [your package name].openadsdk.permission.TT_PANGOLIN
         */
        public static final String PANGOLIN_PERMISSION = BuildConfig.APPLICATION_ID + ".openadsdk.permission.TT_PANGOLIN";
    }
}
