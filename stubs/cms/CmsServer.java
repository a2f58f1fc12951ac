// Stand-in for the signage CMS, the content server the player talks to, which can't be had here.
// A small HTTP server on 127.0.0.1 (JDK only) serving exactly the calls of PlayerService and
// SlidesService: players and their activation codes live in memory, the content (playlist,
// messages, modules, templates, media, customers) comes from the content folder beside this file.
//
//   java stubs/cms/CmsServer.java [port, default 8089] [content folder, default stubs/cms/content]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class CmsServer {
  private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
  /** Customer that new players belong to. */
  private static final int DEFAULT_CUSTOMER = 1;

  static final class Player {
    final int id;
    final String code;
    final Map<String, String> info = new ConcurrentHashMap<>();

    Player(int id, String code) {
      this.id = id;
      this.code = code;
    }
  }

  private final Path content;
  private final Map<String, Player> players = new ConcurrentHashMap<>();
  private final List<String> hookPosts = new CopyOnWriteArrayList<>();
  private final SecureRandom random = new SecureRandom();

  CmsServer(Path content) {
    this.content = content;
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
    Path content = Path.of(args.length > 1 ? args[1] : "stubs/cms/content");
    CmsServer cms = new CmsServer(content);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", cms::handle);
    server.start();
    System.out.println("CMS stand-in on http://127.0.0.1:" + port + "/ serving " + content.toAbsolutePath());
  }

  private void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getRawPath();
    String method = ex.getRequestMethod();
    System.out.println(method + " " + ex.getRequestURI());
    try {
      if (method.equals("GET") && path.equals("/api/api/Player/GetNewPlayer")) {
        newPlayer(ex);
      } else if (method.equals("POST") && path.equals("/api/api/Player/SavePlayerInfo")) {
        savePlayerInfo(ex);
      } else if (method.equals("GET") && path.equals("/api/api/Player/GetPlayer")) {
        Player p = player(ex);
        if (p != null) {
          json(ex, 200, "{\"Id\":" + p.id + ",\"Name\":\"Screen " + p.id + "\",\"CustomerId\":" + DEFAULT_CUSTOMER
              + ",\"Channels\":[{\"Id\":" + p.id + ",\"CustomerId\":" + DEFAULT_CUSTOMER + ",\"Name\":\"Lobby\"}]}");
        }
      } else if (method.equals("GET") && path.equals("/api/api/Settings/GetCustomerGeneralFunctionalities")) {
        String id = query(ex).getOrDefault("customerId", "");
        file(ex, content.resolve("customers").resolve(safe(id) + ".json"), "application/json");
      } else if (method.equals("GET") && path.equals("/api/api/Player/getPlaylistHtml")) {
        if (player(ex) != null) file(ex, content.resolve("playlist.json"), "application/json");
      } else if (method.equals("GET") && path.equals("/api/api/Player/GetMessagesHtmlByPlayer")) {
        if (player(ex) != null) file(ex, content.resolve("messages.json"), "application/json");
      } else if (method.equals("GET") && path.equals("/api/api/Player/GetPublisherMessagesHtmlByPlayer")) {
        if (player(ex) != null) file(ex, content.resolve("publisher-messages.json"), "application/json");
      } else if (method.equals("GET") && path.startsWith("/v4/")) {
        // v4/html-module/{f}, v4/html-template/{f}, v4/{path}/images/{f}
        String[] parts = path.substring("/v4/".length()).split("/");
        if (parts.length == 2) {
          file(ex, content.resolve(safe(parts[0])).resolve(safe(parts[1])), "text/html");
        } else if (parts.length == 3 && parts[1].equals("images")) {
          file(ex, content.resolve(safe(parts[0])).resolve("images").resolve(safe(parts[2])), "image/png");
        } else {
          status(ex, 404);
        }
      } else if (method.equals("GET") && path.startsWith("/api/getfile/media/")) {
        media(ex, content.resolve("media").resolve(safe(path.substring("/api/getfile/media/".length()))));
      } else if (method.equals("POST")) {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        hookPosts.add(body);
        System.out.println("memory report #" + hookPosts.size() + " at " + path + ": " + body);
        json(ex, 200, "{}");
      } else {
        status(ex, 404);
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
      status(ex, 500);
    }
  }

  private void newPlayer(HttpExchange ex) throws IOException {
    String code;
    do {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < 9; i++) sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
      code = sb.toString();
    } while (players.containsKey(code));
    players.put(code, new Player(players.size() + 1, code));
    System.out.println("new player " + code);
    json(ex, 200, "{\"ActivationCode\":\"" + code + "\"}");
  }

  private void savePlayerInfo(HttpExchange ex) throws IOException {
    Player p = player(ex);
    if (p == null) return;
    Map<String, String> q = query(ex);
    for (String key : new String[] {"space", "os", "playerVersion", "startedAt"}) {
      if (q.containsKey(key)) p.info.put(key, q.get(key));
    }
    System.out.println("player info " + p.code + ": " + p.info);
    json(ex, 200, "{}");
  }

  /** The player named by the ActivationCode header; answers 404 itself when there is none. */
  private Player player(HttpExchange ex) throws IOException {
    String code = ex.getRequestHeaders().getFirst("ActivationCode");
    Player p = code == null ? null : players.get(code);
    if (p == null) status(ex, 404);
    return p;
  }

  private void media(HttpExchange ex, Path file) throws IOException {
    if (!Files.isRegularFile(file)) {
      status(ex, 404);
      return;
    }
    byte[] bytes = Files.readAllBytes(file);
    String range = ex.getRequestHeaders().getFirst("Range");
    if (range == null || !range.startsWith("bytes=")) {
      send(ex, 200, "application/octet-stream", bytes);
      return;
    }
    long from = Long.parseLong(range.substring("bytes=".length(), range.indexOf('-')));
    if (from >= bytes.length) {
      ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
      status(ex, 416);
      return;
    }
    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
    byte[] tail = java.util.Arrays.copyOfRange(bytes, (int) from, bytes.length);
    send(ex, 206, "application/octet-stream", tail);
  }

  private void file(HttpExchange ex, Path file, String type) throws IOException {
    if (Files.isRegularFile(file)) {
      send(ex, 200, type, Files.readAllBytes(file));
    } else {
      status(ex, 404);
    }
  }

  private static String safe(String name) {
    String decoded = URLDecoder.decode(name, StandardCharsets.UTF_8);
    if (decoded.isEmpty() || decoded.contains("/") || decoded.contains("\\") || decoded.startsWith(".")) {
      throw new IllegalArgumentException("bad name " + name);
    }
    return decoded;
  }

  private static Map<String, String> query(HttpExchange ex) {
    Map<String, String> out = new LinkedHashMap<>();
    String raw = ex.getRequestURI().getRawQuery();
    if (raw == null) return out;
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return out;
  }

  private static void json(HttpExchange ex, int code, String body) throws IOException {
    send(ex, code, "application/json", body.getBytes(StandardCharsets.UTF_8));
  }

  private static void status(HttpExchange ex, int code) throws IOException {
    ex.sendResponseHeaders(code, -1);
    ex.close();
  }

  private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }
}
