/*
 * Stands in for the app's back-end server: the JSON envelope every endpoint answers,
 * {"statusCode":200,"message":"…","object":{…}} or "objects":[…]; any other statusCode is a failure whose
 * message the app shows.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

public class Reply {
    public static final int OK = 200;
    /** The failure the app's StatusCode names (server busy); the app shows its message. */
    public static final int FAILED = 300;

    private final JsonObject json = new JsonObject();
    /** The body of a web page the app's WebViews load, instead of the JSON envelope. */
    private String html;

    private Reply(int statusCode, String message) {
        json.addProperty("statusCode", statusCode);
        json.addProperty("message", message);
    }

    public static Reply ok(Object object) {
        Reply reply = new Reply(OK, "操作成功");
        reply.json.add("object", new Gson().toJsonTree(object));
        return reply;
    }

    public static Reply ok(List<?> objects) {
        Reply reply = new Reply(OK, "操作成功");
        reply.json.add("objects", new Gson().toJsonTree(objects));
        return reply;
    }

    public static Reply fail(String message) {
        return fail(FAILED, message);
    }

    public static Reply fail(int statusCode, String message) {
        return new Reply(statusCode, message);
    }

    /** A web page (the about, notice, article and hotel pages the app's WebViews load). */
    public static Reply page(String title, String body) {
        Reply reply = new Reply(OK, title);
        reply.html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        return reply;
    }

    String type() {
        return html == null ? "application/json;charset=UTF-8" : "text/html;charset=UTF-8";
    }

    /** Replaces the message (e.g. a success text the screen shows as a toast). */
    public Reply message(String message) {
        json.addProperty("message", message);
        return this;
    }

    @Override
    public String toString() {
        return html != null ? html : json.toString();
    }
}
