// Stand-in for the app's server (api.backend.example, path api/v3/) and for its cloud bucket
// (the encrypted files CloudService reads). Plain Java on the JDK's own HTTP server, in memory,
// on a free localhost port, seeded from seed.json beside this file. It serves only the calls the
// app makes to log in, to open the feed and to post a confession, and computes each answer from
// the request and from what it holds. Point the app at it with the system properties
// afterschool.api.url and afterschool.cloud.url (read by ApiClients), set to restUrl() and
// cloudUrl().
package example.backend.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltatia.afterschool.core.utils.config.HashUtils;
import com.meltatia.afterschool.core.utils.custom.KeyProvider;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;
import com.meltatia.afterschool.core.utils.model.DateActionList;
import com.meltatia.afterschool.core.utils.model.FeedState;
import com.meltatia.afterschool.core.utils.model.Moods;
import com.meltatia.afterschool.core.utils.model.NotificationList;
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
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final String base;
    private final Seed seed;
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Account> accountsByPhone = new HashMap<>();
    private int nextId = 1000;
    private volatile String refused;

    /** The seed file's shape; URLs starting with "/" are made absolute on this server. */
    static class Seed {
        JsonObject features, settings;
        JsonArray moods;
        List<String> senderPortraits;
        List<ActionSeed> dateActions;
        List<SchoolSeed> schools;
    }

    static class ActionSeed {
        String ActionID, Action, ImageURL, EventType;
        List<String> accepting;
    }

    static class SchoolSeed {
        String Name, Short, City, State, Logo, Background;
        double lat, lng;
        List<Student> students;
        List<Post> posts;
        transient String stripId;
    }

    /** A confession, shout-out, poll or ship of a school; also a comment or a poll option. */
    static class Post {
        String kind, text, media, poster, student, student2, portrait, prompt;
        int likes, votes, minutesAgo;
        List<String> tags;
        List<Post> comments, options;
        transient String id, itemId, created;
    }

    /** A registered user and the session the app sends back with every call. */
    static class Account {
        String userId, session, phoneUuid, graduationYear, lat, lng;
        SchoolSeed school;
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
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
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
                if (body.has("actions")) throw new ApiError(400, "decisions are not served here");
                return dateActions(account(str(body, "Session")).school);
            case "ship.php":
                return ships(account(str(body, "Session")), body);
            case "gifs.php":
                if (!"textToGifs".equals(query.get("m"))) throw new ApiError(400, "unknown mode");
                return gifs(query.get("text"));
            case "createObjectBatch.php":
                return createObjects(account(str(body, "Session")), body);
            case "savageMode.php":
                if (!"topPosts".equals(query.get("m"))) throw new ApiError(400, "unknown mode");
                return topPosts(Arrays.asList(account(str(body, "Session")).school));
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

    /** Only the graduation year mode is served: it is saved against the session. */
    private String studentVerify(JsonObject body) {
        Account account = account(str(body, "Session"));
        if (!"saveGraduationYear".equals(str(body, "m"))) throw new ApiError(400, "unknown mode");
        String year = str(body, "yearOfGraduation");
        if (year == null || !year.trim().matches("\\d{4}")) throw new ApiError(400, "yearOfGraduation must be a year");
        account.graduationYear = year.trim();
        return gson.toJson("saved " + account.graduationYear);
    }

    /** Keeps what the app sends about the user (location, graduation year) and answers the user. */
    private String self(JsonObject body) {
        Account account = account(str(body, "Session"));
        if (str(body, "lt") != null && str(body, "ln") != null) {
            account.lat = str(body, "lt");
            account.lng = str(body, "ln");
        }
        if (str(body, "YearOfGraduation") != null) account.graduationYear = str(body, "YearOfGraduation");
        return gson.toJson(user(account));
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
        String before = str(body, "before"), after = str(body, "after"), items = str(body, "items");
        Set<String> wanted = items == null ? null : new HashSet<>(Arrays.asList(items.split(",")));
        List<Post> posts = new ArrayList<>();
        for (Post post : account.school.posts) {
            if (post.kind.equals("ship")) continue;
            if (wanted != null && !wanted.contains(post.itemId)) continue;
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
            activities.add(activity);
            switch (post.kind) {
                case "confession":
                    String imageId = post.id + "i";
                    objects.put(post.id, obj("ID", post.id, "Type", "confession", "Text", post.text,
                            "Image", imageId, "Metadata", tags(post), "Owned", "0"));
                    objects.put(imageId, obj("ID", imageId, "Type", "image", "URL", url(post.media)));
                    JsonArray comments = new JsonArray();
                    for (Post comment : post.comments == null ? new ArrayList<Post>() : post.comments) {
                        comments.add(obj("ID", comment.id, "Type", "comment", "ItemID", comment.itemId,
                                "Created", comment.created, "Text", comment.text, "LikeCount", String.valueOf(comment.likes),
                                "PortraitImage", url(comment.portrait), "Owned", "0"));
                    }
                    activity.add("Comments", comments);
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
                    JsonArray options = new JsonArray();
                    for (Post option : post.options) {
                        options.add(obj("ID", option.id, "Type", "text", "ItemID", option.itemId, "VoteCount", option.votes));
                        objects.put(option.id, obj("ID", option.id, "Type", "text", "Text", option.text));
                    }
                    objects.put(post.id, obj("ID", post.id, "Type", "poll", "Prompt", post.prompt, "Locked", "0",
                            "SortOrder", "0", "Items", options, "Metadata", tags(post), "Owned", "0"));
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

    /** The activity of a post as the strip (and ship.php) lists it. */
    private JsonObject activity(Post post) {
        return obj("ID", post.id, "Type", post.kind, "ItemID", post.itemId, "Created", post.created,
                "LikeCount", String.valueOf(post.likes), "UserLikeAction", "", "UserLikeAmount", "0",
                "PosterName", post.poster, "Owned", "0");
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

    /** The school's ships still waiting for a second student, newest first. */
    private String ships(Account account, JsonObject body) {
        if (number(str(body, "create")) == 1 || number(str(body, "edit")) == 1) {
            throw new ApiError(400, "creating or editing ships is not served here");
        }
        List<Post> open = new ArrayList<>();
        for (Post post : account.school.posts) if (post.kind.equals("ship") && post.student2 == null) open.add(post);
        open.sort(newestFirst());
        JsonArray answer = new JsonArray();
        for (Post post : open) {
            JsonObject activity = activity(post);
            activity.add("student1", gson.toJsonTree(student(account.school, post.student)));
            activity.add("Comments", new JsonArray());
            answer.add(activity);
        }
        return gson.toJson(answer);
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

    /**
     * The batch of a new confession: its image first, then the confession with its text. Both are
     * stored for the user's school, whose strip lists the confession from then on; the answer is
     * the server's copy of each, as activities holding their objects.
     */
    private String createObjects(Account account, JsonObject body) {
        if (!account.school.stripId.equals(str(body, "strip"))) throw new ApiError(400, "not the school's strip");
        String image = null, text = null;
        for (JsonElement element : body.getAsJsonArray("create")) {
            JsonObject item = element.getAsJsonObject();
            if ("image".equals(str(item, "type"))) image = str(item, "url");
            else if ("confession".equals(str(item, "type"))) text = str(item, "text");
            else throw new ApiError(400, "only confessions are created here");
        }
        if (text == null || text.trim().isEmpty()) throw new ApiError(400, "a confession needs text");
        if (image == null) throw new ApiError(400, "a confession needs its image");
        Post post = new Post();
        post.kind = "confession";
        post.text = text.trim();
        post.media = image;
        post.poster = "Anonymous";
        date(post, LocalDateTime.now());
        account.school.posts.add(post);
        String imageId = post.id + "i";
        JsonObject imageActivity = obj("ID", imageId, "Type", "image", "ItemID", imageId, "Created", post.created,
                "Object", obj("ID", imageId, "Type", "image", "URL", image));
        JsonObject activity = activity(post);
        activity.add("Object", obj("ID", post.id, "Type", "confession", "Text", post.text, "Image", imageId,
                "Metadata", tags(post), "Owned", "0"));
        activity.add("Comments", new JsonArray());
        JsonArray answer = new JsonArray();
        answer.add(imageActivity);
        answer.add(activity);
        return wire(answer, Activity2[].class);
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
