package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the session requests: a subclass builds its Event in createEvent() or execute().
 */
public abstract class AbstractRequest {
    protected final List<Event> events = new ArrayList<Event>();

    public Event createEvent() {
        return null;
    }

    public Event execute() {
        return null;
    }

    protected void addEvent(Event event) {
        events.add(event);
    }

    protected void prepareEvent(Event event) {
        addEvent(event);
    }
}
