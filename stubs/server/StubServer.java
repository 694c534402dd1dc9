/*
 * Stands in for the app's back-end server: a small HTTP server on 127.0.0.1 that keeps its state in memory
 * (State, seeded from seed.json). Every request of the app is a POST to an endpoint path with its parameters
 * in the query string; a registry maps each path to its Handler. Files the state holds are served under /files/.
 */
package server;

import com.seldevo.coolcustomer.http.HostSetting;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    private final HttpServer http;
    private final State state;
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    private StubServer(int port) throws IOException {
        state = State.load();
        AppEndpoints.register(this);
        AccountEndpoints.register(this);
        OrderEndpoints.register(this);
        DeviceEndpoints.register(this);
        ForumEndpoints.register(this);
        MallEndpoints.register(this);
        WishEndpoints.register(this);
        PayEndpoints.register(this);
        SettingsEndpoints.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public State state() {
        return state;
    }

    /** Registers the endpoint at a path, e.g. "/mall/site/user/userLogin.action". */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Handler handler = handlers.get(path);
        try {
            if (path.startsWith("/files/") && state.served.containsKey(path.substring(7))) {
                String name = path.substring(7);
                send(exchange, 200, URLConnection.guessContentTypeFromName(name), state.served.get(name));
            } else if (handler == null) {
                send(exchange, 404, null, new byte[0]);
            } else {
                // the back-end's endpoints (*.action) take signed parameters; the update host's version check takes none
                Call call = new Call(state, exchange);
                Reply reply;
                synchronized (state) { // tests read the state between requests, never halfway through one
                    reply = path.endsWith(".action") && !call.signed ? Reply.fail("签名错误") : handler.handle(call);
                }
                send(exchange, 200, reply.type(), reply.toString().getBytes("UTF-8"));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(exchange, 500, null, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Starts the server on the port of the coolcustomer.server setting (host:port, default 127.0.0.1:8080). */
    public static void main(String[] args) throws IOException {
        String setting = HostSetting.server();
        StubServer server = start(Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1)));
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port());
    }
}
