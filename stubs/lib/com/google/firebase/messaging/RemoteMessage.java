// Stand-in for Firebase's push message (not served by any registry): holds the message's data
// entries as a string map.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A push message reduced to its data payload; the map is copied and read-only.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(
                data == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
