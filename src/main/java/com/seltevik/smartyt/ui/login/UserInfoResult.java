/*
 * Gson target for login replies: "data" holds token, accid and im_token; LoginPresenter saves it
 * when token is non-empty, and NimCallHelper reads accid and im_token.
 */
package com.seltevik.smartyt.ui.login;

public class UserInfoResult {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public static class UserInfo {
        private String token;
        private String accid;
        private String im_token;

        public String getToken() {
            return token;
        }

        public String getAccid() {
            return accid;
        }

        public String getIm_token() {
            return im_token;
        }
    }
}
