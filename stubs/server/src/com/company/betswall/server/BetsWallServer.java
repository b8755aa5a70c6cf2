/*
 * Stand-in for the app's web service: the replacement of the ASMX JSON service the app reaches at
 * https://<base>/service.asmx/<Method> (ServiceUrls). Not the real service; a small working copy for runs
 * and tests on localhost.
 *
 * Every call is POST /service.asmx/<Method> with a JSON body; every answer is {"d": {...}} with
 * Content-Type application/json; charset=utf-8 and no caching. The session is the mMecilW header
 * (issued by DoLogin, DoRegister and UpdateGuestUserInfo); a session the server does not know gets
 * HTTP 401. Failures the app shows are success:false with rError.description (localized by header L).
 * State (accounts, sessions, follows, coupons, likes, comments, forums, votes, favourites,
 * notifications, coins, feedback, mails) is kept in memory; sports data comes from data.json (see Sports).
 *
 * Seeded users (nickname / password / e-mail), from data.json:
 *   ayse   / secret1 / ayse@example.com    (id 1, Turkey, Galatasaray, 20000 BW coins)
 *   john   / secret2 / john@example.com    (id 2, England, Arsenal, 15000 BW coins; follows ayse)
 *   mehmet / secret3 / mehmet@example.com  (id 3, Turkey, Besiktas, 8000 BW coins; follows ayse)
 * ayse follows mehmet. Six seeded coupons (won, lost and open), likes, a comment, a share and forum messages.
 *
 * Start: java -cp <classes>:<gson.jar> com.company.betswall.server.BetsWallServer [port [keystore [password [data.json]]]]
 * defaults: 8443, target/tls/server.p12, changeit, stubs/server/data.json. The app is pointed at it with
 * -Dbetswall.service.base=localhost:<port>/service.asmx (read by ServiceUrls).
 */
package com.company.betswall.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BetsWallServer {

    /** System property the app's ServiceUrls reads its base (host:port/service.asmx, no scheme) from. */
    public static final String BASE_PROPERTY = "betswall.service.base";

    static final int PAGE = 10;
    static final int LIST_PAGE = 20;

    public static final class User {
        public String id, username, email, password, countryId, teamId, fcmToken, deviceToken;
        public long coins;
        public byte[] photo, cover;
        boolean guest() { return email == null; }
    }

    public static final class Follow {
        public String from, to;
        public boolean notify;
    }

    public static final class CouponRec {
        public String id, userId, comment = "";
        public long time, stake;
        public List<LineRec> lines = new ArrayList<>();
        public CouponRec shared; // set on share posts: the coupon shared
        public Set<String> likes = new LinkedHashSet<>();
        public int shares;
    }

    public static final class LineRec {
        public String id;
        Sports.Game game;
        Sports.Odd odd;
    }

    public static final class CommentRec {
        public String id, couponId, userId, text, postDateTime;
        public long time;
    }

    public static final class ForumMessage {
        public String id, matchId, userId, text;
        public long time;
    }

    public static final class Notice {
        public String id, to, type, from, objectId, en, tr;
        public long time;
        public boolean read;
    }

    /** a message the service would have mailed (password resets) */
    public static final class Mail {
        public String to, subject, body;
    }

    static final class Unauthorized extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Unauthorized() { super(null, null, false, false); }
    }

    /** one call: body, caller and language */
    static final class Call {
        JsonObject b;
        User me;
        String token, lang, sport;

        String s(String k) { return Sports.s(b, k); }
        boolean tr() { return "tr".equals(lang); }
        String t(String en, String tr) { return tr() ? tr : en; }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    /** what /CheckVersion answers (data.json "app"); its AdVersion picks the ad network: "1" AdMob, "2" Facebook */
    public final JsonObject appInfo;
    public final Sports sports;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new HashMap<>();
    public final List<Follow> follows = new ArrayList<>();
    public final List<CouponRec> coupons = new ArrayList<>();
    public final List<CommentRec> comments = new ArrayList<>();
    public final List<ForumMessage> forum = new ArrayList<>();
    public final Map<String, Map<String, String>> votes = new HashMap<>();
    public final Map<String, Set<String>> favorites = new HashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final List<Mail> mails = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int userSeq, couponSeq = 100, lineSeq, commentSeq, forumSeq, noticeSeq;
    private HttpsServer https;

    public BetsWallServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        appInfo = data.getAsJsonObject("app");
        long start = Sports.nowSecond();
        sports = new Sports(data, start);
        seed(start);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        String keystore = args.length > 1 ? args[1] : "target/tls/server.p12";
        String password = args.length > 2 ? args[2] : "changeit";
        String dataFile = args.length > 3 ? args[3] : "stubs/server/data.json";
        BetsWallServer server = new BetsWallServer(Paths.get(dataFile));
        server.start(port, keystore, password, false);
        System.out.println("BetsWall stand-in web service on https://localhost:" + server.port()
                + "/service.asmx (run the app with -D" + BASE_PROPERTY + "=localhost:" + server.port() + "/service.asmx)");
    }

    /**
     * Starts HTTPS on localhost; port 0 takes a free port (see {@link #port()}). With {@code daemon} the
     * server's threads do not keep the JVM alive (tests).
     */
    public void start(int port, String keystore, String password, boolean daemon) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/service.asmx/", this::service);
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "betswall-server");
            t.setDaemon(true);
            return t;
        }));
        if (daemon) {
            // the dispatcher thread takes its daemon flag from the thread that starts it
            Thread starter = new Thread(https::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } else {
            https.start();
        }
    }

    public int port() {
        return https.getAddress().getPort();
    }

    // ------------------------------------------------------------------ HTTP

    private void service(HttpExchange ex) throws IOException {
        int code = 200;
        Map<String, Object> d;
        try {
            String path = ex.getRequestURI().getPath();
            String method = path.substring(path.lastIndexOf('/') + 1);
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Call c = new Call();
            JsonElement parsed = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            c.b = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            c.token = header(ex, "mMecilW");
            c.lang = header(ex, "L");
            c.sport = header(ex, "sportType").isEmpty() ? "1" : header(ex, "sportType");
            synchronized (this) {
                String uid = sessions.get(c.token);
                c.me = uid == null ? null : users.get(uid);
                d = call(method, c);
            }
            if (d == null) {
                code = 404;
                d = fail(c, "E404", "Unknown method " + method, "Bilinmeyen metot " + method);
            }
        } catch (Unauthorized u) {
            code = 401;
            d = new LinkedHashMap<>();
            d.put("success", false);
            d.put("detail", "Session expired");
            d.put("rError", error("E401", "Session expired, please log in again"));
        } catch (RuntimeException e) {
            code = 500;
            d = new LinkedHashMap<>();
            d.put("success", false);
            d.put("rError", error("E500", String.valueOf(e)));
            e.printStackTrace();
        }
        Map<String, Object> wrap = new LinkedHashMap<>();
        wrap.put("d", d);
        byte[] out = gson.toJson(wrap).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    // ------------------------------------------------------------------ dispatch

    private Map<String, Object> call(String method, Call c) {
        switch (method) {
            case "DoLogin": return doLogin(c);
            case "DoRegister": return doRegister(c, null);
            case "ResetPassword": return resetPassword(c);
            case "GetUserCountryList": return countryList();
            case "GetTeamList": return teamList();
            case "CheckVersion": return checkVersion();
            default:
        }
        // any other call: a session the server does not know (expired, logged out, restarted) must log in again
        if (!c.token.isEmpty() && c.me == null) throw new Unauthorized();
        switch (method) {
            case "UpdateGuestUserInfo": return updateGuest(c);
            case "DoLogOut": return logOut(c);
            case "UpdatePassword": return updatePassword(c);
            case "GetUserHomeDetail": return profile(c);
            case "UpdateFCMToken": me(c).fcmToken = c.s("fcmToken"); return ok();
            case "UpdateUserDeviceToken": me(c).deviceToken = c.s("deviceToken"); return ok();
            case "UpdateFollowings": return updateFollowings(c);
            case "UpdateFollowingNotify": return updateNotify(c);
            case "GetUserFollowers": return followList(c, true);
            case "GetUserFollowings": return followList(c, false);
            case "UploadUserProfileImage": me(c).photo = decode(c.s("imageData")); return ok();
            case "UploadUserCoverImage": me(c).cover = decode(c.s("imageData")); return ok();
            case "GetSearchResult": return search(c);
            case "GetCoupons": return getCoupons(c);
            case "GetUserCoupons": return getUserCoupons(c);
            case "GetCouponById": return getCoupon(c);
            case "GetCouponComments": return getComments(c);
            case "AddCouponComments": return addComment(c);
            case "AddCouponLike": return like(c, true);
            case "DeleteCouponLike": return like(c, false);
            case "AddCoupon": return addCoupon(c);
            case "ShareCoupon": return shareCoupon(c);
            case "GetBankoCouponLines": return bankoLines(c);
            case "GetMostPlayedOdds": return mostPlayed();
            case "GetMatchListOfDay": return matchList(c, false);
            case "GetMatchListOfDaySimple": return matchListSimple(c);
            case "GetHighlightsOfDay": return matchList(c, true);
            case "GetFavoriteMatchsOfUser": return favoriteList(c);
            case "UpdateMatchFavoriteStatusForUser": return updateFavorite(c);
            case "GetLiveMatchDetail": return matchDetail(c);
            case "GetLiveMatchStatistics": return statistics(c);
            case "GetLiveMatchH2HInfo": return h2h(c);
            case "GetLiveMatchOdds": return matchOdds(c);
            case "UpdateMatchSurveyForUser": return survey(c);
            case "GetLiveMatchForum": return getForum(c);
            case "WriteLiveMatchForum": return writeForum(c);
            case "GetRanksByBWPoint": return bestTipsters(c);
            case "GetRanksByType": return ranks(c);
            case "GetStandingsCategoryList": return standingCategories();
            case "GetStandingsLeagueList": return standingLeagues(c);
            case "GetStandingsPointsAndForm": return pointsAndForm(c);
            case "GetStandingsFixtures": return standingFixtures(c);
            case "GetStandingsFixturesByTeam": return teamFixtures(c);
            case "UpdateAddBWCoinPackageForUser": return addCoins(c);
            case "GetUserNotifications": return notifications(c);
            case "InsertMessagesToDevelopers": return insertFeedback(c);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        return m;
    }

    static Map<String, Object> error(String code, String description) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("type", "E");
        e.put("code", code);
        e.put("description", description);
        e.put("detail", "");
        return e;
    }

    static Map<String, Object> fail(Call c, String code, String en, String tr) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("detail", c.t(en, tr));
        m.put("rError", error(code, c.t(en, tr)));
        return m;
    }

    private static User me(Call c) {
        if (c.me == null) throw new Unauthorized();
        return c.me;
    }

    private static long lng(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (RuntimeException e2) {
                return def;
            }
        }
    }

    private static double dbl(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static <T> List<T> page(List<T> list, int size) {
        return new ArrayList<>(list.subList(0, Math.min(size, list.size())));
    }

    private static byte[] decode(String base64) {
        return Base64.getMimeDecoder().decode(base64);
    }

    private String newSession(User u) {
        String token = "S-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.put(token, u.id);
        return token;
    }

    private User byName(String name) {
        for (User u : users.values()) {
            if (u.username != null && u.username.equalsIgnoreCase(name)) return u;
        }
        return null;
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    private String flagOfCountry(String countryId) {
        Sports.Country c = sports.country(countryId);
        return c == null ? "" : c.flag;
    }

    private String flagOfTeam(String teamId) {
        Sports.Team t = sports.team(teamId);
        return t == null ? "" : t.flag;
    }

    private Follow follow(String from, String to) {
        for (Follow f : follows) if (f.from.equals(from) && f.to.equals(to)) return f;
        return null;
    }

    private int followerCount(String id) {
        int n = 0;
        for (Follow f : follows) if (f.to.equals(id)) n++;
        return n;
    }

    private int followingCount(String id) {
        int n = 0;
        for (Follow f : follows) if (f.from.equals(id)) n++;
        return n;
    }

    private void notice(String to, String type, String from, String objectId, long time, String en, String tr) {
        if (to.equals(from)) return;
        Notice n = new Notice();
        n.id = String.valueOf(++noticeSeq);
        n.to = to; n.type = type; n.from = from; n.objectId = objectId; n.time = time;
        n.en = en; n.tr = tr;
        notices.add(n);
    }

    // ------------------------------------------------------------------ accounts

    private Map<String, Object> doLogin(Call c) {
        String name = c.s("username").trim(), password = c.s("password").trim();
        User u = byName(name);
        if (u == null) u = byEmail(name);
        if (u == null || u.guest() || !u.password.equals(password)) {
            return fail(c, "E001", "Wrong user name or password", "Kullan\u0131c\u0131 ad\u0131 veya \u015fifre hatal\u0131");
        }
        Map<String, Object> m = ok();
        m.put("sessionId", newSession(u));
        m.put("userId", u.id);
        return m;
    }

    /** DoRegister (guest when the credentials are empty), and UpdateGuestUserInfo with the guest in {@code guest} */
    private Map<String, Object> doRegister(Call c, User guest) {
        String username = c.s("username").trim(), email = c.s("email").trim(), password = c.s("password").trim();
        boolean asGuest = guest == null && username.isEmpty() && email.isEmpty() && password.isEmpty();
        if (!asGuest) {
            if (username.length() < 3) {
                return fail(c, "E002", "User name must be at least 3 characters", "Kullan\u0131c\u0131 ad\u0131 en az 3 karakter olmal\u0131");
            }
            if (!email.contains("@") || email.startsWith("@") || email.endsWith("@")) {
                return fail(c, "E003", "Enter a valid e-mail address", "Ge\u00e7erli bir e-posta adresi girin");
            }
            if (password.length() < 6) {
                return fail(c, "E004", "Password must be at least 6 characters", "\u015eifre en az 6 karakter olmal\u0131");
            }
            User other = byName(username);
            if (other != null && other != guest) {
                return fail(c, "E005", "This user name is taken", "Bu kullan\u0131c\u0131 ad\u0131 al\u0131nm\u0131\u015f");
            }
            other = byEmail(email);
            if (other != null && other != guest) {
                return fail(c, "E006", "This e-mail address is already registered", "Bu e-posta adresi zaten kay\u0131tl\u0131");
            }
        }
        User u = guest;
        if (u == null) {
            u = new User();
            u.id = String.valueOf(++userSeq);
            u.coins = data.get("newUserCoins").getAsLong();
            users.put(u.id, u);
        }
        u.username = asGuest ? "guest" + u.id : username;
        u.email = asGuest ? null : email;
        u.password = asGuest ? null : password;
        if (!c.s("countryId").isEmpty()) u.countryId = c.s("countryId");
        if (!c.s("teamId").isEmpty()) u.teamId = c.s("teamId");
        Map<String, Object> m = ok();
        m.put("sessionId", guest != null && c.me == guest ? c.token : newSession(u));
        m.put("userId", u.id);
        m.put("username", u.username);
        m.put("imageUrl", u.id + ".png");
        return m;
    }

    private Map<String, Object> updateGuest(Call c) {
        User guest = c.me;
        if (guest == null) guest = users.get(c.s("userId"));
        if (guest == null || !guest.guest()) {
            return fail(c, "E007", "Guest account not found", "Misafir hesab\u0131 bulunamad\u0131");
        }
        return doRegister(c, guest);
    }

    private Map<String, Object> resetPassword(Call c) {
        String email = c.s("email").trim();
        User u = email.isEmpty() ? byName(c.s("username").trim()) : byEmail(email);
        if (u == null || u.guest()) {
            return fail(c, "E008", "No account with this e-mail address", "Bu e-posta adresiyle kay\u0131tl\u0131 hesap yok");
        }
        StringBuilder pw = new StringBuilder();
        for (int i = 0; i < 8; i++) pw.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        u.password = pw.toString();
        Mail mail = new Mail();
        mail.to = u.email;
        mail.subject = "BetsWall password";
        mail.body = "Your new BetsWall password: " + u.password;
        mails.add(mail);
        Map<String, Object> m = ok();
        m.put("detail", c.t("Your new password was sent to your e-mail address", "Yeni \u015fifreniz e-posta adresinize g\u00f6nderildi"));
        return m;
    }

    private Map<String, Object> updatePassword(Call c) {
        User u = me(c);
        if (u.guest() || !u.password.equals(c.s("oldPassword").trim())) {
            return fail(c, "E009", "Your current password is wrong", "Mevcut \u015fifreniz hatal\u0131");
        }
        String password = c.s("password").trim();
        if (password.length() < 6) {
            return fail(c, "E004", "Password must be at least 6 characters", "\u015eifre en az 6 karakter olmal\u0131");
        }
        u.password = password;
        return ok();
    }

    private Map<String, Object> logOut(Call c) {
        me(c);
        sessions.remove(c.token);
        return ok();
    }

    private Map<String, Object> countryList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Sports.Country co : sports.countries) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("countryId", co.id);
            m.put("name", co.name);
            m.put("flagImageUrl", co.flag);
            list.add(m);
        }
        Map<String, Object> m = ok();
        m.put("countries", list);
        return m;
    }

    private Map<String, Object> teamList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Sports.Team t : sports.teams) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", t.name);
            m.put("teamId", t.id);
            m.put("countryId", t.countryId);
            m.put("flagImageUrl", t.flag);
            list.add(m);
        }
        Map<String, Object> m = ok();
        m.put("teams", list);
        return m;
    }

    private Map<String, Object> checkVersion() {
        Map<String, Object> m = ok();
        m.put("appInfo", appInfo);
        return m;
    }

    // ------------------------------------------------------------------ profiles and follows

    /** BW points of a user: for each won coupon played since {@code since}, stake x total odd / 100 */
    long points(User u, long since) {
        long p = 0;
        for (CouponRec cr : coupons) {
            if (cr.shared != null || !cr.userId.equals(u.id) || cr.time < since) continue;
            if ("2".equals(status(cr))) p += Math.round(cr.stake * totalOdd(cr) / 100);
        }
        return p;
    }

    /** registered users ranked by points since {@code since} (ties by id) */
    private List<User> ranking(long since, java.util.function.Predicate<User> filter) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (!u.guest() && filter.test(u)) list.add(u);
        Map<String, Long> pts = new HashMap<>();
        for (User u : list) pts.put(u.id, points(u, since));
        list.sort(Comparator.comparingLong((User u) -> -pts.get(u.id)).thenComparingLong(u -> Long.parseLong(u.id)));
        return list;
    }

    private String rankOf(User u, List<User> list) {
        int i = list.indexOf(u);
        return i < 0 ? "0" : String.valueOf(i + 1);
    }

    private Map<String, Object> profile(Call c) {
        User u = users.get(c.s("profileUserId"));
        if (u == null) u = c.me;
        if (u == null) return fail(c, "E010", "User not found", "Kullan\u0131c\u0131 bulunamad\u0131");
        final User owner = u;
        Map<String, Object> m = ok();
        m.put("userId", u.id);
        List<User> world = ranking(0, x -> true);
        m.put("bwOverallRank", rankOf(u, world));
        m.put("username", u.username);
        if (!u.guest()) m.put("email", u.email);
        m.put("CoverPhotoUrl", u.cover == null ? "" : u.id + ".png");
        int total = 0, won = 0, lost = 0;
        CouponRec maxOdd = null;
        for (CouponRec cr : coupons) {
            if (cr.shared != null || !cr.userId.equals(u.id)) continue;
            total++;
            String st = status(cr);
            if ("2".equals(st)) {
                won++;
                if (maxOdd == null || totalOdd(cr) > totalOdd(maxOdd)) maxOdd = cr;
            } else if ("3".equals(st)) {
                lost++;
            }
        }
        Follow f = c.me == null ? null : follow(c.me.id, u.id);
        m.put("followStatus", f != null ? "1" : "0");
        m.put("notifyStatus", f != null && f.notify ? "1" : "0");
        m.put("totalCouponCount", String.valueOf(total));
        m.put("wonCouponCount", String.valueOf(won));
        m.put("lostCouponCount", String.valueOf(lost));
        Sports.Country co = sports.country(u.countryId);
        Sports.Team t = sports.team(u.teamId);
        m.put("countryId", u.countryId == null ? "" : u.countryId);
        m.put("countryName", co == null ? "" : co.name);
        m.put("countryFlagImageUrl", co == null ? "" : co.flag);
        m.put("teamId", u.teamId == null ? "" : u.teamId);
        m.put("teamName", t == null ? "" : t.name);
        m.put("teamFlagImageUrl", t == null ? "" : t.flag);
        List<User> country = ranking(0, x -> x.countryId != null && x.countryId.equals(owner.countryId));
        m.put("rankInCountry", rankOf(u, country));
        m.put("rankInTeam", rankOf(u, ranking(0, x -> x.teamId != null && x.teamId.equals(owner.teamId))));
        m.put("rankInWorld", rankOf(u, world));
        m.put("rankInFollowings", rankOf(u, ranking(0, x -> x == owner || follow(owner.id, x.id) != null)));
        m.put("followingCount", String.valueOf(followingCount(u.id)));
        m.put("followerCount", String.valueOf(followerCount(u.id)));
        m.put("imageUrl", u.id + ".png");
        m.put("TotalCountryCount", String.valueOf(country.size()));
        m.put("worldUserCount", String.valueOf(world.size()));
        m.put("MaxOddCouponValue", maxOdd == null ? "0" : Sports.num(totalOdd(maxOdd)));
        m.put("maxOddCouponNumber", maxOdd == null ? "" : maxOdd.id);
        m.put("bwCoin", String.valueOf(u.coins));
        return m;
    }

    private Map<String, Object> updateFollowings(Call c) {
        User me = me(c);
        User other = users.get(c.s("followedUserId"));
        if (other == null || other == me) return fail(c, "E010", "User not found", "Kullan\u0131c\u0131 bulunamad\u0131");
        setFollow(me, other, "1".equals(c.s("followStatus")), Sports.nowSecond());
        return ok();
    }

    private void setFollow(User me, User other, boolean on, long time) {
        Follow f = follow(me.id, other.id);
        if (on && f == null) {
            f = new Follow();
            f.from = me.id;
            f.to = other.id;
            follows.add(f);
            notice(other.id, "7", me.id, me.id, time, me.username + " started following you", me.username + " seni takip etmeye ba\u015flad\u0131");
        } else if (!on && f != null) {
            follows.remove(f);
        }
    }

    private Map<String, Object> updateNotify(Call c) {
        Follow f = follow(me(c).id, c.s("followedUserId"));
        if (f == null) return fail(c, "E011", "You do not follow this user", "Bu kullan\u0131c\u0131y\u0131 takip etmiyorsunuz");
        f.notify = "1".equals(c.s("notifyStatus"));
        return ok();
    }

    private Map<String, Object> userRow(User u, Call c, int order) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("username", u.username);
        m.put("imgUrl", u.id + ".png");
        m.put("Order", String.valueOf(order));
        m.put("followed", c.me != null && follow(c.me.id, u.id) != null ? "1" : "");
        m.put("CountryFlagUrl", flagOfCountry(u.countryId));
        m.put("TeamFlagUrl", flagOfTeam(u.teamId));
        return m;
    }

    private Map<String, Object> followList(Call c, boolean followers) {
        String owner = c.s("userId").isEmpty() && c.me != null ? c.me.id : c.s("userId");
        List<User> list = new ArrayList<>();
        for (Follow f : follows) {
            if ((followers ? f.to : f.from).equals(owner)) list.add(users.get(followers ? f.from : f.to));
        }
        list.sort(Comparator.comparingLong(u -> Long.parseLong(u.id)));
        long from = lng(c.s("idFrom"), 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        int order = 0;
        for (User u : list) {
            order++;
            if (Long.parseLong(u.id) > from && rows.size() < LIST_PAGE) rows.add(userRow(u, c, order));
        }
        Map<String, Object> m = ok();
        m.put("followings", rows);
        m.put("TotalNumberOfUsers", String.valueOf(list.size()));
        return m;
    }

    private Map<String, Object> search(Call c) {
        String q = c.s("searchString").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> all = new ArrayList<>();
        for (User u : users.values()) {
            if (u.guest() || !u.username.toLowerCase(Locale.ROOT).contains(q)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("objectType", "1");
            m.put("objectId", u.id);
            m.put("objectName", u.username);
            m.put("objectImageUrl", u.id + ".png");
            m.put("fanFollowerNum", String.valueOf(followerCount(u.id)));
            m.put("userCountryImageUrl", flagOfCountry(u.countryId));
            m.put("userTeamImageUrl", flagOfTeam(u.teamId));
            all.add(m);
        }
        for (Sports.Team t : sports.teams) {
            if (!t.name.toLowerCase(Locale.ROOT).contains(q)) continue;
            int fans = 0;
            for (User u : users.values()) if (t.id.equals(u.teamId)) fans++;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("objectType", "2");
            m.put("objectId", t.id);
            m.put("objectName", t.name);
            m.put("objectImageUrl", t.flag);
            m.put("fanFollowerNum", String.valueOf(fans));
            m.put("userCountryImageUrl", flagOfCountry(t.countryId));
            m.put("userTeamImageUrl", t.flag);
            all.add(m);
        }
        for (Sports.Country co : sports.countries) {
            if (!co.name.toLowerCase(Locale.ROOT).contains(q)) continue;
            int fans = 0;
            for (User u : users.values()) if (co.id.equals(u.countryId)) fans++;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("objectType", "3");
            m.put("objectId", co.id);
            m.put("objectName", co.name);
            m.put("objectImageUrl", co.flag);
            m.put("fanFollowerNum", String.valueOf(fans));
            m.put("userCountryImageUrl", co.flag);
            m.put("userTeamImageUrl", "");
            all.add(m);
        }
        long from = lng(c.s("IdFrom"), 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            all.get(i).put("rowno", String.valueOf(i + 1));
            if (i + 1 > from && rows.size() < LIST_PAGE) rows.add(all.get(i));
        }
        Map<String, Object> m = ok();
        m.put("searchResults", rows);
        m.put("TotalResultNumber", String.valueOf(all.size()));
        return m;
    }

    // ------------------------------------------------------------------ coupons

    static double totalOdd(CouponRec cr) {
        CouponRec base = cr.shared != null ? cr.shared : cr;
        double odd = 1;
        for (LineRec l : base.lines) odd *= l.odd.value;
        return Math.round(odd * 100) / 100.0;
    }

    static double probability(CouponRec cr) {
        CouponRec base = cr.shared != null ? cr.shared : cr;
        double p = 1;
        for (LineRec l : base.lines) p *= l.odd.prob;
        return p;
    }

    /** "1" open, "2" won, "3" lost, from the lines' results now */
    String status(CouponRec cr) {
        CouponRec base = cr.shared != null ? cr.shared : cr;
        boolean open = false;
        for (LineRec l : base.lines) {
            Boolean won = sports.decided(l.odd, sports.now(l.game));
            if (Boolean.FALSE.equals(won)) return "3";
            if (won == null) open = true;
        }
        return open ? "1" : "2";
    }

    private Map<String, Object> line(LineRec l, int no) {
        Sports.Game g = l.game;
        Sports.Now n = sports.now(g);
        Boolean won = sports.decided(l.odd, n);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("couponLineId", l.id);
        m.put("matchId", g.id);
        m.put("oddId", l.odd.id);
        m.put("isBanko", l.odd.banko ? "1" : "0");
        m.put("awayTeam", g.away.name);
        m.put("homeTeam", g.home.name);
        m.put("matchDate", Sports.date(g.kickoff));
        m.put("matchDateTime", String.valueOf(g.kickoff));
        m.put("matchMinute", n.minute);
        m.put("matchStatus", n.status);
        m.put("teamAwayScore", String.valueOf(n.away));
        m.put("teamHomeScore", String.valueOf(n.home));
        m.put("homeTeamId", g.home.id);
        m.put("awayTeamId", g.away.id);
        m.put("oddValue", Sports.num(l.odd.value));
        m.put("oddStatus", won == null ? "0" : won ? "2" : "3");
        m.put("oddName", l.odd.name);
        m.put("lineno", String.valueOf(no));
        m.put("bwProbability", Sports.pct(l.odd.prob));
        m.put("sType", g.league.sport);
        return m;
    }

    private Map<String, Object> coupon(CouponRec cr, Call c) {
        User owner = users.get(cr.userId);
        int commentCount = 0;
        for (CommentRec cm : comments) if (cm.couponId.equals(cr.id)) commentCount++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("couponId", cr.id);
        m.put("userId", cr.userId);
        m.put("datetime", String.valueOf(cr.time));
        m.put("status", status(cr));
        m.put("username", owner.username);
        m.put("userImgUrl", owner.id + ".png");
        m.put("teamImgUrl", flagOfTeam(owner.teamId));
        m.put("countryImgUrl", flagOfCountry(owner.countryId));
        m.put("totalCouponOdd", Sports.num(totalOdd(cr)));
        m.put("totalCouponBWProbability", String.format(Locale.US, "%.4f", probability(cr) * 100));
        CouponRec base = cr.shared != null ? cr.shared : cr;
        m.put("couponBWCoinAmount", String.valueOf(base.stake));
        m.put("isCouponOwner", c.me != null && c.me.id.equals(cr.userId) ? "1" : "0");
        m.put("userIsLiked", c.me != null && cr.likes.contains(c.me.id) ? "1" : "");
        m.put("commentCount", String.valueOf(commentCount));
        m.put("likeCount", String.valueOf(cr.likes.size()));
        m.put("userComment", cr.comment);
        m.put("shareCount", String.valueOf(cr.shares));
        m.put("relatedCouponId", cr.shared != null ? cr.shared.id : "");
        m.put("bwProbability", String.format(Locale.US, "%.4f", probability(cr) * 100));
        List<Map<String, Object>> lines = new ArrayList<>();
        for (int i = 0; i < base.lines.size(); i++) lines.add(line(base.lines.get(i), i + 1));
        m.put("couponLines", lines);
        if (cr.shared != null) m.put("sharedCoupon", coupon(cr.shared, c));
        return m;
    }

    private CouponRec couponById(String id) {
        for (CouponRec cr : coupons) if (cr.id.equals(id)) return cr;
        return null;
    }

    private boolean statusMatches(CouponRec cr, String status) {
        return status.isEmpty() || "0".equals(status) || status.equals(status(cr));
    }

    private int popularity(CouponRec cr) {
        int n = cr.likes.size() + cr.shares;
        for (CommentRec cm : comments) if (cm.couponId.equals(cr.id)) n++;
        return n;
    }

    private Map<String, Object> couponList(List<CouponRec> list, Call c) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (CouponRec cr : page(list, PAGE)) rows.add(coupon(cr, c));
        Map<String, Object> m = ok();
        m.put("TotalCouponNumber", String.valueOf(list.size()));
        m.put("coupons", rows);
        return m;
    }

    private Map<String, Object> getCoupons(Call c) {
        String type = c.s("type"), status = c.s("status");
        List<CouponRec> list = new ArrayList<>();
        if ("3".equals(type)) {
            // won bomb coupons: the least likely won coupons first; cursor = last bwProbability
            double from = dbl(c.s("idFrom"), 0);
            for (CouponRec cr : coupons) {
                if (cr.shared == null && "2".equals(status(cr)) && probability(cr) * 100 > from + 1e-9) list.add(cr);
            }
            list.sort(Comparator.comparingDouble(BetsWallServer::probability).thenComparing(cr -> Long.parseLong(cr.id)));
            return couponList(list, c);
        }
        if ("4".equals(type)) {
            // may win: open coupons with no lost line yet (or won ones when asked); oldest first after the cursor
            long from = lng(c.s("idFrom"), 0);
            for (CouponRec cr : coupons) {
                String st = status(cr);
                boolean wanted = "2".equals(status) ? "2".equals(st) : "1".equals(st);
                if (cr.shared == null && wanted && Long.parseLong(cr.id) > from) list.add(cr);
            }
            list.sort(Comparator.comparingLong(cr -> Long.parseLong(cr.id)));
            return couponList(list, c);
        }
        long from = lng(c.s("idFrom"), Long.MAX_VALUE);
        Set<String> wall = new LinkedHashSet<>();
        if (c.me != null) {
            wall.add(c.me.id);
            for (Follow f : follows) if (f.from.equals(c.me.id)) wall.add(f.to);
        }
        for (CouponRec cr : coupons) {
            if (Long.parseLong(cr.id) >= from || !statusMatches(cr, status)) continue;
            if ("1".equals(type) ? cr.shared == null && popularity(cr) > 0 : wall.contains(cr.userId)) list.add(cr);
        }
        list.sort(Comparator.comparingLong(cr -> -Long.parseLong(cr.id)));
        return couponList(list, c);
    }

    private Map<String, Object> getUserCoupons(Call c) {
        String owner = c.s("userId").isEmpty() && c.me != null ? c.me.id : c.s("userId");
        long from = lng(c.s("idFrom"), Long.MAX_VALUE);
        List<CouponRec> list = new ArrayList<>();
        for (CouponRec cr : coupons) {
            if (cr.shared == null && cr.userId.equals(owner) && Long.parseLong(cr.id) < from && statusMatches(cr, c.s("status"))) {
                list.add(cr);
            }
        }
        list.sort(Comparator.comparingLong(cr -> -Long.parseLong(cr.id)));
        return couponList(list, c);
    }

    private Map<String, Object> getCoupon(Call c) {
        CouponRec cr = couponById(c.s("couponId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (cr != null) rows.add(coupon(cr, c));
        Map<String, Object> m = cr == null ? fail(c, "E012", "Coupon not found", "Kupon bulunamad\u0131") : ok();
        m.put("coupons", rows);
        return m;
    }

    private Map<String, Object> getComments(Call c) {
        long from = lng(c.s("idFrom"), Long.MAX_VALUE);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0 && rows.size() < LIST_PAGE; i--) {
            CommentRec cm = comments.get(i);
            if (!cm.couponId.equals(c.s("couponId")) || Long.parseLong(cm.id) > from) continue;
            User u = users.get(cm.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("commentId", cm.id);
            m.put("userId", u.id);
            m.put("postDateTime", cm.postDateTime);
            m.put("datetime", String.valueOf(cm.time));
            m.put("commentStr", cm.text);
            m.put("username", u.username);
            m.put("userImageUrl", u.id + ".png");
            m.put("couponId", cm.couponId);
            m.put("teamImageUrl", flagOfTeam(u.teamId));
            m.put("countryImageUrl", flagOfCountry(u.countryId));
            rows.add(m);
        }
        Map<String, Object> m = ok();
        m.put("comments", rows);
        return m;
    }

    private Map<String, Object> addComment(Call c) {
        User me = me(c);
        CouponRec cr = couponById(c.s("couponId"));
        if (cr == null) return fail(c, "E012", "Coupon not found", "Kupon bulunamad\u0131");
        comment(me, cr, c.s("commentString"), c.s("postDateTime"), Sports.nowSecond());
        return ok();
    }

    private void comment(User me, CouponRec cr, String text, String postDateTime, long time) {
        CommentRec cm = new CommentRec();
        cm.id = String.valueOf(++commentSeq);
        cm.couponId = cr.id; cm.userId = me.id; cm.text = text; cm.postDateTime = postDateTime; cm.time = time;
        comments.add(cm);
        notice(cr.userId, "6", me.id, cr.id, time, me.username + " commented on your coupon", me.username + " kuponuna yorum yapt\u0131");
    }

    private Map<String, Object> like(Call c, boolean on) {
        User me = me(c);
        CouponRec cr = couponById(c.s("couponId"));
        if (cr == null) return fail(c, "E012", "Coupon not found", "Kupon bulunamad\u0131");
        like(me, cr, on, Sports.nowSecond());
        return ok();
    }

    private void like(User me, CouponRec cr, boolean on, long time) {
        if (on && cr.likes.add(me.id)) {
            notice(cr.userId, "4", me.id, cr.id, time, me.username + " liked your coupon", me.username + " kuponunu be\u011fendi");
        } else if (!on) {
            cr.likes.remove(me.id);
        }
    }

    private Map<String, Object> addCoupon(Call c) {
        User me = me(c);
        JsonObject coupon = c.b.has("coupon") && c.b.get("coupon").isJsonObject() ? c.b.getAsJsonObject("coupon") : new JsonObject();
        List<Sports.Odd> picks = new ArrayList<>();
        for (String key : new String[]{"couponLines", "sharedCouponLines", "arrMatches"}) {
            if (!picks.isEmpty() || !coupon.has(key) || !coupon.get(key).isJsonArray()) continue;
            for (JsonElement e : coupon.getAsJsonArray(key)) {
                Sports.Odd odd = sports.oddsById.get(Sports.s(e.getAsJsonObject(), "oddId"));
                if (odd == null) continue;
                Sports.Now n = sports.now(sports.gameOfOdd(odd));
                if (!"0".equals(n.status)) {
                    return fail(c, "W025", "A match of this coupon has already started", "Kupondaki bir ma\u00e7 ba\u015flad\u0131");
                }
                picks.add(odd);
            }
        }
        if (picks.isEmpty()) return fail(c, "W026", "The coupon has no valid match", "Kuponda ge\u00e7erli ma\u00e7 yok");
        long stake = lng(Sports.s(coupon, "couponBWCoinAmount"), 0);
        if (stake <= 0) return fail(c, "W027", "Enter a stake", "Bir miktar girin");
        if (stake > me.coins) {
            Map<String, Object> m = fail(c, "W024", "You do not have enough BW coins", "Yeterli BW coin'iniz yok");
            m.put("coinAmount", String.valueOf(me.coins));
            return m;
        }
        me.coins -= stake;
        CouponRec cr = newCoupon(me, stake, picks, Sports.nowSecond());
        cr.comment = Sports.s(coupon, "userComment");
        Map<String, Object> m = ok();
        m.put("coinAmount", String.valueOf(me.coins));
        return m;
    }

    private CouponRec newCoupon(User u, long stake, List<Sports.Odd> picks, long time) {
        CouponRec cr = new CouponRec();
        cr.id = String.valueOf(++couponSeq);
        cr.userId = u.id; cr.stake = stake; cr.time = time;
        for (Sports.Odd odd : picks) {
            LineRec l = new LineRec();
            l.id = String.valueOf(++lineSeq);
            l.odd = odd;
            l.game = sports.gameOfOdd(odd);
            cr.lines.add(l);
        }
        coupons.add(cr);
        return cr;
    }

    private Map<String, Object> shareCoupon(Call c) {
        User me = me(c);
        JsonObject coupon = c.b.has("coupon") && c.b.get("coupon").isJsonObject() ? c.b.getAsJsonObject("coupon") : new JsonObject();
        CouponRec original = couponById(Sports.s(coupon, "relatedCouponId"));
        if (original == null) original = couponById(Sports.s(coupon, "couponId"));
        if (original == null) return fail(c, "E012", "Coupon not found", "Kupon bulunamad\u0131");
        share(me, original, Sports.s(coupon, "userComment"), Sports.nowSecond());
        Map<String, Object> m = ok();
        m.put("coinAmount", String.valueOf(me.coins));
        return m;
    }

    private CouponRec share(User me, CouponRec original, String comment, long time) {
        if (original.shared != null) original = original.shared;
        CouponRec cr = new CouponRec();
        cr.id = String.valueOf(++couponSeq);
        cr.userId = me.id; cr.time = time; cr.comment = comment; cr.shared = original;
        coupons.add(cr);
        original.shares++;
        notice(original.userId, "5", me.id, original.id, time, me.username + " shared your coupon", me.username + " kuponunu payla\u015ft\u0131");
        return cr;
    }

    private Map<String, Object> bankoLine(Sports.Game g, Sports.Odd odd) {
        LineRec l = new LineRec();
        l.id = odd.id; l.odd = odd; l.game = g;
        Map<String, Object> m = line(l, 1);
        m.put("flagImgUrl", g.league.country.flag);
        return m;
    }

    private Map<String, Object> bankoLines(Call c) {
        long from = lng(c.s("idFrom"), Long.MAX_VALUE);
        long today = Sports.nowSecond() - Math.floorMod(Sports.nowSecond(), 86400L);
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Sports.Game> list = new ArrayList<>(sports.games);
        list.sort(Comparator.comparingLong(g -> -Long.parseLong(g.id)));
        for (Sports.Game g : list) {
            Sports.Odd odd = sports.banko(g);
            if (odd == null || g.kickoff < today - 7 * 86400L || g.kickoff >= today + 2 * 86400L) continue;
            if (Long.parseLong(odd.id) >= from || rows.size() >= LIST_PAGE) continue;
            rows.add(bankoLine(g, odd));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("couponLines", rows);
        return m;
    }

    private Map<String, Object> mostPlayed() {
        Map<String, Integer> count = new LinkedHashMap<>();
        int total = 0;
        for (CouponRec cr : coupons) {
            if (cr.shared != null) continue;
            for (LineRec l : cr.lines) {
                count.merge(l.odd.id, 1, Integer::sum);
                total++;
            }
        }
        List<String> ids = new ArrayList<>(count.keySet());
        ids.sort(Comparator.comparingInt((String id) -> -count.get(id)).thenComparing(id -> id));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : page(ids, LIST_PAGE)) {
            Sports.Odd odd = sports.oddsById.get(id);
            Map<String, Object> m = bankoLine(sports.gameOfOdd(odd), odd);
            m.put("rate", String.valueOf(Math.round(count.get(id) * 100.0 / total)));
            rows.add(m);
        }
        Map<String, Object> m = ok();
        m.put("couponLines", rows);
        return m;
    }

    // ------------------------------------------------------------------ matches

    private boolean favorite(Call c, String matchId) {
        return c.me != null && favorites.getOrDefault(c.me.id, Set.of()).contains(matchId);
    }

    /** GetMatchListOfDay (matches of the UTC day {@code matchdate}) and GetHighlightsOfDay (those with videos) */
    private Map<String, Object> matchList(Call c, boolean highlights) {
        long now = Sports.nowSecond();
        long day = lng(c.s("matchdate"), now - Math.floorMod(now, 86400L));
        Map<String, Map<String, Object>> byLeague = new LinkedHashMap<>();
        for (Sports.League l : sports.leagues) {
            for (Sports.Game g : sports.games) {
                if (g.league != l || g.kickoff < day || g.kickoff >= day + 86400) continue;
                if (highlights ? g.videos.isEmpty() || !sports.now(g).finished : !l.sport.equals(c.sport)) continue;
                Map<String, Object> group = byLeague.get(l.id);
                if (group == null) {
                    Map<String, Object> league = new LinkedHashMap<>();
                    league.put("leagueId", l.id);
                    league.put("leagueName", l.fullName());
                    league.put("leagueImg", l.country.flag);
                    league.put("leagueCountry", l.country.name);
                    league.put("CountryId", l.countryId);
                    group = new LinkedHashMap<>();
                    group.put("league", league);
                    group.put("matchs", new ArrayList<Map<String, Object>>());
                    byLeague.put(l.id, group);
                }
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> matchs = (List<Map<String, Object>>) group.get("matchs");
                matchs.add(sports.match(g, favorite(c, g.id)));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("leagueMatchs", new ArrayList<>(byLeague.values()));
        return m;
    }

    private Map<String, Object> matchListSimple(Call c) {
        long now = Sports.nowSecond();
        long day = lng(c.s("matchdate"), now - Math.floorMod(now, 86400L));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Sports.Game g : sports.games) {
            if (g.kickoff >= day && g.kickoff < day + 86400 && g.league.sport.equals(c.sport)) rows.add(sports.simple(g));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("matchs", rows);
        return m;
    }

    private Map<String, Object> favoriteList(Call c) {
        Map<String, Object> m = ok();
        m.put("matchIds", new ArrayList<>(favorites.getOrDefault(me(c).id, Set.of())));
        return m;
    }

    private Map<String, Object> updateFavorite(Call c) {
        Set<String> set = favorites.computeIfAbsent(me(c).id, k -> new LinkedHashSet<>());
        if ("1".equals(c.s("status"))) set.add(c.s("matchId"));
        else set.remove(c.s("matchId"));
        return ok();
    }

    private Sports.Game game(Call c) {
        return sports.game(c.s("matchId"));
    }

    private Map<String, Object> matchDetail(Call c) {
        Sports.Game g = game(c);
        if (g == null) return fail(c, "E013", "Match not found", "Ma\u00e7 bulunamad\u0131");
        Map<String, Object> m = ok();
        m.put("matchDetail", sports.match(g, favorite(c, g.id)));
        m.put("events", sports.events(g));
        m.put("players", sports.players(g));
        return m;
    }

    private Map<String, Object> statistics(Call c) {
        Sports.Game g = game(c);
        Map<String, Object> m = ok();
        m.put("statistics", g == null ? new ArrayList<>() : sports.statistics(g));
        return m;
    }

    private Map<String, Object> matchOdds(Call c) {
        Sports.Game g = game(c);
        Map<String, Object> m = ok();
        m.put("odds", g == null ? new ArrayList<>() : sports.oddsOf(g));
        return m;
    }

    private Map<String, Object> h2h(Call c) {
        String home = c.s("teamHomeId"), away = c.s("teamAwayId");
        List<Map<String, Object>> last10 = new ArrayList<>();
        for (int i = sports.games.size() - 1; i >= 0 && last10.size() < 10; i--) {
            Sports.Game g = sports.games.get(i);
            boolean pair = g.home.id.equals(home) && g.away.id.equals(away) || g.home.id.equals(away) && g.away.id.equals(home);
            if (pair && sports.now(g).finished) last10.add(sports.fixture(g, home));
        }
        List<Map<String, Object>> homeRows = new ArrayList<>(), awayRows = new ArrayList<>();
        for (Sports.Game g : sports.lastOf(home, 5)) homeRows.add(sports.fixture(g, home));
        for (Sports.Game g : sports.lastOf(away, 5)) awayRows.add(sports.fixture(g, away));
        Map<String, Object> m = ok();
        m.put("last10Matchs", last10);
        m.put("last5Home", homeRows);
        m.put("last5Away", awayRows);
        return m;
    }

    private Map<String, Object> survey(Call c) {
        String matchId = c.s("matchId"), choice = c.s("choice");
        Map<String, String> byUser = votes.computeIfAbsent(matchId, k -> new HashMap<>());
        Sports.Game g = sports.game(matchId);
        if (c.me != null && g != null && !sports.now(g).started && ("0".equals(choice) || "1".equals(choice) || "2".equals(choice))) {
            byUser.put(c.me.id, choice);
        }
        int[] n = new int[3];
        for (String v : byUser.values()) n[Integer.parseInt(v)]++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("vote0Num", String.valueOf(n[0]));
        m.put("vote1Num", String.valueOf(n[1]));
        m.put("vote2Num", String.valueOf(n[2]));
        return m;
    }

    private Map<String, Object> getForum(Call c) {
        long from = lng(c.s("idFrom"), Long.MAX_VALUE);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = forum.size() - 1; i >= 0 && rows.size() < LIST_PAGE; i--) {
            ForumMessage fm = forum.get(i);
            if (!fm.matchId.equals(c.s("matchId")) || Long.parseLong(fm.id) > from) continue;
            User u = users.get(fm.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", u.id);
            m.put("datetime", String.valueOf(fm.time));
            m.put("username", u.username);
            m.put("userImageUrl", u.id + ".png");
            m.put("message", fm.text);
            m.put("messageId", fm.id);
            m.put("teamImageUrl", flagOfTeam(u.teamId));
            m.put("countryImageUrl", flagOfCountry(u.countryId));
            rows.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("messages", rows);
        return m;
    }

    private Map<String, Object> writeForum(Call c) {
        writeForum(me(c), c.s("matchId"), c.s("comment"), Sports.nowSecond());
        return ok();
    }

    private void writeForum(User u, String matchId, String text, long time) {
        ForumMessage fm = new ForumMessage();
        fm.id = String.valueOf(++forumSeq);
        fm.matchId = matchId; fm.userId = u.id; fm.text = text; fm.time = time;
        forum.add(fm);
    }

    // ------------------------------------------------------------------ rankings and standings

    private Map<String, Object> rankCategory(List<User> list, long since, Call c) {
        long from = lng(c.s("indexFrom"), 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (int) Math.max(0, from); i < list.size() && rows.size() < LIST_PAGE; i++) {
            User u = list.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("rankNo", String.valueOf(i + 1));
            m.put("username", u.username);
            m.put("fuserId", u.id);
            m.put("value", String.valueOf(points(u, since)));
            m.put("imgUrl", u.id + ".png");
            m.put("countryImgUrl", flagOfCountry(u.countryId));
            m.put("teamImgUrl", flagOfTeam(u.teamId));
            rows.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userRankNo", c.me == null ? "" : list.contains(c.me) ? String.valueOf(list.indexOf(c.me) + 1) : "");
        m.put("ranks", rows);
        return m;
    }

    private static long since(String frequency) {
        long now = Sports.nowSecond();
        switch (frequency) {
            case "2": return now - 7 * 86400L;
            case "3": return now - 30 * 86400L;
            case "4": return now - 365 * 86400L;
            default: return now - Math.floorMod(now, 86400L);
        }
    }

    private Map<String, Object> bestTipsters(Call c) {
        long since = since("1");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ranksToday", rankCategory(ranking(since, u -> true), since, c));
        return m;
    }

    private Map<String, Object> ranks(Call c) {
        String type = c.s("type"), frequency = c.s("frequency");
        long since = since(frequency);
        User me = c.me;
        String countryId = !c.s("countryId").isEmpty() ? c.s("countryId") : me == null ? "" : me.countryId;
        List<User> list;
        if ("1".equals(type)) list = ranking(since, u -> me != null && (u == me || follow(me.id, u.id) != null));
        else if ("2".equals(type)) list = ranking(since, u -> countryId.equals(u.countryId));
        else if ("3".equals(type)) list = ranking(since, u -> me != null && me.teamId != null && me.teamId.equals(u.teamId));
        else list = ranking(since, u -> true);
        Map<String, Object> m = ok();
        String key = "2".equals(frequency) ? "ranksWeek" : "3".equals(frequency) ? "ranksMonth" : "4".equals(frequency) ? "ranksYear" : "ranksToday";
        m.put(key, rankCategory(list, since, c));
        return m;
    }

    private Map<String, Object> standingCategories() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Sports.Country co : sports.countries) {
            boolean hasLeague = false;
            for (Sports.League l : sports.leagues) hasLeague |= l.countryId.equals(co.id);
            if (!hasLeague) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("categoryId", co.id);
            m.put("name", co.name);
            m.put("imgUrl", co.flag);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("categories", list);
        return m;
    }

    private Map<String, Object> standingLeagues(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Sports.League l : sports.leagues) {
            if (!l.countryId.equals(c.s("categoryId"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("leagueId", l.id);
            m.put("name", l.name);
            m.put("imgUrl", l.country.flag);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("leagues", list);
        return m;
    }

    private Map<String, Object> pointsAndForm(Call c) {
        Sports.League l = sports.league(c.s("leagueId"));
        Map<String, Object> m = new LinkedHashMap<>();
        if (l == null) {
            m.put("points", new ArrayList<>());
            m.put("fixtureNext10Match", new ArrayList<>());
            m.put("fixtureLast10Match", new ArrayList<>());
            m.put("seasons", new ArrayList<>());
            m.put("stasuses", new ArrayList<>());
            return m;
        }
        String season = sports.season(l, c.s("seasonId"));
        List<Sports.Game> games = sports.gamesOf(l.id, season);
        List<Map<String, Object>> next = new ArrayList<>(), last = new ArrayList<>();
        for (Sports.Game g : games) if (!sports.now(g).started && next.size() < 10) next.add(sports.fixture(g, null));
        for (int i = games.size() - 1; i >= 0 && last.size() < 10; i--) {
            if (sports.now(games.get(i)).finished) last.add(sports.fixture(games.get(i), null));
        }
        m.put("points", sports.points(l, season));
        m.put("fixtureNext10Match", next);
        m.put("fixtureLast10Match", last);
        m.put("seasons", sports.seasons(l));
        m.put("stasuses", sports.statuses(l));
        return m;
    }

    private Map<String, Object> standingFixtures(Call c) {
        Sports.League l = sports.league(c.s("leagueId"));
        List<Map<String, Object>> weeks = new ArrayList<>();
        if (l != null) {
            Map<String, Map<String, Object>> byWeek = new LinkedHashMap<>();
            List<Sports.Game> games = sports.gamesOf(l.id, sports.season(l, c.s("seasonId")));
            games.sort(Comparator.comparingInt((Sports.Game g) -> Integer.parseInt(g.week)).thenComparingLong(g -> g.kickoff));
            for (Sports.Game g : games) {
                Map<String, Object> week = byWeek.computeIfAbsent(g.week, w -> {
                    Map<String, Object> wm = new LinkedHashMap<>();
                    wm.put("weekId", w);
                    wm.put("name", c.t("Week " + w, w + ". Hafta"));
                    wm.put("fixtureList", new ArrayList<Map<String, Object>>());
                    return wm;
                });
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> list = (List<Map<String, Object>>) week.get("fixtureList");
                list.add(sports.fixture(g, null));
            }
            weeks.addAll(byWeek.values());
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("standingFixtures", weeks);
        return m;
    }

    private Map<String, Object> teamFixtures(Call c) {
        Sports.Team t = sports.team(c.s("teamId"));
        Map<String, Object> m = new LinkedHashMap<>();
        List<Map<String, Object>> fixtures = new ArrayList<>();
        Map<String, Object> week = new LinkedHashMap<>();
        week.put("weekId", "0");
        week.put("name", t == null ? "" : t.name);
        week.put("fixtureList", fixtures);
        if (t == null) {
            m.put("seasons", new ArrayList<>());
        } else {
            Sports.League l = sports.league(t.leagueId);
            String season = sports.season(l, c.s("seasonId"));
            for (Sports.Game g : sports.gamesOf(l.id, season)) {
                if (g.home == t || g.away == t) fixtures.add(sports.fixture(g, t.id));
            }
            m.put("seasons", sports.seasons(l));
            m.put("flagImgUrl", t.flag);
            m.put("director", t.coach);
            m.put("teamHomeFive", sports.form(t.id, true));
            m.put("teamAwayFive", sports.form(t.id, false));
        }
        List<Map<String, Object>> weeks = new ArrayList<>();
        weeks.add(week);
        m.put("standingFixtures", weeks);
        return m;
    }

    // ------------------------------------------------------------------ coins, notifications, feedback

    private Map<String, Object> addCoins(Call c) {
        User me = me(c);
        JsonObject packages = data.getAsJsonObject("coinPackages");
        String id = c.s("packageId");
        if (!packages.has(id)) return fail(c, "E014", "Unknown package", "Bilinmeyen paket");
        me.coins += packages.get(id).getAsLong();
        Map<String, Object> m = ok();
        m.put("coinAmount", String.valueOf(me.coins));
        return m;
    }

    private Map<String, Object> notifications(Call c) {
        User me = me(c);
        List<Notice> mine = new ArrayList<>();
        for (Notice n : notices) if (n.to.equals(me.id)) mine.add(n);
        mine.sort(Comparator.comparingLong((Notice n) -> -n.time).thenComparingLong(n -> -Long.parseLong(n.id)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Notice n : mine) {
            User from = users.get(n.from);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pushId", n.id);
            m.put("insertDate", String.valueOf(n.time));
            m.put("sendDate", String.valueOf(n.time));
            m.put("pushType", n.type);
            m.put("imgUrl", from.id + ".png");
            m.put("userId", me.id);
            m.put("relatedUserId", from.id);
            m.put("username", from.username);
            m.put("message", c.t(n.en, n.tr));
            m.put("isRead", n.read);
            m.put("description", c.t(n.en, n.tr));
            m.put("relatedObjectId", n.objectId);
            m.put("objectId", n.objectId);
            m.put("objectType", "7".equals(n.type) ? "1" : "2");
            m.put("expr1", from.username);
            m.put("expr2", from.username);
            rows.add(m);
            n.read = true;
        }
        Map<String, Object> m = ok();
        m.put("notifications", rows);
        return m;
    }

    private Map<String, Object> insertFeedback(Call c) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("userId", c.me != null ? c.me.id : c.s("userId"));
        f.put("name", c.s("name"));
        f.put("email", c.s("email"));
        f.put("message", c.s("message"));
        f.put("time", String.valueOf(Sports.nowSecond()));
        feedback.add(f);
        return ok();
    }

    // ------------------------------------------------------------------ seed

    private void seed(long start) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = Sports.s(o, "id"); u.username = Sports.s(o, "username"); u.email = Sports.s(o, "email");
            u.password = Sports.s(o, "password"); u.countryId = Sports.s(o, "countryId"); u.teamId = Sports.s(o, "teamId");
            u.coins = o.get("coins").getAsLong();
            users.put(u.id, u);
            userSeq = Math.max(userSeq, Integer.parseInt(u.id));
        }
        for (JsonElement e : data.getAsJsonArray("follows")) {
            JsonArray a = e.getAsJsonArray();
            setFollow(users.get(a.get(0).getAsString()), users.get(a.get(1).getAsString()), true, start - 86400L);
        }
        List<CouponRec> seeded = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject o = e.getAsJsonObject();
            List<Sports.Odd> picks = new ArrayList<>();
            long first = Long.MAX_VALUE;
            for (JsonElement pe : o.getAsJsonArray("picks")) {
                Sports.Game g = sports.game(pe.getAsJsonArray().get(0).getAsString());
                String name = pe.getAsJsonArray().get(1).getAsString();
                for (Sports.Odd odd : g.markets) if (odd.name.equals(name)) picks.add(odd);
                first = Math.min(first, g.kickoff);
            }
            User u = users.get(Sports.s(o, "user"));
            CouponRec cr = newCoupon(u, o.get("stake").getAsLong(), picks, Math.min(first, start) - 3600);
            seeded.add(cr);
            if (o.has("likedBy")) {
                for (JsonElement le : o.getAsJsonArray("likedBy")) like(users.get(le.getAsString()), cr, true, cr.time + 600);
            }
            if (o.has("comments")) {
                for (JsonElement ce : o.getAsJsonArray("comments")) {
                    JsonArray a = ce.getAsJsonArray();
                    comment(users.get(a.get(0).getAsString()), cr, a.get(1).getAsString(), "", cr.time + 900);
                }
            }
        }
        for (JsonElement e : data.getAsJsonArray("shares")) {
            JsonObject o = e.getAsJsonObject();
            share(users.get(Sports.s(o, "user")), seeded.get(o.get("coupon").getAsInt()), Sports.s(o, "comment"), start - 3600);
        }
        for (JsonElement e : data.getAsJsonArray("forum")) {
            JsonArray a = e.getAsJsonArray();
            writeForum(users.get(a.get(1).getAsString()), a.get(0).getAsString(), a.get(2).getAsString(), start - 600);
        }
    }
}
