/*
 * Wires an activity's views by reflection: each field annotated FindById gets findViewById of its
 * id, then each method annotated OnClick becomes the click listener of its view. Only members
 * declared on the activity's own class are scanned, so annotations in a superclass are ignored. It
 * must run after the layout is set, or the lookups find nothing.
 */
package com.seltevik.baselibrary.ioc;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {
    public static void inject(final Activity activity) {
        try {
            for (Field field : activity.getClass().getDeclaredFields()) {
                FindById findById = field.getAnnotation(FindById.class);
                if (findById != null) {
                    field.setAccessible(true);
                    field.set(activity, activity.findViewById(findById.value()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        for (final Method method : activity.getClass().getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick != null) {
                method.setAccessible(true);
                // The method is called with the clicked view as its one argument, so it must take
                // a single View parameter.
                activity.findViewById(onClick.value()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            method.invoke(activity, v);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        }
    }
}
