package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's servers (the .example hosts; the JVM resolves them to this machine): one HTTP server on
 * 127.0.0.1:80 answering by path from the data files in stubs/host/server and from what it is sent. Login checks the
 * user against users.properties ("name=password,id,display name"); the init JSON and the version come from
 * init.json and version.json; files, images and pages are served from files/, images/ and pages/, files with byte
 * ranges; the licence server always refuses.
 */
public class Servers {

	public static final File DATA = new File("stubs/host/server");
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (java.net.BindException e) {
			// already serving: started by the phone, or by another class loader of this JVM
			return;
		}
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} catch (RuntimeException e) {
					send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				}
			}
		});
		server.start();
		try {
			UploadServer.startFtp();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static Map<String, String> form(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<String, String>();
		for (String source : new String[] { query, body }) {
			if (source == null || source.isEmpty()) {
				continue;
			}
			for (String pair : source.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/userLogin.jsp")) {
			send(exchange, 200, "application/json", login(form(exchange)).getBytes(StandardCharsets.UTF_8));
		} else if (path.endsWith("/getBimInitJson.jsp") || path.endsWith("/onLine.jsp")) {
			form(exchange);
			send(exchange, 200, "application/json", Files.readAllBytes(new File(DATA, "init.json").toPath()));
		} else if (path.endsWith("/mobileVersion.jsp")) {
			send(exchange, 200, "application/json", Files.readAllBytes(new File(DATA, "version.json").toPath()));
		} else if (path.endsWith("/authorization.jsp")) {
			send(exchange, 200, "application/json", "{\"authorized\":false}".getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/Service/app/mobile/")) {
			UploadServer.answer(exchange, path);
		} else if (path.startsWith("/meeting/")) {
			send(exchange, 200, "text/plain; charset=utf-8", meeting(path.substring(9), form(exchange)).getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/files/") || path.startsWith("/images/")) {
			file(exchange, new File(DATA, path.substring(1)));
		} else {
			File page = new File(DATA, "pages" + path);
			if (page.isFile()) {
				send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
			} else {
				send(exchange, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/** The accounts of users.properties: "name=password,id,display name". */
	private static Properties users() throws IOException {
		Properties users = new Properties();
		InputStream in = new FileInputStream(new File(DATA, "users.properties"));
		users.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
		in.close();
		return users;
	}

	/** {"logflag":"true","id","name","userPhoto","init"} for a known user and its password, else {"logflag":"false"}. */
	static String login(Map<String, String> form) throws IOException {
		Properties users = users();
		String user = form.get("userid");
		String entry = user == null ? null : users.getProperty(user);
		String password = form.get("paw") == null ? "" : new String(Base64.getMimeDecoder().decode(form.get("paw").trim()), StandardCharsets.UTF_8);
		if (entry == null || !entry.split(",")[0].equals(password)) {
			return "{\"logflag\":\"false\"}";
		}
		String[] fields = entry.split(",");
		return "{\"logflag\":\"true\",\"id\":\"" + fields[1] + "\",\"name\":\"" + fields[2]
				+ "\",\"userPhoto\":\"http://www.portal.example/images/user.png\",\"init\":\"http://www.viewer-home.example/mobile/getBimInitJson.jsp\"}";
	}

	/**
	 * The conference site (key=value lines): validateUser gives the uid of a known user and password (else 0),
	 * conference the meeting of a number, getConfig its join settings (the host login gets role 1, a guest a uid
	 * from 1000; the meeting's password is checked by the engine on joining).
	 */
	static String meeting(String action, Map<String, String> form) throws IOException {
		Properties users = users();
		String name = form.get("name") != null ? form.get("name") : form.get("userName");
		String[] user = name == null || users.getProperty(name) == null ? null : users.getProperty(name).split(",");
		if (action.equals("validateUser")) {
			boolean ok = user != null && user[0].equals(form.get("password"));
			return ok ? "uid=" + user[1] + "\n" : "uid=0\nerrorMessage=wrong name or password\n";
		}
		String[] conf = host.conference.Meeting.conference(form.get("confId"));
		if (conf == null) {
			return "errorCode=1\nerrorMessage=no meeting " + form.get("confId") + "\n";
		}
		String hostName = users.getProperty(conf[3]).split(",")[2];
		if (action.equals("conference")) {
			return "id=" + form.get("confId") + "\nname=" + conf[0] + "\nhost=" + hostName + "\n";
		}
		boolean known = user != null && String.valueOf(user[1]).equals(form.get("uid"));
		return "errorCode=0\nconfId=" + form.get("confId") + "\nconfName=" + conf[0] + "\nhost=" + hostName
				+ "\nuserName=" + (known ? user[2] : name) + "\nuserId=" + (known ? user[1] : String.valueOf(1000 + guests++))
				+ "\nrole=" + (known && conf[3].equals(name) ? 1 : 0) + "\n";
	}

	private static int guests;

	/** A data file, or the byte range asked for (Range: bytes=a-b). */
	private static void file(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile()) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		long length = file.length();
		String range = exchange.getRequestHeaders().getFirst("Range");
		long from = 0, to = length - 1;
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-");
			from = Long.parseLong(r[0]);
			to = r.length > 1 && !r[1].isEmpty() ? Math.min(Long.parseLong(r[1]), length - 1) : length - 1;
		}
		byte[] data = new byte[(int) (to - from + 1)];
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		raf.seek(from);
		raf.readFully(data);
		raf.close();
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range != null) {
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
		}
		if (exchange.getRequestMethod().equals("HEAD")) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			return;
		}
		send(exchange, range != null ? 206 : 200, "application/octet-stream", data);
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
