/*
 * Field annotation that KJFragmentActivity reads by reflection, which is why it is kept until
 * runtime.
 */
package com.example.theessenceof.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 按id绑定控件, click为true时由Activity监听点击
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
	int id();

	boolean click() default false;
}
