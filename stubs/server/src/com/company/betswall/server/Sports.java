/*
 * Stand-in for the app's web service (sports part): the countries, leagues, teams, players and matches
 * read from stubs/server/data.json, with match times placed relative to the day the server starts.
 * Minutes, statuses, scores, events and statistics follow the clock; odds, standings, forms, fixtures
 * and head-to-head lists are computed from the matches. Used by BetsWallServer.
 */
package com.company.betswall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Sports {

    static final class Country { String id, name, flag; }

    static final class Zone { String id, name, color; int from, to; }

    static final class League {
        String id, countryId, name, sport;
        List<String[]> seasons = new ArrayList<>(); // {seasonId, label}, newest first
        List<Zone> zones = new ArrayList<>();
        Country country;

        String fullName() { return country.name + ":" + name; }
    }

    static final class Player { String id, number, position, name; }

    static final class Team {
        String id, name, countryId, leagueId, flag, stadium, coach;
        List<Player> players = new ArrayList<>();
    }

    static final class Odd {
        String id, marketId, market, name;
        double value, prob;
        boolean banko;
    }

    static final class Event {
        int minute, side; // side 1 home, 2 away
        String type;      // "1" goal, "2" yellow, "3" red, "4" half, "6" substitution
        Player one, two;
    }

    static final class Game {
        String id, leagueId, season, week, state, referee;
        long kickoff; // epoch seconds
        Team home, away;
        int finalHome, finalAway;
        double[] odds;
        List<String> videos = new ArrayList<>();
        List<Event> plan = new ArrayList<>();
        int[] quartersHome, quartersAway;
        List<Odd> markets = new ArrayList<>();
        League league;

        boolean basketball() { return "2".equals(league.sport); }
    }

    /** What a match looks like at one moment. */
    static final class Now {
        String status, minute = "", timer = "";
        int clock;          // match minute reached (football), 0 before kick-off
        boolean started, halfDone, finished;
        int home, away, homeHT, awayHT, homeRed, awayRed;
        int[] qHome = new int[4], qAway = new int[4];
        int quartersBegun;  // basketball: quarters with a score so far
    }

    final long startDay; // 00:00 UTC of the day the server started
    final List<Country> countries = new ArrayList<>();
    final List<League> leagues = new ArrayList<>();
    final List<Team> teams = new ArrayList<>();
    final List<Game> games = new ArrayList<>();
    final Map<String, Odd> oddsById = new LinkedHashMap<>();

    Sports(JsonObject data, long startSecond) {
        startDay = startSecond - Math.floorMod(startSecond, 86400L);
        for (JsonElement e : data.getAsJsonArray("countries")) {
            JsonObject o = e.getAsJsonObject();
            Country c = new Country();
            c.id = s(o, "id"); c.name = s(o, "name"); c.flag = s(o, "flag");
            countries.add(c);
        }
        for (JsonElement e : data.getAsJsonArray("leagues")) {
            JsonObject o = e.getAsJsonObject();
            League l = new League();
            l.id = s(o, "id"); l.countryId = s(o, "countryId"); l.name = s(o, "name"); l.sport = s(o, "sport");
            l.country = country(l.countryId);
            for (JsonElement se : o.getAsJsonArray("seasons")) {
                l.seasons.add(new String[]{s(se.getAsJsonObject(), "id"), s(se.getAsJsonObject(), "name")});
            }
            for (JsonElement ze : o.getAsJsonArray("zones")) {
                JsonObject z = ze.getAsJsonObject();
                Zone zone = new Zone();
                zone.id = s(z, "id"); zone.name = s(z, "name"); zone.color = s(z, "color");
                zone.from = z.get("from").getAsInt(); zone.to = z.get("to").getAsInt();
                l.zones.add(zone);
            }
            leagues.add(l);
        }
        for (JsonElement e : data.getAsJsonArray("teams")) {
            JsonObject o = e.getAsJsonObject();
            Team t = new Team();
            t.id = s(o, "id"); t.name = s(o, "name"); t.countryId = s(o, "countryId"); t.leagueId = s(o, "leagueId");
            t.flag = s(o, "flag"); t.stadium = s(o, "stadium"); t.coach = s(o, "coach");
            int n = 1;
            for (JsonElement pe : o.getAsJsonArray("players")) {
                String[] parts = pe.getAsString().split("\\|");
                Player p = new Player();
                p.id = t.id + String.format(Locale.US, "%02d", n++);
                p.number = parts[0]; p.position = parts[1]; p.name = parts[2];
                t.players.add(p);
            }
            teams.add(t);
        }
        JsonArray referees = data.getAsJsonArray("referees");
        for (JsonElement e : data.getAsJsonArray("matches")) {
            JsonObject o = e.getAsJsonObject();
            Game g = new Game();
            g.id = s(o, "id"); g.leagueId = s(o, "league"); g.season = s(o, "season"); g.week = s(o, "week");
            g.league = league(g.leagueId);
            g.home = team(s(o, "home")); g.away = team(s(o, "away"));
            g.state = o.has("state") ? s(o, "state") : "";
            if (o.has("in")) {
                g.kickoff = startSecond + o.get("in").getAsLong() * 60;
            } else {
                String[] hm = s(o, "at").split(":");
                g.kickoff = startDay + o.get("day").getAsLong() * 86400
                        + Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L;
            }
            String[] sc = s(o, "score").split("-");
            g.finalHome = Integer.parseInt(sc[0]); g.finalAway = Integer.parseInt(sc[1]);
            String[] od = s(o, "odds").split(" ");
            g.odds = new double[od.length];
            for (int i = 0; i < od.length; i++) g.odds[i] = Double.parseDouble(od[i]);
            if (o.has("videos")) for (JsonElement v : o.getAsJsonArray("videos")) g.videos.add(v.getAsString());
            g.referee = referees.get(Math.floorMod(g.id.hashCode(), referees.size())).getAsString();
            plan(g);
            markets(g);
            for (Odd odd : g.markets) oddsById.put(odd.id, odd);
            games.add(g);
        }
        games.sort(Comparator.comparingLong((Game g) -> g.kickoff).thenComparing(g -> g.id));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * The service's clock: the real one, moved back or on (by at most a few hours) when the service starts
     * near a UTC midnight, so that the matches data.json places minutes from the start ("in") all fall on
     * the UTC day the app asks for.
     */
    private static final long CLOCK_SHIFT;
    static {
        long real = Instant.now().getEpochSecond();
        long day = real - Math.floorMod(real, 86400L);
        CLOCK_SHIFT = Math.max(day + 135 * 60, Math.min(real, day + 86400 - 100 * 60)) - real;
    }

    static long nowSecond() {
        return Instant.now().getEpochSecond() + CLOCK_SHIFT;
    }

    Country country(String id) {
        for (Country c : countries) if (c.id.equals(id)) return c;
        return null;
    }

    League league(String id) {
        for (League l : leagues) if (l.id.equals(id)) return l;
        return null;
    }

    Team team(String id) {
        for (Team t : teams) if (t.id.equals(id)) return t;
        return null;
    }

    Game game(String id) {
        for (Game g : games) if (g.id.equals(id)) return g;
        return null;
    }

    Game gameOfOdd(Odd odd) {
        return game(odd.id.substring(0, odd.id.length() - 2));
    }

    // ------------------------------------------------------------------ planned events and markets

    /** Goals (matching the final score), cards, the half and substitutions, made once per match from its id. */
    private void plan(Game g) {
        if (g.basketball()) {
            Random r = new Random(g.id.hashCode());
            g.quartersHome = split(g.finalHome, r);
            g.quartersAway = split(g.finalAway, r);
            return;
        }
        Random r = new Random(g.id.hashCode() * 31L + 7);
        for (int side = 1; side <= 2; side++) {
            Team t = side == 1 ? g.home : g.away;
            int goals = side == 1 ? g.finalHome : g.finalAway;
            for (int i = 0; i < goals; i++) {
                Event ev = new Event();
                ev.type = "1"; ev.side = side; ev.minute = 1 + r.nextInt(90);
                ev.one = t.players.get(5 + r.nextInt(6)); // midfielders and forwards
                g.plan.add(ev);
            }
            int yellows = r.nextInt(4);
            for (int i = 0; i < yellows; i++) {
                Event ev = new Event();
                ev.type = "2"; ev.side = side; ev.minute = 5 + r.nextInt(85);
                ev.one = t.players.get(1 + r.nextInt(10));
                g.plan.add(ev);
            }
            if (r.nextInt(10) == 0) {
                Event ev = new Event();
                ev.type = "3"; ev.side = side; ev.minute = 60 + r.nextInt(30);
                ev.one = t.players.get(1 + r.nextInt(4));
                g.plan.add(ev);
            }
            Event sub = new Event();
            sub.type = "6"; sub.side = side; sub.minute = 60 + r.nextInt(25);
            sub.one = t.players.get(10); sub.two = t.players.get(12);
            g.plan.add(sub);
        }
        Event half = new Event();
        half.type = "4"; half.side = 0; half.minute = 45;
        g.plan.add(half);
        g.plan.sort(Comparator.comparingInt((Event e) -> e.minute).thenComparing(e -> "4".equals(e.type) ? 1 : 0));
    }

    private static int[] split(int total, Random r) {
        int[] q = new int[4];
        int left = total;
        for (int i = 0; i < 3; i++) {
            q[i] = total / 4 - 3 + r.nextInt(7);
            left -= q[i];
        }
        q[3] = left;
        return q;
    }

    private static double poisson(double lambda, int k) {
        double p = Math.exp(-lambda);
        for (int i = 1; i <= k; i++) p = p * lambda / i;
        return p;
    }

    /** probabilities of home win, draw, away win for independent Poisson goals */
    private static double[] result(double lh, double la) {
        double[] p = new double[3];
        for (int h = 0; h <= 10; h++) {
            for (int a = 0; a <= 10; a++) {
                double q = poisson(lh, h) * poisson(la, a);
                p[h > a ? 0 : h == a ? 1 : 2] += q;
            }
        }
        return p;
    }

    private static double under(double lambda, double line) {
        double p = 0;
        for (int k = 0; k < line; k++) p += poisson(lambda, k);
        return p;
    }

    private static double price(double prob) {
        return Math.max(1.01, Math.round(0.94 / prob * 100) / 100.0);
    }

    private void add(Game g, String marketId, String market, String name, double value, double prob) {
        Odd o = new Odd();
        o.id = g.id + String.format(Locale.US, "%02d", g.markets.size() + 1);
        o.marketId = marketId; o.market = market; o.name = name; o.value = value; o.prob = prob;
        g.markets.add(o);
    }

    private void markets(Game g) {
        if (g.basketball()) {
            double p1 = 1 / g.odds[0], p2 = 1 / g.odds[1], sum = p1 + p2;
            add(g, "1", "Home/Away", "Home/Away 1", g.odds[0], p1 / sum);
            add(g, "1", "Home/Away", "Home/Away 2", g.odds[1], p2 / sum);
        } else {
            double p1 = 1 / g.odds[0], px = 1 / g.odds[1], p2 = 1 / g.odds[2], sum = p1 + px + p2;
            p1 /= sum; px /= sum; p2 /= sum;
            add(g, "1", "3Way Result", "1", g.odds[0], p1);
            add(g, "1", "3Way Result", "X", g.odds[1], px);
            add(g, "1", "3Way Result", "2", g.odds[2], p2);
            add(g, "2", "Double Chance", "1X", price(p1 + px), p1 + px);
            add(g, "2", "Double Chance", "12", price(p1 + p2), p1 + p2);
            add(g, "2", "Double Chance", "X2", price(px + p2), px + p2);
            double total = 2.6 + (0.27 - px) * 8, lh = total * (p1 + px / 2), la = total - lh; // likelier draws, fewer goals
            for (double line : new double[]{1.5, 2.5, 3.5}) {
                double u = under(total, line);
                add(g, "3", "Over/Under", line + " Under", price(u), u);
                add(g, "3", "Over/Under", line + " Over", price(1 - u), 1 - u);
            }
            double yes = (1 - Math.exp(-lh)) * (1 - Math.exp(-la));
            add(g, "4", "Both Teams to Score", "Yes", price(yes), yes);
            add(g, "4", "Both Teams to Score", "No", price(1 - yes), 1 - yes);
            double[] fh = result(lh / 2, la / 2);
            add(g, "5", "3Way Result 1st Half", "FH 1", price(fh[0]), fh[0]);
            add(g, "5", "3Way Result 1st Half", "FH X", price(fh[1]), fh[1]);
            add(g, "5", "3Way Result 1st Half", "FH 2", price(fh[2]), fh[2]);
            for (double line : new double[]{0.5, 1.5}) {
                double u = under(total / 2, line);
                add(g, "6", "Over/Under 1st Half", "FH " + line + " Under", price(u), u);
                add(g, "6", "Over/Under 1st Half", "FH " + line + " Over", price(1 - u), 1 - u);
            }
        }
        Odd best = null;
        for (Odd o : g.markets) if (best == null || o.prob > best.prob) best = o;
        if (best != null && best.prob >= 0.70) best.banko = true;
    }

    Odd banko(Game g) {
        for (Odd o : g.markets) if (o.banko) return o;
        return null;
    }

    // ------------------------------------------------------------------ the clock

    Now now(Game g) {
        Now n = new Now();
        double e = (nowSecond() - g.kickoff) / 60.0;
        if ("postponed".equals(g.state)) {
            n.status = "5"; n.minute = "Postp.";
            return n;
        }
        if ("cancelled".equals(g.state)) {
            n.status = "6"; n.minute = "Cancl.";
            return n;
        }
        if (e < 0) {
            n.status = g.markets.isEmpty() ? "7" : "0";
            return n;
        }
        n.started = true;
        if (g.basketball()) {
            // four quarters of 25 real minutes
            double quarter = e / 25.0;
            n.finished = quarter >= 4;
            n.quartersBegun = Math.min(4, (int) quarter + 1);
            n.halfDone = quarter >= 2;
            for (int q = 0; q < 4; q++) {
                double f = Math.max(0, Math.min(1, quarter - q));
                n.qHome[q] = (int) Math.round(g.quartersHome[q] * f);
                n.qAway[q] = (int) Math.round(g.quartersAway[q] * f);
                n.home += n.qHome[q];
                n.away += n.qAway[q];
                if (q == 1 && n.halfDone) { n.homeHT = n.home; n.awayHT = n.away; }
            }
            if (n.finished) {
                n.status = "2"; n.minute = "FT";
            } else {
                int q = (int) quarter;
                int left = (int) Math.round((1 - (quarter - q)) * 600); // ten-minute quarters on the game clock
                // the app shows the quarter and the game clock's minutes: "2" and "07" read "2 07'"
                n.status = "1"; n.minute = String.valueOf(q + 1);
                n.timer = String.format(Locale.US, "%02d", left / 60);
                n.clock = q * 10 + (600 - left) / 60;
            }
            return n;
        }
        if (e < 45) {
            n.clock = (int) e + 1; n.minute = String.valueOf(n.clock); n.status = "1";
        } else if (e < 60) {
            n.clock = 45; n.minute = "HT"; n.status = "1"; n.halfDone = true;
        } else if (e < 105) {
            n.clock = Math.min(90, 46 + (int) (e - 60)); n.minute = String.valueOf(n.clock); n.status = "1"; n.halfDone = true;
        } else {
            n.clock = 90; n.minute = "FT"; n.status = "2"; n.halfDone = true; n.finished = true;
        }
        for (Event ev : visible(g, n)) {
            if ("1".equals(ev.type)) {
                if (ev.side == 1) n.home++; else n.away++;
                if (ev.minute <= 45) { if (ev.side == 1) n.homeHT++; else n.awayHT++; }
            } else if ("3".equals(ev.type)) {
                if (ev.side == 1) n.homeRed++; else n.awayRed++;
            }
        }
        return n;
    }

    List<Event> visible(Game g, Now n) {
        List<Event> list = new ArrayList<>();
        if (!n.started || g.basketball()) return list;
        for (Event ev : g.plan) {
            if ("4".equals(ev.type) ? n.halfDone : ev.minute <= n.clock) list.add(ev);
        }
        return list;
    }

    /** TRUE won, FALSE lost, null not decided yet */
    Boolean decided(Odd o, Now n) {
        boolean firstHalf = o.market.endsWith("1st Half");
        if (firstHalf ? !n.halfDone : !n.finished) return null;
        int h = firstHalf ? n.homeHT : n.home, a = firstHalf ? n.awayHT : n.away;
        String name = o.name.startsWith("FH ") ? o.name.substring(3) : o.name;
        switch (o.market) {
            case "Home/Away":
                return name.endsWith("1") ? h > a : a > h;
            case "3Way Result":
            case "3Way Result 1st Half":
                return name.equals("1") ? h > a : name.equals("X") ? h == a : a > h;
            case "Double Chance":
                return name.equals("1X") ? h >= a : name.equals("12") ? h != a : a >= h;
            case "Both Teams to Score":
                return name.equals("Yes") == (h > 0 && a > 0);
            default: {
                String[] parts = name.split(" ");
                double line = Double.parseDouble(parts[0]);
                return parts[1].equals("Over") == (h + a > line);
            }
        }
    }

    // ------------------------------------------------------------------ JSON shapes

    static String num(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String pct(double p) {
        return String.format(Locale.US, "%.1f", p * 100);
    }

    static String date(long second) {
        return DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneOffset.UTC).format(Instant.ofEpochSecond(second));
    }

    Map<String, Object> odd(Odd o, Now n) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("oddRateId", o.id);
        m.put("oddId", o.id);
        m.put("name", o.name);
        m.put("value", num(o.value));
        m.put("rowNo", o.id.substring(o.id.length() - 2));
        m.put("isBanko", o.banko ? "1" : "0");
        m.put("bwProbability", pct(o.prob));
        m.put("IsSelected", false);
        m.put("isWon", Boolean.TRUE.equals(decided(o, n)) ? "2" : "3");
        return m;
    }

    List<Map<String, Object>> shortList(Game g, Now n) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Odd o : g.markets) if ("1".equals(o.marketId)) list.add(odd(o, n));
        return list;
    }

    /** the Match bean */
    Map<String, Object> match(Game g, boolean favorite) {
        Now n = now(g);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("matchId", g.id);
        m.put("leagueId", g.leagueId);
        m.put("leagueName", g.league.fullName());
        m.put("leagueImage", g.league.country.flag);
        m.put("leagueCountry", g.league.country.name);
        m.put("matchDateTime", String.valueOf(g.kickoff));
        m.put("status", n.status);
        m.put("liveMatchStatus", n.status);
        m.put("teamHomeName", g.home.name);
        m.put("teamHomeScore", String.valueOf(n.home));
        m.put("teamHomeScoreHT", n.halfDone ? String.valueOf(n.homeHT) : "");
        m.put("teamAwayName", g.away.name);
        m.put("teamAwayScore", String.valueOf(n.away));
        m.put("teamAwayScoreHT", n.halfDone ? String.valueOf(n.awayHT) : "");
        m.put("teamHomeId", g.home.id);
        m.put("teamAwayId", g.away.id);
        m.put("favoriteStatus", favorite ? "1" : "0");
        m.put("isEleminationMatch", "0");
        if (g.basketball()) {
            m.put("odd1", num(g.odds[0]));
            m.put("odd2", num(g.odds[1]));
            m.put("FST1", String.valueOf(n.homeHT));
            m.put("FST2", String.valueOf(n.awayHT));
            m.put("OTT1", "0");
            m.put("OTT2", "0");
            for (int q = 0; q < n.quartersBegun; q++) { // quarters not yet played are left out
                m.put("Q" + (q + 1) + "T1", String.valueOf(n.qHome[q]));
                m.put("Q" + (q + 1) + "T2", String.valueOf(n.qAway[q]));
            }
            m.put("timer", n.timer);
        } else {
            m.put("odd1", num(g.odds[0]));
            m.put("odd0", num(g.odds[1]));
            m.put("odd2", num(g.odds[2]));
        }
        m.put("homeRedCardCount", String.valueOf(n.homeRed));
        m.put("awayRedCardCount", String.valueOf(n.awayRed));
        m.put("referee", g.referee);
        m.put("stadium", g.home.stadium);
        m.put("winnerSide", n.finished ? (n.home > n.away ? "1" : n.home < n.away ? "2" : "0") : "");
        m.put("modifiedOn", String.valueOf(nowSecond()));
        m.put("matchMinute", n.minute);
        m.put("flagImgUrl", g.league.country.flag);
        m.put("sType", g.league.sport);
        m.put("shortListOdds", shortList(g, n));
        if (!g.videos.isEmpty() && n.finished) m.put("videoUrls", g.videos);
        return m;
    }

    Map<String, Object> simple(Game g) {
        Now n = now(g);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mid", g.id);
        m.put("mm", n.minute);
        m.put("hrc", String.valueOf(n.homeRed));
        m.put("arc", String.valueOf(n.awayRed));
        m.put("tas", String.valueOf(n.away));
        m.put("ths", String.valueOf(n.home));
        m.put("s", n.status);
        return m;
    }

    List<Map<String, Object>> events(Game g) {
        Now n = now(g);
        List<Map<String, Object>> list = new ArrayList<>();
        int h = 0, a = 0, i = 0;
        for (Event ev : visible(g, n)) {
            if ("1".equals(ev.type)) { if (ev.side == 1) h++; else a++; }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("eventId", g.id + String.format(Locale.US, "%02d", ++i));
            m.put("matchId", g.id);
            m.put("type", ev.type);
            m.put("side", ev.side == 0 ? "" : String.valueOf(ev.side));
            m.put("name", ev.one == null ? "HT" : ev.one.name);
            if (ev.one != null) { m.put("playerOneName", ev.one.name); m.put("playerOneId", ev.one.id); }
            if (ev.two != null) { m.put("playerTwoName", ev.two.name); m.put("playerTwoId", ev.two.id); }
            m.put("minute", String.valueOf(ev.minute));
            m.put("homeScoreNew", String.valueOf(h));
            m.put("awayScoreNew", String.valueOf(a));
            list.add(m);
        }
        return list;
    }

    List<Map<String, Object>> players(Game g) {
        Now n = now(g);
        List<Event> seen = visible(g, n);
        List<Map<String, Object>> list = new ArrayList<>();
        int starters = g.basketball() ? 5 : 11;
        for (int side = 1; side <= 2; side++) {
            Team t = side == 1 ? g.home : g.away;
            for (int i = 0; i < t.players.size(); i++) {
                Player p = t.players.get(i);
                int goals = 0, yellow = 0, red = 0;
                for (Event ev : seen) {
                    if (ev.one != p) continue;
                    if ("1".equals(ev.type)) goals++;
                    else if ("2".equals(ev.type)) yellow++;
                    else if ("3".equals(ev.type)) red++;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("playerId", p.id);
                m.put("playerName", p.name);
                m.put("teamId", String.valueOf(side));
                m.put("playerNumber", p.number);
                m.put("nationality", g.league.country.name);
                m.put("position", p.position);
                m.put("m", i < starters ? String.valueOf(n.clock) : "0");
                m.put("eleven", i < starters ? "1" : "0");
                m.put("goals", String.valueOf(goals));
                m.put("yellowCard", String.valueOf(yellow));
                m.put("redCard", String.valueOf(red));
                list.add(m);
            }
        }
        return list;
    }

    /** statistics grow with the match clock from numbers fixed per match */
    List<Map<String, Object>> statistics(Game g) {
        Now n = now(g);
        List<Map<String, Object>> list = new ArrayList<>();
        if (!n.started || g.basketball()) return list;
        double f = n.finished ? 1 : n.clock / 90.0;
        Random r = new Random(g.id.hashCode() * 17L + 3);
        int possession = 40 + r.nextInt(21);
        stat(list, "1", "Possestiontime", possession + "%", (100 - possession) + "%");
        int[] ons = {n.home + r.nextInt(5), n.away + r.nextInt(5)};
        // item names are the keys the app's MatchStatsListRowItem looks its titles up by
        int onHome = Math.max(n.home, (int) (ons[0] * f)), onAway = Math.max(n.away, (int) (ons[1] * f));
        stat(list, "2", "Shots on Target", String.valueOf(onHome), String.valueOf(onAway));
        stat(list, "3", "Shots", String.valueOf(onHome + (int) ((2 + r.nextInt(7)) * f)), String.valueOf(onAway + (int) ((2 + r.nextInt(7)) * f)));
        stat(list, "4", "Corners", String.valueOf((int) ((1 + r.nextInt(9)) * f)), String.valueOf((int) ((1 + r.nextInt(9)) * f)));
        stat(list, "5", "Fauls", String.valueOf((int) ((6 + r.nextInt(10)) * f)), String.valueOf((int) ((6 + r.nextInt(10)) * f)));
        stat(list, "6", "Offside", String.valueOf((int) (r.nextInt(5) * f)), String.valueOf((int) (r.nextInt(5) * f)));
        int yh = 0, ya = 0;
        for (Event ev : visible(g, n)) if ("2".equals(ev.type)) { if (ev.side == 1) yh++; else ya++; }
        stat(list, "7", "Yellowcards", String.valueOf(yh), String.valueOf(ya));
        stat(list, "8", "Redcards", String.valueOf(n.homeRed), String.valueOf(n.awayRed));
        stat(list, "9", "Saves", String.valueOf(Math.max(0, (int) (ons[1] * f) - n.away)), String.valueOf(Math.max(0, (int) (ons[0] * f) - n.home)));
        return list;
    }

    private static void stat(List<Map<String, Object>> list, String type, String name, String home, String away) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("itemType", type);
        m.put("itemName", name);
        m.put("itemValueHome", home);
        m.put("itemValueAway", away);
        list.add(m);
    }

    List<Map<String, Object>> oddsOf(Game g) {
        Now n = now(g);
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> market = null;
        List<Map<String, Object>> odds = null;
        for (Odd o : g.markets) {
            if (market == null || !o.marketId.equals(market.get("oddTypeId"))) {
                market = new LinkedHashMap<>();
                odds = new ArrayList<>();
                market.put("oddId", o.marketId);
                market.put("oddTypeId", o.marketId);
                market.put("oddTypeName", o.market);
                market.put("oddList", odds);
                list.add(market);
            }
            odds.add(odd(o, n));
        }
        return list;
    }

    /** a standings Fixture row; rowNo is the result of {@code side} (a team id) if given */
    Map<String, Object> fixture(Game g, String side) {
        Now n = now(g);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", n.started ? "1" : "0");
        if (n.started && side != null) {
            int mine = side.equals(g.home.id) ? n.home : n.away, theirs = side.equals(g.home.id) ? n.away : n.home;
            m.put("rowNo", mine > theirs ? "1" : mine == theirs ? "2" : "3");
        } else {
            m.put("rowNo", "0");
        }
        m.put("HomeTeamScore", n.started ? String.valueOf(n.home) : "");
        m.put("AwayTeamScore", n.started ? String.valueOf(n.away) : "");
        m.put("leagueId", g.leagueId);
        m.put("leagueName", g.league.fullName());
        m.put("HomeTeamId", g.home.id);
        m.put("HomeTeamName", g.home.name);
        m.put("leagueFlag", g.league.country.flag);
        m.put("matchDate", String.valueOf(g.kickoff));
        m.put("categoryName", g.league.country.name);
        m.put("AwayTeamId", g.away.id);
        m.put("AwayTeamName", g.away.name);
        m.put("matchId", g.id);
        return m;
    }

    String season(League l, String seasonId) {
        for (String[] s : l.seasons) if (s[0].equals(seasonId)) return seasonId;
        return l.seasons.isEmpty() ? "" : l.seasons.get(0)[0];
    }

    List<Map<String, Object>> seasons(League l) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] s : l.seasons) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("season", s[1]);
            m.put("seasonId", s[0]);
            list.add(m);
        }
        return list;
    }

    List<Game> gamesOf(String leagueId, String season) {
        List<Game> list = new ArrayList<>();
        for (Game g : games) if (g.leagueId.equals(leagueId) && g.season.equals(season)) list.add(g);
        return list;
    }

    /** general ("1"), home ("2") and away ("3") tables of a league season, from its finished matches */
    List<Map<String, Object>> points(League l, String season) {
        List<Map<String, Object>> all = new ArrayList<>();
        List<Game> played = new ArrayList<>();
        for (Game g : gamesOf(l.id, season)) if (now(g).finished) played.add(g);
        boolean basket = "2".equals(l.sport);
        for (String type : new String[]{"1", "2", "3"}) {
            List<Object[]> rows = new ArrayList<>(); // team, int[]{O,G,B,M,A,Y,P}, forms
            for (Team t : teams) {
                if (!t.leagueId.equals(l.id)) continue;
                int[] v = new int[7];
                List<String> form = new ArrayList<>();
                for (int i = played.size() - 1; i >= 0; i--) {
                    Game g = played.get(i);
                    boolean home = g.home == t, away = g.away == t;
                    if (!(home && !type.equals("3")) && !(away && !type.equals("2"))) continue;
                    Now n = now(g);
                    int f = home ? n.home : n.away, a = home ? n.away : n.home;
                    v[0]++; v[4] += f; v[5] += a;
                    if (f > a) { v[1]++; v[6] += basket ? 2 : 3; form.add("W"); }
                    else if (f == a) { v[2]++; v[6] += 1; form.add("D"); }
                    else { v[3]++; v[6] += basket ? 1 : 0; form.add("L"); }
                }
                rows.add(new Object[]{t, v, form});
            }
            rows.sort((x, y) -> {
                int[] a = (int[]) x[1], b = (int[]) y[1];
                if (a[6] != b[6]) return b[6] - a[6];
                if (a[4] - a[5] != b[4] - b[5]) return (b[4] - b[5]) - (a[4] - a[5]);
                if (a[4] != b[4]) return b[4] - a[4];
                return ((Team) x[0]).name.compareTo(((Team) y[0]).name);
            });
            int rank = 0;
            for (Object[] row : rows) {
                Team t = (Team) row[0];
                int[] v = (int[]) row[1];
                @SuppressWarnings("unchecked") List<String> form = (List<String>) row[2];
                rank++;
                Zone zone = null;
                for (Zone z : l.zones) if (rank >= z.from && rank <= z.to) zone = z;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("type", type);
                m.put("teamName", t.name);
                m.put("rank", String.valueOf(rank));
                for (int i = 0; i < 5; i++) m.put("R" + (i + 1), i < form.size() ? form.get(i) : "");
                m.put("points", String.valueOf(v[6]));
                m.put("G", String.valueOf(v[1]));
                m.put("Y", String.valueOf(v[5]));
                m.put("A", String.valueOf(v[4]));
                m.put("M", String.valueOf(v[3]));
                m.put("B", String.valueOf(v[2]));
                m.put("P", String.valueOf(v[6]));
                m.put("O", String.valueOf(v[0]));
                m.put("Average", String.valueOf(v[4] - v[5]));
                m.put("played", String.valueOf(v[0]));
                m.put("pointId", l.id + season + type + t.id);
                m.put("teamId", t.id);
                m.put("groupName", zone == null ? "None" : zone.name);
                m.put("groupId", zone == null ? "0" : zone.id);
                m.put("groupColor", zone == null ? "" : zone.color);
                all.add(m);
            }
        }
        return all;
    }

    List<Map<String, Object>> statuses(League l) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> none = new LinkedHashMap<>();
        none.put("statusId", "0");
        none.put("statusColor", "");
        none.put("statusName", "None");
        list.add(none);
        for (Zone z : l.zones) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("statusId", z.id);
            m.put("statusColor", z.color);
            m.put("statusName", z.name);
            list.add(m);
        }
        return list;
    }

    /** last played matches of a team, newest first */
    List<Game> lastOf(String teamId, int max) {
        List<Game> list = new ArrayList<>();
        for (int i = games.size() - 1; i >= 0 && list.size() < max; i--) {
            Game g = games.get(i);
            if ((g.home.id.equals(teamId) || g.away.id.equals(teamId)) && now(g).finished) list.add(g);
        }
        return list;
    }

    String form(String teamId, boolean home) {
        StringBuilder sb = new StringBuilder();
        for (int i = games.size() - 1; i >= 0 && sb.length() < 5; i--) {
            Game g = games.get(i);
            if (!(home ? g.home.id : g.away.id).equals(teamId)) continue;
            Now n = now(g);
            if (!n.finished) continue;
            int f = home ? n.home : n.away, a = home ? n.away : n.home;
            sb.append(f > a ? 'W' : f == a ? 'D' : 'L');
        }
        return sb.toString();
    }
}
