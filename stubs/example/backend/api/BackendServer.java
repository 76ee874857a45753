// Stand-in for the app's server (api.backend.example, path api/v3/) and for its cloud bucket
// (the encrypted files CloudService reads). Plain Java on the JDK's own HTTP server, in memory,
// on a free localhost port, seeded from seed.json beside this file. It serves only the calls the
// app makes to log in, to open the feed, to act on its rows and to post to it, and computes each
// answer from the request and from what it holds. Point the app at it with the system properties
// afterschool.api.url and afterschool.cloud.url (read by ApiClients), set to restUrl() and
// cloudUrl().
package example.backend.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltatia.afterschool.core.utils.config.HashUtils;
import com.meltatia.afterschool.core.utils.custom.QueryUtils;
import com.meltatia.afterschool.core.utils.custom.KeyProvider;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;
import com.meltatia.afterschool.core.utils.model.DateActionList;
import com.meltatia.afterschool.core.utils.model.DatePlan;
import com.meltatia.afterschool.core.utils.model.DecisionsBatchResponse;
import com.meltatia.afterschool.core.utils.model.FeedState;
import com.meltatia.afterschool.core.utils.model.Moods;
import com.meltatia.afterschool.core.utils.model.NotificationList;
import com.meltatia.afterschool.core.utils.model.PollResponse;
import com.meltatia.afterschool.core.utils.model.School;
import com.meltatia.afterschool.core.utils.model.SenderPortraits;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.core.utils.model.User;
import com.meltatia.afterschool.core.utils.model2.AppConfig;
import com.meltatia.afterschool.core.utils.model2.FeedPage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The stand-in server: start() loads the seed and listens on 127.0.0.1 at a free port.
 */
public class BackendServer {

    private static final String API = "/api/v3/";
    private static final String CLOUD = "/cloud/";
    private static final int PAGE_SIZE = 10;
    /** How many of the selected contacts must be students of the school to verify the user. */
    private static final int CONTACTS_NEEDED = 2;
    /** The salt ReportRepository appends to the query string it signs. */
    private static final String REQUEST_SALT = "YOUR_REQUEST_SALT";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final String base;
    private Seed seed;
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Account> accountsByPhone = new HashMap<>();
    private final List<Event> events = new ArrayList<>();
    private int nextId = 1000;
    private volatile String refused;

    /** The seed file's shape; URLs starting with "/" are made absolute on this server. */
    static class Seed {
        JsonObject features, settings;
        JsonArray moods;
        List<String> senderPortraits;
        List<ActionSeed> dateActions;
        List<SchoolSeed> schools;
        List<PlaceSeed> places;
    }

    static class ActionSeed {
        String ActionID, Action, ImageURL, EventType;
        List<String> accepting;
    }

    /** A place where the date actions it lists can happen. */
    static class PlaceSeed {
        String ID, name, address, city, optimal_time;
        double lat, lng;
        List<String> actions;
    }

    /** An event of a school: a date action at a place and time, and the users going. */
    static class Event {
        String id, actionId, locationId, time, name, description;
        SchoolSeed school;
        Set<String> attending = new HashSet<>();
    }

    static class SchoolSeed {
        String Name, Short, City, State, Logo, Background;
        double lat, lng;
        List<Student> students;
        List<Post> posts;
        transient String stripId;
    }

    /**
     * A confession, shout-out, poll or ship of a school; also a comment or a poll option. A poll
     * may be locked (no answers written in) and have a vote limit (options a session may vote
     * for, 1 when not given); ballots holds the options each session voted for.
     */
    static class Post {
        String kind, text, media, poster, student, student2, portrait, prompt;
        int likes, votes, minutesAgo, voteLimit;
        boolean locked;
        List<String> tags;
        List<Post> comments, options;
        transient String id, itemId, created, userId;
        transient Map<String, Set<String>> ballots = new HashMap<>();
    }

    /** A registered user and the session the app sends back with every call. */
    static class Account {
        String userId, session, phoneUuid, graduationYear, lat, lng, alias, portrait, verificationText, phoneNumber;
        SchoolSeed school;
        List<JsonObject> contacts = new ArrayList<>(), selectedContacts = new ArrayList<>();
        boolean verified;
        /** Ids of the posts this user likes, has reported, and was seen screenshotting. */
        final Set<String> liked = new HashSet<>(), reported = new HashSet<>();
        final List<String> screenshots = new ArrayList<>();
        /** Ids of the students this user reported. */
        final Set<String> reportedStudents = new HashSet<>();
        /** The user's would-you decisions: action id, then student id, then "1" (yes) or "0". */
        Map<String, Map<String, String>> decisions = new HashMap<>();
    }

    /** An answer other than 200, sent as {"error": message}. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        seed = load();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
    }

    private Seed load() throws IOException {
        Seed seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not on the classpath");
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        LocalDateTime now = LocalDateTime.now();
        for (SchoolSeed school : seed.schools) {
            school.stripId = id();
            school.Logo = url(school.Logo);
            school.Background = url(school.Background);
            for (Student student : school.students) student.setImageUrl(url(student.getImageUrl()));
            for (Post post : school.posts) date(post, now);
        }
        return seed;
    }

    /** Back to the seed, with no users: each test starts from the same server. */
    public synchronized void reset() {
        try {
            seed = load();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        sessions.clear();
        accountsByPhone.clear();
        events.clear();
    }

    /** Loads the seed, starts listening and returns the running server. */
    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** The value for afterschool.api.url. */
    public String restUrl() {
        return base + API;
    }

    /** The value for afterschool.cloud.url. */
    public String cloudUrl() {
        return base + CLOUD;
    }

    /** True once a post of some school has this text. */
    public synchronized boolean holds(String text) {
        for (SchoolSeed school : seed.schools) for (Post post : school.posts) if (text.equals(post.text)) return true;
        return false;
    }

    /**
     * Another student of the named school posts a confession now; it comes with the school's
     * next pages.
     */
    public synchronized void post(String schoolName, String text) {
        for (SchoolSeed school : seed.schools) {
            if (!school.Name.equals(schoolName)) continue;
            Post post = new Post();
            post.kind = "confession";
            post.text = text;
            post.media = "/media/c_9b59b6_270.gif";
            post.poster = "Anonymous";
            date(post, LocalDateTime.now());
            school.posts.add(post);
        }
    }

    /**
     * What the server holds about the session's user: graduationYear, lat, lng, phoneNumber, and the liked,
     * reported and screenshots post ids.
     */
    public synchronized JsonObject recorded(String session) {
        Account account = account(session);
        return obj("graduationYear", account.graduationYear, "lat", account.lat, "lng", account.lng, "phoneNumber", account.phoneNumber,
                "liked", gson.toJsonTree(account.liked), "reported", gson.toJsonTree(account.reported),
                "screenshots", gson.toJsonTree(account.screenshots));
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Calls whose path ends with the given text ("" for every call) are answered with HTTP 500
     * until refuse(null).
     */
    public void refuse(String path) {
        this.refused = path;
    }

    /** How many users are going to the events at the place. */
    public synchronized int goingTo(String placeId) {
        int going = 0;
        for (Event event : events) if (event.locationId.equals(placeId)) going += event.attending.size();
        return going;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json; charset=UTF-8";
        byte[] out;
        try {
            String path = exchange.getRequestURI().getPath();
            if (refused != null && path.endsWith(refused)) throw new ApiError(500, "server refuses");
            String method = exchange.getRequestMethod();
            byte[] raw = readAll(exchange.getRequestBody());
            if (path.startsWith("/media/")) {
                need(method, "GET");
                type = (path.endsWith(".mp4") ? "video/" : "image/") + path.substring(path.lastIndexOf('.') + 1);
                out = media(path);
            } else if (path.startsWith(CLOUD)) {
                need(method, "GET");
                type = "application/octet-stream";
                synchronized (this) {
                    out = cloud(path.substring(CLOUD.length()));
                }
            } else if (path.startsWith(API)) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                synchronized (this) {
                    out = api(method, path.substring(API.length()), query, body).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                throw new ApiError(404, "no such path");
            }
        } catch (ApiError e) {
            code = e.code;
            type = "application/json; charset=UTF-8";
            out = error(e.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            type = "application/json; charset=UTF-8";
            out = error("bad request: " + e.getMessage());
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private String api(String method, String endpoint, Map<String, String> query, JsonObject body) {
        need(method, endpoint.equals("settings.php") || endpoint.equals("gifs.php") ? "GET" : "POST");
        switch (endpoint) {
            case "schools.php":
                return schools(body);
            case "adduser.php":
                return addUser(body);
            case "studentVerify.php":
                return studentVerify(body);
            case "self.php":
                return self(body);
            case "settings.php":
                account(query.get("Session"));
                return gson.toJson(settings());
            case "setupFeatures.php":
                // The app reads this reply as a String and parses that string as its config.
                return gson.toJson(wire(seed.features, AppConfig.class));
            case "strip.php":
                return strip(account(str(body, "Session")), body);
            case "studentList.php":
                return studentList(account(str(body, "Session")));
            case "dateActions.php":
                if (body.has("actions")) return decisions(account(str(body, "Session")), body.getAsJsonObject("actions"));
                return dateActions(account(str(body, "Session")).school);
            case "event.php":
                return event(account(str(body, "Session")), body);
            case "ship.php":
                return ships(account(str(body, "Session")), body);
            case "comment.php":
                return comment(account(str(body, "Session")), body);
            case "like.php":
                Account liker = account(str(body, "Session"));
                return namesComment(liker, body) ? likeComment(liker, body) : like(liker, body);
            case "report.php":
                Account reporter = account(str(body, "Session"));
                return body.has("comments") ? deleteComment(reporter, body) : report(reporter, body);
            case "screenshot.php":
                return screenshot(account(str(body, "Session")), body);
            case "createObjectBatch.php":
                return createObjects(account(str(body, "Session")), body);
            case "reportUser.php":
                return reportUser(account(str(body, "Session")), body);
            case "gifs.php":
                if (!"textToGifs".equals(query.get("m"))) throw new ApiError(400, "unknown mode");
                return gifs(query.get("text"));
            case "savageMode.php":
                if (!"topPosts".equals(query.get("m"))) throw new ApiError(400, "unknown mode");
                return topPosts(Arrays.asList(account(str(body, "Session")).school));
            case "vote.php":
                return vote(account(str(body, "Session")), body);
            case "poll.php":
                return addOptions(account(str(body, "Session")), body);
            default:
                throw new ApiError(404, "no such endpoint");
        }
    }

    // ---------------------------------------------------------------- login

    /** Schools nearest to lat/lng first, narrowed to those whose name, short name or city holds the search text. */
    private String schools(JsonObject body) {
        final double lat = number(str(body, "lat")), lng = number(str(body, "lng"));
        String search = str(body, "search");
        String needle = search == null ? null : search.trim().toLowerCase(Locale.ROOT);
        List<SchoolSeed> found = new ArrayList<>();
        for (SchoolSeed school : seed.schools) {
            if (needle == null || needle.isEmpty() || contains(school.Name, needle)
                    || contains(school.Short, needle) || contains(school.City, needle)) {
                found.add(school);
            }
        }
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            found.sort(Comparator.comparingDouble(s -> distanceKm(lat, lng, s.lat, s.lng)));
        }
        List<School> answer = new ArrayList<>();
        for (SchoolSeed s : found) {
            School school = new School();
            school.name = s.Name;
            school.shortName = s.Short;
            school.city = s.City;
            school.state = s.State;
            school.logo = s.Logo;
            school.background = s.Background;
            int users = 0;
            for (Account account : accountsByPhone.values()) if (account.school == s) users++;
            school.userCount = String.valueOf(users);
            answer.add(school);
        }
        return gson.toJson(answer);
    }

    /** Registers the device (again) for the named school with a new session. */
    private String addUser(JsonObject body) {
        String phone = str(body, "PhoneUUID");
        String schoolName = str(body, "HighSchool");
        if (phone == null || schoolName == null) throw new ApiError(400, "PhoneUUID and HighSchool are required");
        SchoolSeed school = null;
        for (SchoolSeed s : seed.schools) if (s.Name.equalsIgnoreCase(schoolName.trim())) school = s;
        if (school == null) throw new ApiError(404, "unknown school");
        Account account = accountsByPhone.get(phone);
        if (account == null) {
            account = new Account();
            account.userId = id();
            account.phoneUuid = phone;
            accountsByPhone.put(phone, account);
        } else {
            sessions.remove(account.session);
        }
        account.school = school;
        account.session = token();
        sessions.put(account.session, account);
        return gson.toJson(user(account));
    }

    /**
     * The graduation year, and the contacts verification: the phone's contacts, a contact
     * selected, which contacts are students of the school, the verification of the selected
     * contacts and the custom text message. Contacts come as the JSON text of "mbr".
     */
    private String studentVerify(JsonObject body) {
        Account account = account(str(body, "Session"));
        String mode = String.valueOf(str(body, "m"));
        switch (mode) {
            case "postLocalContacts":
                account.contacts = contacts(body);
                return gson.toJson("saved " + account.contacts.size() + " contacts");
            case "postLocalContactSelected":
                account.selectedContacts.add(JsonParser.parseString(str(body, "mbr")).getAsJsonObject());
                return gson.toJson("recorded " + account.selectedContacts.size() + " selected contacts");
            case "getStudentsForContacts":
                return gson.toJson(obj("Students", gson.toJsonTree(studentsAmong(account.school, contacts(body))),
                        "required_count", CONTACTS_NEEDED));
            case "verifyAccountWithContacts":
                int students = studentsAmong(account.school, contacts(body)).size();
                if (students < CONTACTS_NEEDED) {
                    throw new ApiError(403, students + " of the " + CONTACTS_NEEDED + " contacts needed are students of this school");
                }
                account.verified = true;
                return gson.toJson("verified");
            case "setCustomContactVerificationTextMessage":
                if (str(body, "text") == null) throw new ApiError(400, "text is required");
                account.verificationText = str(body, "text");
                return gson.toJson("saved");
            default:
                break;
        }
        if (!"saveGraduationYear".equals(mode)) throw new ApiError(400, "unknown mode");
        String year = str(body, "yearOfGraduation");
        if (year == null || !year.trim().matches("\\d{4}")) throw new ApiError(400, "yearOfGraduation must be a year");
        account.graduationYear = year.trim();
        return gson.toJson("saved " + account.graduationYear);
    }

    /** Keeps what the app sends about the user (location, graduation year, phone number) and answers the user. */
    private String self(JsonObject body) {
        Account account = account(str(body, "Session"));
        if (str(body, "lt") != null && str(body, "ln") != null) {
            account.lat = str(body, "lt");
            account.lng = str(body, "ln");
        }
        if (str(body, "YearOfGraduation") != null) account.graduationYear = str(body, "YearOfGraduation");
        if (str(body, "Alias") != null) account.alias = str(body, "Alias");
        if (str(body, "Portrait") != null) account.portrait = str(body, "Portrait");
        if (str(body, "PhoneNumber") != null) account.phoneNumber = str(body, "PhoneNumber");
        return gson.toJson(user(account));
    }

    private List<JsonObject> contacts(JsonObject body) {
        List<JsonObject> contacts = new ArrayList<>();
        for (JsonElement contact : JsonParser.parseString(str(body, "mbr")).getAsJsonArray()) contacts.add(contact.getAsJsonObject());
        return contacts;
    }

    /** The school's students whose phone number is one of the contacts'. */
    private static List<Student> studentsAmong(SchoolSeed school, List<JsonObject> contacts) {
        Set<String> phones = new HashSet<>();
        for (JsonObject contact : contacts) phones.add(phoneKey(str(contact, "phone")));
        List<Student> students = new ArrayList<>();
        for (Student student : school.students) {
            if (student.getPhone() != null && phones.contains(phoneKey(student.getPhone()))) students.add(student);
        }
        return students;
    }

    /** A phone number's last ten digits, so that it matches with or without the country code. */
    private static String phoneKey(String phone) {
        String digits = String.valueOf(phone).replaceAll("\\D", "");
        return digits.substring(Math.max(0, digits.length() - 10));
    }

    private User user(Account account) {
        User user = new User();
        user.userId = account.userId;
        user.session = account.session;
        user.highSchool = account.school.Name;
        user.college = "";
        return user;
    }

    // ---------------------------------------------------------------- feed

    private FeedState settings() {
        JsonObject s = seed.settings;
        return new FeedState(s.get("sexual").getAsBoolean(), s.get("drugs").getAsBoolean(),
                s.get("profanity").getAsBoolean(), s.get("gross").getAsBoolean());
    }

    /**
     * One page of the school's strip, newest first: the "strip" object listing the activities,
     * then the objects they name. "items" picks activities by item id, "before"/"after" page by
     * created time; the page holds the item at the cursor too, which the app drops.
     */
    private String strip(Account account, JsonObject body) {
        if (str(body, "lt") != null && str(body, "ln") != null) {
            account.lat = str(body, "lt");
            account.lng = str(body, "ln");
        }
        String before = str(body, "before"), after = str(body, "after"), items = str(body, "items");
        Set<String> wanted = items == null ? null : new HashSet<>(Arrays.asList(items.split(",")));
        List<Post> posts = new ArrayList<>();
        for (Post post : account.school.posts) {
            if (post.kind.equals("ship")) continue;
            if (wanted != null && !wanted.contains(post.itemId)) continue;
            if (account.reported.contains(post.id)) continue;
            if (before != null && post.created.compareTo(before) > 0) continue;
            if (after != null && post.created.compareTo(after) < 0) continue;
            posts.add(post);
        }
        posts.sort(newestFirst());
        if (posts.size() > PAGE_SIZE) posts = posts.subList(0, PAGE_SIZE);

        JsonArray activities = new JsonArray();
        Map<String, JsonObject> objects = new LinkedHashMap<>();
        for (Post post : posts) {
            JsonObject activity = activity(post);
            activity.add("Comments", comments(post, account));
            activity.addProperty("LikeCount", String.valueOf(likeCount(post)));
            if (account.liked.contains(post.id)) activity.addProperty("UserLikeAction", "like");
            activities.add(activity);
            switch (post.kind) {
                case "confession":
                    String imageId = post.id + "i";
                    objects.put(post.id, obj("ID", post.id, "Type", "confession", "Text", post.text,
                            "Image", imageId, "Metadata", tags(post), "Owned", "0"));
                    objects.put(imageId, obj("ID", imageId, "Type", "image", "URL", url(post.media)));
                    break;
                case "shoutout":
                    Student student = student(account.school, post.student);
                    String photoId = "p" + student.getStudentId(), moodId = post.id + "m";
                    objects.put(post.id, obj("ID", post.id, "Type", "shoutout", "Text", post.text,
                            "User", student.getStudentId(), "SenderImage", photoId, "MoodImage", moodId,
                            "Metadata", tags(post), "Owned", "0"));
                    objects.put("u" + student.getStudentId(), obj("ID", "u" + student.getStudentId(), "Type", "user",
                            "UserID", student.getStudentId(), "Name", student.getName(),
                            "Username", student.getName().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "")));
                    objects.put(photoId, obj("ID", photoId, "Type", "image", "URL", student.getImageUrl()));
                    objects.put(moodId, obj("ID", moodId, "Type", "image", "URL", url(post.portrait)));
                    break;
                case "poll":
                    // An option this session voted for carries the vote in UserVotes.
                    Set<String> ballot = post.ballots.getOrDefault(account.session, new HashSet<String>());
                    JsonArray options = new JsonArray();
                    for (Post option : post.options) {
                        JsonArray userVotes = new JsonArray();
                        if (ballot.contains(option.itemId)) userVotes.add(account.userId);
                        options.add(obj("ID", option.id, "Type", "text", "ItemID", option.itemId, "VoteCount", option.votes,
                                "UserVotes", userVotes));
                        objects.put(option.id, obj("ID", option.id, "Type", "text", "Text", option.text));
                    }
                    objects.put(post.id, obj("ID", post.id, "Type", "poll", "Prompt", post.prompt, "Locked", post.locked ? "1" : "0",
                            "SortOrder", String.valueOf(voteLimit(post)), "Items", options, "Metadata", tags(post), "Owned", "0"));
                    break;
                default:
                    throw new IllegalStateException("unknown post kind " + post.kind);
            }
        }
        JsonArray all = new JsonArray();
        all.add(obj("ID", account.school.stripId, "Type", "strip", "Items", activities));
        for (JsonObject object : objects.values()) all.add(object);
        return wire(obj("Features", seed.features, "Objects", all), FeedPage.class);
    }

    /**
     * The session's vote for the options whose item ids "items" lists; each option once, and no
     * more options in all than the poll's vote limit.
     */
    private String vote(Account account, JsonObject body) {
        if (Boolean.parseBoolean(str(body, "remove")) || Boolean.parseBoolean(str(body, "change"))) {
            throw new ApiError(400, "removing or changing votes is not served here");
        }
        Post poll = poll(account.school, str(body, "poll"));
        Set<String> ballot = poll.ballots.computeIfAbsent(account.session, session -> new HashSet<>());
        List<Post> chosen = new ArrayList<>();
        for (String itemId : String.valueOf(str(body, "items")).split(",")) {
            Post option = null;
            for (Post o : poll.options) if (o.itemId.equals(itemId.trim())) option = o;
            if (option == null) throw new ApiError(404, "no such option " + itemId);
            if (ballot.contains(option.itemId) || chosen.contains(option)) throw new ApiError(409, "already voted for " + itemId);
            chosen.add(option);
        }
        if (ballot.size() + chosen.size() > voteLimit(poll)) throw new ApiError(403, "vote limit reached");
        for (Post option : chosen) {
            option.votes++;
            ballot.add(option.itemId);
        }
        return gson.toJson("voted for " + chosen.size());
    }

    /** Adds the answers written in ("choices", a JSON list of texts) as options of an open poll. */
    private String addOptions(Account account, JsonObject body) {
        if (!"addOptions".equals(str(body, "mode")) || !"text".equals(str(body, "choiceTypes"))) {
            throw new ApiError(400, "only text options are added here");
        }
        Post poll = poll(account.school, str(body, "poll"));
        if (poll.locked) throw new ApiError(403, "the poll is locked");
        List<Post> added = new ArrayList<>();
        for (JsonElement choice : JsonParser.parseString(str(body, "choices")).getAsJsonArray()) {
            Post option = new Post();
            option.text = choice.getAsString().trim();
            if (option.text.isEmpty()) throw new ApiError(400, "an empty answer");
            date(option, LocalDateTime.now());
            added.add(option);
        }
        poll.options.addAll(added);
        int total = 0;
        for (Post option : poll.options) total += option.votes;
        JsonArray items = new JsonArray();
        for (Post option : added) {
            items.add(obj("ItemID", option.itemId, "Text", option.text,
                    "Score", String.valueOf(total == 0 ? 0f : (float) option.votes / total)));
        }
        return wire(obj("Items", items), PollResponse.class);
    }

    private static Post poll(SchoolSeed school, String id) {
        for (Post post : school.posts) if (post.kind.equals("poll") && post.id.equals(id)) return post;
        throw new ApiError(404, "no such poll");
    }

    private static int voteLimit(Post poll) {
        return poll.voteLimit > 0 ? poll.voteLimit : 1;
    }

    /** The activity of a post as the strip (and ship.php) lists it. */
    private JsonObject activity(Post post) {
        return obj("ID", post.id, "Type", post.kind, "ItemID", post.itemId, "Created", post.created,
                "LikeCount", String.valueOf(post.likes), "UserLikeAction", "", "UserLikeAmount", "0",
                "PosterName", post.poster, "Owned", "0");
    }

    /** A post's comments as its activity carries them; "Owned" is "1" on those the account posted. */
    private JsonArray comments(Post post, Account account) {
        JsonArray comments = new JsonArray();
        for (Post comment : post.comments == null ? new ArrayList<Post>() : post.comments) comments.add(comment(comment, account));
        return comments;
    }

    private JsonObject comment(Post comment, Account account) {
        return obj("ID", comment.id, "Type", "comment", "ItemID", comment.itemId,
                "Created", comment.created, "Text", comment.text, "LikeCount", String.valueOf(comment.likes),
                "PortraitImage", url(comment.portrait), "Owned", account.userId.equals(comment.userId) ? "1" : "0");
    }

    // ---------------------------------------------------------------- comments

    /** Stores a comment on the post whose item id is "item", with the poster's portrait, and answers it. */
    private String comment(Account account, JsonObject body) {
        String text = str(body, "text");
        if (text == null || text.trim().isEmpty()) throw new ApiError(400, "text is required");
        Post post = null;
        for (Post p : account.school.posts) if (p.itemId.equals(str(body, "item"))) post = p;
        if (post == null) throw new ApiError(404, "no such item");
        Post comment = new Post();
        comment.text = text.trim();
        comment.portrait = account.portrait;
        comment.userId = account.userId;
        date(comment, LocalDateTime.now());
        if (post.comments == null) post.comments = new ArrayList<>();
        post.comments.add(comment);
        return wire(comment(comment, account), Activity2.class);
    }

    /** A like of each comment named in "items". */
    private String likeComment(Account account, JsonObject body) {
        if (!"like".equals(str(body, "actions"))) throw new ApiError(400, "only likes of comments are served here");
        JsonArray liked = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("items")) {
            Post comment = findComment(account.school, id.getAsString());
            comment.likes++;
            liked.add(comment(comment, account));
        }
        return gson.toJson(obj("Liked", liked));
    }

    /** Deletes the comments named in "comments"; only their poster may. */
    private String deleteComment(Account account, JsonObject body) {
        if (!body.has("comments")) throw new ApiError(400, "only deletes of comments are served here");
        List<Post> doomed = new ArrayList<>();
        for (JsonElement id : body.getAsJsonArray("comments")) {
            Post comment = findComment(account.school, id.getAsString());
            if (!account.userId.equals(comment.userId)) throw new ApiError(403, "only its poster may delete a comment");
            doomed.add(comment);
        }
        for (Post post : account.school.posts) if (post.comments != null) post.comments.removeAll(doomed);
        return gson.toJson("deleted " + doomed.size());
    }

    private static Post findComment(SchoolSeed school, String id) {
        for (Post post : school.posts) {
            for (Post comment : post.comments == null ? new ArrayList<Post>() : post.comments) {
                if (comment.id.equals(id)) return comment;
            }
        }
        throw new ApiError(404, "no such comment");
    }

    /** True when the first of the "items" is a comment: a like of comments rather than of posts. */
    private boolean namesComment(Account account, JsonObject body) {
        JsonElement items = body.get("items");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) return false;
        try {
            findComment(account.school, items.getAsJsonArray().get(0).getAsString());
            return true;
        } catch (ApiError notAComment) {
            return false;
        }
    }

    /** The seeded likes of the post and one for each user who likes it now. */
    private int likeCount(Post post) {
        int count = post.likes;
        for (Account account : accountsByPhone.values()) if (account.liked.contains(post.id)) count++;
        return count;
    }

    /** "like" or "unlike" the listed posts for this user; a second like of one post counts once. */
    private String like(Account account, JsonObject body) {
        String action = str(body, "actions");
        if (!"like".equals(action) && !"unlike".equals(action)) throw new ApiError(400, "actions must be like or unlike");
        JsonArray answer = new JsonArray();
        for (Post post : posts(account, body)) {
            if (action.equals("like")) account.liked.add(post.id);
            else account.liked.remove(post.id);
            answer.add(obj("ID", post.id, "LikeCount", String.valueOf(likeCount(post))));
        }
        return gson.toJson(answer);
    }

    /** The listed posts are left out of this user's later pages. */
    private String report(Account account, JsonObject body) {
        List<Post> posts = posts(account, body);
        for (Post post : posts) account.reported.add(post.id);
        return gson.toJson("reported " + posts.size());
    }

    /** Records that the user took a screenshot while the listed posts were on screen. */
    private String screenshot(Account account, JsonObject body) {
        List<Post> posts = posts(account, body);
        for (Post post : posts) account.screenshots.add(post.id);
        return gson.toJson("recorded " + posts.size());
    }

    /** The posts of the user's school named in "items" (a list or comma separated) by id or item id. */
    private List<Post> posts(Account account, JsonObject body) {
        JsonElement items = body.get("items");
        List<String> ids = new ArrayList<>();
        if (items != null && items.isJsonArray()) for (JsonElement id : items.getAsJsonArray()) ids.add(id.getAsString());
        else if (items != null && !items.isJsonNull()) ids.addAll(Arrays.asList(items.getAsString().split(",")));
        if (ids.isEmpty()) throw new ApiError(400, "items are required");
        List<Post> posts = new ArrayList<>();
        for (String id : ids) {
            Post found = null;
            for (Post post : account.school.posts) if (id.trim().equals(post.id) || id.trim().equals(post.itemId)) found = post;
            if (found == null) throw new ApiError(404, "no such item " + id);
            posts.add(found);
        }
        return posts;
    }

    private String studentList(Account account) {
        return wire(obj("Students", gson.toJsonTree(account.school.students)), StudentList.class);
    }

    /** Every date action, each with those of its accepting students who are in the user's school. */
    private String dateActions(SchoolSeed school) {
        JsonArray actions = new JsonArray();
        for (ActionSeed action : seed.dateActions) {
            JsonArray accepting = new JsonArray();
            for (String id : action.accepting) if (findStudent(school, id) != null) accepting.add(id);
            actions.add(obj("ActionID", action.ActionID, "Action", action.Action, "ImageURL", url(action.ImageURL),
                    "EventType", action.EventType, "AcceptingStudents", accepting));
        }
        return wire(obj("Actions", actions), DateActionList.class);
    }

    /**
     * Keeps the user's decisions, sent as action id to student id to "1" or "0". The status is
     * "match" when the user said yes to a student who accepts that action too, else "saved".
     */
    private String decisions(Account account, JsonObject actions) {
        boolean match = false;
        for (Map.Entry<String, JsonElement> action : actions.entrySet()) {
            ActionSeed seeded = action(action.getKey());
            for (Map.Entry<String, JsonElement> decision : action.getValue().getAsJsonObject().entrySet()) {
                String studentId = decision.getKey(), yes = decision.getValue().getAsString();
                if (findStudent(account.school, studentId) == null) throw new ApiError(404, "unknown student");
                if (!yes.equals("1") && !yes.equals("0")) throw new ApiError(400, "a decision is 1 or 0");
                account.decisions.computeIfAbsent(seeded.ActionID, k -> new HashMap<>()).put(studentId, yes);
                match |= yes.equals("1") && seeded.accepting.contains(studentId);
            }
        }
        return wire(obj("Status", match ? "match" : "saved"), DecisionsBatchResponse.class);
    }

    /**
     * With "locations" 1, the places for the date action within 15 km of the school, nearest
     * first. With "create" 1, the event of the date action at that place and time: the user joins
     * the school's event there if one exists, else a new one is made; the answer is its id.
     */
    private String event(Account account, JsonObject body) {
        ActionSeed action = action(str(body, "date_action_id"));
        SchoolSeed school = account.school;
        if (number(str(body, "locations")) == 1) {
            List<PlaceSeed> near = new ArrayList<>();
            for (PlaceSeed place : seed.places) {
                if (place.actions.contains(action.ActionID) && distanceKm(school.lat, school.lng, place.lat, place.lng) <= 15) near.add(place);
            }
            near.sort(Comparator.comparingDouble(p -> distanceKm(school.lat, school.lng, p.lat, p.lng)));
            JsonArray locations = new JsonArray();
            for (PlaceSeed p : near) {
                locations.add(obj("ID", p.ID, "name", p.name, "address", p.address, "city", p.city, "optimal_time", p.optimal_time));
            }
            return wire(obj("locations", locations), DatePlan.class);
        }
        if (number(str(body, "create")) != 1) throw new ApiError(400, "unknown event call");
        String locationId = str(body, "location_id"), time = str(body, "time");
        if (time == null || time.trim().isEmpty()) throw new ApiError(400, "time is required");
        PlaceSeed place = null;
        for (PlaceSeed p : seed.places) if (p.ID.equals(locationId)) place = p;
        if (place == null || !place.actions.contains(action.ActionID)) throw new ApiError(404, "unknown place for the action");
        for (Event event : events) {
            if (event.school == school && event.actionId.equals(action.ActionID)
                    && event.locationId.equals(locationId) && event.time.equals(time)) {
                event.attending.add(account.userId);
                return gson.toJson(event.id);
            }
        }
        Event event = new Event();
        event.id = id();
        event.school = school;
        event.actionId = action.ActionID;
        event.locationId = locationId;
        event.time = time;
        event.name = str(body, "name");
        event.description = str(body, "description");
        event.attending.add(account.userId);
        events.add(event);
        return gson.toJson(event.id);
    }

    private ActionSeed action(String id) {
        for (ActionSeed action : seed.dateActions) if (action.ActionID.equals(id)) return action;
        throw new ApiError(404, "unknown date action");
    }

    /**
     * create=1 stores a new ship with student1 and answers it; edit=1 sets student2 (and
     * student1, when sent) on the ship named by "ship" and answers it. Otherwise the school's
     * ships, newest first: those waiting for a second student and those shipped.
     */
    private String ships(Account account, JsonObject body) {
        if (number(str(body, "create")) == 1) {
            Post ship = new Post();
            ship.kind = "ship";
            ship.student = student(account.school, str(body, "student1"), 400).getStudentId();
            date(ship, LocalDateTime.now());
            account.school.posts.add(ship);
            return gson.toJson(shipActivity(account, ship));
        }
        if (number(str(body, "edit")) == 1) {
            Post ship = null;
            for (Post post : account.school.posts) if (post.kind.equals("ship") && post.id.equals(str(body, "ship"))) ship = post;
            if (ship == null) throw new ApiError(404, "unknown ship");
            if (str(body, "student1") != null) ship.student = student(account.school, str(body, "student1"), 400).getStudentId();
            ship.student2 = student(account.school, str(body, "student2"), 400).getStudentId();
            return gson.toJson(shipActivity(account, ship));
        }
        List<Post> ships = new ArrayList<>();
        for (Post post : account.school.posts) if (post.kind.equals("ship")) ships.add(post);
        ships.sort(newestFirst());
        JsonArray answer = new JsonArray();
        for (Post post : ships) answer.add(shipActivity(account, post));
        return gson.toJson(answer);
    }

    /** A ship as ship.php answers it: its activity with its students. */
    private JsonObject shipActivity(Account account, Post ship) {
        SchoolSeed school = account.school;
        JsonObject activity = activity(ship);
        activity.add("student1", gson.toJsonTree(student(school, ship.student)));
        if (ship.student2 != null) activity.add("student2", gson.toJsonTree(student(school, ship.student2)));
        activity.add("Comments", comments(ship, account));
        return activity;
    }

    /**
     * Creates the batch's objects in order: an image keeps its URL for the items after it that
     * come withImage; a shout-out needs a text and a student of the school (its address) and is
     * stored as the school's newest post; a poll asks the school the text as its question; a
     * confession, with the image before it, is stored for the school, whose strip lists it. Answers the activities of the objects created.
     */
    private String createObjects(Account account, JsonObject body) {
        JsonArray create = body.getAsJsonArray("create");
        if (create == null) throw new ApiError(400, "create is required");
        JsonArray answer = new JsonArray();
        String imageUrl = null, imageId = null;
        for (JsonElement element : create) {
            JsonObject request = element.getAsJsonObject();
            String type = String.valueOf(str(request, "type"));
            switch (type) {
                case "image":
                    imageUrl = str(request, "url");
                    if (imageUrl == null) throw new ApiError(400, "an image needs a url");
                    imageId = id();
                    JsonObject image = obj("ID", imageId, "Type", "image", "ItemID", id(), "Created",
                            TIME.format(LocalDateTime.now()), "LikeCount", "0", "Owned", "1");
                    image.add("Object", obj("ID", imageId, "Type", "image", "URL", imageUrl));
                    answer.add(image);
                    break;
                case "shoutout":
                    String text = str(request, "text");
                    if (text == null || text.trim().isEmpty()) throw new ApiError(400, "a shout-out needs a text");
                    Post post = new Post();
                    post.kind = "shoutout";
                    post.text = text.trim();
                    post.student = student(account.school, str(request, "address"), 400).getStudentId();
                    post.portrait = number(str(request, "withImage")) == 1 ? imageUrl : null;
                    date(post, LocalDateTime.now());
                    account.school.posts.add(post);
                    JsonObject activity = activity(post);
                    activity.add("Object", obj("ID", post.id, "Type", "shoutout", "Text", post.text,
                            "User", post.student, "SenderImage", "p" + post.student, "MoodImage", post.id + "m", "Owned", "1"));
                    answer.add(activity);
                    break;
                case "poll":
                    answer.add(createPoll(account, str(request, "text")));
                    break;
                case "confession":
                    if (!account.school.stripId.equals(str(body, "strip"))) throw new ApiError(400, "not the school's strip");
                    String said = str(request, "text");
                    if (said == null || said.trim().isEmpty()) throw new ApiError(400, "a confession needs text");
                    if (imageUrl == null) throw new ApiError(400, "a confession needs its image");
                    Post confession = new Post();
                    confession.kind = "confession";
                    confession.text = said.trim();
                    confession.media = imageUrl;
                    confession.poster = "Anonymous";
                    date(confession, LocalDateTime.now());
                    account.school.posts.add(confession);
                    JsonObject posted = activity(confession);
                    posted.add("Object", obj("ID", confession.id, "Type", "confession", "Text", confession.text,
                            "Image", imageId, "Metadata", tags(confession), "Owned", "0"));
                    posted.add("Comments", new JsonArray());
                    answer.add(posted);
                    break;
                default:
                    throw new ApiError(400, "creating " + type + " is not served here");
            }
        }
        return gson.toJson(answer);
    }

    /**
     * Checks the request's hash the way the app signs it (md5 of reason, Session and studentID
     * as a query string, followed by the app's salt) and records the report.
     */
    private String reportUser(Account account, JsonObject body) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("reason", str(body, "reason"));
        params.put("Session", str(body, "Session"));
        params.put("studentID", str(body, "studentID"));
        String expected = HashUtils.md5(QueryUtils.toQueryString(params).concat(REQUEST_SALT));
        if (!expected.equals(str(body, "hash"))) throw new ApiError(403, "bad signature");
        if (!Arrays.asList("old", "not_a_student", "rude").contains(str(body, "reason"))) {
            throw new ApiError(400, "unknown reason");
        }
        Student student = student(account.school, str(body, "studentID"), 404);
        account.reportedStudents.add(student.getStudentId());
        return gson.toJson("reported " + student.getStudentId());
    }

    /**
     * Savage mode's top posts: the texts of the most liked confessions of the given schools that
     * name a classmate, the classmate's first name written as the placeholder the app types a
     * name over (##NAME_m## or ##NAME_f## by the student's sex, else ##NAME##).
     */
    private String topPosts(List<SchoolSeed> schools) {
        List<Post> confessions = new ArrayList<>();
        Map<Post, String> templates = new HashMap<>();
        for (SchoolSeed school : schools) {
            for (Post post : school.posts) {
                if (!post.kind.equals("confession")) continue;
                String template = post.text;
                for (Student student : school.students) {
                    String placeholder = student.isMale() ? "##NAME_m##" : student.isFemale() ? "##NAME_f##" : "##NAME##";
                    template = template.replaceAll("\\b" + Pattern.quote(student.getName().split(" ")[0]) + "\\b", placeholder);
                }
                if (!template.equals(post.text)) {
                    confessions.add(post);
                    templates.put(post, template);
                }
            }
        }
        confessions.sort((a, b) -> b.likes - a.likes);
        JsonArray texts = new JsonArray();
        for (int i = 0; i < confessions.size() && i < 5; i++) texts.add(templates.get(confessions.get(i)));
        return wire(obj("topPosts", texts), NotificationList.class);
    }

    /** A new open poll without options, as the activity holding its object. */
    private JsonObject createPoll(Account account, String question) {
        if (question == null || question.trim().isEmpty()) throw new ApiError(400, "a poll needs a question");
        Post poll = new Post();
        poll.kind = "poll";
        poll.prompt = question.trim();
        poll.poster = "Anonymous";
        poll.options = new ArrayList<>();
        date(poll, LocalDateTime.now());
        account.school.posts.add(poll);
        JsonObject activity = activity(poll);
        activity.add("Object", obj("ID", poll.id, "Type", "poll", "Prompt", poll.prompt, "Locked", "0",
                "SortOrder", String.valueOf(voteLimit(poll)), "Items", new JsonArray(), "Owned", "0"));
        return activity;
    }

    /**
     * GIFs for the words of the text, one for each different word (at most ten), every third
     * one a video: each named after its word, in a colour and hue taken from the word.
     */
    private String gifs(String text) {
        Set<String> words = new LinkedHashSet<>();
        for (String word : (text == null ? "" : text).toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) {
            if (!word.isEmpty() && words.size() < 10) words.add(word);
        }
        JsonArray urls = new JsonArray();
        for (String word : words) {
            int hash = word.hashCode() & 0x7fffffff;
            urls.add(url(String.format(Locale.ROOT, "/media/gif_%06x_%03d_%s.%s", hash & 0xffffff,
                    1 + hash % 359, word, urls.size() % 3 == 2 ? "mp4" : "gif")));
        }
        return gson.toJson(urls);
    }

    // ---------------------------------------------------------------- cloud bucket

    /** The bucket's files, encrypted for the app's DecryptingInterceptor with the key it uses for each. */
    private byte[] cloud(String file) {
        switch (file) {
            case "senderPortraits.json":
                JsonArray portraits = new JsonArray();
                for (String portrait : seed.senderPortraits) portraits.add(obj("URL", url(portrait)));
                return encrypt(wire(obj("SenderPortraits", portraits), SenderPortraits.class), KeyProvider::decodeTableC);
            case "moods.json":
                JsonArray moods = seed.moods.deepCopy();
                for (JsonElement mood : moods) {
                    JsonObject m = mood.getAsJsonObject();
                    m.addProperty("Icon", url(str(m, "Icon")));
                    JsonArray images = new JsonArray();
                    for (JsonElement image : m.getAsJsonArray("Images")) images.add(url(image.getAsString()));
                    m.add("Images", images);
                }
                return encrypt(wire(obj("Moods", moods), Moods.class), KeyProvider::decodeTableD);
            case "savage.json":
                return encrypt(topPosts(seed.schools), KeyProvider::decodeTableE);
            default:
                throw new ApiError(404, "no such file");
        }
    }

    /**
     * The inverse of Decryptor.readEncryptedString: a random 16-byte IV, then the text (padded
     * with spaces to whole blocks) in AES/CBC under the key the app derives from the IV and its
     * own key string, taken from the app at run time.
     */
    private byte[] encrypt(String text, Supplier<String> appKey) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            byte[] keyText = appKey.get().getBytes(StandardCharsets.UTF_8);
            byte[] pass = Arrays.copyOf(iv, iv.length + keyText.length);
            System.arraycopy(keyText, 0, pass, iv.length, keyText.length);
            byte[] key = HashUtils.md5Hex(pass).getBytes(StandardCharsets.UTF_8);
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            byte[] padded = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
            Arrays.fill(padded, plain.length, padded.length, (byte) ' ');
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(padded);
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return out;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException("encryption failed", e);
        }
    }

    /** Images the seed's URLs name: a small picture in the colour written as _rrggbb_ in the name (grey without). */
    private byte[] media(String path) {
        String format = path.substring(path.lastIndexOf('.') + 1);
        // A video is only its file-type box: a placeholder the device's player is told about.
        if (format.equals("mp4")) return new byte[] {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
        if (!format.equals("png") && !format.equals("gif")) throw new ApiError(404, "no such media");
        Matcher hex = Pattern.compile("_([0-9a-fA-F]{6})_").matcher(path);
        int rgb = hex.find() ? Integer.parseInt(hex.group(1), 16) : 0x9e9e9e;
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private Account account(String session) {
        Account account = session == null ? null : sessions.get(session);
        if (account == null) throw new ApiError(401, "unknown session");
        return account;
    }

    private Student student(SchoolSeed school, String id) {
        Student student = findStudent(school, id);
        if (student == null) throw new IllegalStateException("seed names an unknown student " + id);
        return student;
    }

    /** The school's student of that id; an unknown one is answered with the given code. */
    private static Student student(SchoolSeed school, String id, int code) {
        Student student = id == null ? null : findStudent(school, id);
        if (student == null) throw new ApiError(code, "unknown student");
        return student;
    }

    private static Student findStudent(SchoolSeed school, String id) {
        for (Student student : school.students) if (student.getStudentId().equals(id)) return student;
        return null;
    }

    /** Gives the post (its comments and options) ids and a created time minutesAgo before now. */
    private void date(Post post, LocalDateTime now) {
        post.id = id();
        post.itemId = id();
        post.created = TIME.format(now.minusMinutes(post.minutesAgo));
        if (post.comments != null) for (Post comment : post.comments) date(comment, now);
        if (post.options != null) for (Post option : post.options) date(option, now);
    }

    private static Comparator<Post> newestFirst() {
        return (a, b) -> a.created.equals(b.created)
                ? Integer.parseInt(b.itemId) - Integer.parseInt(a.itemId) : b.created.compareTo(a.created);
    }

    private JsonObject tags(Post post) {
        JsonObject metadata = new JsonObject();
        if (post.tags != null) for (String tag : post.tags) metadata.addProperty("reviewTag_" + tag, "1");
        return metadata;
    }

    /** Round trip through the app's own model, so only keys the app reads go out. */
    private String wire(JsonElement element, Class<?> model) {
        return gson.toJson(gson.fromJson(element, model));
    }

    private JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value == null) continue;
            String key = (String) keysAndValues[i];
            if (value instanceof JsonElement) object.add(key, (JsonElement) value);
            else if (value instanceof Number) object.addProperty(key, (Number) value);
            else object.addProperty(key, value.toString());
        }
        return object;
    }

    private String url(String url) {
        return url != null && url.startsWith("/") ? base + url : url;
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        return token.toString();
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static double number(String text) {
        try {
            return text == null ? Double.NaN : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static boolean contains(String text, String needle) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(needle);
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static void need(String method, String expected) {
        if (!expected.equals(method)) throw new ApiError(405, expected + " only");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private byte[] error(String message) {
        return gson.toJson(obj("error", message)).getBytes(StandardCharsets.UTF_8);
    }
}
