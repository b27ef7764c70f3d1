package box;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small in-memory stand-in for the Box REST API, for tests and hand runs; not the real service.
 *
 * <p>It serves {@code http://127.0.0.1:<port>/2.0/...} on the JDK's HttpServer, keeps Box objects
 * (users, folders, files, web links, comments, tasks, groups, collaborations, collections,
 * metadata templates and instances, sign requests and templates, legal hold policies, events,
 * recent items, the trash) in memory, seeded from {@code stubs/box/seed.json}, and changes them as
 * requests come in. Only {@code Authorization: Bearer <token>} with the token it was started with
 * is accepted. Errors use Box's error JSON. Keys starting with "_" in stored objects (content,
 * versions, metadata instances, link passwords, collection items) are private and never sent.
 *
 * <p>Run by hand: {@code java box.BoxStandIn [port] [token]} (defaults 8089 and test-token).
 */
public final class BoxStandIn {
  /** The path segment of each object collection, mapped to the Box type of its objects. */
  private static final Map<String, String> TYPES = new LinkedHashMap<>();
  private static final Map<String, String> COLLS = new HashMap<>();

  static {
    String[] pairs = {"metadata_templates", "metadata_template", "users", "user", "folders", "folder",
        "files", "file", "web_links", "web_link", "groups", "group", "group_memberships", "group_membership",
        "comments", "comment", "tasks", "task", "task_assignments", "task_assignment", "collaborations",
        "collaboration", "collections", "collection", "sign_requests", "sign-request", "sign_templates",
        "sign-template", "legal_hold_policies", "legal_hold_policy"};
    for (int i = 0; i < pairs.length; i += 2) {
      TYPES.put(pairs[i], pairs[i + 1]);
      COLLS.put(pairs[i + 1], pairs[i]);
    }
  }

  private static final List<String> ITEMS = List.of("folders", "files", "web_links");
  private static final Set<String> MARKER_LISTS = Set.of("sign_requests", "sign_templates", "legal_hold_policies");
  /** Body keys never copied as given: computed ones, and references that create/update handle themselves. */
  private static final Set<String> FIXED = Set.of("type", "id", "etag", "sequence_id", "created_at", "modified_at",
      "created_by", "modified_by", "owned_by", "size", "sha1", "item_status", "path_collection", "trashed_at",
      "purged_at", "file_version", "parent", "shared_link", "collections", "item_collection", "signers", "source_files",
      "item", "user", "group", "task", "assign_to", "assigned_to", "assigned_by", "accessible_by", "parent_folder", "enterprise");
  private static final String[] MINI = {"type", "id", "sequence_id", "etag", "name", "login", "url", "group_type"};
  private static final Set<String> ROLES = Set.of("editor", "viewer", "previewer", "uploader", "previewer uploader",
      "viewer uploader", "co-owner", "owner");
  private static final Set<String> FIELD_TYPES = Set.of("string", "float", "date", "enum", "multiSelect", "taxonomy");
  private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
  private static final String JSON = "application/json";
  private static final Object NULL = JSONObject.NULL;

  private final HttpServer server;
  private final String token;
  private final Map<String, Map<String, JSONObject>> db = new HashMap<>();
  private final List<JSONObject> events = new ArrayList<>();
  private final List<JSONObject> recents = new ArrayList<>();
  private final Random random = new Random();
  private final String scope;
  private final String ownerId;
  private long lastId = 1_400_000_000_000L;
  // The request being served; requests are served one at a time.
  private String me;
  private String method;
  private Map<String, String> query;
  private Headers headers;
  private String bodyText;

  private record Res(int status, Object body, String type, Map<String, String> headers) {}

  private static final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final transient Res res;

    ApiError(Res res) {
      super(String.valueOf(res.body()), null, false, false);
      this.res = res;
    }
  }

  /** Starts on 127.0.0.1:port (0 picks a free port), seeded from stubs/box/seed.json under the working directory. */
  public static BoxStandIn start(int port, String token) { return start(port, token, "stubs/box/seed.json"); }

  /** Starts with the seed read from seedPath, or from seed.json beside this class when no such file exists. */
  public static BoxStandIn start(int port, String token, String seedPath) {
    try {
      return new BoxStandIn(port, token, readSeed(seedPath));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public int port() { return server.getAddress().getPort(); }
  public String baseUrl() { return "http://127.0.0.1:" + port() + "/2.0/"; }
  public void stop() { server.stop(0); }

  /** Arguments: [port] [token], defaults 8089 and test-token; prints the base URL and serves until killed. */
  public static void main(String[] args) {
    BoxStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? args[1] : "test-token");
    System.out.println(s.baseUrl());
  }

  private static JSONObject readSeed(String path) throws IOException {
    Path p = Path.of(path);
    if (Files.isRegularFile(p)) return new JSONObject(Files.readString(p));
    try (InputStream in = BoxStandIn.class.getResourceAsStream("seed.json")) {
      if (in == null) throw new IOException("seed file not found: " + p.toAbsolutePath());
      return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
  }

  private BoxStandIn(int port, String token, JSONObject seed) throws IOException {
    this.token = token;
    this.scope = "enterprise_" + seed.getString("enterprise_id");
    this.ownerId = seed.getString("current_user_id");
    this.me = ownerId;
    for (String coll : TYPES.keySet()) {
      Map<String, JSONObject> m = new LinkedHashMap<>();
      JSONArray arr = seed.optJSONArray(coll);
      for (int i = 0; arr != null && i < arr.length(); i++) {
        JSONObject o = arr.getJSONObject(i).put("type", TYPES.get(coll));
        m.put(o.getString("id"), defaults(coll, o));
      }
      db.put(coll, m);
    }
    seed.getJSONArray("events").forEach(e -> events.add(((JSONObject) e).put("type", "event")));
    seed.getJSONArray("recent_items").forEach(r -> recents.add(((JSONObject) r).put("type", "recent_item")));
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  // ---------------------------------------------------------------- HTTP plumbing

  private synchronized void handle(HttpExchange ex) throws IOException {
    Res r;
    try {
      r = serve(ex);
    } catch (ApiError e) {
      r = e.res;
    } catch (JSONException | ClassCastException e) {
      r = bad(e.getMessage()).res;
    } catch (RuntimeException e) {
      r = err(500, "internal_server_error", "Internal Server Error", String.valueOf(e), null).res;
    }
    byte[] out = r.body() == null ? new byte[0] : r.body() instanceof byte[] b ? b : bytes(r.body().toString());
    ex.getResponseHeaders().set("Content-Type", r.type());
    r.headers().forEach(ex.getResponseHeaders()::set);
    ex.sendResponseHeaders(r.status(), out.length == 0 ? -1 : out.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(out);
    }
  }

  private Res serve(HttpExchange ex) throws IOException {
    method = ex.getRequestMethod();
    headers = ex.getRequestHeaders();
    query = new HashMap<>();
    String raw = ex.getRequestURI().getRawQuery();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (!pair.isEmpty()) query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
    }
    bodyText = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    if (!("Bearer " + token).equals(headers.getFirst("Authorization"))) {
      ApiError e = err(401, "unauthorized", "Unauthorized", "The access token is missing, expired or not valid", null);
      e.res.headers().put("WWW-Authenticate", "Bearer realm=\"Service\", error=\"invalid_token\"");
      throw e;
    }
    String path = ex.getRequestURI().getRawPath();
    if (!path.startsWith("/2.0/")) throw notFound("No such path: " + path);
    me = ownerId;
    String asUser = headers.getFirst("As-User");
    if (asUser != null && !asUser.isBlank()) {
      if (!db.get("users").containsKey(asUser.trim())) {
        throw err(403, "access_denied_insufficient_permissions", "Access denied - insufficient permission",
            "As-User names no known user: " + asUser, null);
      }
      me = asUser.trim();
    }
    List<String> seg = new ArrayList<>();
    for (String s : path.substring(5).split("/")) {
      if (!s.isEmpty()) seg.add(decode(s));
    }
    Res r = route(seg);
    if (query.containsKey("fields") && r.body() instanceof JSONObject j) project(j);
    return r;
  }

  private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
  private static Res ok(JSONObject body) { return new Res(200, body, JSON, new HashMap<>()); }
  private static Res created(JSONObject body) { return new Res(201, body, JSON, new HashMap<>()); }
  private static Res noContent() { return new Res(204, null, JSON, new HashMap<>()); }

  private static ApiError err(int status, String code, String message, String detail, JSONObject context) {
    JSONObject ctx = context == null ? new JSONObject() : context;
    ctx.put("errors", new JSONArray().put(new JSONObject().put("reason", code).put("message", detail)));
    JSONObject body = new JSONObject().put("type", "error").put("status", status).put("code", code)
        .put("message", message).put("context_info", ctx)
        .put("help_url", "https://developer.box.com/guides/api-calls/permissions-and-errors/common-errors/")
        .put("request_id", Long.toHexString(System.nanoTime()));
    return new ApiError(new Res(status, body, JSON, new HashMap<>()));
  }

  private static ApiError notFound(String detail) { return err(404, "not_found", "Not Found", detail, null); }
  private static ApiError bad(String detail) { return err(400, "bad_request", detail, detail, null); }
  private static ApiError notAllowed(String detail) { return err(405, "method_not_allowed", "Method Not Allowed", detail, null); }
  private void need(String m) { if (!method.equals(m)) throw notAllowed(method + " is not allowed here"); }

  /** The request body as a JSON object or array (an empty body is an empty object). */
  private <T> T body(Class<T> type) {
    String t = bodyText.trim();
    Object b;
    try {
      b = t.isEmpty() ? new JSONObject() : t.startsWith("[") ? new JSONArray(t) : new JSONObject(t);
    } catch (JSONException e) {
      throw bad("The request body is not valid JSON: " + e.getMessage());
    }
    if (!type.isInstance(b)) throw bad("The request body must be a JSON " + (type == JSONArray.class ? "array" : "object"));
    return type.cast(b);
  }

  private int num(String name, int def) {
    try {
      return query.containsKey(name) ? Integer.parseInt(query.get(name)) : def;
    } catch (NumberFormatException e) {
      throw bad("Invalid value '" + query.get(name) + "' for " + name);
    }
  }

  private List<String> csv(String name) {
    List<String> r = new ArrayList<>();
    for (String s : query.getOrDefault(name, "").split(",")) {
      if (!s.isBlank()) r.add(s.trim());
    }
    return r;
  }

  // ---------------------------------------------------------------- routing

  private Res route(List<String> s) {
    int n = s.size();
    String coll = n == 0 ? "" : s.get(0);
    String id = n > 1 ? s.get(1) : null;
    String sub = n > 2 ? s.get(2) : null;
    ApiError noPath = notFound("No such path: /2.0/" + String.join("/", s));
    if (n == 1 && Set.of("search", "shared_items", "events", "recent_items").contains(coll)) {
      need("GET");
      return ok(switch (coll) {
        case "search" -> search();
        case "shared_items" -> sharedItem();
        case "events" -> events();
        default -> page(recentItems(), true);
      });
    }
    if (coll.equals("metadata_templates")) return templates(s);
    if (coll.equals("users") && "me".equals(id) && n == 2) {
      need("GET");
      return ok(render("users", find("users", me)));
    }
    if (coll.equals("folders") && "trash".equals(id) && "items".equals(sub) && n == 3) {
      need("GET");
      return ok(page(trashList(), false));
    }
    if (!TYPES.containsKey(coll) || (n > 4 && !"metadata".equals(sub))) throw noPath;
    if (n == 1) {
      if (method.equals("POST")) return created(create(coll, body(JSONObject.class)));
      need("GET");
      return ok(page(list(coll), MARKER_LISTS.contains(coll)));
    }
    if (n == 2) {
      switch (method) {
        case "GET" -> {
          JSONObject r = render(coll, findLive(coll, id));
          if (coll.equals("folders")) {
            JSONArray e = new JSONArray();
            children(id).stream().limit(100).forEach(k -> e.put(mini(COLLS.get(k.getString("type")), k)));
            r.put("item_collection", new JSONObject().put("total_count", children(id).size()).put("entries", e)
                .put("offset", 0).put("limit", 100));
          }
          return ok(r);
        }
        case "PUT" -> { return ok(update(coll, id)); }
        default -> {
          need("DELETE");
          delete(coll, id);
          return noContent();
        }
      }
    }
    if ("metadata".equals(sub)) return metadata(coll, id, s);
    String key = coll + "/" + sub;
    if (n == 3 && sub.equals("trash") && ITEMS.contains(coll)) {
      JSONObject o = find(coll, id);
      if (!trashed(o)) throw notFound("The " + TYPES.get(coll) + " " + id + " is not in the trash");
      if (method.equals("DELETE")) {
        purge(coll, o);
        return noContent();
      }
      need("GET");
      return ok(render(coll, o));
    }
    need("GET");
    if (key.equals("folders/items") && n == 3) return ok(page(folderItems(id), false));
    if (key.equals("files/content") && n == 3) return content(findLive("files", id));
    if (key.equals("files/versions")) {
      JSONObject f = findLive("files", id);
      List<JSONObject> vs = new ArrayList<>();
      JSONArray old = f.getJSONArray("_versions");
      for (int i = old.length() - 1; i >= 0; i--) vs.add(version(f, old.getJSONObject(i)));
      return ok(n == 3 ? page(vs, false) : version(f, oldVersion(f, s.get(3))));
    }
    if (key.equals("collections/items") && n == 3) {
      List<JSONObject> items = new ArrayList<>();
      for (Object r : find("collections", id).getJSONArray("_items")) {
        String c = COLLS.get(((JSONObject) r).getString("type"));
        JSONObject o = db.get(c).get(((JSONObject) r).getString("id"));
        if (o != null && live(o)) items.add(render(c, o));
      }
      return ok(page(items, false));
    }
    String[] rel = switch (key) {
      case "files/tasks" -> new String[] {"tasks", "item"};
      case "files/comments" -> new String[] {"comments", "item"};
      case "files/collaborations", "folders/collaborations" -> new String[] {"collaborations", "item"};
      case "groups/collaborations" -> new String[] {"collaborations", "accessible_by"};
      case "users/memberships" -> new String[] {"group_memberships", "user"};
      case "groups/memberships" -> new String[] {"group_memberships", "group"};
      case "tasks/assignments" -> new String[] {"task_assignments", "_task"};
      default -> throw noPath;
    };
    if (n != 3) throw noPath;
    List<JSONObject> r = new ArrayList<>();
    related(rel[0], rel[1], findLive(coll, id)).forEach(o -> r.add(render(rel[0], o)));
    return ok(page(r, false));
  }

  // ---------------------------------------------------------------- objects and their views

  private String now() { return OffsetDateTime.now(ZoneOffset.ofHours(-8)).format(ISO); }
  private String nextId() { return String.valueOf(++lastId); }
  private static JSONObject ref(String type, String id) { return new JSONObject().put("type", type).put("id", id); }

  /** Puts each key/value pair that the object does not have yet. */
  private static void defs(JSONObject o, Object... pairs) {
    for (int i = 0; i < pairs.length; i += 2) {
      if (!o.has((String) pairs[i])) o.put((String) pairs[i], pairs[i + 1]);
    }
  }

  /** Fills the keys a stored object of the collection always has. */
  private JSONObject defaults(String coll, JSONObject o) {
    String now = now();
    JSONObject user = ref("user", me);
    if (!List.of("metadata_templates", "collections", "task_assignments").contains(coll)) {
      defs(o, "created_at", now);
      defs(o, "modified_at", o.get("created_at"));
    }
    switch (coll) {
      case "files", "folders", "web_links" -> {
        defs(o, "created_by", user, "modified_by", user, "owned_by", user, "sequence_id", "0", "etag", "0",
            "item_status", "active", "trashed_at", NULL, "purged_at", NULL, "shared_link", NULL, "description", "");
        if (!coll.equals("web_links")) defs(o, "tags", new JSONArray(), "_metadata", new JSONObject());
        if (coll.equals("files")) defs(o, "_content", "", "_versions", new JSONArray(), "file_version", ref("file_version", nextId()));
      }
      case "users" -> defs(o, "role", "user", "status", "active", "language", "en", "timezone", "America/Los_Angeles",
          "space_amount", 10737418240L, "space_used", 0, "max_upload_size", 2147483648L, "job_title", "", "phone", "",
          "address", "", "avatar_url", "https://app.box.com/api/avatar/large/" + o.getString("id"));
      case "groups" -> defs(o, "group_type", "managed_group", "description", "", "provenance", "",
          "invitability_level", "admins_only", "member_viewability_level", "admins_only");
      case "group_memberships" -> defs(o, "role", "member");
      case "comments" -> defs(o, "created_by", user, "tagged_message", o.optString("message"),
          "is_reply_comment", "comment".equals(o.getJSONObject("item").optString("type")));
      case "tasks" -> defs(o, "action", "review", "message", "", "due_at", NULL, "is_completed", false,
          "completion_rule", "all_assignees", "created_by", user);
      case "task_assignments" -> defs(o, "message", "", "resolution_state", "incomplete", "assigned_at", now,
          "completed_at", NULL, "reminded_at", NULL, "assigned_by", user);
      case "collaborations" -> defs(o, "role", "editor", "status", "accepted", "created_by", user, "expires_at", NULL,
          "acknowledged_at", now, "invite_email", NULL, "is_access_only", false);
      case "legal_hold_policies" -> defs(o, "status", "active", "description", "", "created_by", user, "deleted_at", NULL,
          "is_ongoing", false, "assignment_counts", new JSONObject("{\"user\":0,\"folder\":0,\"file\":0,\"file_version\":0}"));
      case "collections" -> defs(o, "_items", new JSONArray());
      case "metadata_templates" -> {
        defs(o, "hidden", false, "copyInstanceOnItemCopy", false, "fields", new JSONArray(), "_typeVersion", 0);
        o.getJSONArray("fields").forEach(f -> fieldIds((JSONObject) f));
      }
      default -> { }
    }
    JSONObject md = o.optJSONObject("_metadata");
    for (String k : md == null ? Set.<String>of() : md.keySet()) {
      String[] sk = k.split("/");
      defs(md.getJSONObject(k), "$id", UUID.randomUUID().toString(), "$parent", TYPES.get(coll) + "_" + o.getString("id"),
          "$template", sk[1], "$scope", sk[0], "$version", 0, "$canEdit", true);
    }
    return o;
  }

  private JSONObject find(String coll, String id) {
    JSONObject o = db.get(coll).get(id);
    if (o == null) throw notFound("Could not find the specified resource: " + TYPES.get(coll) + " " + id);
    return o;
  }

  /** Finds an object; files, folders and web links must also be out of the trash. */
  private JSONObject findLive(String coll, String id) {
    JSONObject o = find(coll, id);
    if (ITEMS.contains(coll) && !live(o)) {
      throw err(404, "trashed", "Item is trashed", "The " + TYPES.get(coll) + " " + id + " is in the trash", null);
    }
    return o;
  }

  private static boolean trashed(JSONObject o) { return "trashed".equals(o.optString("item_status")); }

  private static String parentId(JSONObject o) {
    JSONObject p = o == null ? null : o.optJSONObject("parent");
    return p == null ? null : p.optString("id", null);
  }

  private JSONObject folder(String id) { return id == null ? null : db.get("folders").get(id); }

  /** True when neither the item nor any folder above it is in the trash. */
  private boolean live(JSONObject o) {
    for (JSONObject x = o; x != null; x = folder(parentId(x))) {
      if (trashed(x)) return false;
    }
    return true;
  }

  private boolean under(JSONObject o, String folderId) {
    for (String p = parentId(o); p != null; p = parentId(folder(p))) {
      if (p.equals(folderId)) return true;
    }
    return false;
  }

  /** The items directly in a folder that are not in the trash. */
  private List<JSONObject> children(String folderId) {
    List<JSONObject> r = new ArrayList<>();
    for (String c : ITEMS) db.get(c).values().stream().filter(o -> folderId.equals(parentId(o)) && !trashed(o)).forEach(r::add);
    return r;
  }

  /** Objects of a collection whose given field refers to the owner object. */
  private List<JSONObject> related(String coll, String field, JSONObject owner) {
    return db.get(coll).values().stream().filter(o -> o.optJSONObject(field) != null
        && o.getJSONObject(field).optString("type").equals(owner.getString("type"))
        && o.getJSONObject(field).optString("id").equals(owner.getString("id"))).toList();
  }

  private void removeAll(String coll, List<JSONObject> objects) { objects.forEach(o -> db.get(coll).remove(o.getString("id"))); }
  private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

  private static String sha1(String content) {
    try {
      return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(bytes(content)));
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String ext(String name) {
    int dot = name.lastIndexOf('.');
    return dot > 0 ? name.substring(dot + 1).toLowerCase() : "";
  }

  private long size(JSONObject o) {
    if (o.getString("type").equals("file")) return bytes(o.getString("_content")).length;
    long total = 0;
    if (o.getString("type").equals("folder")) {
      for (JSONObject k : children(o.getString("id"))) total += size(k);
    }
    return total;
  }

  /** A deep copy without the private "_" keys. */
  private static Object clean(Object v) {
    if (v instanceof JSONObject o) {
      JSONObject c = new JSONObject();
      o.keySet().stream().filter(k -> !k.startsWith("_")).forEach(k -> c.put(k, clean(o.get(k))));
      return c;
    }
    if (v instanceof JSONArray a) {
      JSONArray c = new JSONArray();
      a.forEach(x -> c.put(clean(x)));
      return c;
    }
    return v;
  }

  /** The short form Box nests inside other objects. */
  private JSONObject mini(String coll, JSONObject o) {
    JSONObject m = new JSONObject();
    for (String k : MINI) {
      if (o.has(k)) m.put(k, o.get(k));
    }
    if (coll.equals("files")) {
      String sha = sha1(o.getString("_content"));
      m.put("sha1", sha).put("file_version", ref("file_version", o.getJSONObject("file_version").getString("id")).put("sha1", sha));
    }
    return m;
  }

  /** Replaces nested {type,id} references to known objects with their short form. */
  private Object refs(Object v, boolean top) {
    if (v instanceof JSONArray a) {
      for (int i = 0; i < a.length(); i++) a.put(i, refs(a.get(i), false));
    } else if (v instanceof JSONObject o) {
      String coll = COLLS.get(o.optString("type"));
      if (!top && coll != null && o.length() == 2 && db.get(coll).containsKey(o.optString("id"))) {
        return mini(coll, db.get(coll).get(o.getString("id")));
      }
      for (String k : new ArrayList<>(o.keySet())) o.put(k, refs(o.get(k), false));
    }
    return v;
  }

  /** The full public view of a stored object. */
  private JSONObject render(String coll, JSONObject o) {
    JSONObject r = (JSONObject) clean(o);
    if (ITEMS.contains(coll)) {
      List<JSONObject> path = new ArrayList<>();
      if (trashed(o)) {
        path.add(new JSONObject("{\"type\":\"folder\",\"id\":\"1\",\"sequence_id\":null,\"etag\":null,\"name\":\"Trash\"}"));
      } else {
        for (JSONObject f = folder(parentId(o)); f != null; f = folder(parentId(f))) path.add(0, mini("folders", f));
      }
      r.put("path_collection", new JSONObject().put("total_count", path.size()).put("entries", new JSONArray(path)));
      if (!coll.equals("web_links")) r.put("size", size(o));
    }
    if (coll.equals("files")) {
      String sha = sha1(o.getString("_content"));
      r.put("sha1", sha).put("extension", ext(o.optString("name")));
      r.getJSONObject("file_version").put("sha1", sha);
    }
    if (coll.equals("tasks")) {
      JSONArray a = new JSONArray();
      related("task_assignments", "_task", o).forEach(t -> a.put(render("task_assignments", t)));
      r.put("task_assignment_collection", new JSONObject().put("total_count", a.length()).put("entries", a));
    }
    return (JSONObject) refs(r, true);
  }

  /** Keeps type, id, etag and the fields asked for, in an object or in each listed object. */
  private void project(JSONObject r) {
    Set<String> keep = new HashSet<>(List.of("type", "id", "etag"));
    keep.addAll(csv("fields"));
    for (Object t : r.has("entries") ? asList(r.getJSONArray("entries")) : List.of(r)) {
      if (t instanceof JSONObject o && COLLS.containsKey(o.optString("type"))) o.keySet().removeIf(k -> !keep.contains(k));
    }
  }

  private static List<Object> asList(JSONArray a) {
    List<Object> r = new ArrayList<>();
    a.forEach(r::add);
    return r;
  }

  /** One page of a listing: offset paging by default, marker paging when asked for (or by default). */
  private JSONObject page(List<JSONObject> all, boolean markerByDefault) {
    int limit = num("limit", 100);
    if (limit < 1) throw bad("limit must be a positive number");
    limit = Math.min(limit, 1000);
    boolean marker = markerByDefault || "true".equals(query.get("usemarker")) || query.containsKey("marker");
    int start;
    if (marker) {
      String m = query.getOrDefault("marker", "");
      try {
        String s = new String(Base64.getUrlDecoder().decode(m), StandardCharsets.UTF_8);
        start = m.isEmpty() ? 0 : Integer.parseInt(s.substring(s.indexOf(':') + 1));
      } catch (IllegalArgumentException e) {
        throw bad("Invalid marker: " + m);
      }
    } else {
      start = num("offset", 0);
    }
    if (start < 0) throw bad("offset and marker must not be negative");
    int end = Math.min(all.size(), start + limit);
    JSONObject r = new JSONObject().put("entries", new JSONArray(start < end ? all.subList(start, end) : List.of())).put("limit", limit);
    if (!marker) return r.put("total_count", all.size()).put("offset", start);
    if (end < all.size()) r.put("next_marker", Base64.getUrlEncoder().withoutPadding().encodeToString(bytes("marker:" + end)));
    return r;
  }

  // ---------------------------------------------------------------- listings

  private List<JSONObject> list(String coll) {
    return db.get(coll).values().stream().filter(o -> !ITEMS.contains(coll) || live(o)).map(o -> render(coll, o)).toList();
  }

  private List<JSONObject> folderItems(String id) {
    findLive("folders", id);
    return sorted(children(id));
  }

  /** Stored items in the order the sort and direction parameters ask for (folders, files, web links by name by default), rendered. */
  private List<JSONObject> sorted(List<JSONObject> kids) {
    Comparator<JSONObject> byName = Comparator.comparing(o -> o.optString("name").toLowerCase());
    Comparator<JSONObject> order = switch (query.getOrDefault("sort", "")) {
      case "modified_at" -> Comparator.comparing(o -> o.optString("modified_at"));
      default -> Comparator.<JSONObject>comparingInt(o -> ITEMS.indexOf(COLLS.get(o.getString("type")))).thenComparing(byName);
    };
    kids.sort("DESC".equalsIgnoreCase(query.get("direction")) ? order.reversed() : order);
    return kids.stream().map(k -> render(COLLS.get(k.getString("type")), k)).toList();
  }

  private List<JSONObject> trashList() {
    List<JSONObject> r = new ArrayList<>();
    for (String c : ITEMS) db.get(c).values().stream().filter(BoxStandIn::trashed).forEach(o -> r.add(render(c, o)));
    return r;
  }

  private List<JSONObject> recentItems() {
    List<JSONObject> r = new ArrayList<>();
    for (JSONObject e : recents) {
      String c = COLLS.get(e.getJSONObject("item").getString("type"));
      JSONObject o = db.get(c).get(e.getJSONObject("item").getString("id"));
      if (o != null && live(o)) r.add(((JSONObject) clean(e)).put("item", render(c, o)).put("interaction_shared_link", NULL));
    }
    return r;
  }

  /**
   * Results go through page, defaulting to 100 and allowing up to 1000 per page. Box search
   * defaults to 30 and rejects more than 200.
   */
  private JSONObject search() {
    String q = query.getOrDefault("query", "").trim().replaceAll("^\"(.*)\"$", "$1").toLowerCase();
    if (q.isEmpty()) throw bad("The query parameter is required");
    String type = query.get("type");
    if (type != null) oneOf("type", type, List.of("file", "folder", "web_link"));
    String trash = query.getOrDefault("trash_content", "non_trashed_only");
    oneOf("trash_content", trash, List.of("non_trashed_only", "trashed_only", "all_items"));
    List<String> types = csv("content_types");
    List<String> ancestors = csv("ancestor_folder_ids");
    List<String> exts = csv("file_extensions");
    Predicate<Object> has = t -> String.valueOf(t).toLowerCase().contains(q);
    Predicate<String> in = t -> types.isEmpty() || types.contains(t);
    List<JSONObject> hits = new ArrayList<>();
    for (String c : ITEMS) {
      for (JSONObject o : db.get(c).values()) {
        boolean keep = !o.getString("id").equals("0") && (type == null || type.equals(TYPES.get(c)))
            && (trash.equals("all_items") || (trash.equals("trashed_only") ? trashed(o) : live(o)))
            && (ancestors.isEmpty() || ancestors.stream().anyMatch(a -> under(o, a)))
            && (exts.isEmpty() || exts.contains(ext(o.optString("name"))));
        if (keep && (in.test("name") && has.test(o.optString("name"))
            || in.test("description") && has.test(o.optString("description"))
            || in.test("tags") && o.has("tags") && has.test(o.get("tags"))
            || in.test("file_content") && has.test(o.optString("_content"))
            || in.test("comments") && related("comments", "item", o).stream().anyMatch(m -> has.test(m.opt("message"))))) {
          hits.add(o);
        }
      }
    }
    return page(query.containsKey("sort") ? sorted(hits) : hits.stream().map(o -> render(COLLS.get(o.getString("type")), o)).toList(), false);
  }

  private JSONObject sharedItem() {
    String h = headers.getFirst("BoxApi");
    if (h == null || !h.startsWith("shared_link=")) throw bad("The BoxApi header must hold shared_link=<url>");
    String url = h.substring("shared_link=".length());
    String password = null;
    int at = url.indexOf("&shared_link_password=");
    if (at >= 0) {
      password = url.substring(at + "&shared_link_password=".length());
      url = url.substring(0, at);
    }
    for (String c : ITEMS) {
      for (JSONObject o : db.get(c).values()) {
        JSONObject link = o.optJSONObject("shared_link");
        if (link == null || !live(o) || !link.optString("url").equals(url)) continue;
        if (link.has("_password") && !link.getString("_password").equals(password)) {
          throw err(403, "incorrect_shared_item_password", "Incorrect shared item password",
              "The shared link needs a password and the one given does not match", null);
        }
        return render(c, o);
      }
    }
    throw notFound("No item has the shared link " + url);
  }

  private JSONObject events() {
    String type = query.getOrDefault("stream_type", "all");
    oneOf("stream_type", type, List.of("all", "changes", "sync", "admin_logs", "admin_logs_streaming"));
    int i = "now".equals(query.get("stream_position")) ? events.size() : num("stream_position", 0);
    int limit = Math.min(Math.max(num("limit", 100), 1), 500);
    JSONArray e = new JSONArray();
    for (; i < events.size() && e.length() < limit; i++) {
      JSONObject ev = (JSONObject) clean(events.get(i));
      JSONObject src = ev.optJSONObject("source");
      String c = src == null ? null : COLLS.get(src.optString("type"));
      if ((type.equals("changes") || type.equals("sync")) && !ITEMS.contains(c)) continue;
      if (c != null && db.get(c).containsKey(src.optString("id"))) ev.put("source", render(c, db.get(c).get(src.getString("id"))));
      e.put(refs(ev, true));
    }
    return new JSONObject().put("chunk_size", e.length()).put("next_stream_position", String.valueOf(i)).put("entries", e);
  }

  private void event(String type, String coll, JSONObject o) {
    String now = now();
    events.add(new JSONObject().put("type", "event").put("event_id", UUID.randomUUID().toString()).put("event_type", type)
        .put("created_at", now).put("recorded_at", now).put("session_id", NULL).put("created_by", ref("user", me))
        .put("source", ref(TYPES.get(coll), o.getString("id"))).put("additional_details", NULL));
  }

  // ---------------------------------------------------------------- file content and versions

  private Res content(JSONObject f) {
    String v = query.get("version");
    String data = v == null ? f.getString("_content") : oldVersion(f, v).getString("content");
    String name = f.getString("name");
    String encoded = URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    Map<String, String> h = new HashMap<>();
    h.put("Content-Disposition", "attachment; filename=\"" + name.replace("\"", "") + "\"; filename*=UTF-8''" + encoded);
    recents.removeIf(r -> r.getJSONObject("item").getString("id").equals(f.getString("id")));
    recents.add(0, new JSONObject().put("type", "recent_item").put("item", ref("file", f.getString("id")))
        .put("interaction_type", "item_download").put("interacted_at", now()));
    return new Res(200, bytes(data), "application/octet-stream", h);
  }

  /** A stored earlier version of the file, or the current one when its id is given. */
  private JSONObject oldVersion(JSONObject f, String versionId) {
    for (Object v : f.getJSONArray("_versions")) {
      if (((JSONObject) v).getString("id").equals(versionId)) return (JSONObject) v;
    }
    if (f.getJSONObject("file_version").getString("id").equals(versionId)) {
      return new JSONObject().put("id", versionId).put("content", f.getString("_content"))
          .put("created_at", f.getString("modified_at")).put("modified_by", f.get("modified_by"));
    }
    throw notFound("The file " + f.getString("id") + " has no version " + versionId);
  }

  private JSONObject version(JSONObject f, JSONObject v) {
    JSONObject r = new JSONObject().put("type", "file_version").put("id", v.getString("id"))
        .put("sha1", sha1(v.getString("content"))).put("name", v.optString("name", f.getString("name")))
        .put("size", bytes(v.getString("content")).length).put("created_at", v.getString("created_at"))
        .put("modified_at", v.getString("created_at")).put("modified_by", v.opt("modified_by"))
        .put("trashed_at", NULL).put("purged_at", NULL);
    return (JSONObject) refs(r, true);
  }

  // ---------------------------------------------------------------- create, update, delete, trash

  private static String refId(JSONObject b, String key) {
    JSONObject r = b.optJSONObject(key);
    if (r == null || r.optString("id").isEmpty()) throw bad(key + ".id is required");
    return r.optString("id");
  }

  private static void oneOf(String what, String value, Collection<String> allowed) {
    if (!allowed.contains(value)) throw bad("Invalid " + what + " '" + value + "'; allowed: " + allowed);
  }

  private void checkName(String coll, String parent, String name, String self) {
    boolean link = coll.equals("web_links");
    if (name.isBlank() || name.length() > 255 || !link && (name.contains("/") || name.contains("\\") || name.equals(".") || name.equals(".."))) {
      throw err(400, "item_name_invalid", "Item name invalid", "'" + name + "' is not a valid item name", null);
    }
    for (String c : link ? List.<String>of() : List.of("folders", "files")) {
      for (JSONObject o : db.get(c).values()) {
        if (!trashed(o) && parent.equals(parentId(o)) && name.equalsIgnoreCase(o.optString("name")) && !o.getString("id").equals(self)) {
          throw err(409, "item_name_in_use", "Item with the same name already exists",
              "'" + name + "' is already used in folder " + parent, new JSONObject().put("conflicts", new JSONArray().put(mini(c, o))));
        }
      }
    }
  }

  /** The user a {id} or {login} reference names. */
  private JSONObject user(JSONObject r) {
    if (r == null) throw bad("A user reference with id or login is required");
    for (JSONObject u : db.get("users").values()) {
      if (u.getString("id").equals(r.optString("id")) || u.getString("login").equalsIgnoreCase(r.optString("login", "-"))) return u;
    }
    throw notFound("No user with id " + r.optString("id") + " or login " + r.optString("login"));
  }

  private void unique(String coll, String key, Object value, String self) {
    for (JSONObject o : db.get(coll).values()) {
      if (o.opt(key) != null && String.valueOf(o.opt(key)).equalsIgnoreCase(String.valueOf(value)) && !o.getString("id").equals(self)) {
        throw err(409, coll.equals("users") ? "user_login_already_used" : "conflict", "Conflict",
            "A " + TYPES.get(coll) + " with " + key + " '" + value + "' already exists", null);
      }
    }
  }

  private JSONObject create(String coll, JSONObject b) {
    JSONObject o = new JSONObject().put("type", TYPES.get(coll)).put("id", nextId());
    switch (coll) {
      case "folders", "web_links" -> {
        String parent = findLive("folders", refId(b, "parent")).getString("id");
        String url = b.optString("url");
        if (coll.equals("web_links") && !url.matches("https?://.+")) throw bad("url must be an http or https URL");
        String name = b.optString("name", url);
        checkName(coll, parent, name, null);
        o.put("name", name).put("parent", ref("folder", parent));
      }
      case "users" -> {
        if (b.optString("name").isBlank() || b.optString("login").isBlank()) throw bad("name and login are required");
        unique("users", "login", b.getString("login"), null);
      }
      case "groups", "legal_hold_policies" -> {
        String key = coll.equals("groups") ? "name" : "policy_name";
        if (b.optString(key).isBlank()) throw bad(key + " is required");
        unique(coll, key, b.getString(key), null);
      }
      case "group_memberships" -> {
        JSONObject u = find("users", refId(b, "user"));
        JSONObject g = find("groups", refId(b, "group"));
        if (related("group_memberships", "group", g).stream().anyMatch(m -> m.getJSONObject("user").getString("id").equals(u.getString("id")))) {
          throw err(409, "conflict", "Conflict", "The user is already a member of the group", null);
        }
        o.put("user", ref("user", u.getString("id"))).put("group", ref("group", g.getString("id")));
      }
      case "comments" -> {
        String t = b.optJSONObject("item") == null ? "" : b.getJSONObject("item").optString("type", "file");
        oneOf("item.type", t, List.of("file", "comment"));
        find(COLLS.get(t), refId(b, "item"));
        if (b.optString("message", b.optString("tagged_message")).isBlank()) throw bad("message is required");
        o.put("item", ref(t, refId(b, "item"))).put("message", b.optString("message", b.optString("tagged_message")));
      }
      case "tasks" -> {
        o.put("item", ref("file", findLive("files", refId(b, "item")).getString("id")));
        oneOf("action", b.optString("action", "review"), List.of("review", "complete"));
      }
      case "task_assignments" -> {
        JSONObject task = find("tasks", refId(b, "task"));
        o.put("_task", ref("task", task.getString("id"))).put("item", task.get("item"))
            .put("assigned_to", ref("user", user(b.optJSONObject("assign_to")).getString("id")));
      }
      case "collaborations" -> {
        String t = b.optJSONObject("item") == null ? "" : b.getJSONObject("item").optString("type");
        oneOf("item.type", t, List.of("file", "folder"));
        JSONObject target = findLive(COLLS.get(t), refId(b, "item"));
        JSONObject by = b.optJSONObject("accessible_by");
        String byType = by == null ? "" : by.optString("type", "user");
        oneOf("accessible_by.type", byType, List.of("user", "group"));
        String byId = byType.equals("user") ? user(by).getString("id") : find("groups", refId(b, "accessible_by")).getString("id");
        oneOf("role", b.optString("role", "editor"), ROLES);
        if (related("collaborations", "item", target).stream().anyMatch(c -> c.getJSONObject("accessible_by").getString("id").equals(byId))) {
          throw err(400, "user_already_collaborator", "User is already a collaborator", "The user or group already collaborates on this item", null);
        }
        o.put("item", ref(t, target.getString("id"))).put("accessible_by", ref(byType, byId));
      }
      default -> throw notAllowed(TYPES.get(coll) + " objects cannot be created here");
    }
    merge(o, b);
    db.get(coll).put(o.getString("id"), defaults(coll, o));
    if (ITEMS.contains(coll)) event("ITEM_CREATE", coll, o);
    return render(coll, o);
  }

  /** Copies the keys of a body into an object, except the FIXED ones. */
  private static void merge(JSONObject o, JSONObject b) {
    b.keySet().stream().filter(k -> !FIXED.contains(k) && !k.startsWith("_")).forEach(k -> o.put(k, b.get(k)));
  }

  private void touch(JSONObject o) {
    String seq = String.valueOf(Integer.parseInt(o.optString("sequence_id", "0")) + 1);
    o.put("sequence_id", seq).put("etag", seq).put("modified_at", now()).put("modified_by", ref("user", me));
  }

  private JSONObject update(String coll, String id) {
    if (List.of("collections", "sign_requests", "sign_templates").contains(coll)) throw notAllowed(TYPES.get(coll) + " objects cannot be updated");
    JSONObject o = findLive(coll, id);
    JSONObject b = body(JSONObject.class);
    if (ITEMS.contains(coll)) {
      if (id.equals("0") && coll.equals("folders") && (b.has("name") || b.has("parent"))) {
        throw err(403, "access_denied_insufficient_permissions", "Access denied", "The root folder cannot be renamed or moved", null);
      }
      String parent = b.has("parent") ? findLive("folders", refId(b, "parent")).getString("id") : parentId(o);
      String name = b.has("name") ? b.getString("name") : o.getString("name");
      boolean moved = !Objects.equals(parent, parentId(o));
      boolean renamed = !name.equals(o.getString("name"));
      if (moved && coll.equals("folders") && (parent.equals(id) || under(folder(parent), id))) {
        throw bad("A folder cannot be moved into itself or one of its subfolders");
      }
      if (moved || renamed) checkName(coll, parent, name, id);
      if (b.has("tags") && !(b.get("tags") instanceof JSONArray)) throw bad("tags must be an array of strings");
      if (b.has("shared_link")) sharedLink(coll, o, b.get("shared_link"));
      o.put("name", name).put("parent", parent == null ? NULL : ref("folder", parent));
      touch(o);
      if (renamed) event("ITEM_RENAME", coll, o);
      if (moved) event("ITEM_MOVE", coll, o);
    } else {
      switch (coll) {
        case "users" -> unique("users", "login", b.optString("login", o.getString("login")), id);
        case "groups" -> unique("groups", "name", b.optString("name", o.getString("name")), id);
        case "collaborations" -> oneOf("role", b.optString("role", o.getString("role")), ROLES);
        case "tasks" -> oneOf("action", b.optString("action", o.getString("action")), List.of("review", "complete"));
        case "task_assignments" -> {
          String state = b.optString("resolution_state", o.getString("resolution_state"));
          oneOf("resolution_state", state, List.of("completed", "incomplete", "approved", "rejected"));
          o.put("completed_at", state.equals("incomplete") ? NULL : now());
        }
        case "comments" -> { if (b.has("message") && b.optString("message").isBlank()) throw bad("message must not be empty"); }
        default -> { }
      }
      if (o.has("modified_at")) o.put("modified_at", now());
    }
    merge(o, b);
    return render(coll, o);
  }

  private void dropItem(JSONObject collection, String itemId) {
    JSONArray items = collection.getJSONArray("_items");
    for (int i = items.length() - 1; i >= 0; i--) {
      if (items.getJSONObject(i).getString("id").equals(itemId)) items.remove(i);
    }
  }

  /** Creates, changes (body object) or removes (null) the shared link of an item. */
  private void sharedLink(String coll, JSONObject o, Object v) {
    if (v == NULL) {
      o.put("shared_link", NULL);
      return;
    }
    if (!(v instanceof JSONObject b)) throw bad("shared_link must be an object or null");
    JSONObject link = o.optJSONObject("shared_link");
    if (link == null) {
      StringBuilder key = new StringBuilder();
      for (int i = 0; i < 32; i++) key.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
      link = new JSONObject().put("url", "https://app.box.com/s/" + key).put("vanity_url", NULL).put("vanity_name", NULL)
          .put("access", "open").put("unshared_at", NULL).put("download_count", 0).put("preview_count", 0)
          .put("permissions", new JSONObject().put("can_download", true).put("can_preview", true).put("can_edit", false))
          .put("download_url", coll.equals("files") ? "https://app.box.com/shared/static/" + key + "." + ext(o.getString("name")) : NULL);
    }
    if (b.has("access")) {
      oneOf("shared_link.access", b.getString("access"), List.of("open", "company", "collaborators"));
      link.put("access", b.getString("access"));
    }
    if (b.has("password") && b.isNull("password")) link.remove("_password");
    if (b.has("password") && !b.isNull("password")) link.put("_password", b.getString("password"));
    for (String k : new String[] {"unshared_at", "vanity_name"}) {
      if (b.has(k)) link.put(k, b.get(k));
    }
    JSONObject perms = b.optJSONObject("permissions");
    for (String k : perms == null ? Set.<String>of() : perms.keySet()) link.getJSONObject("permissions").put(k, perms.getBoolean(k));
    link.put("effective_access", link.getString("access")).put("is_password_enabled", link.has("_password"))
        .put("effective_permission", link.getJSONObject("permissions").optBoolean("can_download") ? "can_download" : "can_preview");
    o.put("shared_link", link);
  }

  /** Files, folders and web links go to the trash; other objects are removed with what hangs on them. */
  private void delete(String coll, String id) {
    JSONObject o = findLive(coll, id);
    if (ITEMS.contains(coll)) {
      if (id.equals("0") && coll.equals("folders")) {
        throw err(403, "access_denied_insufficient_permissions", "Access denied", "The root folder cannot be deleted", null);
      }
      touch(o);
      o.put("item_status", "trashed").put("trashed_at", now())
          .put("purged_at", OffsetDateTime.now(ZoneOffset.ofHours(-8)).plusDays(30).format(ISO));
      event("ITEM_TRASH", coll, o);
      return;
    }
    if (List.of("collections", "sign_templates").contains(coll)) throw notAllowed(TYPES.get(coll) + " objects cannot be deleted");
    db.get(coll).remove(id);
    switch (coll) {
      case "tasks" -> removeAll("task_assignments", related("task_assignments", "_task", o));
      case "groups", "users" -> {
        removeAll("group_memberships", related("group_memberships", TYPES.get(coll), o));
        removeAll("collaborations", related("collaborations", "accessible_by", o));
      }
      case "comments" -> removeAll("comments", related("comments", "item", o));
      default -> { }
    }
  }

  /** Removes a trashed item for good, with everything inside it and everything that refers to it. */
  private void purge(String coll, JSONObject o) {
    db.get(coll).remove(o.getString("id"));
    if (coll.equals("folders")) {
      for (String c : ITEMS) {
        for (JSONObject k : new ArrayList<>(db.get(c).values())) {
          if (o.getString("id").equals(parentId(k))) purge(c, k);
        }
      }
    }
    for (String c : List.of("comments", "tasks", "collaborations")) removeAll(c, related(c, "item", o));
    db.get("task_assignments").values().removeIf(t -> !db.get("tasks").containsKey(t.getJSONObject("_task").getString("id")));
    db.get("collections").values().forEach(c -> dropItem(c, o.getString("id")));
  }

  // ---------------------------------------------------------------- metadata templates and instances

  private String scopeOf(String s) { return s.equals("enterprise") ? scope : s; }

  private JSONObject template(String s, String key) {
    for (JSONObject t : db.get("metadata_templates").values()) {
      if (t.getString("scope").equals(scopeOf(s)) && t.getString("templateKey").equals(key)) return t;
    }
    throw notFound("No metadata template " + s + "/" + key);
  }

  private Res templates(List<String> s) {
    int n = s.size();
    if (n == 2 && s.get(1).equals("schema")) {
      need("POST");
      return created(render("metadata_templates", createTemplate(body(JSONObject.class))));
    }
    if (n == 2) {
      need("GET");
      String x = s.get(1);
      if (!x.equals("enterprise") && !x.equals("global") && !x.startsWith("enterprise_")) {
        return ok(render("metadata_templates", find("metadata_templates", x)));
      }
      return ok(page(db.get("metadata_templates").values().stream().filter(t -> t.getString("scope").equals(scopeOf(x)))
          .map(t -> render("metadata_templates", t)).toList(), true));
    }
    if (n != 4 || !s.get(3).equals("schema")) throw notFound("No such path: /2.0/" + String.join("/", s));
    JSONObject t = template(s.get(1), s.get(2));
    switch (method) {
      case "GET" -> { return ok(render("metadata_templates", t)); }
      case "PUT" -> { return ok(render("metadata_templates", editTemplate(t, body(JSONArray.class)))); }
      default -> {
        need("DELETE");
        db.get("metadata_templates").remove(t.getString("id"));
        forInstances(t, (md, inst) -> md.remove(t.getString("scope") + "/" + t.getString("templateKey")));
        return noContent();
      }
    }
  }

  private static void fieldIds(JSONObject f) {
    defs(f, "id", UUID.randomUUID().toString(), "hidden", false);
    if (f.has("options")) f.getJSONArray("options").forEach(o -> defs((JSONObject) o, "id", UUID.randomUUID().toString()));
  }

  private JSONObject newField(JSONObject t, JSONObject d) {
    JSONObject f = new JSONObject(d.toString());
    oneOf("field type", f.optString("type"), FIELD_TYPES);
    if (!f.optString("key").matches("[A-Za-z][A-Za-z0-9_]{0,255}") || f.optString("displayName").isBlank()) {
      throw bad("A field needs a key (letters and digits) and a displayName");
    }
    if (field(t, f.getString("key")) != null) throw bad("The template already has a field " + f.getString("key"));
    if (f.getString("type").equals("enum") || f.getString("type").equals("multiSelect")) defs(f, "options", new JSONArray());
    fieldIds(f);
    return f;
  }

  private static JSONObject field(JSONObject t, String key) { return byKey(t.getJSONArray("fields"), key); }

  private static JSONObject byKey(JSONArray a, String key) {
    for (Object o : a) {
      if (((JSONObject) o).getString("key").equals(key)) return (JSONObject) o;
    }
    return null;
  }

  private JSONObject createTemplate(JSONObject b) {
    if (!scopeOf(b.optString("scope")).equals(scope)) throw bad("scope must be enterprise");
    String name = b.optString("displayName");
    if (name.isBlank()) throw bad("displayName is required");
    String key = b.optString("templateKey", name.replaceAll("[^A-Za-z0-9]", ""));
    if (!key.matches("[A-Za-z][A-Za-z0-9]{0,63}")) throw bad("Invalid templateKey '" + key + "'");
    if (db.get("metadata_templates").values().stream().anyMatch(t -> t.getString("templateKey").equals(key))) {
      throw err(409, "conflict", "Conflict", "A template with key " + key + " already exists", null);
    }
    JSONObject t = new JSONObject().put("type", "metadata_template").put("id", UUID.randomUUID().toString())
        .put("scope", scope).put("templateKey", key).put("displayName", name)
        .put("hidden", b.optBoolean("hidden")).put("copyInstanceOnItemCopy", b.optBoolean("copyInstanceOnItemCopy"))
        .put("fields", new JSONArray());
    if (b.has("fields")) b.getJSONArray("fields").forEach(f -> t.getJSONArray("fields").put(newField(t, (JSONObject) f)));
    db.get("metadata_templates").put(t.getString("id"), defaults("metadata_templates", t));
    return t;
  }

  /** Applies a list of schema operations to a copy; the template and its instances change only when all succeed. */
  private JSONObject editTemplate(JSONObject t, JSONArray ops) {
    JSONObject c = new JSONObject(t.toString());
    List<Consumer<JSONObject>> later = new ArrayList<>();
    for (Object x : ops) {
      if (!(x instanceof JSONObject op)) throw bad("Each operation must be an object");
      String name = op.optString("op");
      if (!name.matches("editTemplate|(add|edit|remove|reorder)Fields?|(add|edit|remove)(Enum|MultiSelect)Option|reorder(Enum|MultiSelect)Options")) {
        throw bad("Unknown operation '" + name + "'");
      }
      JSONObject d = op.optJSONObject("data") == null ? new JSONObject() : op.getJSONObject("data");
      String fk = op.optString("fieldKey");
      boolean multi = name.contains("MultiSelect");
      String optKey = op.optString(multi ? "multiSelectOptionKey" : "enumOptionKey");
      boolean fieldOp = !List.of("editTemplate", "addField", "reorderFields").contains(name);
      JSONObject f = fieldOp ? field(c, fk) : null;
      if (fieldOp && f == null) throw bad("The template has no field '" + fk + "'");
      if (name.matches(".*(Enum|MultiSelect)Options?") && !f.getString("type").equals(multi ? "multiSelect" : "enum")) {
        throw bad("The field " + fk + " is not of type " + (multi ? "multiSelect" : "enum"));
      }
      switch (name) {
        case "editTemplate" -> {
          for (String k : new String[] {"displayName", "hidden", "copyInstanceOnItemCopy"}) {
            if (d.has(k)) c.put(k, d.get(k));
          }
        }
        case "addField" -> c.getJSONArray("fields").put(newField(c, d));
        case "editField" -> {
          String nk = d.optString("key", fk);
          if (!nk.equals(fk) && field(c, nk) != null) throw bad("The template already has a field " + nk);
          d.keySet().stream().filter(k -> !k.equals("options") && !k.equals("type")).forEach(k -> f.put(k, d.get(k)));
          later.add(inst -> {
            if (inst.has(fk) && !nk.equals(fk)) inst.put(nk, inst.remove(fk));
          });
        }
        case "removeField" -> {
          drop(c.getJSONArray("fields"), fk);
          later.add(inst -> inst.remove(fk));
        }
        case "reorderFields" -> c.put("fields", reorder(c.getJSONArray("fields"), op.optJSONArray("fieldKeys")));
        case "addEnumOption", "addMultiSelectOption" -> {
          if (d.optString("key").isBlank() || byKey(f.getJSONArray("options"), d.getString("key")) != null) {
            throw bad("The option key is missing or already used");
          }
          f.getJSONArray("options").put(new JSONObject().put("id", UUID.randomUUID().toString()).put("key", d.getString("key")));
        }
        case "editEnumOption", "editMultiSelectOption" -> {
          JSONObject o = byKey(f.getJSONArray("options"), optKey);
          String nk = d.optString("key");
          if (o == null || nk.isBlank() || (!nk.equals(optKey) && byKey(f.getJSONArray("options"), nk) != null)) {
            throw bad("Unknown option '" + optKey + "' or invalid new key");
          }
          o.put("key", nk);
          later.add(inst -> renameValue(inst, fk, optKey, nk));
        }
        case "removeEnumOption", "removeMultiSelectOption" -> {
          if (byKey(f.getJSONArray("options"), optKey) == null) throw bad("The field " + fk + " has no option '" + optKey + "'");
          drop(f.getJSONArray("options"), optKey);
          later.add(inst -> renameValue(inst, fk, optKey, null));
        }
        default -> f.put("options", reorder(f.getJSONArray("options"), op.optJSONArray(multi ? "multiSelectOptionKeys" : "enumOptionKeys")));
      }
    }
    c.put("_typeVersion", c.getInt("_typeVersion") + 1);
    db.get("metadata_templates").put(c.getString("id"), c);
    forInstances(c, (md, inst) -> later.forEach(l -> l.accept(inst)));
    return c;
  }

  private static void drop(JSONArray a, String key) {
    for (int i = a.length() - 1; i >= 0; i--) {
      if (a.getJSONObject(i).getString("key").equals(key)) a.remove(i);
    }
  }

  private static JSONArray reorder(JSONArray items, JSONArray keys) {
    if (keys == null || keys.length() != items.length() || new HashSet<>(keys.toList()).size() != keys.length()) {
      throw bad("The new order must name every key exactly once");
    }
    JSONArray r = new JSONArray();
    for (Object k : keys) {
      JSONObject hit = byKey(items, String.valueOf(k));
      if (hit == null) throw bad("Unknown key '" + k + "'");
      r.put(hit);
    }
    return r;
  }

  /** Renames (or, with null, removes) an option value in an instance's enum or multiSelect field. */
  private static void renameValue(JSONObject inst, String field, String from, String to) {
    Object v = inst.opt(field);
    if (from.equals(v) && to == null) inst.remove(field);
    if (from.equals(v) && to != null) inst.put(field, to);
    if (v instanceof JSONArray a) {
      JSONArray r = new JSONArray();
      a.forEach(e -> {
        if (!from.equals(e)) r.put(e);
        else if (to != null) r.put(to);
      });
      inst.put(field, r);
    }
  }

  private void forInstances(JSONObject t, BiConsumer<JSONObject, JSONObject> action) {
    String key = t.getString("scope") + "/" + t.getString("templateKey");
    for (String c : List.of("files", "folders")) {
      for (JSONObject o : db.get(c).values()) {
        JSONObject md = o.getJSONObject("_metadata");
        if (md.has(key)) action.accept(md, md.getJSONObject(key));
      }
    }
  }

  private JSONObject view(JSONObject inst, JSONObject t) {
    return new JSONObject(inst.toString()).put("$type", t.getString("templateKey") + "-" + t.getString("id"))
        .put("$typeVersion", t.getInt("_typeVersion"));
  }

  private void checkValue(JSONObject t, String key, Object v) {
    JSONObject f = key.startsWith("$") ? null : field(t, key);
    if (f == null) throw bad("'" + key + "' is not a field of template " + t.getString("templateKey"));
    List<Object> opts = new ArrayList<>();
    if (f.has("options")) f.getJSONArray("options").forEach(o -> opts.add(((JSONObject) o).getString("key")));
    boolean valid = switch (f.getString("type")) {
      case "float" -> v instanceof Number;
      case "date" -> v instanceof String s && isDate(s);
      case "enum" -> opts.contains(v);
      case "multiSelect" -> v instanceof JSONArray a && opts.containsAll(a.toList());
      default -> v instanceof String;
    };
    if (!valid) throw bad("Value " + v + " is not valid for the " + f.getString("type") + " field '" + key + "'");
  }

  private static boolean isDate(String s) {
    try {
      OffsetDateTime.parse(s);
      return true;
    } catch (DateTimeParseException e) {
      return false;
    }
  }

  private Res metadata(String coll, String id, List<String> s) {
    if (!List.of("files", "folders").contains(coll) || (s.size() != 3 && s.size() != 5)) {
      throw notFound("No such path: /2.0/" + String.join("/", s));
    }
    JSONObject item = findLive(coll, id);
    JSONObject md = item.getJSONObject("_metadata");
    if (s.size() == 3) {
      need("GET");
      JSONArray e = new JSONArray();
      md.keySet().forEach(k -> e.put(view(md.getJSONObject(k), template(k.split("/")[0], k.split("/")[1]))));
      return ok(new JSONObject().put("entries", e).put("limit", 100));
    }
    JSONObject t = template(s.get(3), s.get(4));
    String key = t.getString("scope") + "/" + t.getString("templateKey");
    JSONObject inst = md.optJSONObject(key);
    if (inst == null && !method.equals("POST")) {
      throw err(404, "instance_not_found", "Not Found", "The " + TYPES.get(coll) + " " + id + " has no instance of " + key, null);
    }
    switch (method) {
      case "GET" -> { return ok(view(inst, t)); }
      case "POST" -> {
        if (inst != null) throw err(409, "tuple_already_exists", "Conflict", "The item already has an instance of " + key, null);
        JSONObject values = body(JSONObject.class);
        JSONObject n = new JSONObject();
        for (String k : values.keySet()) {
          checkValue(t, k, values.get(k));
          n.put(k, values.get(k));
        }
        md.put(key, n);
        defaults(coll, item);
        return created(view(n, t));
      }
      default -> {
        need("PUT");
        JSONObject n = patch(new JSONObject(inst.toString()), body(JSONArray.class), t);
        n.put("$version", n.getInt("$version") + 1);
        md.put(key, n);
        return ok(view(n, t));
      }
    }
  }

  /** Applies JSON Patch operations (add, replace, remove) to the user fields of an instance. */
  private JSONObject patch(JSONObject n, JSONArray ops, JSONObject t) {
    // Box's metadata update also accepts the JSON Patch operations test, move and copy; here they
    // fall to the default branch and get 400.
    for (Object x : ops) {
      JSONObject op = (JSONObject) x;
      String path = op.optString("path");
      String k = path.startsWith("/") ? path.substring(1).replace("~1", "/").replace("~0", "~") : "";
      switch (op.optString("op")) {
        case "add", "replace" -> {
          if (op.optString("op").equals("replace") && !n.has(k)) throw bad("Cannot replace missing field '" + k + "'");
          checkValue(t, k, op.opt("value"));
          n.put(k, op.get("value"));
        }
        case "remove" -> {
          if (!n.has(k) || k.startsWith("$")) throw bad("Cannot remove field '" + k + "'");
          n.remove(k);
        }
        default -> throw bad("Unknown JSON Patch operation '" + op.optString("op") + "'");
      }
    }
    return n;
  }
}
