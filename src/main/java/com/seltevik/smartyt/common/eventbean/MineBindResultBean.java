/*
 * Immutable pair of an int type and a message string, both set once in the constructor.
 */
package com.seltevik.smartyt.common.eventbean;

public class MineBindResultBean {
    private final int type;
    private final String msg;

    public MineBindResultBean(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
