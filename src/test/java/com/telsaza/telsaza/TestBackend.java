package com.telsaza.telsaza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test side of the backend stand-in: starts it and, once per JVM, points the app's hosts (https and http)
 * at it through a java.net.URL stream handler; every other URL keeps the JDK's own handlers. The port is
 * read from System property backend.port at each connection.
 */
public final class TestBackend {

    public static final List<String> HOSTS = Arrays.asList("www.learnhub.example", "www.otp-service.example",
            "www.learn-portal.example", "www.learning.example", "www.learning-site.example", "www.brightlearn.example");

    private TestBackend() {
    }

    public static BackendServer start() {
        BackendServer server = BackendServer.start();
        install();
        return server;
    }

    /**
     * Runs the main looper, in real time, until done holds or ten seconds have passed (the stand-in answers
     * on its own threads, Volley hands the answers to the main looper); tells whether done holds.
     */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    private static synchronized void install() {
        // The guard is a System property: test classes may be loaded by more than one class loader.
        if (System.getProperty("backend.redirect") != null) {
            return;
        }
        try {
            // URLs made before the factory keep the JDK's handlers; new URL(context, spec) reuses them.
            URL defaultHttp = new URL("http://127.0.0.1/");
            URL defaultHttps = new URL("https://127.0.0.1/");
            URL.setURLStreamHandlerFactory(protocol -> {
                if (!"http".equals(protocol) && !"https".equals(protocol)) {
                    return null;
                }
                URL plain = "http".equals(protocol) ? defaultHttp : defaultHttps;
                return new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL url) throws IOException {
                        return openConnection(url, null);
                    }

                    @Override
                    protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                        URL target;
                        if (HOSTS.contains(url.getHost())) {
                            target = new URL(defaultHttp, "http://127.0.0.1:" + System.getProperty("backend.port") + url.getFile());
                        } else {
                            target = new URL(plain, url.toExternalForm());
                        }
                        URLConnection connection = proxy == null ? target.openConnection() : target.openConnection(proxy);
                        if (HOSTS.contains(url.getHost())) {
                            connection.setRequestProperty("X-Forwarded-Host", url.getHost());
                        }
                        return connection;
                    }

                    @Override
                    protected int getDefaultPort() {
                        return "http".equals(protocol) ? 80 : 443;
                    }
                };
            });
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("backend.redirect", "installed");
    }
}
