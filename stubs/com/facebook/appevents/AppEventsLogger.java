// Stand-in for Facebook's client library (com.facebook.appevents.AppEventsLogger): records the app events
// given, in LOGGED (tests read it). Names are checked as the real logger does: an invalid name is dropped.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.regex.Pattern;

public class AppEventsLogger {

    public static final class Event {
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;

        Event(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }

        @Override
        public String toString() {
            return name + (valueToSum != null ? "=" + valueToSum : "") + " " + parameters;
        }
    }

    public static final List<Event> LOGGED = Collections.synchronizedList(new ArrayList<Event>());

    private static final Pattern VALID_NAME = Pattern.compile("^[0-9a-zA-Z_]+[0-9a-zA-Z _-]*$");

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        new AppEventsLogger().record(AppEventsConstants.EVENT_NAME_ACTIVATED_APP, null, null);
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        record(eventName, null, null);
    }

    public void logEvent(String eventName, double valueToSum) {
        record(eventName, valueToSum, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        if (purchaseAmount == null || currency == null) {
            Log.w("AppEventsLogger", "purchaseAmount and currency cannot be null");
            return;
        }
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        record(AppEventsConstants.EVENT_NAME_PURCHASED, purchaseAmount.doubleValue(), parameters);
    }

    private void record(String eventName, Double valueToSum, Bundle parameters) {
        if (eventName == null || eventName.length() < 2 || eventName.length() > 40
                || !VALID_NAME.matcher(eventName).matches()) {
            Log.w("AppEventsLogger", "Invalid app event name, dropped: " + eventName);
            return;
        }
        LOGGED.add(new Event(eventName, valueToSum, parameters == null ? new Bundle() : new Bundle(parameters)));
    }
}
