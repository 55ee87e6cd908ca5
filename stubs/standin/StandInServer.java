// Stand-in for the outside services the app talks to, on 127.0.0.1: the translator service (its
// token over HTTPS on 443, its translation over HTTP on 80), the store listing (HTTPS) and the
// app's own server (HTTPS, as localhost). Translation is a look-up in the word list words.tsv
// beside this file, unknown words kept. The JVM reaches it through stubs/hosts and uses
// stubs/stand-in.p12 both as this server's key and as its own trust store.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    public static final String URL = "https://localhost";

    private static final Map<String, String> englishToChinese = new HashMap<String, String>();
    private static final Map<String, String> chineseToEnglish = new HashMap<String, String>();
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static HttpServer http;
    private static HttpsServer https;
    private static String storeVersion;

    /** Starts both ports, unless they are up already. */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        if (englishToChinese.isEmpty()) {
            for (String line : Files.readAllLines(Paths.get("stubs/standin/words.tsv"))) {
                String[] pair = line.split("\t");
                englishToChinese.put(pair[0], pair[1]);
                chineseToEnglish.put(pair[1], pair[0]);
            }
        }

        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/sts/v1.0/issueToken", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // Any key gets a token here, since only a missing header is refused; the real
                // token service checks the key itself.
                if (exchange.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key") == null) {
                    reply(exchange, 401, "missing subscription key");
                    return;
                }
                // Tokens are random and kept for the life of the JVM, with no expiry.
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                reply(exchange, 200, token);
            }
        });
        https.createContext("/store/apps/details", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // Serves only a fragment holding the version, not a full listing page.
                reply(exchange, 200, "<div itemprop=\"softwareVersion\"> " + storeVersion() + " </div>");
            }
        });

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/V2/Ajax.svc/Translate", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                if (authorization == null || !tokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
                    reply(exchange, 401, "invalid token");
                    return;
                }
                Map<String, String> query = new HashMap<String, String>();
                for (String parameter : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] pair = parameter.split("=", 2);
                    if (pair.length == 2) {
                        query.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
                    }
                }
                // The real service translates; here the text is looked up in the word list by
                // translate, and unlisted words pass through unchanged.
                String translation = translate(query.get("text"), query.get("from").equals("en"));
                reply(exchange, 200, "\"" + translation.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
            }
        });
        https.createContext("/api/getCredentials/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // /api/getCredentials/<key>/<language>
                String[] path = exchange.getRequestURI().getPath().split("/");
                reply(exchange, 200, new JSONObject(Map.of("client_id", path[4] + "-client", "client_secret", path[3] + "-secret")).toString());
            }
        });
        https.createContext("/api/translate", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    reply(exchange, 200, translate(request.getString("text"), request.getString("translate_from").equals("english")));
                } catch (Exception e) {
                    reply(exchange, 400, e.getMessage());
                }
            }
        });

        https.start();
        http.start();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
        }
    }

    /** The version the store listing shows; null goes back to the installed one. */
    public static void setStoreVersion(String version) {
        storeVersion = version;
    }

    private static String storeVersion() throws IOException {
        if (storeVersion != null) {
            return storeVersion;
        }
        Matcher matcher = Pattern.compile("android:versionName=\"([^\"]*)\"").matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8));
        return matcher.find() ? matcher.group(1) : "";
    }

    /** English is looked up word by word; Chinese by the longest listed words from the left. */
    static String translate(String text, boolean fromEnglish) {
        StringBuilder translation = new StringBuilder();
        if (fromEnglish) {
            for (String word : text.trim().split("\\s+")) {
                String chinese = englishToChinese.get(word.toLowerCase());
                translation.append(chinese != null ? chinese : word);
            }
            return translation.toString();
        }
        int start = 0;
        while (start < text.length()) {
            if (Character.isWhitespace(text.charAt(start))) {
                start++;
                continue;
            }
            int end = text.length();
            while (end > start + 1 && !chineseToEnglish.containsKey(text.substring(start, end))) {
                end--;
            }
            String piece = text.substring(start, end);
            translation.append(translation.length() > 0 ? " " : "").append(chineseToEnglish.containsKey(piece) ? chineseToEnglish.get(piece) : piece);
            start = end;
        }
        return translation.toString();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
        return sslContext;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
