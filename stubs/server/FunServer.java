// A stand-in of the app's own server, which can't be had here: in memory, seeded from seed.txt, every answer computed from its
// data. Start: java stubs/server/FunServer.java [port] (default 8089). Lists are JSON arrays of flat string objects, other answers
// fields joined by "|": 100 done, 101 refused, 102 not logged in. png/TABLE/KEY is a solid-colour PNG made from the key, or the upload.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class FunServer {
	// Tables, rows of fields: user uid|name|password|mood|admin, category and face code|name, setting params|value,
	// picture id|category|uid|title|num_of_pics|file_type, like picture|uid|read, comment picture|uid|text|read, report uid|type|picture|comment|title
	static final Map<String, List<String[]>> db = new HashMap<>();
	static final Map<String, String> sessions = new HashMap<>();
	static final Map<String, byte[]> uploads = new HashMap<>();
	static String base; public static HttpServer server;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089; base = "http://localhost:" + port + "/";
		db.clear(); sessions.clear(); uploads.clear();
		for (String line : Files.readAllLines(Paths.get("stubs/server/seed.txt"))) {
			if (line.isEmpty()) continue; String[] f = line.split("\\|", -1); table(f[0]).add(Arrays.copyOfRange(f, 1, f.length));
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", FunServer::handle); server.setExecutor(Executors.newCachedThreadPool()); server.start();
	}

	static List<String[]> table(String name) { return db.computeIfAbsent(name, k -> new ArrayList<>()); }

	static void handle(HttpExchange ex) throws IOException {
		String action = ex.getRequestURI().getPath().substring(1); byte[] body = ex.getRequestBody().readAllBytes();
		Map<String, String> q = form(ex.getRequestURI().getRawQuery()); if (!action.equals("upload")) q.putAll(form(new String(body, StandardCharsets.UTF_8)));
		Object answer; synchronized (db) { answer = answer(action, q, body); }
		byte[] out = answer instanceof String ? ((String) answer).getBytes(StandardCharsets.UTF_8) : (byte[]) answer;
		ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length); if (out != null) ex.getResponseBody().write(out); ex.close();
	}

	static Map<String, String> form(String text) {
		Map<String, String> map = new HashMap<>(); if (text == null) return map;
		for (String pair : text.split("&")) { int i = pair.indexOf('='); if (i > 0) map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8)); }
		return map;
	}

	static Object answer(String action, Map<String, String> q, byte[] body) throws IOException {
		String uid = q.getOrDefault("uid", ""), me = uid.equals(sessions.get(q.get("session"))) ? uid : null, picture = q.get("picture");
		List<String[]> rows = new ArrayList<>();
		String[] path = action.split("/");
		if (path[0].equals("png")) return uploads.containsKey(action) ? uploads.get(action) : path.length < 3 || find(path[1], path[2]) == null ? null : png(action.hashCode());
		switch (action) {
		case "list":
			long last = Long.parseLong(q.getOrDefault("last_id", "0"));
			for (String[] p : table("picture")) if (p[1].equals(q.get("category")) && (last == 0 || Long.parseLong(p[0]) < last)) rows.add(row("_id", p[0], "picture", p[0], "uid", p[2], "title", p[3],
					"link_thn", base + "png/picture/" + p[0], "link_full", base + "png/picture/" + p[0], "file_type", p[5], "num_of_pics", p[4], "like_count", "" + count("like", p[0], null),
					"comment_count", "" + count("comment", p[0], null), "like_status", count("like", p[0], uid) > 0 ? "2" : "1"));
			rows.sort((a, b) -> Long.compare(Long.parseLong(b[1]), Long.parseLong(a[1])));
			return json(rows.subList(0, Math.min(10, rows.size())));
		case "categories": case "faces":
			String table = action.equals("faces") ? "face" : "category";
			for (String[] c : table(table)) rows.add(row("code", c[0], "name", c[1], "where_icon", base + "png/" + table + "/", "icon_name", c[0]));
			return json(rows);
		case "settings": for (String[] s : table("setting")) rows.add(row("params", s[0], "value", s[1])); return json(rows);
		case "login":
			for (String[] u : table("user")) if (u[1].equals(q.get("name")) && u[2].equals(q.get("password"))) {
				String session = UUID.randomUUID().toString(); sessions.put(session, u[0]);
				return String.join("|", "100", u[0], u[1], u[3], base + "png/user/" + u[0], u[4], session); }
			return "101";
		case "comments": for (String[] c : table("comment")) if (c[0].equals(picture)) rows.add(row("name", find("user", c[1])[1], "comment", c[2])); return json(rows);
		case "people": for (String[] l : table("like")) if (l[0].equals(picture)) rows.add(row("uid", l[1], "name", find("user", l[1])[1])); return json(rows);
		case "person": String[] u = find("user", q.get("person")); if (u != null) rows.add(row("name", u[1], "mood", u[3], "photo", base + "png/user/" + u[0])); return json(rows);
		}
		if (me == null) return "102";
		switch (action) {
		case "notification": case "notifications":
			int likes = 0, comments = 0;
			for (String t : new String[]{"like", "comment"}) for (String[] r : table(t)) { String[] p = find("picture", r[0]);
				if (p == null || !p[2].equals(me) || r[1].equals(me) || r[r.length - 1].equals("1")) continue;
				if (t.equals("like")) likes++; else comments++;
				if (action.equals("notifications")) { rows.add(row("name", find("user", r[1])[1], "what", t, "picture", p[0], "title", p[3])); r[r.length - 1] = "1"; } }
			return action.equals("notification") ? "100|" + likes + "|" + comments : json(rows);
		case "like":
			if (find("picture", picture) == null) return "101";
			boolean liked = table("like").removeIf(l -> l[0].equals(picture) && l[1].equals(me)); if (!liked) table("like").add(new String[]{picture, me, "0"});
			return String.join("|", "100", "" + count("like", picture, null), picture, me, liked ? "1" : "2");
		case "comment":
			if (q.getOrDefault("text", "").trim().isEmpty() || find("picture", picture) == null) return "101";
			table("comment").add(new String[]{picture, me, q.get("text").trim(), "0"}); return "100|" + count("comment", picture, null);
		case "report": table("report").add(new String[]{me, q.get("type"), picture, q.get("comment"), q.get("title")}); return "100";
		case "reports":
			if (!find("user", me)[4].equals("Y")) return "102";
			for (String[] r : table("report")) rows.add(row("type", r[1], "picture", r[2], "comment", r[3], "title", r[4])); return json(rows);
		case "upload":
			if (q.getOrDefault("title", "").trim().isEmpty() || body.length == 0) return "101";
			long id = 0; for (String[] p : table("picture")) id = Math.max(id, Long.parseLong(p[0]));
			table("picture").add(new String[]{"" + (id + 1), "fresh", me, q.get("title").trim(), "1", q.getOrDefault("file_type", ".jpg")}); uploads.put("png/picture/" + (id + 1), body);
			return "100|" + (id + 1);
		}
		return null;
	}

	static String[] find(String table, String key) { for (String[] r : table(table)) if (r[0].equals(key)) return r; return null; }

	// Likes or comments of a picture, by uid alone when uid is given.
	static int count(String table, String picture, String uid) { int n = 0; for (String[] r : table(table)) if (r[0].equals(picture) && (uid == null || r[1].equals(uid))) n++; return n; }

	// A row of names and values, name first.
	static String[] row(String... kv) { return kv; }

	static String json(List<String[]> rows) {
		StringBuilder out = new StringBuilder("[");
		for (String[] row : rows) { out.append(out.length() > 1 ? ",{" : "{");
			for (int i = 0; i < row.length; i += 2) out.append(i > 0 ? "," : "").append(quote(row[i])).append(':').append(quote(row[i + 1]));
			out.append('}'); }
		return out.append(']').toString();
	}

	static String quote(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : s.toCharArray()) out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : "" + c);
		return out.append('"').toString();
	}

	static byte[] png(int rgb) throws IOException {
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 160; x++) for (int y = 0; y < 120; y++) image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream(); ImageIO.write(image, "png", out); return out.toByteArray();
	}
}
