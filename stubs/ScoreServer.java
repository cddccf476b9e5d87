/*
 * Stand-in for the score server that the app names, which cannot be had here. The app's JVM
 * reaches it through the HTTP proxy setting, so each request arrives with the full URL as its
 * target; it is routed on its path and query. Scores, cards, schedules and summaries are computed
 * from stubs/scores.txt, read again on every request. Billing, adverts and the SMS recommendation
 * are plain stand-ins: billing answers unpaid (only test code sets paid), adverts are blank images,
 * and a recommendation to a 10-digit number succeeds.
 *
 * Start: java stubs/ScoreServer.java [port]   (port 8080 by default, bound to 127.0.0.1)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class ScoreServer {

    /** Billing answers unpaid. Nothing here sets this: only test code may. */
    public static boolean paid = false;

    static Path dataFile = Paths.get("stubs", "scores.txt");

    static int port;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Score stand-in listening on 127.0.0.1:" + port);
    }

    /** Starts the server on the port (0: a free one) and returns the port. */
    public static int start(int wanted) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", wanted), 0);
        server.createContext("/", ScoreServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    static class Series { String name; boolean subscription; }

    static class Innings { String team; int extras; List<String[]> bat = new ArrayList<>(), bowl = new ArrayList<>(); }

    static class Match {
        String id, series, title, team1 = "", team2 = "", status = "-";
        boolean schedule;
        List<Innings> innings = new ArrayList<>();
        List<String[]> rows = new ArrayList<>();
    }

    static List<Series> series = new ArrayList<>();
    static List<Match> matches = new ArrayList<>();

    static synchronized void load() throws IOException {
        series = new ArrayList<>();
        matches = new ArrayList<>();
        Match m = null;
        Innings in = null;
        for (String line : Files.readAllLines(dataFile, StandardCharsets.ISO_8859_1)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "series":
                    Series s = new Series();
                    s.name = f[1];
                    s.subscription = f[2].equals("Y");
                    series.add(s);
                    break;
                case "match":
                case "schedule":
                    m = new Match();
                    m.id = f[1];
                    m.series = f[2];
                    m.title = f[3];
                    m.schedule = f[0].equals("schedule");
                    if (!m.schedule) { m.team1 = f[4]; m.team2 = f[5]; m.status = f[6]; }
                    matches.add(m);
                    break;
                case "innings":
                    in = new Innings();
                    in.team = f[1];
                    in.extras = Integer.parseInt(f[2]);
                    m.innings.add(in);
                    break;
                case "bat": in.bat.add(f); break;
                case "bowl": in.bowl.add(f); break;
                case "row": m.rows.add(f); break;
                default: throw new IOException("unknown line: " + line);
            }
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
            }
        }
        byte[] body;
        synchronized (ScoreServer.class) {
            load();
            String path = ex.getRequestURI().getPath();
            body = path.equals("/app/getadvertisement.aspx") ? adverts(q.get("screenmode")) : text(answer(path, q));
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
        ex.close();
    }

    static byte[] text(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The answer to one request, or null for an unknown request, id or series. */
    static String answer(String path, Map<String, String> q) {
        String id = q.containsKey("mid") ? q.get("mid") : q.get("sid");
        Match m = null;
        for (Match each : matches) if (each.id.equals(id)) m = each;
        switch (path) {
            case "/portal/url.aspx":
                return "<URL>http://127.0.0.1:" + port + "/portal/service.aspx</URL>";
            case "/carrier/cricketapp/seriesname.asp":
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < series.size() && i < 3; i++)
                    names.append(tag("T" + (i + 1), series.get(i).name));
                return names.toString();
            case "/carrier/cricketapp/newurls1.asp":
                return matchList(q.get("series"), "Y".equals(q.get("bill")));
            case "/northwind/cricketapp/recommend.asp":
                return tag("SUC", q.getOrDefault("id2", "").matches("\\d{10}") ? "Y" : "N");
            case "/carrier/cricketapp/seriesdetail.asp":
            case "/carrier/cricketapp/matchdetail.asp":
                if (m == null || m.rows.isEmpty()) return null;
                StringBuilder rows = new StringBuilder(tag("TICK", m.title));
                for (String[] r : m.rows) rows.append(tag("T", r[2]));
                for (String[] r : m.rows) rows.append(tag("F", r[1]));
                return rows.toString();
        }
        if (m == null || m.innings.isEmpty()) return null;
        switch (path) {
            case "/carrier/cricketapp/newbriefscore.asp":
                return briefScore(m);
            case "/carrier/cricketapp/newfullscore.asp":
            case "/carrier/cricketapp/newfullscore1.asp":
                return battingCard(m, path.endsWith("1.asp") ? 1 : 0);
            case "/carrier/cricketapp/newfullbowling.asp":
            case "/carrier/cricketapp/newfullbowling1.asp":
                return bowlingCard(m, path.endsWith("1.asp") ? 1 : 0);
            case "/carrier/cricketapp/inningssummary.asp":
                return inningsSummary(m);
        }
        return null;
    }

    static String tag(String name, Object value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }

    /** The name before any "(", so that the billing request's cut name finds its series. */
    static String bareName(String name) {
        return (name.indexOf('(') < 0 ? name : name.substring(0, name.indexOf('('))).trim();
    }

    static String matchList(String name, boolean bill) {
        Series s = null;
        for (Series each : series) if (name != null && bareName(each.name).equals(bareName(name))) s = each;
        if (s == null) return null;
        if (s.subscription && (!bill || !paid)) {
            return tag("BILL", "N") + tag("BMSG", (bill ? "The charge did not go through. " : "")
                    + "Subscribe to live scores of " + s.name + " for Rs 10 a week?");
        }
        StringBuilder b = new StringBuilder(tag("T", 30000)
                + tag("MSG", "Live scores of this match are for subscribers. Press Ok to subscribe.")
                + tag("AUTH", paid ? "Y" : "N"));
        for (Match m : matches) {
            if (!m.series.equals(s.name)) continue;
            boolean second = m.innings.size() > 1;
            String status = !m.status.equals("-") ? m.status : m.rows.isEmpty() || m.schedule ? "NA" : "Y";
            b.append(tag("ID", m.id)).append(tag("CT", m.title))
                    .append(tag("ING", m.schedule ? "10" : second ? "2" : "1"))
                    .append(tag("BP", second ? "Y" : "N")).append(tag("MSTAT", status))
                    .append(tag("IS", second ? "T" : "F"))
                    .append(tag("DATA", tag("TEAM1", m.team1) + tag("TEAM2", m.team2)));
        }
        return b.toString();
    }

    static int balls(String overs) {
        String[] p = overs.split("\\.");
        return Integer.parseInt(p[0]) * 6 + (p.length > 1 ? Integer.parseInt(p[1]) : 0);
    }

    static int runs(Innings in) {
        int r = in.extras;
        for (String[] b : in.bat) r += Integer.parseInt(b[5]);
        return r;
    }

    static int wickets(Innings in) {
        int w = 0;
        for (String[] b : in.bat) if (b[2].equals("Y")) w++;
        return w;
    }

    static int ballsBowled(Innings in) {
        int n = 0;
        for (String[] b : in.bowl) n += balls(b[2]);
        return n;
    }

    static String overs(Innings in) {
        int n = ballsBowled(in);
        return n / 6 + "." + n % 6;
    }

    static String score(Innings in) {
        return runs(in) + "/" + wickets(in);
    }

    static String briefScore(Match m) {
        Innings in = m.innings.get(m.innings.size() - 1);
        StringBuilder t = new StringBuilder(m.title + ": " + in.team + " " + score(in) + " in " + overs(in)
                + " overs (RR " + runRate(in) + ")");
        for (String[] b : in.bat) if (b[2].equals("N")) t.append("  ").append(b[1]).append(' ').append(b[5]).append('*');
        for (String[] b : in.bowl) if (b[6].equals("Y")) t.append("  ").append(b[1]).append(" bowling");
        return tag("TICKER", t) + tag("SCR", in.team + " " + score(in)) + tag("OVR", overs(in) + " ov");
    }

    static String runRate(Innings in) {
        int n = ballsBowled(in);
        return String.format(Locale.ROOT, "%.2f", n == 0 ? 0.0 : runs(in) * 6.0 / n);
    }

    static String battingCard(Match m, int i) {
        if (i >= m.innings.size()) return null;
        Innings in = m.innings.get(i);
        StringBuilder b = new StringBuilder("<DATA><T" + (i + 1) + ">" + in.team + tag("S", runs(in))
                + tag("O", overs(in)) + tag("W", wickets(in)) + tag("RR", runRate(in)) + tag("E", in.extras));
        for (int p = 1; p <= 11; p++) {
            String[] f = p <= in.bat.size() ? in.bat.get(p - 1) : new String[] {"bat", "", "NA", "", "0", "0"};
            b.append(tag("P" + p, f[1])).append(tag("OS" + p, f[2])).append(tag("OC" + p, f[3]))
                    .append(tag("OP" + p, f[4])).append(tag("RS" + p, f[5]));
        }
        return b.append("</DATA>").toString();
    }

    static String otherTeam(Match m, String team) {
        return team.equals(m.team1) ? m.team2 : m.team1;
    }

    static String bowlingCard(Match m, int i) {
        if (i >= m.innings.size()) return null;
        Innings in = m.innings.get(i);
        StringBuilder b = new StringBuilder("<DATA><T" + (2 - i) + ">" + otherTeam(m, in.team));
        for (int p = 1; p <= 11; p++) {
            String[] f = p <= in.bowl.size() ? in.bowl.get(p - 1) : new String[] {"bowl", "", "0", "0", "0", "0", "N"};
            String state = balls(f[2]) == 0 ? "NA" : f[6].equals("Y") ? "Y" : "N";
            b.append(tag("P" + p, f[1])).append(tag("R" + p, f[5])).append(tag("W" + p, f[4]))
                    .append(tag("M" + p, f[3])).append(tag("OB" + p, f[2])).append(tag("BS" + p, state));
        }
        return b.append("</DATA>").toString();
    }

    /** Each side's score, its three best batters by runs and its three best bowlers by wickets. */
    static String inningsSummary(Match m) {
        StringBuilder b = new StringBuilder();
        String[] teams = {m.team1, m.team2};
        for (int t = 0; t < 2; t++) {
            String k = "T" + (t + 1);
            Innings batted = null, bowled = null;
            for (Innings in : m.innings) {
                if (in.team.equals(teams[t])) batted = in;
                else bowled = in;
            }
            List<String[]> bat = batted == null ? new ArrayList<>() : new ArrayList<>(batted.bat);
            List<String[]> bowl = bowled == null ? new ArrayList<>() : new ArrayList<>(bowled.bowl);
            bat.removeIf(f -> f[2].equals("NA"));
            bowl.removeIf(f -> balls(f[2]) == 0);
            bat.sort(Comparator.comparingInt((String[] f) -> Integer.parseInt(f[5])).reversed());
            bowl.sort(Comparator.comparingInt((String[] f) -> Integer.parseInt(f[4])).reversed());
            b.append(tag(k, teams[t])).append(tag(k + "SCORE", batted == null ? "" : score(batted)));
            for (int p = 0; p < 3; p++) {
                b.append(tag(k + "BA" + (p + 1), p < bat.size() ? bat.get(p)[1] + " " + bat.get(p)[5] : ""));
                b.append(tag(k + "BL" + (p + 1), p < bowl.size() ? bowl.get(p)[1] + " " + bowl.get(p)[4] + "-" + bowl.get(p)[5] : ""));
            }
        }
        return b.toString();
    }

    /** Blank advert images: the full-screen splash and a banner for mode 1, one banner for 2 and 3. */
    static byte[] adverts(String mode) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("1".equals(mode)) image(out, 176, 220);
        image(out, 176, 24);
        return out.toByteArray();
    }

    static void image(ByteArrayOutputStream out, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(200, 200, 200));
        g.fillRect(0, 0, w, h);
        g.dispose();
        out.write(text("<IMG>"));
        ImageIO.write(img, "png", out);
        out.write(text("</IMG>"));
    }
}
