/*
 * Stand-in for the app's content servers (api.example, content.example, console.example and
 * splash.example), which can't be had here. It serves every endpoint the app calls over HTTPS from
 * the sample data in stubs/data, answering each request from its parameters. The JVM that talks
 * to it is pointed at it by -Djdk.net.hosts.file=stubs/hosts and a trust store that holds its
 * certificate, which start() makes with keytool.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Holds one HTTPS server per JVM in static state. start makes the key and trust stores if they are
 * absent and binds the server; handle routes each request through answer to a data file; stop
 * frees the slot so start can run again.
 */
public final class ContentServer {
    static final String HOSTS = "api.example,content.example,console.example,splash.example";
    /**
     * Both stores are opened with this password, so it must match the changeit passed to keytool
     * in makeCertificate.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static HttpsServer server;
    private static File data;

    private ContentServer() {
    }

    /** Starts the stand-in once per JVM; the settings are system properties with defaults. */
    public static synchronized void start() throws Exception {
        // A second call while the server runs does nothing, so changed system properties are not
        // read again.
        if (server != null) {
            return;
        }
        data = new File(System.getProperty("standin.data", "stubs/data"));
        File keyStore = new File(System.getProperty("standin.keystore", "target/stand-in/keystore.p12"));
        // This is the property the JVM uses for its default trust store, so when client and server
        // share it, the store made here is the one the client trusts.
        String trustStore = System.getProperty("javax.net.ssl.trustStore", "target/stand-in/truststore.p12");
        makeCertificate(keyStore, new File(trustStore));

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // No trust managers are given, since clients are not asked for certificates; null selects
        // the default random source.
        ssl.init(kmf.getKeyManagers(), null, null);

        int port = Integer.getInteger("standin.port", 443);
        // Binds the loopback address only; a backlog of 0 lets the system choose its default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // TLS 1.2, which every client the app carries speaks (Ion's stalls on TLS 1.3).
        server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                params.setProtocols(new String[]{"TLSv1.2"});
            }
        });
        server.createContext("/", ContentServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            // A delay of 0 stops at once, without waiting for open exchanges to finish.
            server.stop(0);
            server = null;
        }
    }

    private static void makeCertificate(File keyStore, File trustStore) throws Exception {
        // The stores are kept only as a pair. If either is missing, both are deleted and remade,
        // so the trust store always holds the key store's certificate.
        if (keyStore.exists() && trustStore.exists()) {
            return;
        }
        keyStore.getParentFile().mkdirs();
        // The absolute form has a parent directory even for a bare file name, whose getParentFile
        // would be null.
        trustStore.getAbsoluteFile().getParentFile().mkdirs();
        keyStore.delete();
        trustStore.delete();
        File cert = new File(keyStore.getParentFile(), "stand-in.cer");
        // Turns the host list into one extension,
        // SAN=dns:api.example,dns:content.example,dns:console.example,dns:splash.example, so the
        // certificate fits each host.
        String san = "SAN=dns:" + HOSTS.replace(",", ",dns:");
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=api.example", "-ext", san, "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", "changeit", "-keypass", "changeit");
        // Exports the new certificate to a file so the next step can import it into the trust
        // store.
        keytool("-exportcert", "-alias", "standin", "-keystore", keyStore.getPath(), "-storepass", "changeit",
                "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(), "-storetype", "PKCS12",
                "-keystore", trustStore.getPath(), "-storepass", "changeit");
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        // Runs the keytool of the JDK that is running this code, found under java.home.
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output, with errors merged in, is read before waitFor, so a full pipe cannot stall
        // keytool; a non-zero exit throws with that output.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    /** Parameters after the first "?", split on "?" and "&" alike, then those of a form body. */
    static Map<String, String> params(String rawQuery, String body) {
        Map<String, String> params = new HashMap<>();
        for (String text : new String[]{rawQuery, body}) {
            if (text == null) {
                continue;
            }
            // A raw query "a=1?b=2&a=3" with body "c=x%20y" gives a=1, b=2 and c="x y". The first
            // value of a key wins, so query values beat body values.
            for (String pair : text.split("[?&]")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                // A key without = maps to an empty string, and empty keys are dropped.
                if (!key.isEmpty() && !params.containsKey(key)) {
                    params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
        return params;
    }

    private static String decode(String text) {
        // URLDecoder also turns + into a space; a malformed % escape throws, which handle reports
        // as a 500.
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String uri = exchange.getRequestURI().toString();
            int q = uri.indexOf('?');
            String path = q < 0 ? uri : uri.substring(0, q);
            // The body is read whatever the method, and its pairs join the parameters after the
            // query's.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = params(q < 0 ? null : uri.substring(q + 1), body);
            if (path.startsWith("/images/")) {
                // Only the last path segment is used, so /images/a/b.png serves images/b.png from
                // the data folder; a missing file is a 404 with no body.
                File image = new File(data, "images/" + new File(path).getName());
                send(exchange, image.isFile() ? 200 : 404, "image/png", image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
                return;
            }
            JsonElement answer = answer(path, params);
            // A path that answer does not know is sent as a 404 with an empty JSON object.
            send(exchange, answer == null ? 404 : 200, "application/json",
                    (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing data file or an unreadable item, becomes a 500 whose
            // body is the exception text.
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // HttpExchange takes -1 to mean no body, while 0 would mean a chunked body of any length,
        // so an empty reply is sent as -1.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonElement answer(String path, Map<String, String> params) throws IOException {
        // lurl is checked before tag, so a request with both filters videos by category only.
        if (path.equals("/home.php")) {
            if (params.containsKey("lurl")) {
                return matching(read("videos.json").getAsJsonArray(), "category", params.get("lurl"));
            }
            if (params.containsKey("tag")) {
                return matching(read("videos.json").getAsJsonArray(), "tags", params.get("tag"));
            }
            return read("categories.json");
        }
        // endsWith lets these paths match under any leading directory, for example
        // /api/textMagic.php.
        if (path.endsWith("/textMagic.php")) {
            // Without q the wanted value is empty, which matches only items whose category is an
            // empty string.
            return matching(read("sentences.json").getAsJsonArray(), "category", params.getOrDefault("q", ""));
        }
        if (path.endsWith("/article_json.php")) {
            JsonArray articles = read("articles.json").getAsJsonArray();
            // Even with an id the answer is an array, and it is empty when no article matches.
            return params.containsKey("id") ? matching(articles, "id", params.get("id")) : articles;
        }
        if (path.endsWith("/get-apps-api.php")) {
            return read("groupings.json");
        }
        if (path.endsWith("/get-learn-series-api.php")) {
            JsonObject plans = read("plans.json").getAsJsonObject();
            // The list is chosen by appname but always returned under the home key: appname=yoga
            // gives {"home":{"plans":<the yoga list>}}.
            JsonElement list = plans.get(params.getOrDefault("appname", "home"));
            JsonObject home = new JsonObject();
            home.add("plans", list == null ? new JsonArray() : list);
            JsonObject result = new JsonObject();
            result.add("home", home);
            return result;
        }
        if (path.endsWith("/get-learn-series-apps-list-api.php")) {
            // A missing or unknown language gives an empty array rather than a 404.
            JsonElement courses = read("courses.json").getAsJsonObject().get(params.getOrDefault("language", ""));
            return courses == null ? new JsonArray() : courses;
        }
        if (path.startsWith("/app-languages/")) {
            // The key is the whole rest of the path, so /app-languages/focus looks up the focus
            // entry of languages.json.
            JsonElement languages = read("languages.json").getAsJsonObject().get(path.substring("/app-languages/".length()));
            JsonObject result = new JsonObject();
            result.add("languages", languages == null ? new JsonArray() : languages);
            return result;
        }
        if (path.equals("/splash.php")) {
            JsonElement page = read("splash.json").getAsJsonObject().get(params.getOrDefault("apppage", ""));
            return page == null ? new JsonObject() : page;
        }
        // Unknown paths give null, which handle sends as a 404.
        return null;
    }

    private static JsonElement read(String name) throws IOException {
        // The file is parsed afresh on each request, so edits to the data folder show without a
        // restart.
        return JsonParser.parseString(Files.readString(new File(data, name).toPath(), StandardCharsets.UTF_8));
    }

    /** The items whose field equals the value, or whose array field holds it, ignoring case. */
    private static JsonArray matching(JsonArray items, String field, String value) {
        JsonArray result = new JsonArray();
        // Only the wanted value is trimmed; item values are lower-cased but not trimmed, so "
        // Yoga" in the data would not match yoga.
        String wanted = value.trim().toLowerCase(Locale.ROOT);
        for (JsonElement item : items) {
            JsonElement found = item.getAsJsonObject().get(field);
            JsonArray values = new JsonArray();
            // A field holding an array matches if any element matches; a missing field matches
            // nothing.
            if (found != null && found.isJsonArray()) {
                values = found.getAsJsonArray();
            } else if (found != null) {
                values.add(found);
            }
            for (JsonElement one : values) {
                // An object or null element throws here, and handle turns that into a 500.
                if (one.getAsString().toLowerCase(Locale.ROOT).equals(wanted)) {
                    result.add(item);
                    // break keeps an item from being added twice when several of its values match.
                    break;
                }
            }
        }
        return result;
    }
}
