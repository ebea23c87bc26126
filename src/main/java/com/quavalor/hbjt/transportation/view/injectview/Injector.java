/*
 * Fills annotated activity fields by reflection. get() wraps an activity, and inject() must run
 * after the layout is set, since each field receives findViewById's result for its id, or null if
 * the id is not in the layout.
 */
package com.quavalor.hbjt.transportation.view.injectview;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * 用setContentView之后的布局填充Activity中带@InjectView的字段
 */
public class Injector {
    private Activity mActivity;

    private Injector(Activity activity) {
        mActivity = activity;
    }

    public static Injector get(Activity activity) {
        return new Injector(activity);
    }

    public void inject() {
        // getDeclaredFields sees only fields declared on the activity's own class, so annotated
        // fields inherited from a superclass are not filled.
        for (Field field : mActivity.getClass().getDeclaredFields()) {
            InjectView injectView = field.getAnnotation(InjectView.class);
            if (injectView != null) {
                // Needed so private fields can be written.
                field.setAccessible(true);
                try {
                    field.set(mActivity, mActivity.findViewById(injectView.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
