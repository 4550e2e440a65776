// Stand-in for the university's portal, which can't be had here: a small HTTPS server on this
// machine that answers every form field the app posts to qec.php, serves the notice image and the
// fee challan page, and computes each answer from the plain data file portal.txt beside it.
// The app's host names reach it through the JVM's hosts file setting (see README.md).
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalServer {
    final Path dir;
    final List<String[]> rows = new ArrayList<>();
    /** Every insertData array posted, in order, and the regNos whose evaluation is marked done. */
    public final List<List<String>> evaluations = new ArrayList<>();
    public final Set<String> evaluated = new HashSet<>();
    HttpsServer https;
    HttpServer http;

    public PortalServer(Path dir) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(dir.resolve("portal.txt"))) {
            if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\\|"));
        }
    }

    public static void main(String[] args) throws Exception {
        new PortalServer(Path.of(args.length > 0 ? args[0] : "stubs/portal")).start();
    }

    /** HTTPS on 127.0.0.1:443 with the certificate of the key store portal.keystore, HTTP on 127.0.0.1:80. */
    public void start() throws Exception {
        char[] pw = System.getProperty("portal.keystorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("portal.keystore", "target/tls/portal.p12"))) {
            store.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(store, pw);
        // the engine comes from the provider of the JVM's default context (Conscrypt under Robolectric)
        SSLContext ctx = SSLContext.getInstance("TLS", SSLContext.getDefault().getProvider());
        ctx.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        https.createContext("/", this::portal);
        https.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/challane.php", this::challan);
        http.start();
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }

    void portal(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestURI().getPath().equals("/notification/not.PNG")) {
                send(ex, 200, "image/png", Files.readAllBytes(dir.resolve("not.PNG")));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                String field = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
                List<String> request = parse(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                List<String> reply = answer(field, request);
                if (reply != null) {
                    send(ex, 200, "application/json", json(reply).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(ex, 400, "text/plain", "unknown request".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    synchronized List<String> answer(String field, List<String> q) {
        List<String> out = new ArrayList<>();
        String[] st;
        switch (field) {
            case "otp":
                st = student(q.get(0));
                if (st == null) return List.of("00");
                System.out.println("portal: mail to " + st[6] + ": your sign-in code is " + q.get(1));
                return List.of(st[3], st[4], st[2], st[5]);
            case "attend":
                st = student(q.get(0), q.get(1), q.get(2));
                for (String[] t : current(st)) {
                    String[] c = course(t[3]);
                    int all = 0, present = 0;
                    for (String[] cl : records("class", st[1], t[3])) {
                        all++;
                        present += cl[4].equals("1") ? 1 : 0;
                    }
                    out.addAll(List.of(c[1], c[2], c[4], (all == 0 ? 0 : Math.round(present * 100f / all)) + "%"));
                }
                return out;
            case "attendRecord":
                st = student(q.get(0), q.get(1), q.get(2));
                if (st != null) {
                    for (String[] cl : records("class", st[1], q.get(3))) out.addAll(List.of(cl[3], cl[4]));
                }
                return out;
            case "course":
                st = student(q.get(0), q.get(1), q.get(2));
                for (String[] t : current(st)) {
                    String[] c = course(t[3]);
                    out.addAll(List.of(c[1], c[2], c[4], c[5]));
                }
                return out;
            case "date":
                st = student(q.get(0), q.get(1), q.get(2));
                for (String[] t : current(st)) {
                    for (String[] p : records("paper", t[3])) out.addAll(List.of(p[1], course(p[1])[2], p[2], p[3]));
                }
                return out;
            case "result":
                return result(q.get(0), q.get(1), q.get(2));
            case "subject":
                st = student(q.get(0));
                if (st == null || evaluated.contains(st[1]) || !q.get(1).equals(group(st))) return out;
                for (String[] t : current(st)) {
                    boolean done = false;
                    for (List<String> e : evaluations) done |= e.get(0).equals(st[1]) && e.get(4).equals(t[3]);
                    String[] c = course(t[3]);
                    if (!done) out.addAll(List.of(c[2], c[1], c[5]));
                }
                return out;
            case "insertData":
                evaluations.add(new ArrayList<>(q));
                return List.of("1");
            case "Update":
                evaluated.add(q.get(0));
                return List.of("1");
            default:
                return null;
        }
    }

    /** Per subject of the semester: title, code, credit text, marks, credit hours, grade; then the summary. */
    List<String> result(String group, String reg, String semester) {
        List<String> out = new ArrayList<>();
        String[] st = student(reg);
        if (st == null || !group.equals(group(st))) return out;
        int sem = Integer.parseInt(semester);
        double points = 0, hours = 0, marks = 0;
        boolean failed = false;
        List<String> repeated = new ArrayList<>();
        Map<String, String[]> latest = new LinkedHashMap<>();
        // earlier semesters first, so that a later attempt of a subject replaces the earlier one
        List<String[]> takes = records("take", reg);
        takes.sort(Comparator.comparingInt(t -> Integer.parseInt(t[2])));
        for (String[] t : takes) {
            int s = Integer.parseInt(t[2]);
            if (t[4].equals("-") || s > sem) continue;
            if (s < sem) {
                latest.put(t[3], t);
                continue;
            }
            String[] c = course(t[3]);
            out.addAll(List.of(c[2], c[1], c[3], t[4], c[4], t[5]));
            if (latest.containsKey(t[3])) repeated.add(t[3]);
            latest.put(t[3], t);
            points += gradePoints(t[5]) * Double.parseDouble(c[4]);
            hours += Double.parseDouble(c[4]);
            marks += Double.parseDouble(t[4]);
            failed |= t[5].equals("F");
        }
        int subjects = out.size() / 6;
        if (subjects == 0) return out;
        double allPoints = 0, allHours = 0;
        boolean standing = false;
        for (String[] t : latest.values()) {
            double h = Double.parseDouble(course(t[3])[4]);
            allPoints += gradePoints(t[5]) * h;
            allHours += h;
            standing |= t[5].equals("F");
        }
        out.add(st[2]);
        out.add(String.valueOf(marks / subjects));
        out.add(String.valueOf(points / hours));
        out.add(standing ? null : String.valueOf(allPoints / allHours));
        out.add(failed ? "Fail" : "Pass");
        out.add(repeated.isEmpty() ? null : String.join(",", repeated));
        return out;
    }

    /** A JSON array of strings (and nulls), as the app's JSONArray.toString() writes it. */
    static List<String> parse(String json) {
        List<String> out = new ArrayList<>();
        int i = json.indexOf('[') + 1;
        while (i < json.length()) {
            char c = json.charAt(i);
            if (c == '"') {
                StringBuilder s = new StringBuilder();
                for (i++; json.charAt(i) != '"'; i++) {
                    c = json.charAt(i);
                    if (c == '\\') {
                        c = json.charAt(++i);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(json.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else if ("bfnrt".indexOf(c) >= 0) {
                            c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                        }
                    }
                    s.append(c);
                }
                out.add(s.toString());
                i++;
            } else if (c == ',' || c == ']' || Character.isWhitespace(c)) {
                i++;
            } else {
                int end = i;
                while (end < json.length() && ",]".indexOf(json.charAt(end)) < 0) end++;
                String token = json.substring(i, end).trim();
                out.add(token.equals("null") ? null : token);
                i = end;
            }
        }
        return out;
    }

    static String json(List<String> list) {
        StringBuilder s = new StringBuilder("[");
        for (String v : list) {
            if (s.length() > 1) s.append(',');
            if (v == null) {
                s.append("null");
                continue;
            }
            s.append('"');
            for (char c : v.toCharArray()) {
                if (c == '"' || c == '\\') s.append('\\').append(c);
                else if (c < ' ') s.append(String.format("\\u%04x", (int) c));
                else s.append(c);
            }
            s.append('"');
        }
        return s.append(']').toString();
    }

    static double gradePoints(String grade) {
        switch (grade) {
            case "A": return 4;
            case "B": return 3;
            case "C": return 2;
            case "D": return 1;
            default: return 0;
        }
    }

    void challan(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String[] st = student(query != null && query.startsWith("reg=") ? query.substring(4) : "");
        if (st == null) {
            send(ex, 404, "text/html", "<p>No challan for this registration number</p>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder page = new StringBuilder("<h1>Fee challan</h1><p>" + st[2] + " (" + st[1] + "), " + st[3] + "</p><table>");
        long total = 0;
        for (String[] f : records("fee", st[1])) {
            page.append("<tr><td>").append(f[2]).append("</td><td>").append(f[3]).append("</td><td>due ").append(f[4]).append("</td></tr>");
            total += Long.parseLong(f[3]);
        }
        page.append("<tr><td>Total</td><td>").append(total).append("</td></tr></table>");
        send(ex, 200, "text/html", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Records of a kind whose leading fields equal the given keys. */
    List<String[]> records(String kind, String... keys) {
        List<String[]> out = new ArrayList<>();
        for (String[] r : rows) {
            boolean match = r[0].equals(kind);
            for (int i = 0; match && i < keys.length; i++) match = r[i + 1].equals(keys[i]);
            if (match) out.add(r);
        }
        return out;
    }

    String[] student(String reg) {
        List<String[]> found = records("student", reg);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The student with that regNo only if the department and session match too. */
    String[] student(String reg, String deptt, String sess) {
        String[] st = student(reg);
        return st != null && st[3].equals(deptt) && st[4].equals(sess) ? st : null;
    }

    /** "(deptt)-(sess)", as the app sends a student's group. */
    static String group(String[] st) {
        return "(" + st[3] + ")-(" + st[4] + ")";
    }

    String[] course(String code) {
        return records("course", code).get(0);
    }

    /** Courses taken in the current semester, the last character of semNum. */
    List<String[]> current(String[] st) {
        if (st == null) return List.of();
        return records("take", st[1], st[5].substring(st[5].length() - 1));
    }
}
