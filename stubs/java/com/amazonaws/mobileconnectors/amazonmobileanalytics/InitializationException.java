// Stand-in for AWS Mobile Analytics' InitializationException (not served): the checked exception
// that MobileAnalyticsManager.getOrCreateInstance declares.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class InitializationException extends Exception {

    public InitializationException(String message) {
        super(message);
    }
}
