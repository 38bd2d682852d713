package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Stands in for xUtils' OnClick annotation: names the views whose clicks a method handles. */
@Target(ElementType.METHOD)
public @interface OnClick {
    int[] value();
}
