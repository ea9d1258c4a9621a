package com.b.a;

import com.b.a.a.a_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Replacement of the video cache library's local proxy server (kept under the name the app uses).
 * {@link #a(String)} hands out a URL on this device (127.0.0.1). The first time the player asks
 * for it, the proxy fetches the real URL once into the cache folder, through the cache-stream hook
 * when one is set, and keeps at most the configured count of files (least recently used go first).
 * Every request is then served from the cache file, passed through the hook again (a self-inverse
 * hook such as the app's byte inversion gives back the original bytes). Simple byte ranges
 * ("Range: bytes=N-") are honoured.
 */
public class f {
    private final File cacheDirectory;
    private final int maxCacheFilesCount;
    private final a_2 streamFactory;
    private final Object fetchLock = new Object();
    private ServerSocket serverSocket;

    f(File cacheDirectory, int maxCacheFilesCount, a_2 streamFactory) {
        this.cacheDirectory = cacheDirectory;
        this.maxCacheFilesCount = maxCacheFilesCount;
        this.streamFactory = streamFactory;
    }

    /**
     * Returns the URL the player should open for the given remote URL; the original URL when the
     * local proxy can not be started.
     */
    public String a(String url) {
        try {
            int port = ensureStarted();
            return "http://127.0.0.1:" + port + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    /**
     * The cache file that holds (or will hold) the given URL.
     */
    private File getCacheFile(String url) {
        String name = md5(url);
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
            name += path.substring(dot).toLowerCase(Locale.US);
        }
        return new File(cacheDirectory, name);
    }

    private synchronized int ensureStarted() throws IOException {
        if (serverSocket == null) {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            Thread acceptor = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptLoop();
                }
            }, "video-cache-proxy");
            acceptor.setDaemon(true);
            acceptor.start();
        }
        return serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        while (true) {
            final Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(socket);
                }
            }, "video-cache-request");
            worker.setDaemon(true);
            worker.start();
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String requestLine = readLine(in);
            long offset = 0;
            String header;
            while ((header = readLine(in)) != null && header.length() > 0) {
                String lower = header.toLowerCase(Locale.US);
                if (lower.startsWith("range:") && lower.contains("bytes=")) {
                    String range = lower.substring(lower.indexOf("bytes=") + 6).trim();
                    int dash = range.indexOf('-');
                    try {
                        offset = Long.parseLong(dash >= 0 ? range.substring(0, dash).trim() : range);
                    } catch (NumberFormatException e) {
                        offset = 0;
                    }
                }
            }
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2 || parts[1].length() < 2) {
                writeStatus(out, "400 Bad Request");
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            File file;
            try {
                // The player gets no byte until the whole file has been fetched into the cache,
                // while the library streams bytes to the player as it caches them.
                file = cache(url);
            } catch (IOException e) {
                writeStatus(out, "502 Bad Gateway");
                return;
            }
            long length = file.length();
            if (offset > length) offset = length;
            StringBuilder head = new StringBuilder();
            head.append(offset > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
            String type = URLConnection.guessContentTypeFromName(file.getName());
            head.append("Content-Type: ").append(type != null ? type : "audio/mpeg").append("\r\n");
            head.append("Accept-Ranges: bytes\r\n");
            head.append("Content-Length: ").append(length - offset).append("\r\n");
            if (offset > 0) {
                head.append("Content-Range: bytes ").append(offset).append('-').append(length - 1)
                        .append('/').append(length).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes("UTF-8"));
            if (!"HEAD".equals(parts[0])) {
                OutputStream body = new FilterOutputStream(out) {
                    @Override
                    public void write(byte[] b, int off, int len) throws IOException {
                        out.write(b, off, len);
                    }

                    @Override
                    public void close() throws IOException {
                        flush();
                    }
                };
                if (streamFactory != null) {
                    body = streamFactory.a(body);
                }
                InputStream cached = new FileInputStream(file);
                try {
                    skipFully(cached, offset);
                    copy(cached, body);
                } finally {
                    cached.close();
                }
                body.flush();
            }
            out.flush();
        } catch (IOException e) {
            // the player went away
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Fetches the URL into the cache folder unless it is there already, marks it used and trims
     * the folder to the configured count.
     */
    private File cache(String url) throws IOException {
        // One lock covers every fetch, so a request for a second URL waits until the first URL has
        // been fetched in full; the library fetches different URLs side by side.
        synchronized (fetchLock) {
            File file = getCacheFile(url);
            if (!file.exists()) {
                if (!cacheDirectory.exists() && !cacheDirectory.mkdirs()) {
                    throw new IOException("can not create " + cacheDirectory);
                }
                File partial = new File(cacheDirectory, file.getName() + ".download");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(true);
                try {
                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(partial);
                    if (streamFactory != null) {
                        out = streamFactory.a(out);
                    }
                    try {
                        copy(in, out);
                    } finally {
                        out.close();
                        in.close();
                    }
                } catch (IOException e) {
                    partial.delete();
                    throw e;
                } finally {
                    connection.disconnect();
                }
                if (!partial.renameTo(file)) {
                    partial.delete();
                    throw new IOException("can not store " + file);
                }
            }
            file.setLastModified(System.currentTimeMillis());
            trim(file);
            return file;
        }
    }

    private void trim(File keep) {
        File[] files = cacheDirectory.listFiles();
        if (files == null) return;
        List<File> cached = new ArrayList<>();
        for (File file : files) {
            // only the files this proxy wrote: an md5 name and an optional extension
            if (file.isFile() && file.getName().matches("[0-9a-f]{32}(\\.[A-Za-z0-9]{1,4})?")) {
                cached.add(file);
            }
        }
        Collections.sort(cached, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        cached.remove(keep);
        cached.add(0, keep);
        for (int i = Math.max(maxCacheFilesCount, 1); i < cached.size(); i++) {
            cached.get(i).delete();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') line.append((char) c);
        }
        return c == -1 && line.length() == 0 ? null : line.toString();
    }

    private static void writeStatus(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.flush();
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() == -1) return;
                skipped = 1;
            }
            count -= skipped;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return String.format("%032x", text.hashCode() & 0xffffffffL);
        }
    }
}
