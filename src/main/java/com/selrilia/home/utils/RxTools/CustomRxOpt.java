/*
 * Builds a one-item Observable from ObservableJust and passes it through RxJavaPlugins.onAssembly,
 * so any installed assembly hook can wrap it.
 */
package com.selrilia.home.utils.RxTools;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.plugins.RxJavaPlugins;

public class CustomRxOpt {

    public static <T> Observable<T> just(T item) {
        return RxJavaPlugins.onAssembly(new ObservableJust<>(item));
    }
}
