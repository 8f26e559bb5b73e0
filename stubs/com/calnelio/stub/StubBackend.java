/*
 * StubBackend stands in for the app's remote backend (Constant.URL_BASE) in tests and for the
 * start command. It answers only the calls the app makes, keeps in memory what the app posts, and
 * computes every reply from seed.json (read from the class path beside this class) and from what
 * it has kept. It converts nothing: a conversion task's result file is the uploaded file itself,
 * served back under files/trans/ID/NAME. The other files it serves (images, templates, reports,
 * web pages) are small placeholders generated in code.
 *
 * Replies: HTTP 200 with {"status":1,"data":...} on success and {"status":0,"data":"<message>"}
 * when a request is refused; an unknown path or major gets HTTP 404 with status 0. JDK only: the
 * server is com.sun.net.httpserver and JSON is read and written by the small Json class at the end.
 */
package com.calnelio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubBackend {

    /** Same upload limit as CreateFileCheckFragment. */
    static final int MAX_UPLOAD = 10 * 1024 * 1024;
    /** CreateCheckActivity's hint: the free check takes fewer than 8000 characters. */
    static final int CHECK_CONTENT_LIMIT = 8000;
    /** The from>to pairs offered by the three grids of ToolFragment. */
    static final Set<String> OFFERED_PAIRS = Set.of("word>pdf", "excel>pdf", "ppt>pdf", "txt>pdf", "image>pdf",
            "pdf>word", "pdf>excel", "pdf>ppt", "pdf>txt", "pdf>html", "word>image", "ppt>image", "excel>image");
    /** File extensions that fit each source format (CreateFileCheckFragment's own list, plus html). */
    static final Map<String, List<String>> EXTENSIONS = Map.of("word", List.of("doc", "docx"),
            "excel", List.of("xls", "xlsx"), "ppt", List.of("ppt", "pptx"), "pdf", List.of("pdf"),
            "txt", List.of("txt"), "html", List.of("html", "htm"), "image", List.of("jpg", "jpeg", "png"));
    static final List<String> PROFILE_FIELDS =
            List.of("userName", "city", "gender", "signature", "academy", "school", "level");
    static final List<String> ARTICLE_KINDS = List.of("support", "polish", "reduction", "question");
    /** Fields whose seed values are file names; replies carry them as absolute URLs. */
    static final Set<String> URL_FIELDS = Set.of("imageUrl", "downloadUrl", "result", "wechatUrl",
            "privacyUrl", "privacyUrlForCompany", "privacyUrlForPersonal", "statementUrl",
            "dailyImageUrl", "dailyDetailUrl");
    static final Map<String, String> CONTENT_TYPES = new HashMap<>();
    static {
        for (String pair : ("png=image/png jpg=image/jpeg jpeg=image/jpeg pdf=application/pdf "
                + "doc=application/msword docx=application/vnd.openxmlformats-officedocument.wordprocessingml.document "
                + "xls=application/vnd.ms-excel xlsx=application/vnd.openxmlformats-officedocument.spreadsheetml.sheet "
                + "ppt=application/vnd.ms-powerpoint "
                + "pptx=application/vnd.openxmlformats-officedocument.presentationml.presentation "
                + "zip=application/zip html=text/html;charset=UTF-8 htm=text/html;charset=UTF-8 "
                + "txt=text/plain;charset=UTF-8").split(" ")) {
            CONTENT_TYPES.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
    }
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** A refused request; the message is what the app shows. */
    static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int httpCode;
        Refusal(int httpCode, String message) { super(message); this.httpCode = httpCode; }
    }

    /** The file part of a multipart request. */
    static class FilePart {
        String fileName;
        byte[] bytes;
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Object> seed;
    private final Set<String> seedFiles = new HashSet<>();
    private Clock clock = Clock.systemDefaultZone();
    private int nextId = 1000;

    // What the app posted, kept in memory (lists are oldest first).
    private final List<Map<String, String>> logs = new ArrayList<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<Map<String, Object>> transTasks = new ArrayList<>();
    private final Map<Object, byte[]> uploads = new HashMap<>();
    private final List<Map<String, Object>> checkOrders = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> orders = new HashMap<>();
    private final List<Map<String, Object>> clocks = new ArrayList<>();
    private final Map<String, Map<String, String>> profiles = new HashMap<>();
    private final Set<String> cancelled = new HashSet<>();
    private final Map<Object, Integer> overviewViews = new HashMap<>();

    private StubBackend(HttpServer server) throws IOException {
        this.server = server;
        try (InputStream in = StubBackend.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not found beside " + StubBackend.class.getName());
            }
            seed = obj(new Json(new String(readAll(in, Integer.MAX_VALUE - 16), StandardCharsets.UTF_8)).read());
        }
        collectSeedFiles(seed);
        for (String kind : ARTICLE_KINDS) {
            orders.put(kind, new ArrayList<>());
        }
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    // ------------------------------------------------------------------ public API

    /** Binds 127.0.0.1 on the port (0 = any free port) and starts serving. */
    public static StubBackend start(int port) {
        try {
            StubBackend stub = new StubBackend(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("stub backend could not start on port " + port, e);
        }
    }

    /** Runs the stub alone on the port given (default 0 = any free port) and prints its base URL. */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    /** The app's URL_BASE: "http://127.0.0.1:PORT/". */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Makes "today" and createTime follow this clock (default: system clock, default zone). */
    public synchronized void useClock(Clock clock) { this.clock = clock; }

    /** Posted v2/log/create events, all params kept. */
    public synchronized List<Map<String, String>> logs() { return copyOf(logs); }

    /** Posted feedbacks, all params kept (the app sends "content" and "userid"). */
    public synchronized List<Map<String, String>> feedbacks() { return copyOf(feedbacks); }

    /** Posted conversion tasks, oldest first: id, userId, fileName, sourceFormat, targetFormat, appName, ... */
    public synchronized List<Map<String, Object>> transTasks() { return copyOf(transTasks); }

    /** The bytes uploaded with the task, or null. */
    public synchronized byte[] uploadedFile(int taskId) {
        byte[] bytes = uploads.get(taskId);
        return bytes == null ? null : bytes.clone();
    }

    /** Posted check orders of all users, oldest first (the seeded demo orders are not included). */
    public synchronized List<Map<String, Object>> checkOrders() { return copyOf(checkOrders); }

    /** Posted orders of one kind ("support", "polish", "reduction", "question"), all params kept. */
    public synchronized List<Map<String, String>> orders(String kind) {
        return copyOf(orders.getOrDefault(kind, new ArrayList<>()));
    }

    /** The user's clock-in dates ("yyyy-MM-dd"), newest first. */
    public synchronized List<String> clockDates(String userId) {
        List<String> dates = new ArrayList<>();
        for (Map<String, Object> c : userRecords(clocks, userId)) {
            dates.add((String) c.get("clockDate"));
        }
        return dates;
    }

    /** The user's kept profile, or null before the app first views or updates it. */
    public synchronized Map<String, String> profile(String userId) {
        Map<String, String> p = profiles.get(userId);
        return p == null ? null : new LinkedHashMap<>(p);
    }

    public synchronized boolean isCancelled(String userId) { return cancelled.contains(userId); }

    /** What v4/one/benefit/view answers for the user. */
    public synchronized Map<String, Object> benefit(String userId) { return computeBenefit(userId); }

    // ------------------------------------------------------------------ HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Split the raw request target by hand: java.net.URI would read "//v2/..." as a host.
            String target = ex.getRequestURI().toString();
            int q = target.indexOf('?');
            String path = decode(q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            try {
                Map<String, String> params = parseForm(q < 0 ? null : target.substring(q + 1));
                FilePart file = null;
                if (!"GET".equalsIgnoreCase(ex.getRequestMethod())) {
                    byte[] body = readAll(ex.getRequestBody(), MAX_UPLOAD + 1024 * 1024);
                    String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                    refuseIf(body == null, "文件大小超过10M要求，请重新选择!");
                    if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                        file = parseMultipart(body, type, params);
                    } else {
                        params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                    }
                }
                sendJson(ex, 200, reply(1, route(path, params, file)));
            } catch (Refusal r) {
                sendJson(ex, r.httpCode, reply(0, r.getMessage()));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, reply(0, "服务异常，请稍后重试！"));
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> reply(int status, Object data) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("status", status);
        o.put("data", data);
        return o;
    }

    private static void sendJson(HttpExchange ex, int code, Map<String, Object> body) throws IOException {
        send(ex, code, "application/json;charset=UTF-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Reads the whole stream, or returns null when it is longer than limit. */
    private static byte[] readAll(InputStream in, int limit) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            if (out.size() > limit) {
                return null;
            }
        }
        return out.toByteArray();
    }

    /**
     * Parses "a=b&c=d" leniently: empty pieces and leading '?' are skipped, and text the app did
     * not encode (a stray '%', raw UTF-8 read back as ISO-8859-1) is kept as it came.
     */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        if (raw.chars().anyMatch(c -> c >= 0x80) && raw.chars().allMatch(c -> c <= 0xFF)) {
            raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        for (String piece : raw.split("&")) {
            piece = piece.replaceAll("^\\?+", "");
            int eq = piece.indexOf('=');
            String key = decode(eq < 0 ? piece : piece.substring(0, eq)).trim();
            if (!key.isEmpty()) {
                map.put(key, eq < 0 ? "" : decode(piece.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), StandardCharsets.UTF_8);
    }

    /** Puts the text fields into params and returns the file part (the one named "file" if several). */
    static FilePart parseMultipart(byte[] body, String contentType, Map<String, String> params) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        refuseIf(!bm.find(), "上传格式错误：缺少boundary");
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        FilePart file = null;
        for (int pos = indexOf(body, delimiter, 0); pos >= 0; ) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // the closing delimiter
            }
            start += (start < body.length && body[start] == '\r') ? 2 : 1;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            // The part's content ends before the "\r\n" that precedes the next delimiter.
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            if (fileName != null && ("file".equals(name) || file == null)) {
                file = new FilePart();
                file.fileName = fileName.replace("%22", "\"");
                file.bytes = content;
            } else if (fileName == null && name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return file;
    }

    private static String headerParam(String headers, String param) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + param + "=(\"([^\"]*)\"|([^;\\r\\n]*))").matcher(headers);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(3).trim();
    }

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

    // ------------------------------------------------------------------ routing

    private synchronized Object route(String path, Map<String, String> p, FilePart file) {
        switch (path) {
            case "v3/base/info": return withUrls(obj(seed.get("info")));
            case "v2/log/create": logs.add(new LinkedHashMap<>(p)); return "记录成功";
            case "v1/trans/create": return createTrans(p, file);
            case "v1/trans/list": return listTrans(p);
            case "v4/one/checkOrder/create": return createCheckOrder(p);
            case "v4/one/checkOrder/mine": return listCheckOrders(p);
            case "v4/one/benefit/view": return computeBenefit(userId(p));
            case "v4/one/clock/list": return page(userRecords(clocks, userId(p)), p, 31);
            case "v4/one/clock/create": return createClock(p);
            case "v1/user/view": return profileReply(userId(p), liveProfile(userId(p)));
            case "v3/user/update": return updateProfile(p);
            case "v2/user/cancle":
                refuseIf(!cancelled.add(userId(p)), "该账号已注销");
                return "账号已注销";
            case "v1/feedback/create":
                refuseIf(isBlank(p.get("content")), "反馈内容不能为空");
                feedbacks.add(new LinkedHashMap<>(p));
                return "感谢您的反馈";
            case "v4/one/daily/list": return listDailies(p);
            case "v2/paper/major/list": return listMajors(p);
            case "v2/paper/list": return listPapers(p);
            case "v2/ro/list": return listOverviews(p);
            case "v2/article/search": return searchArticles(p);
            case "v3/article/view": return orRefuse(find(list(seed.get("articles")), p.get("id")), "文章不存在");
            default: break;
        }
        String[] seg = path.split("/");
        if (seg.length == 4 && path.startsWith("v3/article/") && seg[3].equals("create") && ARTICLE_KINDS.contains(seg[2])) {
            return createArticleOrder(seg[2], p);
        }
        if (seg.length == 4 && path.startsWith("v2/paper/view/")) {
            Map<String, Object> paper = find(list(seed.get("papers")), seg[3]);
            refuseIf(paper == null || !paper.get("status").equals(1), "该成稿不存在或已下架");
            return paperRow(paper);
        }
        if (seg.length == 4 && path.startsWith("v2/ro/view/")) {
            return viewOverview(seg[3]);
        }
        Map<String, Object> templates = obj(seed.get("templates"));
        if (seg.length >= 4 && path.startsWith("v2/template/") && templates.containsKey(seg[2])) {
            List<Map<String, Object>> kind = list(templates.get(seg[2]));
            if (seg.length == 4 && seg[3].equals("list")) {
                List<Object> out = new ArrayList<>();
                kind.forEach(t -> out.add(withUrls(t)));
                return out;
            }
            if (seg.length == 5 && seg[3].equals("view")) {
                return withUrls(orRefuse(find(kind, seg[4]), "模板不存在"));
            }
        }
        throw new Refusal(404, "接口不存在：" + path);
    }

    // ------------------------------------------------------------------ handlers

    private Object createTrans(Map<String, String> p, FilePart file) {
        String userId = userId(p);
        String from = lower(p.get("sourceFormat"));
        String to = lower(p.get("targetFormat"));
        refuseIf(isBlank(from) || isBlank(to), "缺少转换格式参数");
        refuseIf(!OFFERED_PAIRS.contains(from + ">" + to), "暂不支持" + upper(from) + "转" + upper(to));
        refuseIf(file == null || isBlank(file.fileName), "请选择要转换的文件");
        refuseIf(file.bytes.length == 0, "文件「" + file.fileName + "」内容为空，请重新选择");
        refuseIf(file.bytes.length > MAX_UPLOAD, "文件大小超过10M要求，请重新选择!");
        List<String> allowed = EXTENSIONS.get(from);
        refuseIf(!allowed.contains(extension(file.fileName)), "文件「" + file.fileName + "」不是" + upper(from)
                + "文件，请选择" + String.join("、", allowed) + "格式的文件");
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("id", nextId++);
        task.put("userId", userId);
        task.put("fileName", file.fileName);
        task.put("sourceFormat", from);
        task.put("targetFormat", to);
        task.put("appName", p.get("appName"));
        task.put("versionName", p.get("versionName"));
        task.put("status", 1);
        task.put("createTime", now());
        transTasks.add(task);
        uploads.put(task.get("id"), file.bytes.clone());
        return "文件「" + file.fileName + "」已由" + upper(from) + "转换为" + upper(to) + "，可在转换记录中查看";
    }

    private Object listTrans(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : page(userRecords(transTasks, userId(p)), p, 20)) {
            Map<String, Object> row = pick(t, "id", "fileName", "sourceFormat", "targetFormat", "status", "createTime");
            row.put("resultUrl", baseUrl() + "files/trans/" + t.get("id") + "/"
                    + URLEncoder.encode((String) t.get("fileName"), StandardCharsets.UTF_8).replace("+", "%20"));
            out.add(row);
        }
        return out;
    }

    private Object createCheckOrder(Map<String, String> p) {
        String userId = userId(p);
        refuseIf(isBlank(p.get("title")), "请输入或粘贴您的论文题目!");
        refuseIf(isBlank(p.get("content")), "请输入或粘贴您的论文内容!");
        refuseIf(p.get("content").length() >= CHECK_CONTENT_LIMIT,
                "「免费查重」功能限定论文字数小于" + CHECK_CONTENT_LIMIT + "字，如有特殊需求请联系客服!");
        refuseIf((Integer) computeBenefit(userId).get("availableTimes") <= 0,
                "您的免费查重次数已用完，每日打卡可获得更多查重机会!");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", nextId++);
        order.put("userId", userId);
        order.put("title", p.get("title"));
        order.put("content", p.get("content"));
        order.put("author", p.getOrDefault("author", ""));
        order.put("createTime", now());
        order.put("status", 1);
        checkOrders.add(order);
        return "查重订单「" + p.get("title") + "」已提交";
    }

    /** The user's posted and seeded check orders, newest first. */
    private List<Map<String, Object>> userOrders(String userId) {
        List<Map<String, Object>> mine = userRecords(checkOrders, userId);
        mine.addAll(userRecords(list(seed.get("checkOrders")), userId));
        mine.sort(Comparator.comparing((Map<String, Object> o) -> (String) o.get("createTime"))
                .thenComparing(o -> (Integer) o.get("id")).reversed());
        return mine;
    }

    private Object listCheckOrders(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        page(userOrders(userId(p)), p, 10).forEach(o -> out.add(withUrls(o)));
        return out;
    }

    /**
     * One free check a day plus one per clock-in, less the checks used. An order uses up its day's
     * free check first, then a clock-in one.
     */
    private Map<String, Object> computeBenefit(String userId) {
        List<Map<String, Object>> all = userOrders(userId);
        Map<String, Integer> perDay = new HashMap<>();
        all.forEach(o -> perDay.merge(((String) o.get("createTime")).substring(0, 10), 1, Integer::sum));
        int clockUsed = perDay.values().stream().mapToInt(n -> Math.max(0, n - 1)).sum();
        int usedToday = perDay.getOrDefault(today(), 0);
        int clockIns = userRecords(clocks, userId).size();
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("usedTimes", all.size());
        b.put("availableTimes", Math.max(0, 1 - usedToday) + Math.max(0, clockIns - clockUsed));
        b.put("clockTimes", clockIns);
        b.put("todayUsedTimes", usedToday);
        return b;
    }

    private Object createClock(Map<String, String> p) {
        String userId = userId(p);
        refuseIf(clockDates(userId).contains(today()), "今日已打卡，明天再来吧!");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextId++);
        c.put("userId", userId);
        c.put("clockDate", today());
        c.put("createTime", now());
        clocks.add(c);
        return "打卡成功，获得1次免费查重机会";
    }

    /** The user's profile, made from the seeded default on first use; refused once cancelled. */
    private Map<String, String> liveProfile(String userId) {
        refuseIf(cancelled.contains(userId), "该账号已注销");
        return profiles.computeIfAbsent(userId, id -> {
            Map<String, String> profile = new LinkedHashMap<>();
            Map<String, Object> def = obj(seed.get("defaultProfile"));
            PROFILE_FIELDS.forEach(f -> profile.put(f, String.valueOf(def.get(f)).replace("{userId}", id)));
            return profile;
        });
    }

    private static Map<String, Object> profileReply(String userId, Map<String, String> profile) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("userId", userId);
        out.putAll(profile);
        return out;
    }

    private Object updateProfile(Map<String, String> p) {
        String userId = userId(p);
        Map<String, String> profile = liveProfile(userId);
        Map<String, String> changes = new LinkedHashMap<>();
        PROFILE_FIELDS.stream().filter(p::containsKey).forEach(f -> changes.put(f, p.get(f).trim()));
        refuseIf(changes.isEmpty(), "没有需要修改的信息");
        refuseIf(changes.containsKey("gender") && !List.of("0", "1").contains(changes.get("gender")), "性别取值错误");
        refuseIf("".equals(changes.get("userName")), "昵称不能为空");
        profile.putAll(changes);
        return profileReply(userId, profile);
    }

    private Object createArticleOrder(String kind, Map<String, String> p) {
        userId(p);
        refuseIf(isBlank(p.get("title")), "请填写标题");
        refuseIf(isBlank(p.get("content")), "请填写内容");
        orders.get(kind).add(new LinkedHashMap<>(p));
        return kind.equals("question") ? "提问已发布" : "订单已提交，客服将尽快与您联系";
    }

    /** Majors with the summed sales and stock of their on-sale papers (of the paperType asked for). */
    private Object listMajors(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : list(seed.get("majors"))) {
            if (matches(p, "status", m)) {
                int sales = 0;
                int stock = 0;
                for (Map<String, Object> paper : list(seed.get("papers"))) {
                    if (paper.get("majorId").equals(m.get("id")) && paper.get("status").equals(1)
                            && matches(p, "paperType", paper)) {
                        sales += (Integer) paper.get("salesNum");
                        stock += (Integer) paper.get("stockNum");
                    }
                }
                Map<String, Object> row = pick(m, "id", "majorName");
                row.put("salesNum", sales);
                row.put("stockNum", stock);
                rows.add(row);
            }
        }
        return rows.subList(0, Math.max(0, Math.min(intParam(p, "pageSize", rows.size()), rows.size())));
    }

    /** The dailies out by today (their dailyDate), three a page; the app counts pages from 0. */
    private Object listDailies(Map<String, String> p) {
        Map<String, String> fromOne = new HashMap<>(p);
        fromOne.put("pageNum", String.valueOf(intParam(p, "pageNum", 0) + 1));
        List<Map<String, Object>> published = new ArrayList<>();
        list(seed.get("dailies")).stream().filter(d -> today().compareTo((String) d.get("dailyDate")) >= 0).forEach(published::add);
        List<Object> out = new ArrayList<>();
        page(published, fromOne, 3).forEach(d -> out.add(withUrls(d)));
        return out;
    }

    private Object listPapers(Map<String, String> p) {
        if (!isBlank(p.get("majorId")) && find(list(seed.get("majors")), p.get("majorId")) == null) {
            throw new Refusal(404, "专业不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> paper : list(seed.get("papers"))) {
            if (matches(p, "paperType", paper) && matches(p, "status", paper)
                    && matches(p, "majorId", paper) && matches(p, "price", paper)) {
                rows.add(paperRow(paper));
            }
        }
        return page(rows, p, 10);
    }

    private Map<String, Object> paperRow(Map<String, Object> paper) {
        Map<String, Object> row = new LinkedHashMap<>(paper);
        Map<String, Object> major = find(list(seed.get("majors")), String.valueOf(paper.get("majorId")));
        row.put("majorName", major == null ? "" : major.get("majorName"));
        row.put("wordNum", paper.get("wordsNum"));
        row.put("businessStatus", paper.get("stockNum").equals(0) ? "已售罄" : "可下载");
        return row;
    }

    private Object listOverviews(Map<String, String> p) {
        String keyword = lower(p.get("keyword"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> o : list(seed.get("overviews"))) {
            if (isBlank(keyword) || lower((String) o.get("title")).contains(keyword)) {
                Map<String, Object> row =
                        pick(o, "id", "title", "author", "year", "describe", "createTime", "downloadTimes");
                row.put("viewTimes", (Integer) o.get("viewTimes") + overviewViews.getOrDefault(o.get("id"), 0));
                rows.add(row);
            }
        }
        return page(rows, p, 10);
    }

    /** Every view counts: viewTimes is the seeded count plus the views served. */
    private Object viewOverview(String id) {
        Map<String, Object> o = orRefuse(find(list(seed.get("overviews")), id), "该文献综述不存在");
        int views = overviewViews.merge(o.get("id"), 1, Integer::sum);
        Map<String, Object> out = withUrls(o);
        out.put("viewTimes", (Integer) o.get("viewTimes") + views);
        return out;
    }

    private Object searchArticles(Map<String, String> p) {
        String keyword = lower(p.get("keyword"));
        refuseIf(isBlank(keyword), "请输入搜索关键词");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : list(seed.get("articles"))) {
            if (lower((String) a.get("title")).contains(keyword) || lower((String) a.getOrDefault("content", "")).contains(keyword)) {
                out.add(new LinkedHashMap<>(a));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ files

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = null;
        Matcher m = Pattern.compile("trans/(\\d+)/(.+)").matcher(name);
        synchronized (this) {
            if (m.matches()) {
                for (Map<String, Object> t : transTasks) {
                    if (t.get("id").toString().equals(m.group(1)) && t.get("fileName").equals(m.group(2))) {
                        bytes = uploads.get(t.get("id"));
                    }
                }
            } else if (seedFiles.contains(name)) {
                bytes = placeholder(name);
            }
        }
        if (bytes == null) {
            sendJson(ex, 404, reply(0, "文件不存在"));
        } else {
            send(ex, 200, CONTENT_TYPES.getOrDefault(extension(name), "application/octet-stream"), bytes);
        }
    }

    /** Small placeholder bytes of the file's kind (the stub ships no real documents). */
    static byte[] placeholder(String name) {
        String text = "StubBackend placeholder: " + name;
        switch (extension(name)) {
            case "png":
                return PNG.clone();
            case "pdf":
                return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                        + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                        + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\n"
                        + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
            case "docx": case "pptx": case "xlsx": case "zip":
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bos)) {
                    zip.putNextEntry(new ZipEntry("readme.txt"));
                    zip.write(text.getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return bos.toByteArray();
            case "html":
                return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                        + "</title></head><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            default:
                return text.getBytes(StandardCharsets.UTF_8);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static boolean isFileName(String key, Object value) {
        return URL_FIELDS.contains(key) && value instanceof String && !((String) value).startsWith("http");
    }

    /** Remembers every relative file name the seed refers to, so exactly those are served. */
    private void collectSeedFiles(Object node) {
        if (node instanceof Map) {
            ((Map<?, ?>) node).forEach((k, v) -> {
                if (isFileName((String) k, v)) {
                    seedFiles.add((String) v);
                }
                collectSeedFiles(v);
            });
        } else if (node instanceof List) {
            ((List<?>) node).forEach(this::collectSeedFiles);
        }
    }

    /** A copy of the record with relative file names turned into absolute URLs. */
    private Map<String, Object> withUrls(Map<String, Object> record) {
        Map<String, Object> out = new LinkedHashMap<>(record);
        out.replaceAll((k, v) -> isFileName(k, v) ? baseUrl() + "files/" + v : v);
        return out;
    }

    private static Map<String, Object> pick(Map<String, Object> record, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) {
            out.put(k, record.get(k));
        }
        return out;
    }

    /** The record with this id, or null. */
    private static Map<String, Object> find(List<Map<String, Object>> records, String id) {
        for (Map<String, Object> r : records) {
            if (id != null && String.valueOf(r.get("id")).equals(id.trim())) {
                return r;
            }
        }
        return null;
    }

    /** A copy of the record, or a refusal with the message when there is none. */
    private static Map<String, Object> orRefuse(Map<String, Object> record, String message) {
        refuseIf(record == null, message);
        return new LinkedHashMap<>(record);
    }

    private static void refuseIf(boolean refused, String message) {
        if (refused) {
            throw new Refusal(200, message);
        }
    }

    /** True when the param is absent or blank, or equals the record's field. */
    private static boolean matches(Map<String, String> p, String key, Map<String, Object> record) {
        return isBlank(p.get(key)) || p.get(key).trim().equals(String.valueOf(record.get(key)));
    }

    /** The userId param (the feedback form sends it as "userid"); refused when missing. */
    private static String userId(Map<String, String> p) {
        String id = isBlank(p.get("userId")) ? p.get("userid") : p.get("userId");
        refuseIf(isBlank(id), "缺少用户信息，请重新登录");
        return id.trim();
    }

    /** The user's records, newest first. */
    private static List<Map<String, Object>> userRecords(List<Map<String, Object>> records, String userId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        records.stream().filter(r -> userId.equals(r.get("userId"))).forEach(r -> mine.add(0, r));
        return mine;
    }

    /** One page (pageNum from 1, pageSize or the default); a page past the end is empty. */
    private static <T> List<T> page(List<T> rows, Map<String, String> p, int defaultSize) {
        int size = intParam(p, "pageSize", defaultSize);
        size = size < 1 ? defaultSize : size;
        long from = (long) (Math.max(1, intParam(p, "pageNum", 1)) - 1) * size;
        return from >= rows.size() ? new ArrayList<>()
                : new ArrayList<>(rows.subList((int) from, (int) Math.min(rows.size(), from + size)));
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> copyOf(List<T> list) {
        List<T> out = new ArrayList<>();
        list.forEach(item -> out.add((T) new LinkedHashMap<>((Map<?, ?>) item)));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) { return (List<Map<String, Object>>) o; }

    private String now() { return LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    private String today() { return now().substring(0, 10); }

    private static String extension(String name) {
        return name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    private static boolean isBlank(String s) { return s == null || s.trim().isEmpty(); }

    private static String lower(String s) { return s == null ? null : s.trim().toLowerCase(Locale.ROOT); }

    private static String upper(String s) { return s.toUpperCase(Locale.ROOT); }

    // ------------------------------------------------------------------ JSON

    /** Minimal JSON: objects read as LinkedHashMap, arrays as ArrayList, integers as Integer (or Long). */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) { this.s = s; }

        Object read() {
            Object value = value();
            skipSpace();
            if (i != s.length()) {
                throw new IllegalArgumentException("bad JSON at offset " + i);
            }
            return value;
        }

        private Object value() {
            skipSpace();
            if (take('{')) {
                Map<String, Object> map = new LinkedHashMap<>();
                if (!take('}')) {
                    do {
                        skipSpace();
                        String key = string();
                        expect(':');
                        map.put(key, value());
                    } while (take(','));
                    expect('}');
                }
                return map;
            }
            if (take('[')) {
                List<Object> list = new ArrayList<>();
                if (!take(']')) {
                    do {
                        list.add(value());
                    } while (take(','));
                    expect(']');
                }
                return list;
            }
            if (s.startsWith("\"", i)) {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            Matcher m = Pattern.compile("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?").matcher(s).region(i, s.length());
            if (!m.lookingAt()) {
                throw new IllegalArgumentException("bad JSON at offset " + i);
            }
            i = m.end();
            if (m.group(1) != null || m.group(2) != null) {
                return Double.valueOf(m.group());
            }
            long l = Long.parseLong(m.group());
            return l == (int) l ? (Object) (int) l : (Object) l;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                if (e == 'u') {
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    int k = "nrtbf".indexOf(e);
                    b.append(k < 0 ? e : "\n\r\t\b\f".charAt(k));
                }
            }
            return b.toString();
        }

        private void skipSpace() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private boolean take(char c) {
            skipSpace();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!take(c)) {
                throw new IllegalArgumentException("bad JSON at offset " + i + ", expected " + c);
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v == null || v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else if (v instanceof Map || v instanceof List) {
                boolean isMap = v instanceof Map;
                b.append(isMap ? '{' : '[');
                String sep = "";
                for (Object item : isMap ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                    b.append(sep);
                    sep = ",";
                    if (isMap) {
                        write(String.valueOf(((Map.Entry<?, ?>) item).getKey()), b);
                        b.append(':');
                        item = ((Map.Entry<?, ?>) item).getValue();
                    }
                    write(item, b);
                }
                b.append(isMap ? '}' : ']');
            } else {
                b.append('"');
                for (char c : v.toString().toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            }
        }
    }
}
