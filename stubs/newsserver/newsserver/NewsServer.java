/*
 * Stand-in for the news, disease, update and ad servers that the app names, which cannot be
 * reached here: a small HTTP server on 127.0.0.1 port 80 (stubs/hosts maps every host name to it).
 * It answers from data/news.json and the images in data/img, computing each reply from the
 * request: it filters, pages and counts.
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsServer {
	private static final File DATA = new File("stubs/newsserver/data");
	private static final int PAGE_SIZE = 5;
	private static final Pattern CHANNEL = Pattern
			.compile("/zxapp/([a-z]*)/?focus_(img|article)_api(?:_(\\d+))?\\.js");
	private static final Pattern ARTICLE_PAGE = Pattern.compile("/AppWap/a_(\\d+)\\.html");

	/** The data as JSON text, kept where every class loader of the process sees the same. */
	private static final String DATA_PROPERTY = "newsserver.data";

	private static HttpServer server;

	/**
	 * Starts the server once per process; a second start, or one in another class loader, finds
	 * port 80 taken and leaves the running server alone.
	 */
	public static synchronized void start() throws IOException {
		reset();
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException alreadyRunning) {
			return;
		}
		server.createContext("/", NewsServer::handle);
		server.start();
	}

	/** Replaces one part of the data until the next reset, as an edit of news.json would. */
	public static synchronized void put(String key, Object value) throws JSONException {
		System.setProperty(DATA_PROPERTY, data().put(key, value).toString());
	}

	/** Reads the data files again. */
	public static synchronized void reset() throws IOException {
		System.setProperty(DATA_PROPERTY, new String(
				Files.readAllBytes(new File(DATA, "news.json").toPath()), StandardCharsets.UTF_8));
	}

	private static JSONObject data() throws JSONException {
		return new JSONObject(System.getProperty(DATA_PROPERTY));
	}

	private static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			String path = exchange.getRequestURI().getRawPath();
			Map<String, String> params = params(exchange);
			Object reply = reply(path, params);
			if (reply instanceof File) {
				type = "image/png";
				body = Files.readAllBytes(((File) reply).toPath());
			} else if (reply == null) {
				status = 404;
				body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
			} else {
				if (path.endsWith(".html")) {
					type = "text/html; charset=utf-8";
				}
				body = reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (IllegalArgumentException e) {
			status = 400;
			body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Object reply(String path, Map<String, String> params) throws JSONException {
		JSONObject data = data();
		Matcher channel = CHANNEL.matcher(path);
		Matcher page = ARTICLE_PAGE.matcher(path);
		if (path.endsWith(".png") || path.endsWith(".jpg")) {
			File image = new File(new File(DATA, "img"), new File(path).getName());
			return image.isFile() ? image : null;
		} else if (path.equals("/zxapp/ad/ad_list_all.js")) {
			return data.get("ads");
		} else if (channel.matches()) {
			return channel(data, channel.group(1), channel.group(2).equals("img"),
					channel.group(3) == null ? 0 : Integer.parseInt(channel.group(3)));
		} else if (page.matches()) {
			return articlePage(data, page.group(1));
		} else if (path.equals("/update/app/healthnews_android/update.json")) {
			return data.get("update");
		} else if (path.equals("/update/app/healthnews_android/check")) {
			return versionCheck(data.getJSONObject("update"), required(params, "versionname"));
		} else if (path.startsWith("/disease/")) {
			return ok(disease(data, path.substring("/disease/".length()), params));
		}
		return null;
	}

	private static Object channel(JSONObject data, String name, boolean images, int page)
			throws JSONException {
		if (name.equals("zt")) {
			return data.getJSONArray("subjects");
		}
		JSONObject channel = data.getJSONObject("channels").optJSONObject(name);
		if (channel == null) {
			return new JSONArray();
		}
		return images ? channel.getJSONArray("images")
				: slice(channel.getJSONArray("articles"), page * PAGE_SIZE, PAGE_SIZE);
	}

	private static JSONObject disease(JSONObject data, String api, Map<String, String> params)
			throws JSONException {
		JSONArray diseases = data.getJSONArray("diseases");
		JSONObject results = new JSONObject();
		if (api.equals("getbodylist")) {
			String code = required(params, "bodycode");
			String parent = code.startsWith("部位_") ? code.substring("部位_".length()) : code;
			JSONArray parts = data.getJSONArray("bodyParts");
			JSONArray children = new JSONArray();
			for (int i = 0; i < parts.length(); i++) {
				JSONObject part = parts.getJSONObject(i);
				if (part.getString("parent").equals(parent)) {
					children.put(new JSONObject().put("Name", part.getString("Name"))
							.put("BodyCode", part.getString("BodyCode"))
							.put("BodyPY", part.getString("BodyPY"))
							.put("HasChild", hasChild(parts, part.getString("Name"))));
				}
			}
			results.put("categoryList", children);
		} else if (api.equals("getdiseaselist")) {
			String bodypy = required(params, "bodypy");
			String letter = params.get("letter");
			JSONArray matches = new JSONArray();
			TreeSet<String> letters = new TreeSet<String>();
			for (int i = 0; i < diseases.length(); i++) {
				JSONObject disease = diseases.getJSONObject(i);
				if (disease.getString("BodyPY").equals(bodypy)) {
					letters.add(disease.getString("FirstLetter"));
					if (letter == null || letter.equals(disease.getString("FirstLetter"))) {
						matches.put(disease);
					}
				}
			}
			results.put("diseaseList", page(matches, params)).put("firstLetterList",
					new JSONArray(letters)).put("totalCount", matches.length());
		} else if (api.equals("getdiseasehint")) {
			String keyword = required(params, "keyword");
			JSONArray matches = new JSONArray();
			for (int i = 0; i < diseases.length(); i++) {
				JSONObject disease = diseases.getJSONObject(i);
				if (disease.getString("NameCN").contains(keyword)
						|| disease.getString("AliasCN").contains(keyword)) {
					matches.put(disease);
				}
			}
			results.put("totalCount", matches.length()).put("diseaseList", matches);
		} else if (api.equals("gethotdiseaselist")) {
			int count = number(params, "count", diseases.length());
			JSONArray hot = new JSONArray();
			for (int i = 0; i < diseases.length() && hot.length() < count; i++) {
				if (diseases.getJSONObject(i).getBoolean("Hot")) {
					hot.put(diseases.getJSONObject(i));
				}
			}
			results.put("diseaseList", hot);
		} else if (api.equals("getdiseasearticlelist")) {
			JSONArray articles = data.getJSONObject("diseaseArticles").optJSONArray(
					required(params, "diseaseid"));
			articles = articles == null ? new JSONArray() : articles;
			results.put("totalCount", articles.length()).put("articleList", page(articles, params));
		} else {
			throw new IllegalArgumentException("no such api: " + api);
		}
		return results;
	}

	private static JSONObject versionCheck(JSONObject update, String versionName)
			throws JSONException {
		return new JSONObject().put("appName", "newsapp")
				.put("versionCode", update.getInt("versionCode"))
				.put("versionName", update.getString("versionName"))
				.put("appUrl", update.getString("url"))
				.put("flag", versionName.equals(update.getString("versionName")) ? 0 : 1)
				.put("apkSize", update.getInt("apkSize"));
	}

	/** The page of any article, focus image, subject or disease article with that id. */
	private static String articlePage(JSONObject data, String id) throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>();
		JSONObject channels = data.getJSONObject("channels");
		for (java.util.Iterator<String> keys = channels.keys(); keys.hasNext();) {
			JSONObject channel = channels.getJSONObject(keys.next());
			addAll(all, channel.getJSONArray("images"));
			addAll(all, channel.getJSONArray("articles"));
		}
		JSONArray subjects = data.getJSONArray("subjects");
		for (int i = 0; i < subjects.length(); i++) {
			addAll(all, subjects.getJSONArray(i));
		}
		JSONObject diseaseArticles = data.getJSONObject("diseaseArticles");
		for (java.util.Iterator<String> keys = diseaseArticles.keys(); keys.hasNext();) {
			JSONArray articles = diseaseArticles.getJSONArray(keys.next());
			for (int i = 0; i < articles.length(); i++) {
				JSONObject a = articles.getJSONObject(i);
				all.add(new JSONObject().put("Aid", a.getString("ArticleId"))
						.put("title", a.getString("Title")).put("description", a.getString("Summarize")));
			}
		}
		JSONArray diseases = data.getJSONArray("diseases");
		for (int i = 0; i < diseases.length(); i++) {
			JSONObject d = diseases.getJSONObject(i);
			all.add(new JSONObject().put("Aid", d.getString("_id")).put("title", d.getString("NameCN"))
					.put("description", d.getString("Summarize")));
		}
		for (JSONObject article : all) {
			if (article.getString("Aid").equals(id)) {
				return "<html><head><title>" + article.getString("title")
						+ "</title><meta name=\"description\" content=\""
						+ article.getString("description") + "\"></head><body><h1>"
						+ article.getString("title") + "</h1><p>" + article.getString("description")
						+ "</p></body></html>";
			}
		}
		return null;
	}

	private static JSONObject ok(JSONObject results) throws JSONException {
		return new JSONObject().put("status", "Ok").put("results", results);
	}

	private static boolean hasChild(JSONArray parts, String name) throws JSONException {
		for (int i = 0; i < parts.length(); i++) {
			if (parts.getJSONObject(i).getString("parent").equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** Page pageindex (from 1) of pagesize entries; without them, all. */
	private static JSONArray page(JSONArray all, Map<String, String> params) throws JSONException {
		int size = number(params, "pagesize", Math.max(all.length(), 1));
		return slice(all, (number(params, "pageindex", 1) - 1) * size, size);
	}

	private static JSONArray slice(JSONArray all, int from, int count) throws JSONException {
		JSONArray part = new JSONArray();
		for (int i = Math.max(from, 0); i < all.length() && i < from + count; i++) {
			part.put(all.get(i));
		}
		return part;
	}

	private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
	}

	private static String required(Map<String, String> params, String name) {
		String value = params.get(name);
		if (value == null || value.isEmpty()) {
			throw new IllegalArgumentException(name + " is required");
		}
		return value;
	}

	private static int number(Map<String, String> params, String name, int otherwise) {
		String value = params.get(name);
		return value == null ? otherwise : Integer.parseInt(value);
	}

	/** The query's parameters and, for a POST, the form's. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		if ("POST".equals(exchange.getRequestMethod())) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				in.transferTo(body);
			}
			parse(body.toString("UTF-8"), params);
		}
		return params;
	}

	private static void parse(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}
}
