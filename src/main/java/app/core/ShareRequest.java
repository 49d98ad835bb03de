package app.core;

import android.content.Context;

import java.util.Map;

/**
 * 
 * Builds the event sent when no session exists yet.
 */
public class ShareRequest extends AbstractRequest {

	private Context context;
	private String shareKey;
	private Map<String, String> params;

	public ShareRequest(Context context, String shareKey, Map<String, String> params) {
		this.context = context;
		this.shareKey = shareKey;
		this.params = params;
	}
	
	/**
	 * Builds the event if no session exists yet.
	 * @return {@link Event} - Event, or null if a session already exists.
	 */
	private Event buildRequest() {
		Event event = null;
		// The event is only built when no session id is stored. Otherwise nothing is added and
		// null is returned.
		if (SessionStore.getSessionId(context) == null) {
			// The key must be set and the session started and stored before the id and start time
			// are read below.
			SessionStore.setKey(context, shareKey);
			SessionStore.startSession(context);
			SessionStore.storeSession(context);
			event = new Event("ss");
			// Params are optional; without them the event carries none.
			if (params != null) {
				event.setParams(MapConverter.convert(params));
			}	
			event.setSessionId(SessionStore.getSessionId(context));
			event.setStartTime(SessionStore.getStartTime(context));
			// For this event, time equals the session start time.
			event.setTime(SessionStore.getStartTime(context));
			addEvent(event);
		}
		return event;
	}
	
	/**
	 * Returns the built event, or null.
	 */
	@Override
	public Event execute() {
		return buildRequest();
	}
}
