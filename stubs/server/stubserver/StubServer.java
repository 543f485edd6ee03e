/*
 * Stand-in for the company's API server: the web service the app reaches at
 * GtmcApplication.baseurl (company settings, login, logs, home units and buttons, news, archive,
 * message threads, push-token and ad-receipt calls, and the files they link to). It answers every
 * call on 127.0.0.1 from its own in-memory data, computing each answer from the request, and keeps
 * what it received in public lists for the tests. Plain JDK (com.sun.net.httpserver,
 * javax.imageio) plus Gson; it generates every file it serves (PNGs, a one-page PDF, zips).
 * Usage: StubServer s = StubServer.start(0); GtmcApplication.baseurl = s.baseUrl(); ... s.stop();
 * or standalone: java -cp ... stubserver.StubServer [port].
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Each request reaches handle on a thread of the cached pool, which routes it by path, builds the
 * answer as nested LinkedHashMaps with obj and writes it as JSON; served files are generated on
 * first request and cached. The public fields are volatile or concurrent collections because those
 * handler threads read them while a test thread sets, reads or clears them.
 */
public class StubServer {
    /** Company settings answered by GET company; tests may change them. */
    public volatile boolean isPublic = true, appAllowable = true, unitAllowable = true;
    /**
     * Sent back unchanged as the "updated" string of GET company.
     */
    public volatile String updated = "0";
    public volatile int force = 0, update = 0;
    /** Pause in ms after every 8 KB of a served file, to watch or cancel a download. */
    public volatile int fileDelayMillis = 0;
    /** When set, a range request gets the whole file (200), as from a server that ignores Range. */
    public volatile boolean ignoreRange;
    /** When above 0, a served file breaks off after about that many bytes, as when the network drops. */
    public volatile int dropAfterBytes;
    /** When set, GET news answers this JSON text instead of the news tree. */
    public volatile String newsAnswer;

    /** Every request as "METHOD /api/path?query", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** POST log: maps with "action", "user_id". */
    public final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
    /** POST ads_read: maps with "user_id", "ad_schedule_id". */
    public final List<Map<String, String>> adsReads = new CopyOnWriteArrayList<>();
    /** POST fcm/register: maps with "token", "device". */
    public final List<Map<String, String>> fcmTokens = new CopyOnWriteArrayList<>();
    /** POST {lang}/threads: the uploaded posts, also listed by GET {lang}/threads. */
    public final List<Post> posts = new CopyOnWriteArrayList<>();
    /** Accounts by name; a test may add members or set disabled. */
    public final Map<String, Member> members = new ConcurrentHashMap<>();

    public static class Member {
        public final String account, password, id, name, email, role, token;
        /**
         * A disabled member gets account_disabled from login, user_status 0 from company, and
         * never counts as a manager in group.
         */
        public volatile boolean disabled;

        public Member(String account, String password, String id, String name, String role, boolean disabled) {
            this.account = account;
            this.password = password;
            this.id = id;
            this.name = name;
            this.email = account + "@example.com";
            this.role = role;
            this.token = "token-" + account;
            this.disabled = disabled;
        }
    }

    /** One multipart part: a field (filename null) or a file. */
    public static class Part {
        /**
         * filename stays null for a plain form field; name stays null when the part headers carry
         * no name="…".
         */
        public String name, filename;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public static class Post {
        public int id;
        public String token;
        public final List<Part> parts = new ArrayList<>();

        /** Values of the plain fields named name, e.g. "recipients[]". */
        public List<String> fields(String name) {
            List<String> values = new ArrayList<>();
            for (Part p : parts) {
                if (p.filename == null && name.equals(p.name)) {
                    values.add(p.text());
                }
            }
            return values;
        }

        public String field(String name) {
            List<String> values = fields(name);
            return values.isEmpty() ? null : values.get(0);
        }

        public List<Part> files() {
            List<Part> files = new ArrayList<>();
            for (Part p : parts) {
                if (p.filename != null) {
                    files.add(p);
                }
            }
            return files;
        }
    }

    /**
     * The index into LANGS is the unit index in group and the language index in news, and it picks
     * the matching column of UNIT_NAMES, BUTTONS (column 2 + index), NEWS_TYPES and NEWS_NAMES.
     */
    private static final String[] LANGS = {"tw", "jp", "en"};
    private static final String[][] UNIT_NAMES = {
            {"台灣總公司", "台湾本社", "Taiwan Office"},
            {"日本分公司", "日本支社", "Japan Office"},
            {"美國分公司", "米国支社", "US Office"}};
    // function_type, function_content, name in tw / jp / en; the last but one is login-only, the
    // last one hidden.
    private static final String[][] BUTTONS = {
            {"tel", "+886-2-1234-5678", "聯絡我們", "お問い合わせ", "Call us"},
            {"url", "https://www.example.com/", "官方網站", "公式サイト", "Website"},
            {"url", "https://play.google.com/store/apps/details?id=x.y", "下載App", "アプリ", "Get the app"},
            {"news", "", "最新消息", "ニュース", "News"},
            {"archive", "", "檔案櫃", "資料庫", "Archive"},
            {"thread", "", "留言板", "メッセージ", "Messages"},
            {"image", "", "標誌", "ロゴ", "Logo"},
            {"archive", "", "會員專區", "会員専用", "Members only"},
            {"url", "https://www.example.com/hidden", "隱藏", "非表示", "Hidden"}};
    private static final String[][] NEWS_TYPES = {{"最新消息", "ニュース", "News"}, {"活動訊息", "イベント", "Events"}};
    private static final String[][] NEWS_NAMES = {
            {"歡迎使用", "ようこそ", "Welcome"}, {"網頁公告", "ウェブ告知", "Web notice"},
            {"年度活動", "年次イベント", "Annual event"}, {"尚無內容", "内容なし", "No content yet"}};
    /**
     * Roles that make a member a manager in group; the seeded "admin" account has the first of
     * them and "member" has none.
     */
    private static final String[] ROLE_ADMIN = {"系統管理者", "公司管理者", "單位管理者"};
    /**
     * Used with matches(), so the whole path must be one word segment and then "/threads", such as
     * "tw/threads"; "a/b/threads" does not match.
     */
    private static final Pattern THREADS = Pattern.compile("\\w+/threads");
    /**
     * Only the start of the range is read, so "bytes=100-199" is served from byte 100 to the end
     * of the file.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    /**
     * The name must follow a ';' or whitespace, so the name=" inside filename=" is not taken as
     * the field name.
     */
    private static final Pattern PART_NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    /**
     * The blank line that separates a part's headers from its data.
     */
    private static final byte[] HEADER_END = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * Generated file bytes by name; computeIfAbsent stores nothing when the generator returns
     * null.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Posts are numbered from 2 because id 1 is the welcome thread that threads() always lists.
     */
    private final AtomicInteger nextPostId = new AtomicInteger(2);
    private HttpServer server;
    private ExecutorService executor;

    /**
     * With port 0 the system picks a free port, and baseUrl reads the port actually bound.
     * Headless mode is set before png draws anything with AWT. The seeded members have ids 1 to 3.
     */
    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        StubServer s = new StubServer();
        s.members.put("member", new Member("member", "1234", "2", "Member User", "一般會員", false));
        s.members.put("admin", new Member("admin", "1234", "1", "Admin User", "系統管理者", false));
        s.members.put("disabled", new Member("disabled", "1234", "3", "Disabled User", "一般會員", true));
        // Listens on the loopback address only; a backlog of 0 means the system default.
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // A cached pool lets a slow, delayed download run while other calls are still answered.
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        // A single context for "/" sends every path to handle, which answers unknown ones with 404
        // itself.
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/gtgroup/";
    }

    /**
     * shutdownNow interrupts the worker threads, which ends a download paused in serveFile's
     * sleep.
     */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("StubServer at " + s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String query = ex.getRequestURI().getRawQuery();
            String path = ex.getRequestURI().getPath();
            // Logged before the body is read and before routing, so requests that fail are
            // recorded too; the query is kept in its raw, percent-encoded form.
            requests.add(method + " " + path + (query == null ? "" : "?" + query));
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            // Query parameters first, then a urlencoded body, whose values replace query values
            // with the same key; a multipart body is parsed only by newPost, so the token of a new
            // post has to come from the query.
            Map<String, String> q = form(query);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            // 13 is the length of "/api/gtgroup/": "/api/gtgroup/tw/threads" becomes "tw/threads";
            // a path without the prefix keeps its leading slash and so matches none of the names
            // below.
            String p = path.startsWith("/api/gtgroup/") ? path.substring(13) : path;
            Matcher threads = THREADS.matcher(p);
            if (p.startsWith("files/")) {
                serveFile(ex, p.substring(6));
            } else if (threads.matches() && method.equals("POST")) {
                json(ex, 200, newPost(q.get("token"), body, contentType));
            } else if (threads.matches()) {
                json(ex, 200, threads(q.get("token")));
            } else if (p.equals("company")) {
                json(ex, 200, company(q.get("user_id")));
            } else if (p.equals("login")) {
                json(ex, 200, login(q.get("account"), q.get("password")));
            } else if (p.equals("log")) {
                logs.add(pick(q, "action", "user_id"));
                json(ex, 200, obj("status", "ok"));
            } else if (p.equals("ads_read")) {
                adsReads.add(pick(q, "user_id", "ad_schedule_id"));
                json(ex, 200, obj("status", "ok"));
            } else if (p.equals("fcm/register")) {
                fcmTokens.add(pick(q, "token", "device"));
                json(ex, 200, obj("status", "ok"));
            } else if (p.equals("group")) {
                json(ex, 200, group(q.get("user_id")));
            } else if (p.equals("news")) {
                // newsAnswer is parsed on every call; text that is not JSON throws a
                // RuntimeException, which turns into the 400 answer below.
                json(ex, 200, newsAnswer != null ? gson.fromJson(newsAnswer, JsonElement.class) : news(q.get("lang")));
            } else if (p.equals("news_content")) {
                json(ex, 200, newsContent(q.get("id")));
            } else if (p.equals("archive")) {
                json(ex, 200, archive(q.get("button_id")));
            } else {
                json(ex, 404, obj("status", "not_found"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 400, obj("status", "bad_request", "message", String.valueOf(e)));
        } finally {
            // Closing the exchange in finally ends the response on every path.
            ex.close();
        }
    }

    // ---- answers ----

    private Map<String, Object> company(String userId) {
        // user_status is 0 only for a known member who is disabled, so a missing or unknown id
        // gives 1; user_id is sent back exactly as received, null included.
        Member m = memberById(userId);
        return obj("public", isPublic, "app_allowable", appAllowable, "unit_allowable", unitAllowable,
                "updated", updated, "user_id", userId, "user_status", m != null && m.disabled ? 0 : 1,
                "force", force, "update", update);
    }

    private Map<String, Object> login(String account, String password) {
        // An unknown account and a wrong password get the same answer, and the disabled check
        // comes only after the password matches: ("disabled", "1234") gives account_disabled,
        // while ("disabled", "x") gives password_error.
        Member m = account == null ? null : members.get(account);
        if (m == null || !m.password.equals(password)) {
            return obj("state", "password_error");
        }
        if (m.disabled) {
            return obj("state", "account_disabled");
        }
        // The avatar URL names a PNG that file() generates when it is first requested.
        return obj("state", "isSuccess", "token", m.token, "email", m.email, "name", m.name, "id", m.id,
                "file_url", baseUrl() + "files/avatar_" + m.id + ".png", "role", m.role);
    }

    /** Units in tw, jp, en; the login-only button is open (is_login false) to managers only. */
    private Map<String, Object> group(String userId) {
        Member m = memberById(userId);
        // A manager must be a known member, not disabled, with a role in ROLE_ADMIN.
        boolean manager = m != null && !m.disabled && Arrays.asList(ROLE_ADMIN).contains(m.role);
        String files = baseUrl() + "files/";
        List<Object> units = new ArrayList<>();
        for (int u = 0; u < LANGS.length; u++) {
            List<Object> buttons = new ArrayList<>();
            for (int b = 0; b < BUTTONS.length; b++) {
                // Ids are unique across units: unit 1 has buttons 11 to 19 and unit 3 has 31 to
                // 39; for jp (u = 1) and b = 4 the id is 25.
                int id = (u + 1) * 10 + b + 1;
                // Two columns, 0.38 wide, at x 0.08 and 0.54, with rows 0.13 high every 0.16 from
                // y 0.12: b = 5 gives x 0.54 to 0.92 and y 0.44 to 0.57, and b = 8 gives y 0.76 to
                // 0.89.
                double x = b % 2 == 0 ? 0.08 : 0.54, y = 0.12 + (b / 2) * 0.16;
                buttons.add(obj("button_id", id, "name", BUTTONS[b][2 + u], "function_type", BUTTONS[b][0],
                        "function_content", BUTTONS[b][1], "is_login", b == 7 && !manager,
                        "is_visible", b != 8, "thumbnail_url", files + "button_" + id + ".png",
                        "left_x", x, "right_x", x + 0.38, "left_y", y, "right_y", y + 0.13));
            }
            // Each unit has its own background file, while the tool images are the same files for
            // all units.
            units.add(obj("id", u + 1, "language", LANGS[u], "tw_name", UNIT_NAMES[u][0], "jp_name", UNIT_NAMES[u][1],
                    "en_name", UNIT_NAMES[u][2], "background_url", files + "background_" + (u + 1) + ".png",
                    "tool_update_url", files + "tool_update.png", "tool_update_active_url", files + "tool_update_active.png",
                    "tool_member_url", files + "tool_member.png", "tool_member_logout_url", files + "tool_member_logout.png",
                    "tool_group_url", files + "tool_group.png", "buttons", buttons));
        }
        return obj("units", units);
    }

    /** The news tree as NewsActivity parses it: a JSON array of types with items and contents. */
    private List<Object> news(String lang) {
        // A missing or unknown lang gives indexOf -1, which Math.max turns into 0, so tw.
        int l = Math.max(0, Arrays.asList(LANGS).indexOf(lang));
        List<Object> types = new ArrayList<>();
        for (int t = 0; t < 2; t++) {
            List<Object> items = new ArrayList<>();
            // Type 0 holds items k = 0 and 1, type 1 holds items 2 and 3.
            for (int k = t * 2; k < t * 2 + 2; k++) {
                // The hundreds give the language and the rest the item: for en (l = 2) and k = 2
                // the id is 303.
                long newsId = (l + 1) * 100 + k + 1;
                // sort is 1 or 2 within each type; only k = 1 has a web page, the others send
                // editor_web_page as null.
                items.add(obj("name", NEWS_NAMES[k][l], "sort", k % 2 + 1, "news_id", newsId,
                        "date", "2024/0" + (k + 1) + "/1" + k,
                        "editor_web_page", k == 1 ? "https://www.example.com/news/" + newsId : null,
                        "content", contents(newsId)));
            }
            types.add(obj("name", NEWS_TYPES[t][l], "type_id", t + 1, "sort", t + 1, "item", items));
        }
        return types;
    }

    /** The item of the tree that GET news serves (newsAnswer, else the language of the id's hundreds). */
    private Map<String, Object> newsContent(String id) {
        // The language comes from the id's hundreds, clamped to 0..2: 303 gives 3 - 1 = 2 (en),
        // and an id that does not parse gives 0 - 1, clamped to 0. A newsAnswer tree that is not
        // an array of types, each with an "item" array, throws a RuntimeException here.
        JsonElement tree = newsAnswer != null ? gson.fromJson(newsAnswer, JsonElement.class)
                : gson.toJsonTree(news(LANGS[Math.max(0, Math.min(2, (int) (parseLong(id) / 100) - 1))]));
        for (JsonElement type : tree.getAsJsonArray()) {
            for (JsonElement item : type.getAsJsonObject().getAsJsonArray("item")) {
                JsonObject i = item.getAsJsonObject();
                // The ids are compared as strings, so the id must be written as the tree writes
                // it.
                if (i.get("news_id").getAsString().equals(id)) {
                    return obj("name", i.get("name"), "date", i.get("date"), "content", i.get("content"));
                }
            }
        }
        // An id not found in the tree gives an empty item, not a 404.
        return obj("name", "", "date", "", "content", new ArrayList<>());
    }

    /** Item 1 of a language: text, image and file; item 3: text only; items 2 and 4: nothing. */
    private List<Object> contents(long newsId) {
        List<Object> list = new ArrayList<>();
        // k is the item number within its language, 1 to 4; each content_id is newsId * 10 + sort,
        // so item 101 gets 1011, 1012 and 1013.
        long k = newsId % 100;
        if (k == 1 || k == 3) {
            list.add(obj("content_id", newsId * 10 + 1, "sort", 1, "type", "text", "extension", "", "file_url", "",
                    "content", "News " + newsId + ": the text of this item."));
        }
        if (k == 1) {
            list.add(obj("content_id", newsId * 10 + 2, "sort", 2, "type", "image", "extension", "png",
                    "file_url", baseUrl() + "files/news_" + newsId + ".png", "content", ""));
            list.add(obj("content_id", newsId * 10 + 3, "sort", 3, "type", "file", "extension", "pdf",
                    "file_url", baseUrl() + "files/news_" + newsId + ".pdf", "content", "news_" + newsId + ".pdf"));
        }
        return list;
    }

    /** A button's files: a folder with a pdf inside, a pdf, image, video, docx, web link, catalog zip. */
    private Map<String, Object> archive(String buttonId) {
        // File ids are button_id * 100 + row: button 25 gives 2501 to 2508, and Specification's
        // parent_id is 2501, the Documents folder. A button_id that does not parse gives ids 1 to
        // 8.
        long base = parseLong(buttonId) * 100;
        String files = baseUrl() + "files/";
        Object[][] rows = {
                // n, parent n, type, name, extension, file name or link, mime, description
                {1, 0, "folder", "Documents", "", "", "", ""},
                {2, 0, "pdf", "Manual", "pdf", "manual.pdf", "application/pdf", "The user manual"},
                {3, 1, "pdf", "Specification", "pdf", "spec.pdf", "application/pdf", ""},
                {4, 0, "image", "Photo", "png", "photo.png", "image/png", "A photo"},
                {5, 0, "video", "Intro", "mp4", "intro.mp4", "video/mp4", ""},
                {6, 0, "office", "Report", "docx", "report.docx",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", ""},
                {7, 0, "web", "Website", "html", "https://www.example.com/", "text/html", ""},
                {8, 0, "book", "Catalog", "zip", "catalog.zip", "application/zip", "A catalog"}};
        List<Object> list = new ArrayList<>();
        for (Object[] r : rows) {
            String name = (String) r[5];
            // The folder, with an empty name, gets an empty file_url and size 0; the web row keeps
            // its link as it is.
            boolean local = !name.isEmpty() && !name.startsWith("http");
            // Sizes come from generating each file now, so an archive call fills the file cache;
            // thumbnails are named by row number, so all buttons share them, and rows 3 and 6 are
            // the ones with shared 0.
            list.add(obj("file_id", base + (int) r[0], "parent_id", (int) r[1] == 0 ? 0 : base + (int) r[1],
                    "type", r[2], "name", r[3], "file_extension", r[4], "file_url", local ? files + name : name,
                    "thumbnail_url", files + "thumb_" + r[0] + ".png", "description", r[7],
                    "date", "2024/02/0" + r[0], "size", local ? file(name).length : 0, "mime_type", r[6],
                    "shared", (int) r[0] % 3 == 0 ? 0 : 1, "order", r[0]));
        }
        return obj("files", list);
    }

    /** A seeded thread for everyone plus the posts sent with this token. */
    private Map<String, Object> threads(String token) {
        List<Object> list = new ArrayList<>();
        // The welcome thread comes first for every token, null included.
        list.add(obj("id", 1, "subject", "Welcome", "message", "Welcome to the message service.",
                "files", new ArrayList<>(), "group_recipients", Arrays.asList("All"), "recipients", new ArrayList<>()));
        for (Post post : posts) {
            // Only posts sent with the same non-null token are listed, so a post stored without a
            // token is never listed.
            if (post.token != null && post.token.equals(token)) {
                List<String> names = new ArrayList<>();
                // Only the names of the attached files are listed; their bytes stay in the post.
                for (Part f : post.files()) {
                    names.add(f.filename);
                }
                list.add(obj("id", post.id, "subject", post.field("subject"), "message", post.field("message"),
                        "files", names, "group_recipients", post.fields("group_recipients[]"),
                        "recipients", post.fields("recipients[]")));
            }
        }
        return obj("threads", list);
    }

    private Map<String, Object> newPost(String token, byte[] body, String contentType) {
        Post post = new Post();
        post.token = token;
        // A body without a boundary gives no parts, but the post is still stored and numbered.
        post.parts.addAll(multipart(body, contentType));
        post.id = nextPostId.getAndIncrement();
        posts.add(post);
        return obj("status", "ok", "id", post.id);
    }

    /**
     * Linear search over the members; a null id matches nobody.
     */
    private Member memberById(String id) {
        for (Member m : members.values()) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    // ---- files ----

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = file(name);
        // A name of a kind file() cannot make is answered with a 404 JSON body.
        if (data == null) {
            json(ex, 404, obj("status", "not_found"));
            return;
        }
        int start = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = RANGE.matcher(range == null ? "" : range);
        // For a 1000-byte file and "bytes=600-", start is 600, Content-Range is "bytes
        // 600-999/1000", and 400 bytes follow with 206; a start past the end is clamped to the
        // file's length.
        if (!ignoreRange && m.find()) {
            start = (int) Math.min(Long.parseLong(m.group(1)), data.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (data.length - 1) + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", mime(name));
        // With this HTTP server a length of -1 means no body at all, while 0 would mean a chunked
        // body, so an empty remainder is sent as -1.
        ex.sendResponseHeaders(start > 0 ? 206 : 200, data.length - start == 0 ? -1 : data.length - start);
        try (OutputStream out = ex.getResponseBody()) {
            // The file goes out in 8 KB chunks, each flushed, so the client sees progress and
            // fileDelayMillis applies after every chunk.
            for (int i = start; i < data.length; i += 8192) {
                // The limit is checked before each chunk, so the cut falls at a chunk boundary:
                // dropAfterBytes 10000 lets 16384 bytes through, fewer than the declared length.
                if (dropAfterBytes > 0 && i - start >= dropAfterBytes) {
                    return;
                }
                out.write(data, i, Math.min(8192, data.length - i));
                out.flush();
                if (fileDelayMillis > 0) {
                    try {
                        Thread.sleep(fileDelayMillis);
                    } catch (InterruptedException e) {
                        // An interrupt from stop() ends the transfer here.
                        return;
                    }
                }
            }
        }
    }

    /** The bytes of files/NAME (made once; a NAME with no extension is a pdf), or null for an unknown kind. */
    public byte[] file(String name) {
        // Anything other than png, pdf, zip, docx, mp4 or a name without a dot returns null, so it
        // is never cached and gives 404 on every request; an IOException becomes a
        // RuntimeException and so a 400 answer.
        return files.computeIfAbsent(name, n -> {
            try {
                if (n.endsWith(".png")) {
                    // Backgrounds are made at 360x640, every other PNG at 96x96.
                    return n.startsWith("background") ? png(n, 360, 640) : png(n, 96, 96);
                } else if (n.endsWith(".pdf") || !n.contains(".")) {
                    return pdf(n);
                } else if (n.endsWith(".zip")) {
                    // Every zip name gets the same three 300x400 page images.
                    return zip("1.png", png("page1", 300, 400), "2.png", png("page2", 300, 400), "3.png", png("page3", 300, 400));
                } else if (n.endsWith(".docx")) {
                    // A minimal docx: a zip holding only word/document.xml, whose one paragraph is
                    // the file name.
                    return zip("word/document.xml", ("<w:document><w:body><w:p><w:r><w:t>" + n
                            + "</w:t></w:r></w:p></w:body></w:document>").getBytes(StandardCharsets.UTF_8));
                } else if (n.endsWith(".mp4")) {
                    // Not a playable video: an mp4 type box and filler, big enough to show progress.
                    byte[] data = new byte[256 * 1024];
                    System.arraycopy(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'}, 0, data, 0, 12);
                    return data;
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return null;
        });
    }

    private static byte[] png(String name, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The colour is derived from the name's hash, so the same name always gets the same
        // colour; % 0xffffff keeps it within 24-bit RGB.
        g.setColor(new Color(Math.abs(name.hashCode()) % 0xffffff));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillRect(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A valid one-page PDF showing its name. */
    private static byte[] pdf(String title) {
        // Parentheses and backslashes are removed because they would end or escape the PDF string
        // literal.
        String text = "BT /F1 24 Tf 72 720 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        // The offsets are counted in chars, which equal bytes, because the ISO-8859-1 encoding at
        // the end writes each char as one byte (characters it cannot encode become '?').
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        // Entry 0 is the head of the free list; each object then gets a 20-byte line with its
        // offset, numbered from 1 in the order written.
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        // startxref gives the byte offset of the xref table recorded above.
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Entries as name, bytes, name, bytes... */
    private static byte[] zip(Object... entries) throws IOException {
        // Arguments alternate name and bytes; an odd count makes entries[i + 1] throw.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write((byte[]) entries[i + 1]);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static String mime(String name) {
        // The type comes from the text after the last dot; docx and names without a dot fall
        // through to octet-stream.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "png":
                return "image/png";
            case "pdf":
                return "application/pdf";
            case "mp4":
                return "video/mp4";
            case "zip":
                return "application/zip";
            default:
                return "application/octet-stream";
        }
    }

    // ---- HTTP helpers ----

    private static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            return parts;
        }
        // In the body each part opens with "--" and the boundary from the header.
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // A delimiter followed by "--" closes the body, and parsing ends there.
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            // Skips the CRLF after the delimiter.
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, HEADER_END, start);
            // Parsing stops when no delimiter follows or the header block is missing or runs past
            // the next delimiter.
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = header(headers, PART_NAME);
            part.filename = header(headers, PART_FILENAME);
            // The data ends two bytes before the next delimiter, at its CRLF; Math.max keeps the
            // range from going negative when a part has no data.
            part.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String header(String headers, Pattern pattern) {
        Matcher m = pattern.matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /**
     * A plain byte-by-byte search; it gives -1 when the pattern is not found or is longer than
     * what is left.
     */
    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * "a=1&b&a=x+y" gives {a: "x y", b: ""}: a pair without '=' gets an empty value, a repeated
     * key keeps the last value, and '+' decodes to a space.
     */
    private static Map<String, String> form(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * A key not in q is kept with a null value, so the recorded maps always have the same keys.
     */
    private static Map<String, String> pick(Map<String, String> q, String... keys) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String k : keys) {
            map.put(k, q.get(k));
        }
        return map;
    }

    /**
     * Arguments alternate key and value; a key that is not a String throws, and a repeated key
     * keeps its last value.
     */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * A missing or non-numeric value gives 0 instead of throwing.
     */
    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private void json(HttpExchange ex, int code, Object answer) throws IOException {
        byte[] data = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The body length is known before sending, so the answer goes out with a fixed
        // Content-Length.
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
