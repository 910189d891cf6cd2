package com.belvodex.fengdream_parents.common.bean;

import android.os.Bundle;

/**
 * The one EventBus message type: a key that names the event, plus up to two strings or a Bundle.
 */
public class EventBusBundle {

    private String key;
    private String values;
    private String values2;
    private Bundle bundle;

    public EventBusBundle(String key) {
        this.key = key;
    }

    public EventBusBundle(String key, String values) {
        this.key = key;
        this.values = values;
    }

    public EventBusBundle(String key, String values, String values2) {
        this.key = key;
        this.values = values;
        this.values2 = values2;
    }

    public EventBusBundle(String key, Bundle bundle) {
        this.key = key;
        this.bundle = bundle;
    }

    public String getKey() {
        return key;
    }

    public String getValues() {
        return values;
    }

    public String getValues2() {
        return values2;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
