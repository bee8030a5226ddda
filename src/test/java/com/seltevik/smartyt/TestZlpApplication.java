package com.seltevik.smartyt;

/**
 * Robolectric's host part: a device always gives the application a native library folder.
 */
public class TestZlpApplication extends ZlpApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
