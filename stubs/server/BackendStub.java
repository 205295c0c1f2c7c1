// Stand-in for the outside servers the app talks to, run on this machine only:
//  - its backend https://vpn-backend.example (GreatLadderApi): GET /service/config -> the server list
//    {"servers":[...]} from servers.json, GET /service/blacklist -> the blacklisted country codes from
//    blacklist.json; both bodies XOR-encoded so that app.events.XorStringDecoder.xorDecode gives the file text;
//  - the connectivity probe https://www.google.com/generate_204 (ConnectivityChecker) -> 204;
//  - ip-api http://ip-api.com/json (IpInfoApi) -> {"countryCode": ...} for the caller's address, from countries.txt;
//  - the listed VPN servers: a TCP listener on each server port in servers.json (TcpPinger times the connect),
//    except the ports in closed-ports.txt, which stay closed and ping -1.
// The coded host names reach it through -Djdk.net.hosts.file=stubs/hosts; https uses a PKCS12 keystore whose
// certificate names vpn-backend.example, www.google.com, ip-api.com and localhost (trusted by the client through
// -Djavax.net.ssl.trustStore). Data files are read on each request from the data dir (default stubs/data, or the
// system property stub.data, or the third argument).
//
// Run: java stubs/server/BackendStub.java <keystore.p12> [storepass, default changeit] [data dir]
// From code (tests): BackendStub stub = BackendStub.start(keystore, "changeit", dataDir); ... stub.stop();

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStub {
    private static final char[] KEY = {'K', 'E', 'Y', 'K', 'E', 'Y'};
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final Pattern PORT = Pattern.compile("\"port\"\\s*:\\s*(\\d+)");

    private final Path dataDir;
    private final List<ServerSocket> listeners = new ArrayList<>();
    private HttpsServer https;
    private HttpServer http;
    private ExecutorService executor;

    private BackendStub(Path dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java BackendStub.java <keystore.p12> [storepass] [data dir]");
            System.exit(2);
        }
        String password = args.length > 1 ? args[1] : "changeit";
        Path data = Paths.get(args.length > 2 ? args[2] : System.getProperty("stub.data", "stubs/data"));
        BackendStub stub = start(Paths.get(args[0]), password, data);
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println("BackendStub: https :443, http :80, server ports " + stub.openPorts() + ", data " + data);
    }

    /** Starts on the coded ports (443 and 80), which needs root. */
    public static BackendStub start(Path keystore, String password, Path dataDir) throws Exception {
        return start(keystore, password, dataDir, 443, 80);
    }

    public static BackendStub start(Path keystore, String password, Path dataDir, int httpsPort, int httpPort)
            throws Exception {
        BackendStub stub = new BackendStub(dataDir);
        try {
            stub.executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "BackendStub");
                t.setDaemon(true);
                return t;
            });
            InetAddress loopback = InetAddress.getLoopbackAddress();
            stub.https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
            stub.https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore, password)));
            stub.https.createContext("/", ex -> stub.answer(ex, true));
            stub.https.setExecutor(stub.executor);
            stub.https.start();
            stub.http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
            stub.http.createContext("/", ex -> stub.answer(ex, false));
            stub.http.setExecutor(stub.executor);
            stub.http.start();
            stub.openServerPorts();
        } catch (Exception e) {
            stub.stop();
            throw e;
        }
        return stub;
    }

    public void stop() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        for (ServerSocket s : listeners) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        listeners.clear();
        if (executor != null) executor.shutdownNow();
    }

    public List<Integer> openPorts() {
        List<Integer> ports = new ArrayList<>();
        for (ServerSocket s : listeners) ports.add(s.getLocalPort());
        return ports;
    }

    /**
     * Inside a Robolectric JVM Conscrypt is the first provider and breaks the JDK's own TLS server; the JDK's
     * SSL classes are loaded without it first, and the context is taken from SunJSSE.
     */
    private static SSLContext sslContext(Path keystore, String password) throws Exception {
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) {
            Security.removeProvider("Conscrypt");
            try {
                Class.forName("sun.security.ssl.SSLSessionImpl");
            } finally {
                Security.insertProviderAt(conscrypt, 1);
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** One listener per server port in servers.json, except those in closed-ports.txt. */
    private void openServerPorts() throws IOException {
        Set<Integer> ports = new LinkedHashSet<>();
        Matcher m = PORT.matcher(read("servers.json"));
        while (m.find()) ports.add(Integer.parseInt(m.group(1)));
        Path closed = dataDir.resolve("closed-ports.txt");
        if (Files.exists(closed)) {
            for (String line : Files.readAllLines(closed)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) ports.remove(Integer.parseInt(line));
            }
        }
        for (int port : ports) {
            ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            listeners.add(server);
            // A listed VPN server would speak its own protocol on this port; this listener only
            // accepts each connection and closes it at once, which serves a timed connect and
            // nothing more.
            executor.execute(() -> {
                // The connect is all a ping needs; the connection is closed at once.
                while (!server.isClosed()) {
                    try (Socket ignored = server.accept()) {
                        // nothing to serve
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            });
        }
    }

    private void answer(HttpExchange ex, boolean secure) throws IOException {
        String host = host(ex);
        System.out.println("BackendStub: " + ex.getRemoteAddress().getAddress().getHostAddress() + " "
                + ex.getRequestMethod() + " " + (secure ? "https://" : "http://") + host + ex.getRequestURI());
        try {
            if (secure) handleHttps(ex, host, ex.getRequestURI().getPath());
            else handleHttp(ex, host, ex.getRequestURI().getPath());
        } catch (IOException | RuntimeException e) {
            System.out.println("BackendStub: " + e);
            send(ex, 500, null, null);
        }
    }

    private void handleHttps(HttpExchange ex, String host, String path) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            send(ex, 405, null, null);
        } else if ("vpn-backend.example".equals(host) && "/service/config".equals(path)) {
            send(ex, 200, TEXT, encode(read("servers.json")));
        } else if ("vpn-backend.example".equals(host) && "/service/blacklist".equals(path)) {
            send(ex, 200, TEXT, encode(read("blacklist.json")));
        } else if ("www.google.com".equals(host) && "/generate_204".equals(path)) {
            send(ex, 204, null, null);
        } else {
            send(ex, 404, null, null);
        }
    }

    private void handleHttp(HttpExchange ex, String host, String path) throws IOException {
        if ("GET".equals(ex.getRequestMethod()) && "ip-api.com".equals(host) && "/json".equals(path)) {
            String address = ex.getRemoteAddress().getAddress().getHostAddress();
            String country = countryOf(address);
            // ip-api itself sends more fields, such as country, region, city, lat, lon and isp,
            // and for a loopback address it reports status fail. This stub always answers success
            // with only status, countryCode and query. The code comes from countries.txt, and is
            // empty when neither the address nor "*" is listed.
            send(ex, 200, "application/json; charset=utf-8",
                    "{\"status\":\"success\",\"countryCode\":\"" + country + "\",\"query\":\"" + address + "\"}");
        } else {
            send(ex, 404, null, null);
        }
    }

    /** Looks the address up in countries.txt ("address code" lines, "*" the default). */
    private String countryOf(String address) throws IOException {
        String fallback = "";
        for (String line : read("countries.txt").split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\s+");
            if (parts.length < 2) continue;
            if (parts[0].equals(address)) return parts[1];
            if (parts[0].equals("*")) fallback = parts[1];
        }
        return fallback;
    }

    /**
     * The inverse of XorStringDecoder.xorDecode: the first length/2 even slots (0, 2, 4, ...) are XORed with
     * "KEYKEY" at slot index i % 6. XOR is its own inverse; the decoder leaves a slot alone only where its XOR
     * gives 0, that is where the text had a NUL char, which JSON text never has.
     */
    static String encode(String text) {
        char[] chars = text.toCharArray();
        int size = chars.length / 2;
        for (int i = 0; i < size; i++) {
            chars[i * 2] = (char) (chars[i * 2] ^ KEY[i % 6]);
        }
        return new String(chars);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    private static String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) return "";
        int colon = host.lastIndexOf(':');
        return (colon > 0 && !host.endsWith("]") ? host.substring(0, colon) : host).toLowerCase();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
