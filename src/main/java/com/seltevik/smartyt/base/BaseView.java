/*
 * Empty marker type that BaseMvpActivity casts each activity to when attaching.
 */
package com.seltevik.smartyt.base;

public interface BaseView {
}
