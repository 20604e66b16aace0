package host;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stand-in for bribefen's servers, called by Servers for /Service/app/mobile/: the bootstrap answers the config file
 * asked for from stubs/host/server/mobile; {urlBase}xml registers an upload (step 1: an id and the path id/name, with
 * this machine's FTP server) and checks it (step 3); {urlBase}file lists a stored file's size and MD5, creates it or
 * appends to it. Files are kept in target/uploads, which is also the home of the FTP server (Apache FtpServer on
 * 127.0.0.1:2121, user bribefen, password bribefen).
 */
public class UploadServer {

	public static final File STORE = new File("target/uploads");
	public static final int FTP_PORT = 2121;
	private static FtpServer ftp;
	private static int ids = (int) (System.currentTimeMillis() % 100000);

	static synchronized void startFtp() throws Exception {
		if (ftp != null) {
			return;
		}
		STORE.mkdirs();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(FTP_PORT);
		factory.addListener("default", listener.createListener());
		org.apache.ftpserver.ftplet.UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("bribefen");
		user.setPassword("bribefen");
		user.setHomeDirectory(STORE.getAbsolutePath());
		user.setAuthorities(Collections.<org.apache.ftpserver.ftplet.Authority> singletonList(new WritePermission()));
		users.save(user);
		factory.setUserManager(users);
		ftp = factory.createServer();
		try {
			ftp.start();
		} catch (Exception e) {
			// already serving: started by the phone, or by another class loader of this JVM
		}
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1) : "";
	}

	static void answer(HttpExchange exchange, String path) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String xml = new String(body, 0, Math.min(body.length, 4096), StandardCharsets.UTF_8).replace("\0", "");
		String reply;
		if (path.endsWith("/xml") && xml.contains("<config")) {
			File config = new File(Servers.DATA, "mobile/" + tag(xml, "file"));
			if (!config.isFile()) {
				Servers.send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			Servers.send(exchange, 200, "application/json", Files.readAllBytes(config.toPath()));
			return;
		} else if (path.endsWith("/xml")) {
			reply = "<response><uploadfile>" + register(tag(xml, "flag"), tag(xml, "id"), tag(xml, "name")) + "</uploadfile></response>";
		} else {
			reply = "<response><httpupload>" + store(tag(xml, "path"), tag(xml, "command"), body) + "</httpupload></response>";
		}
		Servers.send(exchange, 200, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	/** Step 1 (flag 0) gives the id (a new one unless given) and path; step 3 (flag 1) checks the file is there. */
	private static synchronized String register(String flag, String id, String name) {
		if (id.isEmpty()) {
			id = String.valueOf(++ids);
		}
		File file = new File(STORE, id + "/" + name);
		if ("1".equals(flag)) {
			return file.isFile() ? "<result>0</result><id>" + id + "</id>" : "<result>1</result><reason>no file " + id + "</reason>";
		}
		file.getParentFile().mkdirs();
		return "<result>0</result><id>" + id + "</id><path>" + id + "/" + name + "</path><addr>127.0.0.1</addr><port>"
				+ FTP_PORT + "</port><user>bribefen</user>";
	}

	/** list: size and MD5 of what is stored; create / append: the bytes after the 4096-byte header. */
	private static synchronized String store(String path, String command, byte[] body) throws IOException {
		File file = new File(STORE, path);
		if (command.equals("list")) {
			byte[] stored = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			return "<result>0</result><path>" + path + "</path><size>" + stored.length + "</size><check>"
					+ (stored.length == 0 ? "" : md5(stored)) + "</check>";
		}
		if (!command.equals("create") && !command.equals("append")) {
			return "<result>1</result>";
		}
		FileOutputStream out = new FileOutputStream(file, command.equals("append"));
		out.write(Arrays.copyOfRange(body, Math.min(4096, body.length), body.length));
		out.close();
		return "<result>0</result>";
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
