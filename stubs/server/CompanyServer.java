// Stand-in for the company's "LocalServices.svc" server, the sales back-end the app talks to with JSON over
// HTTP POST at http://<server address>/LocalServices.svc/...: a small working replacement written for this
// project from the app's own client code (server/ServerMethods.java, server/ServiceCallInterface.java and
// the Models the replies are read into). It serves the endpoints the app calls over the data file
// stubs/server/data.json and what the app posts (kept in memory), plus the product pictures under
// /Images/. Device activation (Get/AvailableCodes, Get/AcivateTablet) is a licence check and is always
// refused with InvalidProductKey; the server makes no other licence decision.
//
// Start: java -cp <classes>:<jackson jars> server.CompanyServer <port> [data file]
// Tests: CompanyServer s = CompanyServer.start(0); ... s.address() ... s.stop();
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class CompanyServer {

    /** The data file, relative to the project root (looked up from the working directory upwards). */
    public static final String DATA_FILE = "stubs/server/data.json";

    private static final String SERVICE = "/localservices.svc/";
    private static final String IMAGES = "/Images/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final CompanyData data;

    private CompanyServer(HttpServer http, ExecutorService pool, JsonNode file) {
        this.http = http;
        this.pool = pool;
        this.data = new CompanyData(file, http.getAddress().getPort());
    }

    /** Starts a server on 127.0.0.1:{@code port} (0 = a free port) over the default data file. */
    public static CompanyServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts a server on 127.0.0.1:{@code port} (0 = a free port) over {@code dataPath} (null = default). */
    public static CompanyServer start(int port, String dataPath) throws IOException {
        JsonNode file = CompanyData.OM.readTree(openData(dataPath));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "company-server");
                t.setDaemon(true);
                return t;
            }
        });
        final CompanyServer server = new CompanyServer(http, pool, file);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        });
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server address as the app's setup screen takes it, e.g. "127.0.0.1:8089". */
    public String address() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** What the app has posted so far: "visits", "receipts", "customers" (new, awaiting approval),
     * "customerLocations" or "deviceLocations" (data file points included). Copies. */
    public List<JsonNode> posted(String kind) {
        return data.posted(kind);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: CompanyServer <port> [data file]");
            System.exit(2);
        }
        CompanyServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("Company server (LocalServices.svc stand-in) listening on http://" + server.address() + "/LocalServices.svc/");
        // the HTTP dispatcher thread keeps the process alive
    }

    // ------------------------------------------------------------------ data file

    private static InputStream openData(String dataPath) throws IOException {
        if (dataPath != null)
            return new java.io.FileInputStream(dataPath);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, DATA_FILE);
            if (f.isFile())
                return new java.io.FileInputStream(f);
        }
        InputStream in = CompanyServer.class.getResourceAsStream("/" + DATA_FILE);
        if (in == null)
            in = CompanyServer.class.getResourceAsStream("data.json");
        if (in == null)
            throw new FileNotFoundException(DATA_FILE);
        return in;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int i = path.toLowerCase(Locale.ROOT).indexOf(SERVICE);
            if (i >= 0) {
                service(exchange, path.substring(0, i), path.substring(i + SERVICE.length()));
            } else if (path.startsWith(IMAGES) && data.hasImage(path.substring(IMAGES.length()))) {
                send(exchange, 200, "image/png", png(path.substring(IMAGES.length())));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private void service(HttpExchange exchange, String prefix, String rest) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String serverAdd = (host != null ? host : address()) + prefix;
        JsonNode reply;
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonNode json;
            try {
                json = body.trim().isEmpty() ? JsonNodeFactory.instance.objectNode() : CompanyData.OM.readTree(body);
            } catch (IOException e) {
                throw new CompanyData.Refusal("notAcceptable");
            }
            // the body is either the bare token or the wrapper holding it under "token"
            JsonNode token = json.has("token") ? json.get("token") : json;
            JsonNode cpuid = CompanyData.get(token, "CPUID");
            CompanyData.Request req = new CompanyData.Request(json, cpuid == null || cpuid.isNull() ? "" : cpuid.asText(), serverAdd);

            List<String> parts = new ArrayList<>(Arrays.asList(rest.split("/")));
            if (parts.size() < 2)
                throw new CompanyData.Refusal("CodeError");
            String route = parts.get(0).toLowerCase(Locale.ROOT) + "/" + parts.get(1).toLowerCase(Locale.ROOT);
            JsonNode result = data.call(route, parts.subList(2, parts.size()), req);
            ObjectNode ok = JsonNodeFactory.instance.objectNode();
            ok.put("Status", 1);
            ok.put("Type", 0);
            ok.set("Result", result);
            reply = ok;
        } catch (CompanyData.Refusal r) {
            reply = error(r.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error("CodeError");
        }
        send(exchange, 200, "application/json; charset=utf-8", CompanyData.OM.writeValueAsBytes(reply));
    }

    /** {"Status":0,"Type":0,"Result":{"ErrorCode":n,"ErrorMessage":name}}; the app maps the name to its
     * OnServerResult.ResponseStatus. */
    private static JsonNode error(String message) {
        List<String> names = Arrays.asList("InvalidCPUID", "ExpiredTablet", "ExpiredRequest", "InvalidProductKey",
                "AlreadyActivatedWithDifferentCPUID", "AlreadyActivatedWiththeSameCPUID", "InvalidAdminPassword",
                "InvalidVisitor", "TableIsEmpty", "NoCustActToShow", "CategoryTypeError", "NoAnbarsDefined", "CodeError");
        ObjectNode e = JsonNodeFactory.instance.objectNode();
        e.put("Status", 0);
        e.put("Type", 0);
        ObjectNode r = e.putObject("Result");
        r.put("ErrorCode", names.indexOf(message) + 1);
        r.put("ErrorMessage", message);
        return e;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ pictures

    /** A 64x64 PNG of one colour, the colour taken from the picture's name. */
    static byte[] png(String name) throws IOException {
        int size = 64;
        int rgb = name.hashCode() | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        for (int y = 0; y < size; y++) {
            z.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                z.write((rgb >> 16) & 0xff);
                z.write((rgb >> 8) & 0xff);
                z.write(rgb & 0xff);
            }
        }
        z.close();
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, size);
        writeInt(ihdr, size);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, truecolour, no interlace
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, body.length);
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }
}
