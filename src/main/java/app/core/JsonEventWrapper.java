/*
 * Pairs an event code with a JSON payload and renders them as a JSON object whose "t" key holds
 * the code and whose "v" key holds the payload.
 */
package app.core;

import org.json.JSONObject;

public class JsonEventWrapper {

    private CodedEnum eventInfo;
    private JSONObject payload;

    public JsonEventWrapper(final CodedEnum eventInfoArg, final JSONObject payloadArg) {
        eventInfo = eventInfoArg;
        payload = payloadArg;
    }

    @Override
    public String toString() {
        JSONObject eventWrapper = new JSONObject();
        try {
            eventWrapper.put("t", eventInfo.getCode());
            eventWrapper.put("v", payload);
        } catch (Exception e) {
            Logger.logThrowable("[InMobi]-4.5.5", "Unable to log json.", e);
        }

        return eventWrapper.toString();
    }

}
