/*
 * Stand-in for the Emote app's backend server, which can't be had. It answers the app's API
 * (every path of Api_interface: POST with form fields, JSON answers with "status") from users,
 * codes, notes and answers kept in memory and content read from a plain data file beside it
 * (data.txt, its format described at that file's top). There is no mail server: sendemail prints
 * the mail it would send (address and code) on stdout.
 *
 * Start from the repo root:  java stubs/server/backend/BackendStub.java 8080 [data file]
 * (the data file defaults to stubs/server/backend/data.txt, relative to the working directory).
 * In-process (tests): BackendStub b = BackendStub.start(0); b.port(); b.lastCode(email); b.token(id); b.language(id); b.stop();
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStub {
    static final String DATA = "stubs/server/backend/data.txt";

    /** JSON already written, put out as is. */
    record J(String s) {}

    private final HttpServer server;
    private final Map<String, List<String[]>> data = new HashMap<>();  // record type -> rows (fields after the type)
    private final Map<String, String[]> users = new LinkedHashMap<>(); // email -> {id, email, password, token, language}
    private final Map<String, String> codes = new HashMap<>();         // email -> last issued code
    private final Set<String> unspent = new HashSet<>();               // emails whose last code is not used yet
    private final List<String[]> notes = new ArrayList<>();            // {user id, emoji id, note}
    private final Map<String, String> answers = new HashMap<>();       // "userId/surveyId" -> submit_str
    private final Random random = new Random();

    private BackendStub(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(Path.of(dataFile), UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            data.computeIfAbsent(f[0], k -> new ArrayList<>()).add(Arrays.copyOfRange(f, 1, f.length));
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0: a free one) with the data file at its default path. */
    public static BackendStub start(int port) {
        try {
            return new BackendStub(port, DATA);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** The last verification code issued to that email, or null. */
    public synchronized String lastCode(String email) { return codes.get(email); }

    /** The device token that fcm_update last stored for that user id, or null. */
    public synchronized String token(String userId) {
        String[] u = byId(userId);
        return u == null ? null : u[3];
    }

    /** The language code that language_update last stored for that user id, or null. */
    public synchronized String language(String userId) {
        String[] u = byId(userId);
        return u == null ? null : u[4];
    }

    private String[] byId(String userId) {
        return users.values().stream().filter(u -> u[0].equals(userId)).findFirst().orElse(null);
    }

    public static void main(String[] args) throws IOException {
        BackendStub b = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DATA);
        System.out.println("listening on " + b.port());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String p : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = p.split("=", 2);
            if (!kv[0].isEmpty()) f.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        J answer = answer(ex.getRequestURI().getPath().replaceAll(".*/", ""), f);
        byte[] out = (answer == null ? "{\"status\":false}" : answer.s()).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private J answer(String path, Map<String, String> f) {
        int l = switch (String.valueOf(f.get("language"))) { case "FRE" -> 1; case "DUT" -> 2; default -> 0; };
        String uid = f.getOrDefault("user_id", ""), email = f.getOrDefault("email", "");
        String[] user = byId(uid);
        return switch (path) {
            case "signup" -> signup(email, f.getOrDefault("password", ""));
            case "login" -> users.containsKey(email) && users.get(email)[2].equals(f.get("password"))
                    ? user(users.get(email), "Signed in") : fail("message", "Wrong email or password");
            case "sendemail" -> sendEmail(email);
            case "forgot_password" -> forgot(email, f.get("verification_code"), f.getOrDefault("new_password", ""));
            case "fcm_update" -> store(user, 3, f.get("device_token"));
            case "language_update" -> store(user, 4, f.get("language"));
            case "email_note", "emoji_note", "view_about_us", "term_condition" -> ok("data", obj("detail", text(path, l)));
            case "emoji_list" -> ok("data", arr(rows("emoji").map(r -> obj("id", r[0], "emoji_name", r[1 + l], "image", r[5]))));
            case "anonymously_note" -> note(user, f.get("emoji_id"), f.getOrDefault("note", ""), l);
            case "totalcount" -> user == null ? fail(null, null) : ok("data", arr(rows("emoji").map(r -> obj(
                    "total", notes.stream().filter(n -> n[0].equals(uid) && n[1].equals(r[0])).count(),
                    "english_name", r[1], "french_name", r[2], "dutch_name", r[3], "color", r[4], "image", r[5]))));
            case "messages" -> items("message", r -> obj("image", r[0], "message", r[1 + l]));
            case "view_notification" -> items("notification", r -> obj("title", r[l], "message", r[3 + l]));
            case "survey_status" -> ok("survey_status", openSurveys().findAny().isPresent() ? "1" : "0");
            case "survey_title" -> ok("data", arr(openSurveys().map(s -> obj("data", obj("id", s[0], "title", s[2 + l]),
                    "is_answer", answers.containsKey(uid + "/" + s[0])))));
            case "survey_question_list" -> questions(f.getOrDefault("survey_title_id", ""), l);
            case "submit_answer" -> submit(user, f.getOrDefault("survey_title_id", ""), f.getOrDefault("submit_str", ""), l);
            default -> null;
        };
    }

    private J signup(String email, String password) {
        if (users.containsKey(email)) return fail("message", "This email is already registered");
        String[] u = {String.valueOf(users.size() + 1), email, password, "", "null"};
        users.put(email, u);
        return user(u, "Signed up");
    }

    private J user(String[] u, String message) { return ok("message", message, "data", obj("id", u[0], "email", u[1])); }

    private J sendEmail(String email) {
        if (!users.containsKey(email)) return fail("msg", "No account with this email");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(email, code);
        unspent.add(email);
        System.out.println("mail to " + email + ": your verification code is " + code);
        return ok("msg", "A verification code was sent to " + email);
    }

    private J forgot(String email, String code, String password) {
        if (!unspent.contains(email) || !codes.get(email).equals(code) || password.isEmpty())
            return fail("msg", "Wrong verification code");
        unspent.remove(email);
        users.get(email)[2] = password;
        return ok("msg", "Your password has been changed");
    }

    private J store(String[] user, int field, String value) {
        if (user == null) return fail(null, null);
        user[field] = value;
        return ok();
    }

    private J note(String[] user, String emojiId, String note, int l) {
        if (user == null || rows("emoji").noneMatch(r -> r[0].equals(emojiId))) return fail(null, null);
        notes.add(new String[]{user[0], emojiId, note});
        return ok("data", obj(), "thankyou_message", text("note_thanks", l));
    }

    private J questions(String sid, int l) {
        if (openSurveys().noneMatch(s -> s[0].equals(sid))) return fail(null, null);
        return ok("data", arr(rows("question").filter(q -> q[0].equals(sid)).map(q -> obj(
                "question_data", obj("id", q[1], "question", q[2 + l]),
                "option_data", arr(rows("option").filter(o -> o[0].equals(q[1])).map(o -> obj("option_id", o[1], "option", o[2 + l])))))));
    }

    private J submit(String[] user, String sid, String str, int l) {
        if (user == null || openSurveys().noneMatch(s -> s[0].equals(sid))) return fail("message", "Unknown user or survey");
        String key = user[0] + "/" + sid;
        if (answers.containsKey(key)) return fail("message", "You have already answered this survey");
        Set<String> answered = new HashSet<>();
        for (String pair : str.split(",")) {
            String[] qo = pair.split("-", 2);
            if (qo.length < 2 || !answered.add(qo[0])
                    || rows("question").noneMatch(q -> q[0].equals(sid) && q[1].equals(qo[0]))
                    || rows("option").noneMatch(o -> o[0].equals(qo[0]) && o[1].equals(qo[1])))
                return fail("message", "Invalid answer: " + pair);
        }
        if (answered.size() != rows("question").filter(q -> q[0].equals(sid)).count())
            return fail("message", "Every question must be answered");
        answers.put(key, str);
        return ok("message", text("survey_thanks", l));
    }

    private Stream<String[]> rows(String type) { return data.getOrDefault(type, List.of()).stream(); }

    private Stream<String[]> openSurveys() { return rows("survey").filter(s -> "open".equals(s[1])); }

    private String text(String key, int l) {
        return rows("text").filter(r -> r[0].equals(key)).map(r -> r[1 + l]).findFirst().orElse("");
    }

    private J items(String type, Function<String[], J> row) {
        return rows(type).findAny().isEmpty() ? fail(null, null) : ok("data", arr(rows(type).map(row)));
    }

    private static J ok(Object... kv) {
        Object[] a = new Object[kv.length + 2];
        a[0] = "status";
        a[1] = true;
        System.arraycopy(kv, 0, a, 2, kv.length);
        return obj(a);
    }

    private static J fail(String key, String msg) { return key == null ? obj("status", false) : obj("status", false, key, msg); }

    private static J obj(Object... kv) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) j.add(str(kv[i]) + ":" + val(kv[i + 1]));
        return new J(j.toString());
    }

    private static J arr(Stream<J> items) { return new J(items.map(J::s).collect(Collectors.joining(",", "[", "]"))); }

    private static String val(Object v) { return v instanceof J j ? j.s() : v instanceof String s ? str(s) : String.valueOf(v); }

    private static String str(Object o) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }
}
