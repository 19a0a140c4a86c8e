package com.cydenex.Fragments;

import android.os.Bundle;

/**
 * A message posted on the EventBus from one page to another (both named by class name), with its
 * values.
 */
public class EventMessage {
    public final String from;
    public final String to;
    public final Bundle values = new Bundle();

    public EventMessage(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public void putBoolean(String key, boolean value) {
        values.putBoolean(key, value);
    }
}
