package com.solvino.permission;

/** Build constants, as Android's build would generate them. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.solvino.permission";
    public static final int VERSION_CODE = 139;
    public static final String VERSION_NAME = "1.28.1";
}
