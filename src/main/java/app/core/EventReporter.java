/*
 * Builds an "es" event for the stored session: the session and user ids and a timestamp in whole
 * seconds are copied in, the stored session is reset, and optional extras are added as JSON.
 */
package app.core;

import android.content.Context;

import java.util.Map;

public class EventReporter
        extends AbstractRequest {
    private Context context;
    private Map<String, String> extras;

    public EventReporter(Context context, Map<String, String> map) {
        this.context = context;
        this.extras = map;
    }

    private Event buildEvent() {
        // With no stored session id, no event is built and createEvent returns null.
        if (SessionStore.getSessionId(this.context) != null) {
            Event event = new Event("es");
            event.setSessionId(SessionStore.getSessionId(this.context));
            event.setUserId(SessionStore.getUserId(this.context));
            event.setTimestamp(System.currentTimeMillis() / 1000L);
            // Runs only after both ids have been copied into the event, so the event keeps the
            // values read before the reset.
            SessionStore.resetSession(this.context);
            if (this.extras != null) {
                event.setExtras(MapConverter.toJson(this.extras));
            }
            prepareEvent(event);
            return event;
        }
        return null;
    }

    @Override
    public Event createEvent() {
        return buildEvent();
    }
}
