/* Stand-in for the game's own login and order server, JDK only: java stubs/server/GameServer.java PORT MD5KEY
 * POST /login and /order take the JSON the SDK sends and check ClientSign = md5("Timestamp=" + Timestamp + MD5KEY).
 * /login hands out account "hw" + playerId; /order hands out an RSA private key (base64 PKCS#8) made at start. */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
	public static String lastRequest;

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1]);
	}

	public static HttpServer start(int port, String md5Key) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		String appKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
		Set<String> players = new HashSet<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			lastRequest = body;
			String answer;
			if (!md5("Timestamp=" + field(body, "Timestamp") + md5Key).equals(field(body, "ClientSign"))) {
				answer = "{\"code\":0,\"msg\":\"签名错误\"}";
			} else if (exchange.getRequestURI().getPath().equals("/login")) {
				String playerId = field(body, "playerId");
				boolean isReg;
				synchronized (players) {
					isReg = players.add(playerId);
				}
				answer = "{\"code\":1,\"account\":\"hw" + playerId + "\",\"pwd\":\"" + md5(playerId + md5Key) + "\",\"isReg\":" + isReg + "}";
			} else if (exchange.getRequestURI().getPath().equals("/order")) {
				answer = "{\"code\":1,\"appKey\":\"" + appKey + "\"}";
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		System.out.println("GameServer on port " + server.getAddress().getPort());
		return server;
	}

	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : "";
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
