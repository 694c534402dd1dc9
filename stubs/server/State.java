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
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {
    /** The current app version, answered to the version check (VersionInfoVo). */
    public JsonObject version;
    /** The splash image (StartInfoVo); its imgUrl is a path the server serves under files/. */
    public JsonObject startInfo;
    /** Accounts (UserInfoVo's fields, plus what only the server knows); the first is the seeded test user. */
    public List<JsonObject> users = new ArrayList<JsonObject>();
    /** Commodities (ShopInfoVo's fields). */
    public List<JsonObject> commodities = new ArrayList<JsonObject>();
    /** Orders (OrderInfoVo/OrderDetailVo's fields). */
    public List<JsonObject> orders = new ArrayList<JsonObject>();
    private int lastId = 1000;
    /** Files in seed.json: name → base64. */
    private Map<String, String> files;

    /** Files served under /files/: name → bytes (the seeded ones, later uploads). */
    public final transient Map<String, byte[]> served = new HashMap<String, byte[]>();

    /** A new id, unique across everything the server makes. */
    public int nextId() {
        return ++lastId;
    }

    /** The element of a list whose integer field has that value, or null. */
    public static JsonObject find(List<JsonObject> list, String field, int value) {
        for (JsonObject element : list) {
            if (element.has(field) && !element.get(field).isJsonNull() && element.get(field).getAsInt() == value) {
                return element;
            }
        }
        return null;
    }

    public JsonObject user(int userId) {
        return find(users, "userId", userId);
    }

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
