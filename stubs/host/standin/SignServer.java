// Stand-in for the app's server (stubs/, see README): a small HTTP server on loopback that does
// the server's work in memory. It is not the real server.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's calls on /frame/community.do (login, uploadPosition, queryPosition, updateDevice)
 * answer JSON with "result" ("1" on success, else "0" with errorCode and errorMsg). The app
 * store (/appstore/sign/) serves the upgrade file and the APK that it names.
 */
public class SignServer {

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    private final String mIp;

    private final int mAppStorePort;

    private final HttpServer mApi;

    private final HttpServer mAppStore;

    /** ID number -> name: an ID number logs in under one name only. */
    private final Map<String, String> mNames = new HashMap<>();

    /** login token -> ID number */
    private final Map<String, String> mTokens = new HashMap<>();

    /** ID number -> check-ins, oldest first */
    private final Map<String, List<JSONObject>> mPositions = new HashMap<>();

    /** ID number -> push token of the device */
    private final Map<String, String> mDevices = new HashMap<>();

    private String mProgramXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<programs>\n</programs>\n";

    private String mApkName;

    private byte[] mApk;

    public SignServer(String ip, int apiPort, int appStorePort) throws IOException {
        mIp = ip;
        mAppStorePort = appStorePort;
        mApi = HttpServer.create(new InetSocketAddress(ip, apiPort), 0);
        mApi.createContext("/frame/community.do", this::community);
        mAppStore = HttpServer.create(new InetSocketAddress(ip, appStorePort), 0);
        mAppStore.createContext("/appstore/sign/", this::appStore);
    }

    /**
     * Starts on the address the app's settings name (sign.http.ip, sign.http.port), with the app
     * store on port 2083 of it.
     */
    public static SignServer start() throws IOException {
        SignServer server = new SignServer(System.getProperty("sign.http.ip", "127.0.0.1"),
                Integer.parseInt(System.getProperty("sign.http.port", "2082")), 2083);
        server.mApi.start();
        server.mAppStore.start();
        return server;
    }

    public void stop() {
        mApi.stop(0);
        mAppStore.stop(0);
    }

    /** The ID number that logged in with this token, or null. */
    public synchronized String userOf(String token) {
        return mTokens.get(token);
    }

    public synchronized List<JSONObject> positions(String idNum) {
        return new ArrayList<>(mPositions.getOrDefault(idNum, new ArrayList<>()));
    }

    public synchronized String deviceToken(String idNum) {
        return mDevices.get(idNum);
    }

    /**
     * Publishes a version of the app: the upgrade file names it and the store serves its APK.
     */
    public synchronized void publish(String packageName, int versionCode, boolean mustUpdate,
                                     String briefIntroduction, byte[] apk) {
        mApkName = "sign-" + versionCode + ".apk";
        mApk = apk;
        mProgramXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<programs>\n<program>\n"
                + "<name>签到</name>\n<package>" + packageName + "</package>\n"
                + "<versionCode>" + versionCode + "</versionCode>\n"
                + "<versionName>" + versionCode + ".0</versionName>\n"
                + "<mustUpdate>" + mustUpdate + "</mustUpdate>\n"
                + "<downloadCatalog>http://" + mIp + ":" + mAppStorePort + "/appstore/sign/</downloadCatalog>\n"
                + "<downloadFileName>" + mApkName + "</downloadFileName>\n"
                + "<briefIntroduction>" + briefIntroduction.replace("&", "&amp;").replace("<", "&lt;")
                + "</briefIntroduction>\n</program>\n</programs>\n";
    }

    private void community(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        int files = readForm(exchange, form);
        String method = exchange.getRequestURI().getQuery().replaceFirst(".*method=", "");
        JSONObject reply;
        synchronized (this) {
            if ("login".equals(method)) {
                reply = login(form.get("name"), form.get("cardNo"));
            } else {
                String idNum = mTokens.get(form.get("token"));
                JSONObject content = JSONObject.parseObject(form.get("content"));
                if (idNum == null) {
                    reply = error("1003", "登录已失效，请重新登录");
                } else if ("uploadPosition".equals(method)) {
                    reply = uploadPosition(idNum, content, files);
                } else if ("queryPosition".equals(method)) {
                    reply = queryPosition(idNum, content);
                } else if ("updateDevice".equals(method)) {
                    reply = updateDevice(idNum, content);
                } else {
                    reply = error("1000", "未知的请求");
                }
            }
        }
        send(exchange, 200, "application/json;charset=utf-8",
                reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject login(String name, String idNum) {
        if (name == null || name.isEmpty() || idNum == null || idNum.isEmpty()) {
            return error("1001", "姓名和身份证号不能为空");
        }
        if (mNames.containsKey(idNum) && !mNames.get(idNum).equals(name)) {
            return error("1002", "姓名与身份证号不符");
        }
        mNames.put(idNum, name);
        String token = UUID.randomUUID().toString();
        mTokens.put(token, idNum);
        JSONObject reply = ok();
        reply.put("token", token);
        return reply;
    }

    private JSONObject uploadPosition(String idNum, JSONObject content, int photos) {
        JSONObject position = new JSONObject();
        position.put("latitude", content.getDouble("latitude"));
        position.put("longitude", content.getDouble("longitude"));
        position.put("address", content.getString("address"));
        position.put("gpsType", content.getString("gpsType"));
        position.put("photoCount", photos);
        position.put("uploadTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        mPositions.computeIfAbsent(idNum, k -> new ArrayList<>()).add(position);
        return ok();
    }

    private JSONObject queryPosition(String idNum, JSONObject page) {
        List<JSONObject> newestFirst = positions(idNum);
        java.util.Collections.reverse(newestFirst);
        int size = page.getIntValue("pageSize");
        int from = Math.min((page.getIntValue("pageNum") - 1) * size, newestFirst.size());
        JSONObject reply = ok();
        reply.put("list", new JSONArray(new ArrayList<Object>(
                newestFirst.subList(Math.max(from, 0), Math.min(from + size, newestFirst.size())))));
        return reply;
    }

    private JSONObject updateDevice(String idNum, JSONObject push) {
        String token = push.getString("iosToken") != null ? push.getString("iosToken")
                : push.getString("voiptoken");
        if (token == null || token.isEmpty()) {
            return error("1004", "缺少推送标识");
        }
        mDevices.put(idNum, token);
        return ok();
    }

    private void appStore(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        readAll(exchange.getRequestBody());
        byte[] xml;
        byte[] apk;
        String apkName;
        synchronized (this) {
            xml = mProgramXml.getBytes(StandardCharsets.UTF_8);
            apk = mApk;
            apkName = mApkName;
        }
        if (path.equals("/appstore/sign/sign-program.xml")) {
            send(exchange, 200, "text/xml;charset=utf-8", xml);
        } else if (apk != null && path.equals("/appstore/sign/" + apkName)) {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            byte[] part = java.util.Arrays.copyOfRange(apk, Math.min(from, apk.length), apk.length);
            if (range != null) {
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            }
            send(exchange, range == null ? 200 : 206, "application/vnd.android.package-archive", part);
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * Reads an url-encoded or multipart form into the map; returns the number of files in it.
     */
    private static int readForm(HttpExchange exchange, Map<String, String> form) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return 0;
        }
        int files = 0;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + type.replaceFirst(".*boundary=", "");
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            Matcher name = NAME.matcher(headers);
            if (headers.contains("filename=")) {
                files++;
            } else if (name.find()) {
                String value = part.substring(headerEnd + 4, part.length() - 2);
                form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8));
            }
        }
        return files;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject ok() {
        JSONObject reply = new JSONObject();
        reply.put("result", "1");
        return reply;
    }

    private static JSONObject error(String code, String message) {
        JSONObject reply = new JSONObject();
        reply.put("result", "0");
        reply.put("errorCode", code);
        reply.put("errorMsg", message);
        return reply;
    }
}
