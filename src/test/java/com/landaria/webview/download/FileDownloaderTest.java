/*
 * Tests the web view's download listener against a local HTTP server. Each answer from the server
 * sets a session cookie and records the Cookie header it was sent. The download helper starts a
 * download and then polls until that header is recorded and the file has reached the expected
 * size. The tests check that the saved bytes match, that the web view's cookies travel in both
 * directions, and that a 404 leaves no file.
 */
package com.landaria.webview.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import com.landaria.ALinkTestBase;
import com.landaria.ui.activities.ALink;
import com.landaria.webview.cookies.HCookies;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileDownloaderTest extends ALinkTestBase {
    /**
     * The bytes the server returns for the one known path; tests compare the saved file with them
     * byte for byte.
     */
    private static final byte[] PDF = "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8);
    /**
     * Written on the server's handler thread and read by the test thread, hence a thread-safe
     * list. A request with no Cookie header is recorded as the string "null".
     */
    private final List<String> sentCookies = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Serves /files/report.pdf, 404 for anything else; every answer sets a session cookie. */
    private String serve() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/files/report.pdf");
            exchange.getResponseHeaders().add("Set-Cookie", "session=s1; Path=/");
            // Length -1 sends a 404 with no body at all.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? PDF.length : -1);
            if (found) exchange.getResponseBody().write(PDF);
            exchange.close();
            // The header is recorded after close, so an entry in this list means the whole answer
            // has been sent.
            sentCookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Starts the download through the link screen's web view; waits for the answer and returns where the file is to land. */
    private File download(String url, int length) throws Exception {
        ALink activity = start(link("https://www.example.org/"));
        web().getDownloadListener().onDownloadStart(url, "test", null, "application/pdf", 0);
        // The expected path is rebuilt the same way a download name is guessed, inside the app's
        // external Downloads folder.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), URLUtil.guessFileName(url, null, "application/pdf"));
        // Polls for at most 100 × 50 ms = 5 s. With length 0, it waits only until the request has
        // been recorded.
        for (int i = 0; i < 100 && (sentCookies.isEmpty() || file.length() < length); i++) Thread.sleep(50);
        return file;
    }

    @Test
    public void downloadSavesTheFileWithTheWebViewsCookiesBothWays() throws Exception {
        String base = serve();
        CookieManager cookies = CookieManager.getInstance();
        assertTrue(cookies.acceptCookie());
        cookies.setCookie(base, "token=abc");
        cookies.setCookie(base, "lang=en");
        // The value-less "flag" cookie is not expected in the request header: the pattern allows
        // only token and lang, in either order.
        cookies.setCookie(base, "flag");

        File file = download(base + "/files/report.pdf", PDF.length);
        assertArrayEquals(PDF, Files.readAllBytes(file.toPath()));
        assertTrue(sentCookies.get(0).matches("(token=abc; lang=en|lang=en; token=abc)"));
        // The session cookie from the response is expected to be stored back into the web view's
        // cookie manager.
        assertTrue(cookies.getCookie(base + "/files").contains("session=s1"));

        HCookies.clearAll();
        assertFalse(cookies.hasCookies());
    }

    @Test
    public void aMissingFileSavesNothing() throws Exception {
        File file = download(serve() + "/files/missing.pdf", 0);
        // Extra wait after the 404 is recorded, so a file written late would still show up before
        // the check.
        Thread.sleep(300);
        assertFalse(file.exists());
    }
}
