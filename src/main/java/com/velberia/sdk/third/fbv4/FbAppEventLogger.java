/*
 * Static helpers that log registration, level, tutorial and purchase events to Facebook app
 * events; registrations also go to EventTracker. logUserRegistration picks a platform label from
 * the user's thirdAccountType. logRegistrationOnce then checks a per-identity flag in
 * LocalOrderStore before logging to Facebook, EventTracker and FirebaseEventLogger, and afterwards
 * sets that flag.
 */
package com.velberia.sdk.third.fbv4;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.login.LocalOrderStore;
import com.velberia.sdk.third.firebase.FirebaseEventLogger;
import com.velberia.utils.EventTracker;

import java.math.BigDecimal;
import java.util.Currency;

public class FbAppEventLogger {

    private static final String TAG = "FbAppEvent";
    
    public static AppEventsLogger newLogger(Context context) {
        return AppEventsLogger.newLogger(context);
    }
    
    public static Bundle newBundle() {
        return new Bundle();
    }

    public static void logRegistration(Context context, String aPlatform) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
    	Bundle parameters = newBundle();
        logRegistrationEvent(logger, parameters, aPlatform);
    }

    public static void logEgAccountRegistration(Context context) {
    	logRegistration(context, "EGAccount");
    }

    private static void logRegistrationEvent(AppEventsLogger logger, Bundle parameters,
    		String aPlatform) {
        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, aPlatform);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
        // The tracker event name is "fb_sign_up" followed by the platform, for example
        // "fb_sign_upGoogle".
        EventTracker.trackEvent(SdkContext.getInstance().getActivity(), "fb_sign_up" + aPlatform);
    }
    
    
    /**
     * Mapping: "1" logs Device, keyed by game id plus "devicereg". "3" logs Facebook and "4" logs
     * Google, both keyed by game id plus longUid. A null or any other type logs nothing.
     */
    public static void logUserRegistration(EGSDK.UserInfo aUser) {
    	SdkContext context = SdkContext.getInstance();
        AppEventsLogger logger = newLogger(context.getActivity());
        Bundle parameters = newBundle();
    	if (aUser.thirdAccountType != null) {
            if ("1".equals(aUser.thirdAccountType)) {
	        	logRegistrationOnce(logger, parameters,
	        			context.getGameId() + "devicereg", "Device");
            } else if ("3".equals(aUser.thirdAccountType)) {
	        	logRegistrationOnce(logger, parameters,
	        			context.getGameId() + aUser.longUid, "Facebook");
            } else if ("4".equals(aUser.thirdAccountType)) {
	        	logRegistrationOnce(logger, parameters,
	        			context.getGameId() + aUser.longUid, "Google");
            }
        }
    }

    private static void logRegistrationOnce(AppEventsLogger logger, Bundle parameters,
    		String iden, String aPlatform) {
    	SdkContext context = SdkContext.getInstance();
    	// Any stored flag other than "no" lets the event through, after which
    	// markRegistrationLogged records the identity. Firebase receives the same Bundle, which
    	// already holds the registration method.
    	if (!LocalOrderStore.getRegistrationFlag(context.getActivity(), iden).equals("no")) {
    		logRegistrationEvent(logger, parameters, aPlatform);
    		FirebaseEventLogger.getInstance().trackSignUp(aPlatform, parameters);
    		LocalOrderStore.markRegistrationLogged(context.getActivity(), iden);
    	}
    }

    public static void logLevelAchieved(Context context, int level) {
        AppEventsLogger logger = newLogger(context);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, level);
    }

    public static void logTutorialCompleted(Context context) {
        AppEventsLogger logger = newLogger(context);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL);
    }

    public static void logPurchase(Context context, double price) {
        AppEventsLogger logger = newLogger(context);
        // The currency is fixed to USD.
        logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"));
    }
    
    /**
     * Unlike the other methods, this one is an instance method, so it needs an FbAppEventLogger
     * object.
     */
    public void logCustomEvent(Context context, String aEventType) {
        AppEventsLogger logger = newLogger(context);
        logger.logEvent(aEventType);
    }
}
