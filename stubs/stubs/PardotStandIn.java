/*
 * STAND-IN, not part of the driver: a local Pardot API server (v3/v4 and v5) with plain Salesforce/Okta sign-in
 * endpoints, for running the driver in sqlline and in tests without the real services. It serves HTTPS on
 * 127.0.0.1:443 (the driver's fixed host names reach it through stubs/hosts) from an in-memory store seeded by
 * stubs/pardot-data.json. Start: PardotStandIn.start() in-process, or its main (see run-sqlline.sh).
 * The keystores were made once with:
 *   keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=pi.pardot.com"
 *     -ext "SAN=dns:pi.pardot.com,dns:pi.demo.pardot.com,dns:login.salesforce.com,dns:test.salesforce.com,dns:okta.standin.test"
 *     -keystore standin-tls.p12 -storetype PKCS12 -storepass changeit -keypass changeit
 *   keytool -genkeypair -alias jwt -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=jwt-client"
 *     -keystore jwt-client.p12 -storetype PKCS12 -storepass changeit -keypass changeit   (the OAuthJWT client's key)
 */
package stubs;

import static java.net.HttpURLConnection.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Signature;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Every request passes through one synchronized handler, so the in-memory rows, issued tokens,
 * codes, sessions and the recorded list change one request at a time and last only as long as the
 * process. Unlike the real services, nothing is persisted, no mail is sent and every sign-in is
 * checked only against the data file, with no keys, consents or sessions held anywhere else.
 */
public final class PardotStandIn
{
	static final ObjectMapper JSON = new ObjectMapper();
	static final JsonNodeFactory NODES = JsonNodeFactory.instance;
	static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Set<String> RESERVED = Set.of("format", "output", "sort_by", "sort_order", "limit", "offset", "fields",
			"deleted", "archived", "include_message");
	static Path dir;
	static HttpsServer server;
	static JsonNode data;
	static final Map<String, List<ObjectNode>> store = new HashMap<>();
		static final Map<String, String> tokens = new HashMap<>(), oktaSessions = new HashMap<>(), assertions = new HashMap<>(), refreshTokens = new HashMap<>();
	/** One-time authorization codes: client id, redirect URI, user. */
	static final Map<String, String[]> codes = new HashMap<>();
	/** What the send and unassign calls did, for a reader of the stand-in's state. */
	public static final List<String> recorded = new ArrayList<>();

	static final class Fail extends Exception
	{
		final int status;
		final String code;

		Fail(int status, String code, String message)
		{
			super(message);
			this.status = status;
			this.code = code;
		}
	}

	public static void main(String[] args) throws Exception
	{
		start();
		System.out.println("Pardot stand-in listening on https://127.0.0.1:443");
	}

	public static synchronized void start() throws Exception
	{
		if (server != null) return;
		dir = Path.of("stubs");
		data = JSON.readTree(dir.resolve("pardot-data.json").toFile());
		data.get("store").fields().forEachRemaining(e -> {
			List<ObjectNode> rows = new ArrayList<>();
			e.getValue().forEach(r -> rows.add((ObjectNode)r));
			store.put(e.getKey(), rows);
		});
		// Each seeded token is bound to the first data-file user, and neither these nor issued
		// tokens ever expire or get revoked, unlike Salesforce access tokens, which stop working
		// when the session times out.
		data.get("tokens").forEach(t -> tokens.put(t.asText(), data.get("users").get(0).get("username").asText()));
		data.get("refreshTokens").fields().forEachRemaining(e -> refreshTokens.put(e.getKey(), e.getValue().asText()));
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(dir.resolve("standin-tls.p12").toFile())) { ks.load(in, pass); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(ssl));
		s.createContext("/", PardotStandIn::handle);
		s.start();
		server = s;
	}

	static synchronized void handle(HttpExchange x)
	{
		String path = x.getRequestURI().getRawPath();
		boolean v5 = path.startsWith("/api/v5/");
		try
		{
			try
			{
				route(x, path, v5);
			}
			catch (Fail f)
			{
				if (path.startsWith("/api/v1/")) reply(x, f.status, "application/json", JSON.writeValueAsString(obj("errorCode", f.code, "errorSummary", f.getMessage())));
				else if (path.startsWith("/services/")) reply(x, f.status, "application/json", JSON.writeValueAsString(obj("error", f.code, "error_description", f.getMessage())));
				else if (v5) reply(x, f.status, "application/json", JSON.writeValueAsString(obj("code", Integer.parseInt(f.code), "message", f.getMessage())));
				else
				{
					ObjectNode att = obj("stat", "fail", "version", 1, "err_code", f.code);
					reply(x, f.status, "application/json", JSON.writeValueAsString(obj("@attributes", att, "err", f.getMessage())));
				}
			}
		}
		catch (Exception e)
		{
			try { reply(x, HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e)); } catch (Exception ignored) { }
		}
		finally
		{
			x.close();
		}
	}

	static void route(HttpExchange x, String path, boolean v5) throws Exception
	{
		Map<String, String> params = new LinkedHashMap<>();
		parseForm(x.getRequestURI().getRawQuery(), params);
		String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("application/x-www-form-urlencoded")) parseForm(body, params);
		Matcher m;
		if ((m = Pattern.compile("/api/(\\w+)/version/(\\d)/do/(\\w+)(/.*)?").matcher(path)).matches())
		{
			authorize(x);
			parsePath(m.group(4), params);
			reply(x, HTTP_OK, "application/json", JSON.writeValueAsString(v4(m.group(1), m.group(3), params)));
		}
		else if ((m = Pattern.compile("/api/v5/objects/([\\w-]+)(?:/(\\d+))?").matcher(path)).matches())
		{
			authorize(x);
			JsonNode out = v5(x, m.group(1), m.group(2), params, body);
			if (out == null) reply(x, HTTP_NO_CONTENT, null, "");
			else reply(x, x.getRequestMethod().equals("POST") ? HTTP_CREATED : HTTP_OK, "application/json", JSON.writeValueAsString(out));
		}
		else if (path.matches("/services/Soap/\\w/[\\d.]+.*")) soapLogin(x, path, body);
		else if (path.equals("/services/oauth2/token")) reply(x, HTTP_OK, "application/json", JSON.writeValueAsString(oauthToken(x, params)));
		else if (path.equals("/services/oauth2/authorize")) authorizeCode(x, params);
		else if (path.equals("/services/oauth2/userinfo")) reply(x, HTTP_OK, "application/json", JSON.writeValueAsString(userInfo(x)));
		else if (path.startsWith("/api/v1/") || path.startsWith("/login/")) okta(x, path, params, body);
		else throw new Fail(HTTP_NOT_FOUND, "2", "Invalid action");
	}

	// ---- Pardot API v3/v4 ----

	static JsonNode v4(String object, String operation, Map<String, String> p) throws Exception
	{
		ObjectNode res = obj("@attributes", obj("stat", "ok", "version", 1));
		if (object.equals("account") && operation.equals("read"))
		{
			res.set("account", store.get("account").get(0));
			return res;
		}
		List<ObjectNode> rows = rows(object);
		switch (operation)
		{
			case "query":
			{
				List<ObjectNode> found = select(object, rows, p, false);
				int total = found.size(), offset = num(p.getOrDefault("offset", "0")), limit = Math.min(200, num(p.getOrDefault("limit", "200")));
				ObjectNode result = res.putObject("result");
				if (!"bulk".equals(p.get("output"))) result.put("total_results", total);
				List<ObjectNode> page = found.subList(Math.min(offset, total), Math.min(total, offset + limit));
				if (!page.isEmpty()) result.set(object, many(page, r -> v4Row(object, r, p)));
				return res;
			}
			case "read":
			{
				ObjectNode row = find(object, rows, p, "id", "email");
				res.set(object, v4Row(object, row, p));
				return res;
			}
			case "create":
			{
				if (object.equals("prospect") && !String.valueOf(p.get("email")).contains("@")) throw new Fail(HTTP_BAD_REQUEST, "4", "Invalid prospect email address");
				ObjectNode row = NODES.objectNode();
				row.put("id", nextId(object));
				write(object, row, p, true);
				rows.add(row);
				res.set(object, v4Row(object, row, p));
				return res;
			}
			case "update":
			{
				ObjectNode row = find(object, rows, p, "id");
				write(object, row, p, false);
				res.set(object, v4Row(object, row, p));
				return res;
			}
			case "delete":
				find(object, rows, p, "id").put("_deleted", true);
				return res;
			case "unassign":
			{
				ObjectNode row = find(object, rows, p, "id");
				row.putNull("assigned_user_id");
				row.put("updated_at", now());
				recorded.add("unassign " + object + " " + row.get("id"));
				res.set(object, v4Row(object, row, p));
				return res;
			}
			case "send":
				// No email is delivered: the stub only stores an email row and appends a line to
				// recorded, where the real send mails the prospect or list members.
				return send(res, p);
			default:
				throw new Fail(HTTP_BAD_REQUEST, "2", "Invalid action");
		}
	}

	static JsonNode send(ObjectNode res, Map<String, String> p) throws Exception
	{
		ObjectNode campaign = findBy(store.get("campaign"), "id", p.get("campaign_id"));
		if (campaign == null) throw new Fail(HTTP_BAD_REQUEST, "10", "Invalid campaign ID");
		ObjectNode prospect = null;
		if (p.containsKey("prospect_id") && (prospect = findBy(rows("prospect"), "id", p.get("prospect_id"))) == null) throw new Fail(HTTP_BAD_REQUEST, "3", "Invalid prospect ID");
		if (p.containsKey("prospect_email") && (prospect = findBy(rows("prospect"), "email", p.get("prospect_email"))) == null) throw new Fail(HTTP_BAD_REQUEST, "4", "Invalid prospect email address");
		String lists = p.get("list_ids[]");
		if (prospect == null && lists == null) throw new Fail(HTTP_BAD_REQUEST, "3", "Invalid prospect ID");
		if (lists != null) for (String l : lists.split(",")) if (findBy(store.get("list"), "id", l) == null) throw new Fail(HTTP_BAD_REQUEST, "5", "Invalid list ID " + l);
		ObjectNode template = findBy(store.get("emailTemplate"), "id", p.get("email_template_id"));
		if (p.containsKey("email_template_id") && template == null) throw new Fail(HTTP_BAD_REQUEST, "5", "Invalid email template ID");
		if (template == null && (p.get("text_content") == null || p.get("name") == null || p.get("subject") == null))
			throw new Fail(HTTP_BAD_REQUEST, "5", "text_content, name and subject are required without email_template_id");
		if (template == null && p.get("from_user_id") == null && (p.get("from_email") == null || p.get("from_name") == null))
			throw new Fail(HTTP_BAD_REQUEST, "5", "from_email and from_name, or from_user_id, are required");
		if (p.get("from_user_id") != null && findBy(store.get("user"), "id", p.get("from_user_id")) == null) throw new Fail(HTTP_BAD_REQUEST, "5", "Invalid user ID");
		ObjectNode email = NODES.objectNode();
		email.put("id", nextId("email"));
		email.put("name", template != null ? template.get("name").asText() : p.get("name"));
		email.put("subject", template != null ? template.get("subject").asText() : p.get("subject"));
		email.set("campaign_id", campaign.get("id"));
		email.set("prospect_id", prospect == null ? NODES.nullNode() : prospect.get("id"));
		email.set("message", obj("text", p.get("text_content"), "html", p.get("html_content")));
		email.put("created_at", now());
		email.put("updated_at", now());
		store.get("email").add(email);
		recorded.add("send email " + email.get("id") + " " + (prospect != null ? "prospect " + prospect.get("id") : "lists " + lists));
		res.set("email", email);
		return res;
	}

	static ObjectNode v4Row(String object, ObjectNode row, Map<String, String> p)
	{
		ObjectNode out = row.deepCopy();
		out.remove("_deleted");
		if (object.equals("visit"))
		{
			List<ObjectNode> views = new ArrayList<>();
			for (ObjectNode v : rows("visitorPageView")) if (v.get("visit_id").equals(row.get("id"))) views.add(v);
			out.set("visitor_page_views", obj("visitor_page_view", many(views, v -> v)));
		}
		if ("false".equals(p.get("include_message"))) out.remove("message");
		if (p.containsKey("fields"))
		{
			Set<String> keep = new HashSet<>(Arrays.asList(p.get("fields").split(",")));
			keep.add("id");
			out.retain(keep);
		}
		return out;
	}

	// A single row is an object, more rows an array, as the API's JSON output has it.
	static JsonNode many(List<ObjectNode> rows, java.util.function.Function<ObjectNode, JsonNode> f)
	{
		if (rows.size() == 1) return f.apply(rows.get(0));
		ArrayNode a = NODES.arrayNode();
		rows.forEach(r -> a.add(f.apply(r)));
		return a;
	}

	// ---- filtering, sorting, writing (both versions; field names in the store are snake_case) ----

	static List<ObjectNode> select(String object, List<ObjectNode> rows, Map<String, String> p, boolean v5) throws Fail
	{
		String deleted = String.valueOf(p.get("deleted"));
		List<ObjectNode> out = new ArrayList<>();
		for (ObjectNode r : rows)
		{
			boolean gone = r.path("_deleted").asBoolean();
			if (!deleted.equals("all") && gone != deleted.equals("true")) continue;
			if (p.containsKey("archived") && r.path("is_archived").asBoolean() != p.get("archived").equals("true")) continue;
			if (matches(object, r, p, v5)) out.add(r);
		}
		String sort = v5 ? p.getOrDefault("orderBy", "") : p.containsKey("sort_by") ? p.get("sort_by") + " " + p.getOrDefault("sort_order", "ascending") : "";
		List<Comparator<ObjectNode>> keys = new ArrayList<>();
		for (String s : sort.split(","))
		{
			if (s.isBlank()) continue;
			String[] f = s.trim().split("\\s+");
			String field = v5 ? snake(f[0]) : f[0];
			if (!known(object).contains(field)) throw new Fail(HTTP_BAD_REQUEST, "5", "Invalid sort field: " + f[0]);
			Comparator<ObjectNode> c = (a, b) -> compare(a.get(field), b.get(field));
			keys.add(f.length > 1 && f[1].toLowerCase().startsWith("desc") ? c.reversed() : c);
		}
		keys.stream().reduce(Comparator::thenComparing).ifPresent(out::sort);
		return out;
	}

	static boolean matches(String object, ObjectNode row, Map<String, String> p, boolean v5) throws Fail
	{
		for (Map.Entry<String, String> e : p.entrySet())
		{
			String name = e.getKey(), value = e.getValue(), field, op = "=";
			if (v5 ? Set.of("fields", "orderBy", "limit", "deleted", "nextPageToken").contains(name) : RESERVED.contains(name)) continue;
			m:
			{
				String[][] ops = v5 ? new String[][] {{"GreaterThanOrEqualTo", ">="}, {"LessThanOrEqualTo", "<="}, {"AfterOrEqualTo", ">="},
					{"BeforeOrEqualTo", "<="}, {"GreaterThan", ">"}, {"LessThan", "<"}, {"After", ">"}, {"Before", "<"}}
					: new String[][] {{"_greater_than", ">"}, {"_less_than", "<"}, {"_equal_to", "="}, {"_after", ">"}, {"_before", "<"}};
				for (String[] o : ops)
					if (name.endsWith(o[0]))
					{
						field = name.substring(0, name.length() - o[0].length());
						field = v5 ? snake(field) : known(object).contains(field + "_at") ? field + "_at" : field;
						op = o[1];
						break m;
					}
				field = v5 ? snake(name) : name.equals("ids") ? "id" : name;
				if (!v5 && name.endsWith("_ids")) field = name.substring(0, name.length() - 1);
				if (!v5 && name.endsWith("ids")) op = "in";
			}
			if (!known(object).contains(field)) throw new Fail(HTTP_BAD_REQUEST, "5", "Invalid query parameter: " + name);
			JsonNode have = row.get(field);
			if (field.endsWith("_at")) value = date(value);
			int c = have == null || have.isNull() ? -2 : compare(have, NODES.textNode(value));
			boolean ok = switch (op)
			{
				case "in" -> have != null && Arrays.asList(value.split(",")).contains(have.asText());
				case ">" -> c != -2 && c > 0;
				case ">=" -> c != -2 && c >= 0;
				case "<" -> c != -2 && c < 0;
				case "<=" -> c != -2 && c <= 0;
				default -> c == 0 || have != null && have.asText().equalsIgnoreCase(value);
			};
			if (!ok) return false;
		}
		return true;
	}

	static int compare(JsonNode a, JsonNode b)
	{
		String x = a == null || a.isNull() ? "" : a.asText(), y = b == null || b.isNull() ? "" : b.asText();
		try
		{
			return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
		}
		catch (NumberFormatException e)
		{
			return Integer.signum(x.compareTo(y));
		}
	}

	static void write(String object, ObjectNode row, Map<String, String> p, boolean create) throws Fail
	{
		Set<String> known = known(object);
		if (create) known.forEach(k -> { if (!row.has(k)) row.putNull(k); });
		for (Map.Entry<String, String> e : p.entrySet())
		{
			if (RESERVED.contains(e.getKey()) || e.getKey().equals("id")) continue;
			if (!known.contains(e.getKey())) throw new Fail(HTTP_BAD_REQUEST, "5", "Invalid field: " + e.getKey());
			JsonNode sample = rows(object).stream().map(r -> r.get(e.getKey())).filter(v -> v != null && !v.isNull()).findFirst().orElse(null);
			String v = e.getValue();
			if (v == null) row.putNull(e.getKey());
			else if (sample != null && sample.isNumber()) try { row.put(e.getKey(), Long.parseLong(v)); } catch (NumberFormatException x) { throw new Fail(HTTP_BAD_REQUEST, "5", "Invalid value for " + e.getKey() + ": " + v); }
			else if (sample != null && sample.isBoolean()) row.put(e.getKey(), v.equalsIgnoreCase("true") || v.equals("1"));
			else row.put(e.getKey(), e.getKey().endsWith("_at") ? date(v) : v);
		}
		if (create) row.put("created_at", now());
		row.put("updated_at", now());
	}

	static ObjectNode find(String object, List<ObjectNode> rows, Map<String, String> p, String... keys) throws Fail
	{
		for (String k : keys)
			if (p.containsKey(k))
			{
				ObjectNode r = findBy(rows, k, p.get(k));
				if (r != null) return r;
				throw new Fail(HTTP_BAD_REQUEST, object.equals("prospect") ? (k.equals("email") ? "4" : "3") : object.equals("campaign") ? "10" : "5", "Invalid " + object + " " + (k.equals("id") ? "ID" : k));
			}
		throw new Fail(HTTP_BAD_REQUEST, "5", "Invalid " + object + " ID");
	}

	static ObjectNode findBy(List<ObjectNode> rows, String field, String value)
	{
		for (ObjectNode r : rows) if (value != null && !r.path("_deleted").asBoolean() && r.path(field).asText().equalsIgnoreCase(value)) return r;
		return null;
	}

	static List<ObjectNode> rows(String object)
	{
		return store.computeIfAbsent(object, k -> new ArrayList<>());
	}

	static Set<String> known(String object)
	{
		Set<String> names = new LinkedHashSet<>(List.of("id"));
		rows(object).forEach(r -> r.fieldNames().forEachRemaining(names::add));
		names.addAll(List.of("created_at", "updated_at"));
		names.remove("_deleted");
		return names;
	}

	static long nextId(String object)
	{
		return rows(object).stream().mapToLong(r -> r.path("id").asLong()).max().orElse(0) + 1;
	}

	static String now()
	{
		return LocalDateTime.now(ZoneOffset.UTC).format(STORED);
	}

	// Dates in the store are UTC "yyyy-MM-dd HH:mm:ss"; the APIs send them in their own forms.
	static String date(String s) throws Fail
	{
		try
		{
			if (s.matches(".*T.*([+-]\\d\\d:?\\d\\d|Z)")) return OffsetDateTime.parse(s.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).withOffsetSameInstant(ZoneOffset.UTC).format(STORED);
			if (s.length() == 10) return LocalDate.parse(s).atStartOfDay().format(STORED);
			return LocalDateTime.parse(s.replace(' ', 'T')).format(STORED);
		}
		catch (Exception e)
		{
			throw new Fail(HTTP_BAD_REQUEST, "7", "Invalid timestamp: " + s);
		}
	}

	// ---- Pardot API v5 ----

	static JsonNode v5(HttpExchange x, String path, String id, Map<String, String> p, String body) throws Exception
	{
		String object = camel(path.replace('-', '_')).replaceAll("s$", ""), method = x.getRequestMethod();
		if (!store.containsKey(object)) throw new Fail(HTTP_NOT_FOUND, "404", "Unknown object: " + path);
		List<ObjectNode> rows = rows(object);
		String query = String.valueOf(x.getRequestURI().getRawQuery());
		if (p.containsKey("nextPageToken"))
		{
			String[] t = new String(Base64.getUrlDecoder().decode(p.get("nextPageToken")), StandardCharsets.UTF_8).split("\n");
			p.clear();
			parseForm(query = t[0], p);
			p.put("_offset", t[1]);
		}
		String offset = p.remove("_offset");
		List<String> fields = new ArrayList<>();
		for (String f : p.getOrDefault("fields", "").split(","))
		{
			if (f.isBlank()) continue;
			if (!known(object).contains(snake(f.trim()))) throw new Fail(HTTP_BAD_REQUEST, "40", "Invalid field: " + f);
			fields.add(snake(f.trim()));
		}
		if (object.equals("account")) return v5Row(rows.get(0), fields);
		if (method.equals("POST") && id == null)
		{
			ObjectNode row = NODES.objectNode();
			row.put("id", nextId(object));
			write(object, row, v5Body(body), true);
			if (object.equals("prospect") && !row.path("email").asText().contains("@")) throw new Fail(HTTP_BAD_REQUEST, "4", "Invalid prospect email address");
			rows.add(row);
			return v5Row(row, fields);
		}
		if (id != null)
		{
			ObjectNode row = findBy(rows, "id", id);
			if (row == null) throw new Fail(HTTP_NOT_FOUND, "404", "Invalid " + object + " ID: " + id);
			if (method.equals("DELETE"))
			{
				row.put("_deleted", true);
				return null;
			}
			if (method.equals("PATCH")) write(object, row, v5Body(body), false);
			return v5Row(row, fields);
		}
		if (fields.isEmpty()) throw new Fail(HTTP_BAD_REQUEST, "40", "The fields parameter is required");
		if (!Set.of("true", "false", "all").contains(p.getOrDefault("deleted", "false"))) throw new Fail(HTTP_BAD_REQUEST, "40", "Invalid deleted value");
		List<ObjectNode> found = select(object, rows, p, true);
		int from = offset == null ? 0 : num(offset), limit = Math.min(1000, num(p.getOrDefault("limit", "200")));
		ObjectNode res = NODES.objectNode();
		ArrayNode values = res.putArray("values");
		found.subList(Math.min(from, found.size()), Math.min(found.size(), from + limit)).forEach(r -> values.add(v5Row(r, fields)));
		if (object.equals("visitorPageView")) return res; // pages by id (idGreaterThan): no page links
		if (from + limit < found.size())
		{
			String token = Base64.getUrlEncoder().withoutPadding().encodeToString((query + "\n" + (from + limit)).getBytes(StandardCharsets.UTF_8));
			res.put("nextPageToken", token);
			res.put("nextPageUrl", "https://" + x.getRequestHeaders().getFirst("Host").replaceAll(":443$", "") + "/api/v5/objects/" + path + "?nextPageToken=" + token);
		}
		else
		{
			res.putNull("nextPageToken");
			res.putNull("nextPageUrl");
		}
		return res;
	}

	static Map<String, String> v5Body(String body) throws Exception
	{
		Map<String, String> p = new LinkedHashMap<>();
		JSON.readTree(body).fields().forEachRemaining(e -> p.put(snake(e.getKey()), e.getValue().isNull() ? null : e.getValue().asText()));
		return p;
	}

	static JsonNode v5Row(ObjectNode row, List<String> fields)
	{
		ObjectNode out = NODES.objectNode();
		for (String f : fields.isEmpty() ? iterable(row.fieldNames()) : fields)
		{
			JsonNode v = row.get(f);
			if (f.equals("_deleted")) continue;
			if (v != null && v.isTextual() && f.endsWith("_at")) v = NODES.textNode(v.asText().replace(' ', 'T') + "+00:00");
			out.set(camel(f), camelKeys(v == null ? NODES.nullNode() : v));
		}
		return out;
	}

	static JsonNode camelKeys(JsonNode v)
	{
		if (v.isArray())
		{
			ArrayNode a = NODES.arrayNode();
			v.forEach(e -> a.add(camelKeys(e)));
			return a;
		}
		if (!v.isObject()) return v;
		ObjectNode o = NODES.objectNode();
		v.fields().forEachRemaining(e -> o.set(camel(e.getKey()), camelKeys(e.getValue())));
		return o;
	}

	static String camel(String s)
	{
		Matcher m = Pattern.compile("_([a-z0-9])").matcher(s);
		StringBuilder b = new StringBuilder();
		while (m.find()) m.appendReplacement(b, m.group(1).toUpperCase());
		return m.appendTail(b).toString();
	}

	static String snake(String s)
	{
		return s.replaceAll("([A-Z])", "_$1").toLowerCase();
	}

	// ---- sign-in stand-in: API token check, Salesforce SOAP login and OAuth token endpoint, Okta ----

	static void authorize(HttpExchange x) throws Fail
	{
		String auth = String.valueOf(x.getRequestHeaders().getFirst("Authorization"));
		if (!auth.startsWith("Bearer ") || !tokens.containsKey(auth.substring(7).trim())) throw new Fail(HTTP_UNAUTHORIZED, "184", "access_token is invalid, unknown, or malformed");
		if (!data.get("businessUnitId").asText().equals(x.getRequestHeaders().getFirst("Pardot-Business-Unit-Id")))
			throw new Fail(HTTP_UNAUTHORIZED, "181", "The Pardot-Business-Unit-Id header is missing or invalid");
	}

	static JsonNode user(String name)
	{
		for (JsonNode u : data.get("users")) if (u.get("username").asText().equalsIgnoreCase(name)) return u;
		return null;
	}

	static JsonNode client(String id, String secret)
	{
		for (JsonNode c : data.get("clients")) if (c.get("clientId").asText().equals(id) && (secret == null || c.get("clientSecret").asText().equals(secret))) return c;
		return null;
	}

	static String issue(JsonNode u)
	{
		String t = data.get("organizationId").asText() + "!" + UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, u.get("username").asText());
		return t;
	}

	static void soapLogin(HttpExchange x, String path, String body) throws Exception
	{
		String env = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"urn:enterprise.soap.sforce.com\"><soapenv:Body>";
		String name = xml(body, "username"), password = xml(body, "password");
		JsonNode u = user(name);
		if (u == null || !(u.get("password").asText() + u.path("securityToken").asText()).equals(password))
		{
			reply(x, HTTP_INTERNAL_ERROR, "text/xml; charset=utf-8", env + "<soapenv:Fault><faultcode>sf:INVALID_LOGIN</faultcode><faultstring>INVALID_LOGIN: Invalid username, password, security token; or user locked out.</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>");
			return;
		}
		String org = data.get("organizationId").asText(), base = "https://" + x.getRequestHeaders().getFirst("Host") + "/services/Soap/";
		String ver = path.replaceAll("/services/Soap/\\w/([\\d.]+).*", "$1");
		// The sandbox flag comes from the request host starting with "test." and the organization
		// name is fixed, where Salesforce reports the signed-in org's own values.
		reply(x, HTTP_OK, "text/xml; charset=utf-8", env + "<loginResponse><result><metadataServerUrl>" + base + "m/" + ver + "/" + org + "</metadataServerUrl><passwordExpired>false</passwordExpired><sandbox>"
				+ x.getRequestHeaders().getFirst("Host").startsWith("test.") + "</sandbox><serverUrl>" + base + "c/" + ver + "/" + org + "</serverUrl><sessionId>" + issue(u) + "</sessionId><userId>"
				+ u.get("id").asText() + "</userId><userInfo><organizationId>" + org + "</organizationId><organizationName>Stand-in Org</organizationName><userName>" + u.get("username").asText()
				+ "</userName></userInfo></result></loginResponse></soapenv:Body></soapenv:Envelope>");
	}

	static String xml(String body, String tag)
	{
		Matcher m = Pattern.compile("<(?:\\w+:)?" + tag + "[^>]*>([^<]*)</").matcher(body);
		return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&") : null;
	}

	static JsonNode oauthToken(HttpExchange x, Map<String, String> p) throws Exception
	{
		String grant = String.valueOf(p.get("grant_type")), refresh = null;
		JsonNode u;
		switch (grant)
		{
			case "password":
				if (client(p.get("client_id"), p.get("client_secret")) == null) throw new Fail(HTTP_BAD_REQUEST, "invalid_client", "invalid client credentials");
				u = user(p.get("username"));
				if (u == null || !(u.get("password").asText() + u.path("securityToken").asText()).equals(p.get("password"))) throw new Fail(HTTP_BAD_REQUEST, "invalid_grant", "authentication failure");
				refresh = refreshToken(u);
				break;
			case "authorization_code":
				String[] code = codes.remove(String.valueOf(p.get("code")));
				if (client(p.get("client_id"), p.get("client_secret")) == null) throw new Fail(HTTP_BAD_REQUEST, "invalid_client", "invalid client credentials");
				if (code == null || !code[0].equals(p.get("client_id")) || !code[1].equals(p.get("redirect_uri"))) throw new Fail(HTTP_BAD_REQUEST, "invalid_grant", "invalid authorization code");
				u = user(code[2]);
				refresh = refreshToken(u);
				break;
			case "refresh_token":
				// The refresh token is looked up by value alone, so a token issued through one
				// client is accepted with any other known client's credentials.
				if (client(p.get("client_id"), p.get("client_secret")) == null) throw new Fail(HTTP_BAD_REQUEST, "invalid_client", "invalid client credentials");
				u = user(refreshTokens.get(String.valueOf(p.get("refresh_token"))));
				if (u == null) throw new Fail(HTTP_BAD_REQUEST, "invalid_grant", "expired access/refresh token");
				break;
			case "urn:ietf:params:oauth:grant-type:jwt-bearer":
				u = jwtUser(String.valueOf(p.get("assertion")));
				break;
			case "assertion":
			case "urn:ietf:params:oauth:grant-type:saml2-bearer":
				u = user(assertions.remove(String.valueOf(p.get("assertion"))));
				if (u == null) throw new Fail(HTTP_BAD_REQUEST, "invalid_grant", "invalid assertion");
				break;
			default:
				throw new Fail(HTTP_BAD_REQUEST, "unsupported_grant_type", "grant type not supported");
		}
		String host = "https://" + x.getRequestHeaders().getFirst("Host");
		ObjectNode res = obj("access_token", issue(u), "instance_url", host, "id", host + "/id/" + data.get("organizationId").asText() + "/" + u.get("id").asText(),
				"token_type", "Bearer", "issued_at", String.valueOf(System.currentTimeMillis()));
		if (refresh != null) res.put("refresh_token", refresh);
		return res;
	}

	static String refreshToken(JsonNode u)
	{
		String refresh = "5Aep" + UUID.randomUUID().toString().replace("-", "");
		refreshTokens.put(refresh, u.get("username").asText());
		return refresh;
	}

	// The user's consent, plainly: username and password of a data-file user and a known client_id, then a redirect to redirect_uri with a one-time code.
	static void authorizeCode(HttpExchange x, Map<String, String> p) throws Exception
	{
		// No login or consent page is shown here: the username and password arrive as query
		// parameters and the redirect follows at once, and redirect_uri is never compared with a
		// callback URL registered for the client, as Salesforce requires.
		if (!"code".equals(p.get("response_type"))) throw new Fail(HTTP_BAD_REQUEST, "unsupported_response_type", "response type not supported");
		if (client(p.get("client_id"), null) == null) throw new Fail(HTTP_BAD_REQUEST, "invalid_client_id", "client identifier invalid");
		JsonNode u = user(p.get("username"));
		if (u == null || !u.get("password").asText().equals(p.get("password"))) throw new Fail(HTTP_BAD_REQUEST, "access_denied", "authentication failure");
		String code = "aPrx" + UUID.randomUUID().toString().replace("-", ""), uri = String.valueOf(p.get("redirect_uri"));
		codes.put(code, new String[] { p.get("client_id"), uri, u.get("username").asText() });
		x.getResponseHeaders().set("Location", uri + (uri.contains("?") ? "&" : "?") + "code=" + URLEncoder.encode(code, StandardCharsets.UTF_8)
				+ (p.containsKey("state") ? "&state=" + URLEncoder.encode(p.get("state"), StandardCharsets.UTF_8) : ""));
		reply(x, HTTP_MOVED_TEMP, null, "");
	}

	static JsonNode jwtUser(String jwt) throws Exception
	{
		String[] part = jwt.split("\\.");
		if (part.length != 3) throw new Fail(HTTP_BAD_REQUEST, "invalid_grant", "invalid assertion");
		JsonNode claims = JSON.readTree(Base64.getUrlDecoder().decode(part[1]));
		JsonNode c = client(claims.path("iss").asText(), null), u = user(claims.path("sub").asText());
		if (c == null) throw new Fail(HTTP_BAD_REQUEST, "invalid_client_id", "client identifier invalid");
		if (u == null) throw new Fail(HTTP_BAD_REQUEST, "invalid_grant", "user hasn't approved this consumer");
		// Only exp is checked among the time and audience claims; aud is never read, while
		// Salesforce requires it to name its login host.
		if (claims.path("exp").asLong() * 1000 < System.currentTimeMillis()) throw new Fail(HTTP_BAD_REQUEST, "invalid_grant", "expired authorization code");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(dir.resolve(c.get("jwtKeystore").asText()).toFile())) { ks.load(in, "changeit".toCharArray()); }
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initVerify(ks.getCertificate(ks.aliases().nextElement()));
		s.update((part[0] + "." + part[1]).getBytes(StandardCharsets.US_ASCII));
		if (!s.verify(Base64.getUrlDecoder().decode(part[2]))) throw new Fail(HTTP_BAD_REQUEST, "invalid_grant", "invalid assertion signature");
		return u;
	}

	static JsonNode userInfo(HttpExchange x) throws Fail
	{
		String auth = String.valueOf(x.getRequestHeaders().getFirst("Authorization"));
		JsonNode u = user(tokens.get(auth.replaceFirst("^Bearer ", "").trim()));
		// Only a few userinfo fields are returned, far fewer than the Salesforce endpoint gives.
		if (u == null) throw new Fail(HTTP_UNAUTHORIZED, "invalid_token", "Bad_OAuth_Token");
		String org = data.get("organizationId").asText(), base = "https://" + x.getRequestHeaders().getFirst("Host") + "/services/Soap/";
		return obj("user_id", u.get("id").asText(), "organization_id", org, "preferred_username", u.get("username").asText(),
				"urls", obj("enterprise", base + "c/{version}/" + org, "partner", base + "u/{version}/" + org));
	}

	static void okta(HttpExchange x, String path, Map<String, String> p, String body) throws Exception
	{
		JsonNode okta = data.get("okta");
		String host = "https://" + x.getRequestHeaders().getFirst("Host");
		if (path.equals("/api/v1/authn"))
		{
			JsonNode in = JSON.readTree(body);
			for (JsonNode u : okta.get("users"))
				if (u.get("username").asText().equals(in.path("username").asText()) && u.get("password").asText().equals(in.path("password").asText()))
				{
					String t = "20111" + UUID.randomUUID().toString().replace("-", "");
					oktaSessions.put(t, u.get("id").asText());
					reply(x, HTTP_OK, "application/json", JSON.writeValueAsString(obj("status", "SUCCESS", "sessionToken", t, "_embedded", obj("user", obj("id", u.get("id").asText())))));
					return;
				}
			throw new Fail(HTTP_UNAUTHORIZED, "E0000004", "Authentication failed");
		}
		if (!path.startsWith("/login/") && !("SSWS " + okta.get("apiToken").asText()).equals(x.getRequestHeaders().getFirst("Authorization")))
			throw new Fail(HTTP_UNAUTHORIZED, "E0000011", "Invalid token provided");
		if (path.equals("/api/v1/sessions"))
		{
			String userId = oktaSessions.get(JSON.readTree(body).path("sessionToken").asText());
			if (userId == null) throw new Fail(HTTP_UNAUTHORIZED, "E0000004", "Authentication failed");
			String cookie = UUID.randomUUID().toString().replace("-", "");
			oktaSessions.put(cookie, userId);
			reply(x, HTTP_OK, "application/json", JSON.writeValueAsString(obj("id", UUID.randomUUID().toString(), "userId", userId, "status", "ACTIVE", "cookieToken", cookie)));
		}
		else if (path.matches("/api/v1/users/[^/]+/appLinks"))
			reply(x, HTTP_OK, "application/json", JSON.writeValueAsString(NODES.arrayNode().add(obj("label", "Salesforce", "appName", "salesforce", "linkUrl", host + "/home/salesforce/0oaSTANDIN1/46"))));
		else if (path.equals("/login/sessionCookieRedirect"))
		{
			String userId = oktaSessions.get(p.get("token")), inner = String.valueOf(p.get("redirectUrl"));
			if (userId == null) throw new Fail(HTTP_FORBIDDEN, "E0000005", "Invalid session");
			// A redirect without a nested sessionCookieRedirect just gets a plain page, with no
			// session cookie set and no redirect, unlike Okta, which sets its session cookie and
			// redirects to redirectUrl.
			if (!inner.contains("sessionCookieRedirect"))
			{
				reply(x, HTTP_OK, "text/html", "<html><body>Signed in</body></html>");
				return;
			}
			Map<String, String> q = new HashMap<>();
			parseForm(inner.substring(inner.indexOf('?') + 1), q);
			if (!oktaSessions.containsKey(q.get("token"))) throw new Fail(HTTP_FORBIDDEN, "E0000005", "Invalid session");
			String name = null;
			for (JsonNode u : okta.get("users")) if (u.get("id").asText().equals(userId)) name = u.get("salesforceUser").asText();
			// The SAML response is unsigned and holds only a NameID, whereas Okta signs its
			// assertions and adds issuer, audience and validity conditions; the stub's own check
			// is that the exact encoded string is later handed back once to the token endpoint.
			String saml = Base64.getEncoder().encodeToString(("<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" ID=\"_" + UUID.randomUUID()
					+ "\"><saml:Assertion xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\"><saml:Subject><saml:NameID>" + name
					+ "</saml:NameID></saml:Subject></saml:Assertion></samlp:Response>").getBytes(StandardCharsets.UTF_8));
			assertions.put(saml, name);
			reply(x, HTTP_OK, "text/html", "<html><body><form method=\"POST\" action=\"https://login.salesforce.com/\"><input name=\"SAMLResponse\" type=\"hidden\" value=\""
					+ saml.replace("+", "&#x2b;").replace("=", "&#x3d;") + "\"/></form></body></html>");
		}
		else throw new Fail(HTTP_NOT_FOUND, "E0000022", "The endpoint does not support the provided HTTP method");
	}

	// ---- helpers ----

	static void parseForm(String s, Map<String, String> into)
	{
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&"))
		{
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8), v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
			into.merge(k, v, (a, b) -> a + "," + b);
		}
	}

	static void parsePath(String tail, Map<String, String> into)
	{
		if (tail == null) return;
		String[] s = tail.substring(1).split("/");
		for (int i = 0; i + 1 < s.length; i += 2) into.put(URLDecoder.decode(s[i], StandardCharsets.UTF_8), URLDecoder.decode(s[i + 1], StandardCharsets.UTF_8));
	}

	static int num(String s) throws Fail
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			throw new Fail(HTTP_BAD_REQUEST, "5", "Invalid number: " + s);
		}
	}

	static ObjectNode obj(Object... kv)
	{
		ObjectNode o = NODES.objectNode();
		for (int i = 0; i < kv.length; i += 2) o.set((String)kv[i], kv[i + 1] instanceof JsonNode n ? n : JSON.valueToTree(kv[i + 1]));
		return o;
	}

	static <T> Iterable<T> iterable(Iterator<T> it)
	{
		List<T> l = new ArrayList<>();
		it.forEachRemaining(l::add);
		return l;
	}

	static void reply(HttpExchange x, int status, String type, String body) throws Exception
	{
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		if (type != null) x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, status == HTTP_NO_CONTENT ? -1 : b.length);
		if (status != HTTP_NO_CONTENT) x.getResponseBody().write(b);
	}
}
