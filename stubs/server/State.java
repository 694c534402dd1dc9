/*
 * Stands in for the app's back-end server: everything it knows, in memory, loaded from the one data file
 * stubs/server/seed.json (on the class path as server/seed.json). Endpoints read and change it; it is
 * touched only on the server's dispatch thread.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class State {
    /** The current app version, answered to the version check (VersionInfoVo). */
    public JsonObject version;
    /** The splash image (StartInfoVo); its imgUrl is a path the server serves under files/. */
    public JsonObject startInfo;
    /** Files in seed.json: name → base64. */
    private Map<String, String> files;

    /** Files served under /files/: name → bytes (the seeded ones, later uploads). */
    public final transient Map<String, byte[]> served = new HashMap<String, byte[]>();

    static State load() throws IOException {
        try (Reader reader = new InputStreamReader(State.class.getResourceAsStream("/server/seed.json"), "UTF-8")) {
            State state = new Gson().fromJson(reader, State.class);
            for (Map.Entry<String, String> file : state.files.entrySet()) {
                state.served.put(file.getKey(), Base64.getDecoder().decode(file.getValue()));
            }
            return state;
        }
    }
}
