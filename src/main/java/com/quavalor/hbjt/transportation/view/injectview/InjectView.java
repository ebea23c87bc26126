/*
 * Marks an activity field to be filled with the view whose id is the annotation's value. It is
 * kept at runtime so reflection can read it.
 */
package com.quavalor.hbjt.transportation.view.injectview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在Activity的字段上，值为布局中的控件id，由Injector注入
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
    int value();
}
