/*
 * Stand-in for the TLS side of the https hosts the app names. It is the JVM's https proxy
 * (https.proxyHost and https.proxyPort point at it): it accepts the CONNECT of each https request,
 * ends the TLS session with a certificate made for the given hosts, which the JVM's default
 * HttpsURLConnection socket factory (and OkHttp's default one, made once, which the app's OkHttp
 * clients use) is set to trust, and passes the plain HTTP inside on to the
 * StandInServer, which routes it by its Host header like any other request. Robolectric tests that
 * use it run with @ConscryptMode(OFF): with Conscrypt installed first, the JDK's TLS cannot start.
 */
package stubs.server;

import com.squareup.okhttp.OkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class TlsTunnel {
    private static final char[] PASSWORD = "stand-in".toCharArray();

    private final StandInServer server;
    private final ServerSocket serverSocket;
    private final SSLSocketFactory serverFactory;
    private final SSLSocketFactory clientFactory;
    private SSLSocketFactory previousDefault;

    /** Makes a certificate for {@code hosts} (with the JDK's keytool) and the contexts using it. */
    public TlsTunnel(StandInServer server, String... hosts) throws Exception {
        this.server = server;
        File keyFile = File.createTempFile("stand-in", ".p12");
        keyFile.delete();
        StringBuilder san = new StringBuilder("SAN=");
        for (int i = 0; i < hosts.length; i++) {
            san.append(i == 0 ? "" : ",").append("dns:").append(hosts[i]);
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=stand-in", "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", keyFile.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(keyFile)) {
            keys.load(in, PASSWORD);
        }
        keyFile.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS", "SunJSSE");
        serverContext.init(keyManagers.getKeyManagers(), null, null);
        serverFactory = serverContext.getSocketFactory();

        Certificate certificate = keys.getCertificate("stand-in");
        KeyStore trusted = KeyStore.getInstance("PKCS12", "SUN");
        trusted.load(null, null);
        trusted.setCertificateEntry("stand-in", certificate);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        trustManagers.init(trusted);
        SSLContext clientContext = SSLContext.getInstance("TLS", "SunJSSE");
        clientContext.init(null, trustManagers.getTrustManagers(), null);
        clientFactory = clientContext.getSocketFactory();

        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts accepting and points the JVM's https proxy and default trust at this tunnel. */
    public TlsTunnel start() {
        Thread acceptor = new Thread(this::acceptLoop, "tls-tunnel");
        acceptor.setDaemon(true);
        acceptor.start();
        previousDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientFactory);
        setOkHttpDefault(clientFactory);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(serverSocket.getLocalPort()));
        return this;
    }

    public void stop() throws IOException {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        if (previousDefault != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(previousDefault);
        }
        setOkHttpDefault(null);
        serverSocket.close();
    }

    /** OkHttp's default TLS socket factory (null: made anew on its next use). */
    private static void setOkHttpDefault(SSLSocketFactory factory) {
        try {
            Field field = OkHttpClient.class.getDeclaredField("defaultSslSocketFactory");
            field.setAccessible(true);
            field.set(null, factory);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                Thread connection = new Thread(() -> tunnel(client), "tls-tunnel-connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Answers the CONNECT, ends TLS and pipes the decrypted HTTP both ways to the StandInServer. */
    private void tunnel(Socket client) {
        try {
            String head = readHead(client.getInputStream());
            if (!head.startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            client.getOutputStream().flush();
            SSLSocket tls = (SSLSocket) serverFactory.createSocket(client, null, client.getPort(), true);
            tls.setUseClientMode(false);
            tls.startHandshake();
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), server.getPort());
            Thread back = new Thread(() -> pipe(plain, tls), "tls-tunnel-back");
            back.setDaemon(true);
            back.start();
            pipe(tls, plain);
        } catch (IOException e) {
            closeQuietly(client);
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        while (matched < 4 && (b = in.read()) != -1) {
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString(StandardCharsets.US_ASCII);
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
