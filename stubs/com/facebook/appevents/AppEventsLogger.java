// Stand-in for Facebook's client library (com.facebook.appevents.AppEventsLogger): records the app events
// given, in LOGGED (tests read it).
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    public static final class Event {
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;

        Event(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters == null ? null : new Bundle(parameters);
        }
    }

    public static final List<Event> LOGGED = Collections.synchronizedList(new ArrayList<Event>());

    private AppEventsLogger() {
    }

    /**
     * Does nothing here, whereas the library's activateApp starts logging app activations.
     */
    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Events only go into LOGGED here; the library sends them on to Facebook.
     */
    public void logEvent(String eventName) {
        LOGGED.add(new Event(eventName, null, null));
    }

    public void logEvent(String eventName, double valueToSum) {
        LOGGED.add(new Event(eventName, valueToSum, null));
    }

    public void logEvent(String eventName, Bundle parameters) {
        LOGGED.add(new Event(eventName, null, parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        LOGGED.add(new Event(AppEventsConstants.EVENT_NAME_PURCHASED, purchaseAmount.doubleValue(), parameters));
    }
}
