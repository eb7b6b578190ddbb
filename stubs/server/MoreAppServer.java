// Stands in for the maker's server (hosts moreapp.example and moreapp.service.example): the More Apps page's
// address (url.do), the click log (sendLog.do), the update config (getAppConfig.do), the page and its icons.
// It parses each request with the app's own protobuf descriptor (MoreAppProto) or as JSON and answers from
// the files under its data directory (stubs/server/data by default):
//   pages/<language>/apps.html   the More Apps page (falls back to pages/en)
//   icons/*.png                  the app icons the page shows
//   appConfig.json               the "appConfig" object answered to the update check
package server;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.TextFormat;
import com.nordetix.moreapp.protocol.HtmlResponse;
import com.nordetix.moreapp.protocol.MoreAppProto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MoreAppServer {
	/** The code url.do answers when it can name the page; BaseResponse uses it too. */
	private static final int OK = 10000;
	private static final int FAILED = 10001;
	private static HttpServer server;
	private static final File DATA = new File("stubs/server/data");
	private static volatile File dataDir = DATA;
	private static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	private MoreAppServer() {
	}

	/** Listens on 127.0.0.1:80, answering from stubs/server/data; does nothing when already running. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		dataDir = DATA;
		received.clear();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		answer("/pbweb/moreapps/url.do", MoreAppServer::pageUrl);
		answer("/pbweb/app/sendLog.do", MoreAppServer::sendLog);
		answer("/pbweb/app/getAppConfig.do", MoreAppServer::appConfig);
		answer("/pages/", MoreAppServer::file);
		answer("/icons/", MoreAppServer::file);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Answers from the files under dir from now on. */
	public static void setDataDir(File dir) {
		dataDir = dir;
	}

	/** One line per request served: the path, then the request as read (protobuf text, JSON) or the method. */
	public static List<String> received() {
		return received;
	}

	private interface Answer {
		void answer(HttpExchange exchange) throws Exception;
	}

	/** A request that cannot be read is answered 400 with the reason. */
	private static void answer(String path, Answer answer) {
		server.createContext(path, exchange -> {
			try {
				answer.answer(exchange);
			} catch (Exception e) {
				reply(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	/** HtmlReq -> HtmlRes: stat, the page's URL for the request's language and the page's byte length. */
	private static void pageUrl(HttpExchange e) throws Exception {
		DynamicMessage request = readMessage(e, "HtmlReq");
		String language = (String) request.getField(request.getDescriptorForType().findFieldByName("lang"));
		File page = new File(dataDir, "pages/" + language + "/apps.html");
		if (!page.isFile()) {
			language = "en";
			page = new File(dataDir, "pages/en/apps.html");
		}
		// max is required by HtmlRes; the app does not read it
		HtmlResponse.HtmlResBuilder answer = HtmlResponse.newBuilder().setMax(0);
		if (page.isFile()) {
			String host = e.getRequestHeaders().getFirst("Host");
			answer.setStat(OK).setUrl("http://" + host + "/pages/" + language + "/apps.html").setLen(String.valueOf(page.length()));
		} else {
			answer.setStat(FAILED).setMess("no page").setUrl("").setLen("0");
		}
		reply(e, 200, "application/octet-stream", answer.build().toByteArray());
	}

	/** AppLogRequest -> BaseResponse: the log is recorded in received(); status tells whether it was complete. */
	private static void sendLog(HttpExchange e) throws Exception {
		DynamicMessage log = readMessage(e, "AppLogRequest");
		Descriptor type = descriptor("BaseResponse");
		DynamicMessage answer = DynamicMessage.newBuilder(type)
				.setField(type.findFieldByName("status"), log.isInitialized() ? OK : FAILED).build();
		reply(e, 200, "application/octet-stream", answer.toByteArray());
	}

	/** JSON {"language","appId","deviceId"} -> {"appConfig": the object in appConfig.json}. */
	private static void appConfig(HttpExchange e) throws Exception {
		JSONObject request = new JSONObject(new String(read(e.getRequestBody()), StandardCharsets.UTF_8));
		record(e, request.toString());
		String config = new String(Files.readAllBytes(new File(dataDir, "appConfig.json").toPath()), StandardCharsets.UTF_8);
		JSONObject answer = new JSONObject().put("appConfig", new JSONObject(config));
		reply(e, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** GET of a page or an icon: the file under the data directory at the same path. */
	private static void file(HttpExchange e) throws Exception {
		String path = e.getRequestURI().getPath();
		record(e, e.getRequestMethod());
		File file = new File(dataDir, path);
		if (!file.isFile()) {
			reply(e, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			reply(e, 200, path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8", Files.readAllBytes(file.toPath()));
		}
	}

	private static Descriptor descriptor(String name) {
		return MoreAppProto.getDescriptor().findMessageTypeByName(name);
	}

	/** Parses the posted bytes as the named message, required fields or not, and records it. */
	private static DynamicMessage readMessage(HttpExchange exchange, String type) throws IOException {
		DynamicMessage message = DynamicMessage.newBuilder(descriptor(type)).mergeFrom(read(exchange.getRequestBody())).buildPartial();
		record(exchange, TextFormat.shortDebugString(message));
		return message;
	}

	private static void record(HttpExchange exchange, String request) {
		received.add(exchange.getRequestURI().getPath() + " " + request);
	}

	private static byte[] read(InputStream input) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] temp = new byte[1024];
		int length;
		while ((length = input.read(temp)) != -1) {
			buffer.write(temp, 0, length);
		}
		return buffer.toByteArray();
	}

	private static void reply(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream output = exchange.getResponseBody();
		output.write(body);
		output.close();
	}
}
