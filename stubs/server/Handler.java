/*
 * Stands in for the app's back-end server: one endpoint. It reads the call's parameters, works on the
 * server's state and answers with Reply.ok(...) or Reply.fail(...).
 */
package server;

import java.io.IOException;

public interface Handler {
    Reply handle(Call call) throws IOException;
}
