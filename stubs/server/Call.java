/*
 * Stands in for the app's back-end server: one request as an endpoint sees it. The app sends its parameters
 * in the query string; a request body adds form fields or multipart parts (uploaded files).
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Call {
    public final State state;
    /** True when the query string's sign is right (see checkSign). */
    final boolean signed;
    private final Map<String, String> params = new HashMap<String, String>();
    private final Map<String, List<byte[]>> files = new HashMap<String, List<byte[]>>();

    Call(State state, HttpExchange exchange) throws IOException {
        this.state = state;
        readForm(exchange.getRequestURI().getRawQuery());
        signed = checkSign();
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            readForm(new String(body, "UTF-8"));
        }
    }

    /** A parameter, or null when the app did not send it. */
    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    /** The bytes of an uploaded file part (the last of that name), or null. */
    public byte[] file(String name) {
        List<byte[]> parts = files(name);
        return parts.isEmpty() ? null : parts.get(parts.size() - 1);
    }

    /** Every uploaded file part of that name, in the order sent. */
    public List<byte[]> files(String name) {
        List<byte[]> parts = files.get(name);
        return parts == null ? new ArrayList<byte[]>() : parts;
    }

    /** sign is the MD5 (lower-case hex) of the other query parameters sorted by name, joined as "k1=v1&k2=v2". */
    private boolean checkSign() throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
            if (!param.getKey().equals("sign")) {
                text.append(text.length() > 0 ? "&" : "").append(param.getKey()).append('=').append(param.getValue());
            }
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5)).equals(params.get("sign"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void readForm(String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Each part follows "\r\n--boundary" (the body gets a CRLF in front); "--boundary--" closes. */
    private void readMultipart(byte[] body, String boundary) throws IOException {
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] delimiter = ("\r\n--" + boundary).getBytes("ISO-8859-1");
        int start = indexOf(data, delimiter, 0);
        while (start >= 0 && data[start + delimiter.length] != '-') {
            int headersStart = start + delimiter.length;
            int contentStart = indexOf(data, "\r\n\r\n".getBytes("ISO-8859-1"), headersStart) + 4;
            int end = indexOf(data, delimiter, contentStart);
            String headers = new String(data, headersStart, contentStart - headersStart, "UTF-8");
            byte[] content = Arrays.copyOfRange(data, contentStart, end);
            if (attribute(headers, "filename") != null) {
                String name = attribute(headers, "name");
                if (!files.containsKey(name)) {
                    files.put(name, new ArrayList<byte[]>());
                }
                files.get(name).add(content);
            } else {
                params.put(attribute(headers, "name"), new String(content, "UTF-8"));
            }
            start = end;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        return i < 0 ? null : headers.substring(i + key.length() + 3, headers.indexOf('"', i + key.length() + 3));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
