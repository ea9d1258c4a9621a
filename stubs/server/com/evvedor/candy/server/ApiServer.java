/*
 * Stand-in replacement of the app's API server (not the real service): a small HTTP server on the
 * JDK's com.sun.net.httpserver that answers every path of ApiEndpoint with the JSON envelope the
 * app reads, keeps its state in memory and serves the images, sounds and pages its data points at.
 */
package com.evvedor.candy.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The server: {@code ApiServer.start(0)} binds a free loopback port; {@link #baseUrl()} is the host
 * part that the app's {@code candy.api} property takes. API calls live under {@code /v3} (GDT under
 * {@code /othersapi}); {@code /res/NAME.png|.wav|.apk} are generated in memory, {@code /files/NAME}
 * are uploads, {@code /web/...} and the service agreement {@code /webgrind/teacher/} are plain HTML pages.
 */
public class ApiServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;

    private ApiServer(HttpServer http, ExecutorService pool) throws IOException {
        this.http = http;
        this.pool = pool;
        this.api = new Api("http://127.0.0.1:" + http.getAddress().getPort());
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = a free port). */
    public static ApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        ApiServer server = new ApiServer(http, pool);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The host part, e.g. {@code http://127.0.0.1:8765}; the app appends {@code /v3}. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code that SEND_SMS issued (null before any). */
    public String lastSmsCode() {
        return api.lastSmsCode;
    }

    /** The SMS code last issued to the given mobile (null if none). */
    public String smsCode(String mobile) {
        return api.smsCodeFor(mobile);
    }

    /** The image ids (comma list) of the parent's comment on a lesson, keyed "lessonId/userId"; null if none. */
    public String commentImages(String lessonKey) {
        synchronized (api) {
            com.google.gson.JsonObject comment = api.find("comments", "lesson_id", lessonKey);
            return comment == null ? null : Api.s(comment, "images");
        }
    }

    /** Publishes a newer app version, so VERSION offers an update to older clients. */
    public void publishVersion(int versionCode, String versionName, String updateLog) {
        api.publishVersion(versionCode, versionName, updateLog);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("API server at " + server.baseUrl() + "  (set -Dcandy.api=" + server.baseUrl() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/res/") || path.startsWith("/files/") || path.startsWith("/web/") || path.startsWith("/webgrind/")) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) parsePairs(query, params, false);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
            } else if (body.length > 0) {
                parsePairs(new String(body, StandardCharsets.UTF_8), params, true);
            }
            String apiPath = path.startsWith("/v3") ? path.substring(3) : path;
            String json = api.call(apiPath, params, files);
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/files/")) {
            byte[] data = api.upload(name);
            if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, name.endsWith(".jpg") ? "image/jpeg" : "image/png", data);
        } else if (path.startsWith("/web/")) {
            // Any path under /web/ gives a page whose only text is the rest of the path with '<'
            // removed. No page content is looked up.
            String html = "<html><head><meta charset=\"utf-8\"><title>三颗糖</title></head><body><h3>三颗糖</h3><p>"
                    + path.substring(5).replace("<", "") + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/webgrind/")) {
            String html = "<html><head><meta charset=\"utf-8\"><title>软件服务协议</title></head><body><h3>软件服务协议</h3>"
                    + "<p>使用三颗糖即表示您同意本协议。</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".png")) {
            // Any name ending in .png gets a 48x48 one-colour image made on the spot from the
            // name's hash, so no image name ever gives 404 here. The app's service can only return
            // images it actually holds.
            send(ex, 200, "image/png", png(name.hashCode()));
        } else if (name.endsWith(".wav")) {
            // Any .wav name gets one second of sine tone. Its pitch comes from the name's hash and
            // always lies between 220 and 659 Hz. No stored sound is ever read.
            send(ex, 200, "audio/wav", wav(220 + Math.abs(name.hashCode() % 440)));
        } else if (name.endsWith(".apk")) {
            // Sent with the Android package content type, but the body is a short text string and
            // not an installable package, so an app that tries to install what it downloads will
            // fail at that step.
            send(ex, 200, "application/vnd.android.package-archive", "stand-in package".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Splits {@code a=1&b=2}. The app puts GET values into the URL as they are (no encoding; OkHttp
     * only escapes what a URL cannot hold), so a query keeps '+' and decodes %XX only; form bodies
     * are fully form-decoded.
     */
    static void parsePairs(String text, Map<String, String> into, boolean form) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key, form), decode(value, form));
        }
    }

    private static String decode(String s, boolean form) {
        try {
            return URLDecoder.decode(form ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Reads multipart/form-data: fields into params, file parts (with a filename) into files. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, mark, 0);
        while (pos >= 0) {
            int start = pos + mark.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, mark, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2; // the CRLF before the boundary
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                String name = attr(head, "name");
                if (name != null) {
                    if (attr(head, "filename") != null) files.put(name, data);
                    else params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A 48x48 PNG of one solid colour taken from the seed (so different names differ). */
    static byte[] png(int seed) {
        int w = 48;
        int rgb = 0x404040 | (seed & 0xbfbfbf);
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0, p = 0; y < w; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.writeBytes(int32(data.length));
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    /** One second of a sine tone: 8 kHz, 8-bit mono WAV. */
    static byte[] wav(int hz) {
        int n = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(le(36 + n, 4));
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(le(16, 4));
        out.writeBytes(le(1, 2));
        out.writeBytes(le(1, 2));
        out.writeBytes(le(8000, 4));
        out.writeBytes(le(8000, 4));
        out.writeBytes(le(1, 2));
        out.writeBytes(le(8, 2));
        out.writeBytes("data".getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(le(n, 4));
        for (int i = 0; i < n; i++) out.write(128 + (int) (60 * Math.sin(2 * Math.PI * hz * i / 8000.0)));
        return out.toByteArray();
    }

    private static byte[] le(int v, int bytes) {
        byte[] b = new byte[bytes];
        for (int i = 0; i < bytes; i++) b[i] = (byte) (v >> (8 * i));
        return b;
    }
}
