/*
 * Stand-in for the servers that the app talks to and that cannot be had here: the payment server
 * (under Consts.HOST_URL, and the DRAWURL and PAY_URL that it hands out), the shop at shop.example,
 * and the hosts of images and APKs. It runs on a loopback port as the JVM's HTTP and HTTPS proxy:
 * plain requests come with absolute URIs, a CONNECT is answered on the same socket with TLS (the
 * build makes the certificate for the https hosts). Every answer is computed from the request and
 * the in-memory state below; nothing leaves this machine.
 */
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
	/** The private half of the key in stubs/jni/encrypt_rsa.c: the withdraw checks the payment password with it. */
	static final BigInteger N = new BigInteger("134709804848962461655099275812485671952992650736195615500359962307516161692294056772147248629389327888155961217051683889741229327423080483243090667276"
			+ "360151360009179396674411875986525489468837473904589580128059623056827792674329023152930563181018234983177556790051487591060144482439787406664448477648788976071");
	static final BigInteger D = new BigInteger("372842997109316888469390689833632543991231471032218787793312076582088844002093763185678157817491343601822021227108426396694410603190145549162522180405"
			+ "86178254630809078516547120438698450002969838469154570967032610112467659515658724528411445087987105387347561505186827788374806392527542895191620083460119450377");
	/** SMS codes issued and not yet used, by mobile; what a phone would receive is also printed. */
	public static final Map<String, String> SMS = new ConcurrentHashMap<String, String>();
	static final Map<String, User> USERS = new HashMap<String, User>();
	static final List<String> MERCHANTS = List.of("M1");
	static final String[][] BANKS = { { "1", "中国银行", "中国银行借记卡" }, { "2", "工商银行", "工商银行借记卡" } };
	static final String[][] PROVINCES = { { "44|广东", "4401|广州", "4403|深圳" }, { "32|江苏", "3201|南京", "3205|苏州" } };
	static final String[] ADS = { "新品上市", "限时折扣", "会员专享" };
	static final Random RANDOM = new Random();
	static int nextId = 1000;
	static SSLContext tls;
	static int port;

	static class User {
		String id, name, mobile, password, account = "2";
		List<JSONObject> cards = new ArrayList<JSONObject>();
	}

	static class Reply {
		int status;
		String type;
		byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	static {
		try {
			User zhang = user("U1", "张三", "13800000001", "123456");
			card(zhang, "中国银行", "中国银行上海分行", "6222021234567890123");
			card(zhang, "工商银行", "", "6212261234567890");
			user("U2", "李四", "13800000002", "123456");
			card(user("U3", "王五", "13800000003", "654321"), "工商银行", "工商银行南京分行", "6212261111222233334");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static User user(String id, String name, String mobile, String password) {
		User user = new User();
		user.id = id;
		user.name = name;
		user.mobile = mobile;
		user.password = password;
		USERS.put(id, user);
		return user;
	}

	static void card(User user, String bankName, String bankDesc, String accountId) throws Exception {
		user.cards.add(new JSONObject().put("id", String.valueOf(nextId++)).put("bankName", bankName)
				.put("bankDesc", bankDesc).put("accountId", accountId).put("accountName", user.name));
	}

	/** Starts once, on a loopback port, and points the JVM's HTTP and HTTPS proxy settings at it. */
	public static synchronized void start() throws Exception {
		if (port != 0) {
			return;
		}
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		tls = SSLContext.getInstance("TLS");
		tls.init(factory.getKeyManagers(), null, null);
		final ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		port = listener.getLocalPort();
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(port));
		}
		daemon(() -> {
			while (true) {
				try {
					Socket socket = listener.accept();
					daemon(() -> serve(socket));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	static void daemon(Runnable work) {
		Thread thread = new Thread(work);
		thread.setDaemon(true);
		thread.start();
	}

	/** One request a connection; a CONNECT goes on as TLS on the same socket. */
	static void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			String[] request = line(in).split(" ");
			Map<String, String> headers = new HashMap<String, String>();
			for (String header = line(in); !header.isEmpty(); header = line(in)) {
				int colon = header.indexOf(':');
				headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
			}
			OutputStream out = s.getOutputStream();
			if (request[0].equals("CONNECT")) {
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(s, request[1].split(":")[0], s.getPort(), true);
				secure.setUseClientMode(false);
				serve(secure);
				return;
			}
			byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
			new DataInputStream(in).readFully(body);
			String target = request[1];
			int start = target.startsWith("/") ? 0 : target.indexOf('/', target.indexOf("//") + 2);
			String origin = start == 0 ? "https://" + headers.get("host") : target.substring(0, start);
			String[] pathAndQuery = target.substring(start).split("\\?", 2);
			Map<String, String> params = new HashMap<String, String>();
			parse(pathAndQuery.length > 1 ? pathAndQuery[1] : "", params);
			parse(new String(body, StandardCharsets.UTF_8), params);
			Reply reply;
			try {
				// a request line with a raw space in its target is malformed, as a real server answers it
				reply = request.length != 3 ? new Reply(400, "text/plain", new byte[0]) : answer(request[0], origin, pathAndQuery[0], params);
			} catch (Exception e) {
				e.printStackTrace();
				reply = new Reply(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			}
			out.write(("HTTP/1.1 " + reply.status + " " + (reply.status == 200 ? "OK" : "Status") + "\r\nContent-Type: " + reply.type
					+ "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			out.write(reply.body);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static String line(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != '\n'; b = in.read()) {
			if (b < 0) {
				throw new IOException("connection closed");
			}
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString(StandardCharsets.UTF_8);
	}

	static void parse(String form, Map<String, String> params) {
		for (String pair : form.split("&")) {
			if (!pair.isEmpty()) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
	}

	/** Answers by the last part of the path, as the app's requests name it. */
	static synchronized Reply answer(String method, String origin, String path, Map<String, String> p) throws Exception {
		String name = path.substring(path.lastIndexOf('/') + 1);
		switch (name) {
		case "mentionNow_version.xml":
			String version = System.getProperty("stub.version", "1.0");
			return new Reply(200, "text/xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><info><version>" + version + "</version><url>" + origin
					+ path.substring(0, path.lastIndexOf('/') + 1) + "mentionNow_" + version + ".apk</url><updatetype>0</updatetype></info>")
					.getBytes(StandardCharsets.UTF_8));
		case "getMerchantUrl.action":
			return merchantUrl(origin, p);
		case "appDrawMac.action":
			return sign(p);
		case "getCityList.action":
			return cityList(p);
		case "appAddBankCardAction.action":
			return addCard(p);
		case "sendVericode.do":
			return vericode(p);
		case "appDrawToBank.action":
		case "appDrawB2CToBank":
		case "appSimpleDrawAction":
			return withdraw(name.equals("appSimpleDrawAction"), p);
		case "getbankList.do":
			JSONArray banks = new JSONArray();
			for (String[] bank : BANKS) {
				banks.put(new JSONObject().put("id", bank[0]).put("bankName", bank[1]).put("bankDesc", bank[2]));
			}
			return json(ok(false).put("data", banks));
		case "sendsms.action":
			return sms(p);
		case "appFastpayAction.action":
			return register(p);
		case "appRoute.action":
			return route(origin, p);
		case "appOldFastpayAction.action":
			return pay(p);
		case "index.php":
			return shop(origin, p);
		}
		if (name.endsWith(".apk")) {
			// The download is a zip with one entry, AndroidManifest.xml, that holds the request
			// path as plain text. A real Android APK carries a binary-XML manifest, compiled code
			// and a signature, so this file will not install on a device.
			ByteArrayOutputStream apk = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(apk)) {
				zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
				zip.write(path.getBytes(StandardCharsets.UTF_8));
			}
			return new Reply(200, "application/vnd.android.package-archive", apk.toByteArray());
		}
		if (name.endsWith(".jpg") || name.endsWith(".png")) {
			// Every .jpg or .png path gets a 64 by 32 PNG filled with one colour taken from the
			// path's hash, sent as image/png even for a .jpg name. A real image host would return
			// the stored picture in its own format.
			BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 32; y++) {
					image.setRGB(x, y, new Color(path.hashCode()).getRGB());
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return new Reply(200, "image/png", png.toByteArray());
		}
		return new Reply(404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
	}

	static Reply json(JSONObject object) {
		return new Reply(200, "application/json;charset=UTF-8", object.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The payment server's own paths answer resultCode/resultMessage, those under DRAWURL and PAY_URL rspCode/rspMsg. */
	static JSONObject result(boolean rsp, String code, String message) throws Exception {
		return new JSONObject().put(rsp ? "rspCode" : "resultCode", code).put(rsp ? "rspMsg" : "resultMessage", message);
	}

	static JSONObject ok(boolean rsp) throws Exception {
		return result(rsp, "0000", "成功");
	}

	static Reply refuse(boolean rsp, String code, String message) throws Exception {
		return json(result(rsp, code, message));
	}

	/** The first of the keys that the request lacks, or null. */
	static String missing(Map<String, String> p, String... keys) {
		for (String key : keys) {
			if (p.get(key) == null || p.get(key).isEmpty()) {
				return key;
			}
		}
		return null;
	}

	static User byMobile(String mobile) {
		for (User user : USERS.values()) {
			if (user.mobile.equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	static boolean isAmount(String amount) {
		try {
			return new BigDecimal(amount).signum() > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	static String issueSms(String mobile) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		SMS.put(mobile, code);
		System.out.println("[stub SMS to " + mobile + "] 验证码 " + code);
		return code;
	}

	static String decrypt(String cipher) {
		return new String(new BigInteger(1, Base64.getDecoder().decode(cipher)).modPow(D, N).toByteArray(), StandardCharsets.UTF_8);
	}

	static Reply merchantUrl(String origin, Map<String, String> p) throws Exception {
		String key = missing(p, "merchantId", "userId", "mac");
		if (key != null) {
			return refuse(false, "0001", key + "不能为空");
		}
		if (!MERCHANTS.contains(p.get("merchantId"))) {
			return refuse(false, "0101", "商户不存在");
		}
		return json(ok(false).put("drawUrl", origin + "/draw/"));
	}

	static Reply sign(Map<String, String> p) throws Exception {
		User user = USERS.get(p.get("userId"));
		if (user == null) {
			return refuse(true, "0102", "用户不存在");
		}
		return json(ok(true).put("fastPay", "0").put("account", user.account).put("mobile", user.mobile)
				.put("fastList", new JSONArray(user.cards)));
	}

	static Reply cityList(Map<String, String> p) throws Exception {
		if (missing(p, "userType") != null) {
			return refuse(false, "0001", "userType不能为空");
		}
		JSONArray banks = new JSONArray();
		for (String[] bank : BANKS) {
			banks.put(new JSONObject().put("bankId", bank[0]).put("bankName", bank[1]));
		}
		JSONArray provinces = new JSONArray();
		for (String[] province : PROVINCES) {
			JSONArray cities = new JSONArray();
			for (int i = 1; i < province.length; i++) {
				String[] city = province[i].split("\\|");
				cities.put(new JSONObject().put("cityId", city[0]).put("cityName", city[1]));
			}
			provinces.put(new JSONObject().put("province", province[0]).put("cityList", cities));
		}
		return json(ok(false).put("bankList", banks).put("data", provinces));
	}

	static Reply addCard(Map<String, String> p) throws Exception {
		String key = missing(p, "userId", "accountId", "bankName", "bankDesc");
		if (key != null) {
			return refuse(false, "0001", key + "不能为空");
		}
		User user = USERS.get(p.get("userId"));
		if (user == null) {
			return refuse(false, "0102", "用户不存在");
		}
		if (!p.get("accountId").matches("\\d{12,19}")) {
			return refuse(false, "0201", "银行卡号格式错误");
		}
		for (JSONObject card : user.cards) {
			if (card.getString("accountId").equals(p.get("accountId"))) {
				return refuse(false, "0202", "该银行卡已绑定");
			}
		}
		card(user, p.get("bankName"), p.get("bankDesc"), p.get("accountId"));
		return json(ok(false).put("bankList", new JSONArray(user.cards)));
	}

	/** The app reads an HTTP error status as "sent" and a body as a failure. */
	static Reply vericode(Map<String, String> p) throws Exception {
		if (byMobile(p.get("phoneNo")) == null) {
			return refuse(false, "0401", "手机号码未绑定");
		}
		issueSms(p.get("phoneNo"));
		return new Reply(204, "text/plain", new byte[0]);
	}

	static Reply withdraw(boolean confirm, Map<String, String> p) throws Exception {
		String key = missing(p, "userId", "fastId", "amount", "veriCode", "payPass");
		if (key != null) {
			return refuse(true, "0001", key + "不能为空");
		}
		User user = USERS.get(p.get("userId"));
		if (user == null) {
			return refuse(true, "0102", "用户不存在");
		}
		boolean bound = false;
		for (JSONObject card : user.cards) {
			bound |= card.getString("id").equals(p.get("fastId"));
		}
		if (!bound) {
			return refuse(true, "0203", "银行卡不存在");
		}
		if (!isAmount(p.get("amount"))) {
			return refuse(true, "0303", "提现金额错误");
		}
		if (!p.get("veriCode").equals(SMS.get(user.mobile))) {
			return refuse(true, "0301", "短信验证码错误");
		}
		if (!decrypt(p.get("payPass")).endsWith(user.password)
				|| confirm && !decrypt(p.get("payDupPass")).equals(decrypt(p.get("payPass")))) {
			return refuse(true, "0302", "支付密码错误");
		}
		SMS.remove(user.mobile);
		return json(result(true, "0000", "交易成功"));
	}

	static Reply sms(Map<String, String> p) throws Exception {
		String mobile = p.get("mobile");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return refuse(false, "0401", "手机号码格式错误");
		}
		issueSms(mobile);
		return json(ok(false).put("oldUserFlag", byMobile(mobile) != null ? "1" : "0"));
	}

	static Reply register(Map<String, String> p) throws Exception {
		String key = missing(p, "mobile", "veriCode");
		if (key != null) {
			return refuse(true, "0001", key + "不能为空");
		}
		if (!p.get("veriCode").equals(SMS.remove(p.get("mobile")))) {
			return refuse(true, "0301", "短信验证码错误");
		}
		User user = byMobile(p.get("mobile"));
		if (user == null) {
			user = user("U" + nextId++, p.get("name"), p.get("mobile"), p.get("password"));
		}
		return json(ok(true).put("userId", user.id));
	}

	static Reply route(String origin, Map<String, String> p) throws Exception {
		String key = missing(p, "merchantId", "userId");
		if (key != null) {
			return refuse(false, "0001", key + "不能为空");
		}
		if (!MERCHANTS.contains(p.get("merchantId"))) {
			return refuse(false, "0101", "商户不存在");
		}
		User user = USERS.get(p.get("userId"));
		JSONObject answer = ok(false).put("payUrl", origin + "/pay/");
		JSONArray data = new JSONArray();
		if (user != null && !user.cards.isEmpty()) {
			answer.put("fastpayflag", "0").put("account", user.account);
			for (JSONObject card : user.cards) {
				data.put(new JSONObject().put("accountId", card.get("accountId")).put("accountName", user.name)
						.put("bankName", card.get("bankName")).put("mobile", user.mobile).put("bankSeq", card.get("id")));
			}
		} else {
			answer.put("fastpayflag", "1");
			for (String[] bank : BANKS) {
				data.put(new JSONObject().put("id", bank[0]).put("bankName", bank[1]).put("bankDesc", bank[2]));
			}
		}
		return json(answer.put("data", data));
	}

	static Reply pay(Map<String, String> p) throws Exception {
		String key = missing(p, "userId", "orderId", "amount");
		if (key != null) {
			return refuse(true, "0001", key + "不能为空");
		}
		if (!USERS.containsKey(p.get("userId"))) {
			return refuse(true, "0102", "用户不存在");
		}
		if (!isAmount(p.get("amount"))) {
			return refuse(true, "0303", "支付金额错误");
		}
		return json(result(true, "0000", "支付成功"));
	}

	/** The shop: a plain sign-in stand-in (any non-empty name and password), and its ads with their image URLs. */
	static Reply shop(String origin, Map<String, String> p) throws Exception {
		if ("login".equals(p.get("act"))) {
			boolean signed = missing(p, "user_name", "password") == null;
			return json(new JSONObject().put("returnCode", signed ? "0000" : "0001").put("session_id", signed ? UUID.randomUUID().toString() : ""));
		}
		JSONArray ads = new JSONArray();
		int position = Integer.parseInt(p.get("position"));
		for (int i = position; i < Math.min(ADS.length, position + Integer.parseInt(p.get("count"))); i++) {
			ads.put(new JSONObject().put("ad_id", String.valueOf(i + 1)).put("url", origin + "/index.php?app=appGoods&id=" + (i + 1))
					.put("title", ADS[i]).put("file_path", origin + "/data/ad" + (i + 1) + ".png").put("ad_type", "1").put("item_id", String.valueOf(i + 1)));
		}
		return json(new JSONObject().put("result", ads));
	}
}
