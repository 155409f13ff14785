/*
 * Turns view clicks and text changes into RxJava 1 observables, and subscribes work on a new
 * thread. The view observables set a listener when subscribed and remove it on unsubscribe through
 * a MainThreadSubscription.
 */
package com.biz.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import rx.Observable;
import rx.Subscription;
import rx.android.MainThreadSubscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RxUtil {

    /**
     * Emits the view on each click. It takes the view's click listener; unsubscribing removes it.
     */
    public static Observable<Object> click(View view) {
        // Each subscription sets the view's single click listener, so a later subscription or
        // setOnClickListener call replaces the earlier one.
        return Observable.create(subscriber -> {
            view.setOnClickListener(v -> {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(v);
                }
            });
            // MainThreadSubscription runs onUnsubscribe on the main thread, posting there if
            // unsubscribed elsewhere, since views are touched only on that thread.
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    view.setOnClickListener(null);
                }
            });
        });
    }

    /**
     * Emits the current text at once, then the text after every change.
     */
    public static Observable<String> textChanges(TextView view) {
        return Observable.create(subscriber -> {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Emits at onTextChanged, when the text already holds the change.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            // The watcher is added before the first value, so no change made in between is missed.
            view.addTextChangedListener(watcher);
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    view.removeTextChangedListener(watcher);
                }
            });
            // The first value is the text at subscription time, even when the field is empty.
            subscriber.onNext(view.getText().toString());
        });
    }

    /**
     * Runs the observable on a new thread. Errors are dropped.
     */
    public static <T> Subscription newThreadSubscribe(Observable<T> observable, Action1<T> onNext) {
        // Errors go to the debug log through LogUtil rather than being thrown.
        return newThreadSubscribe(observable, onNext, throwable -> LogUtil.print(String.valueOf(throwable)));
    }

    public static <T> Subscription newThreadSubscribe(Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError) {
        // subscribeOn moves the subscription, and so the work and callbacks, onto a new thread
        // unless the observable switches threads itself.
        return observable.subscribeOn(Schedulers.newThread()).subscribe(onNext, onError);
    }
}
