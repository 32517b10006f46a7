// Stand-in for the AWS Mobile Analytics event client (not served): recorded events wait in memory
// and submitEvents writes them to the log instead of sending them.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class EventClient {

    private final Map<String, String> globalAttributes = new LinkedHashMap<>();
    private final List<AnalyticsEvent> pending = new ArrayList<>();

    EventClient() {
    }

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    /**
     * Global attributes are added to every event recorded after this call.
     */
    public synchronized void addGlobalAttribute(String name, String value) {
        globalAttributes.put(name, value);
    }

    public synchronized void recordEvent(AnalyticsEvent event) {
        for (Map.Entry<String, String> attribute : globalAttributes.entrySet()) {
            if (!event.attributes.containsKey(attribute.getKey())) {
                event.attributes.put(attribute.getKey(), attribute.getValue());
            }
        }
        pending.add(event);
    }

    public synchronized void submitEvents() {
        for (AnalyticsEvent event : pending) {
            Timber.d("MobileAnalytics event %s", event);
        }
        pending.clear();
    }
}
