/*
 * Gson target for a reply whose "data" object carries "app_ver"; field names match the JSON keys.
 */
package com.seltevik.smartyt.common;

public class ConfigInfoResult {
    private ConfigInfo data;

    public ConfigInfo getData() {
        return data;
    }

    public static class ConfigInfo {
        private String app_ver;

        public String getApp_ver() {
            return app_ver;
        }
    }
}
