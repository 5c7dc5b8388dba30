package com.syrovia.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the label cloud server: the app's cloud_url (LoginManager.sCloudURL) and its
 * update site dzview_check_update_url (UpdateChecker), both at http://127.0.0.1:3643. Every
 * answer is computed from the data folder (stubs/test/data/cloud); what /api/print and /api/crash
 * receive is written to the records folder (under target/) and kept for {@link #requests}.
 */
public class CloudServer {
    public static final int PORT = 3643;
    public static final String FONT_DIR = "/usr/share/fonts/truetype/dejavu/";

    private static final Pattern LABEL_NAME = Pattern.compile("<labelName>(.*?)</labelName>");

    private final File data;
    private final File records;
    private final List<Map.Entry<String, Map<String, String>>> log = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public CloudServer() {
        this(new File("stubs/test/data/cloud"), new File("target/cloud-records"));
    }

    public CloudServer(File data, File records) {
        this.data = data;
        this.records = records;
    }

    public synchronized void start() throws IOException {
        if (server != null) return;
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "CloudServer");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** Parameters of every request received so far on the given path, oldest first. */
    public List<Map<String, String>> requests(String path) {
        List<Map<String, String>> result = new ArrayList<>();
        synchronized (log) {
            for (Map.Entry<String, Map<String, String>> entry : log) {
                if (entry.getKey().equals(path)) result.add(entry.getValue());
            }
        }
        return result;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            synchronized (log) {
                log.add(new AbstractMap.SimpleEntry<>(path, params));
            }
            if (path.startsWith("/api/")) {
                sendJson(ex, api(path, params));
            } else if (path.startsWith("/font/") && path.endsWith(".zip")) {
                send(ex, fontZip(path.substring(6, path.length() - 4)), "application/zip");
            } else if (path.startsWith("/update/") && path.endsWith("_V.html")) {
                send(ex, readJson("versions.json").getJSONObject("update").toJSONString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            } else if (path.startsWith("/update/") && path.endsWith(".apk")) {
                send(ex, apk(), "application/vnd.android.package-archive");
            } else if (path.equals("/tutorial")) {
                send(ex, Files.readAllBytes(new File(data, "tutorial.html").toPath()), "text/html; charset=utf-8");
            } else {
                send(ex, logo(path.substring(1)), "image/png");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, null, null);
        }
    }

    private Object api(String path, Map<String, String> p) throws IOException {
        JSONObject versions = readJson("versions.json");
        switch (path) {
            case "/api/login":
                return login(p.get("factoryName"), p.get("username"), p.get("password"), versions);
            case "/api/login/hello": {
                JSONObject result = userVersion(versions);
                String loginID = p.get("loginID");
                if (loginID != null) {
                    if (findLogin(loginID) == null) return envelope(19, "login expired");
                    result.put("loginID", loginID);
                }
                result.put("helloTime", now());
                return envelope(0, result);
            }
            case "/api/version/font":
                return envelope(0, version(versions.getString("fontVersion")));
            case "/api/version/logo":
                return envelope(0, version(versions.getString("logoVersion")));
            case "/api/font": {
                JSONArray items = readJsonArray("fonts.json");
                for (Object item : items) ((JSONObject) item).remove("file");
                return envelope(0, versionItems(versions.getString("fontVersion"), items));
            }
            case "/api/logo":
                return envelope(0, versionItems(versions.getString("logoVersion"), readJsonArray("logos.json")));
            case "/api/print":
            case "/api/crash":
                record(path.substring(5), p);
                return envelope(0, new JSONObject(new LinkedHashMap<>(p)));
        }
        JSONObject login = findLogin(p.get("loginID"));
        if (login == null) return envelope(19, "login expired");
        switch (path) {
            case "/api/version":
                return envelope(0, userVersion(versions));
            case "/api/user": {
                JSONArray items = new JSONArray();
                for (Object o : readJson("accounts.json").getJSONArray("users")) {
                    JSONObject user = (JSONObject) o;
                    if (user.getString("factoryID").equals(login.getString("factoryID"))) items.add(userInfo(user));
                }
                JSONObject result = versionItems(versions.getString("userVersion"), items);
                result.put("factoryID", login.getString("factoryID"));
                return envelope(0, result);
            }
            case "/api/factory/model": {
                JSONArray items = readJson("models.json").getJSONArray(login.getString("factoryID"));
                JSONObject result = versionItems(versions.getString("modelVersion"), items == null ? new JSONArray() : items);
                result.put("factoryID", login.getString("factoryID"));
                return envelope(0, result);
            }
            case "/api/template": {
                JSONArray items = new JSONArray();
                File[] files = new File(data, "templates/" + login.getString("userID")).listFiles((d, n) -> n.endsWith(".wdfx"));
                if (files != null) {
                    Arrays.sort(files);
                    for (File file : files) items.add(templateInfo(file));
                }
                return envelope(0, versionItems(versions.getString("templateVersion"), items));
            }
            case "/api/template/content": {
                String id = p.get("templateID");
                File file = new File(data, "templates/" + login.getString("userID") + "/" + id + ".wdfx");
                if (id == null || id.contains("/") || id.contains("\\") || !file.isFile()) return envelope(20, "no such template");
                JSONObject result = templateInfo(file);
                result.put("templateContent", Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
                return envelope(0, result);
            }
        }
        return envelope(2, "unknown call " + path);
    }

    private JSONObject login(String factoryName, String username, String password, JSONObject versions) throws IOException {
        JSONObject accounts = readJson("accounts.json");
        JSONObject factory = null;
        JSONObject user = null;
        if (isEmpty(factoryName)) {
            factory = find(accounts.getJSONArray("factories"), "factoryName", username, null, null);
            if (factory == null) {
                List<JSONObject> named = new ArrayList<>();
                for (Object o : accounts.getJSONArray("users")) {
                    if (((JSONObject) o).getString("username").equalsIgnoreCase(username)) named.add((JSONObject) o);
                }
                if (named.size() > 1) return envelope(11, "factory needed");
                if (named.isEmpty()) return envelope(10, "wrong user name or password");
                user = named.get(0);
                factory = find(accounts.getJSONArray("factories"), "factoryID", user.getString("factoryID"), null, null);
            }
        } else {
            factory = find(accounts.getJSONArray("factories"), "factoryName", factoryName, null, null);
            if (factory == null) return envelope(20, "no such factory");
            user = find(accounts.getJSONArray("users"), "username", username, "factoryID", factory.getString("factoryID"));
            if (user == null) return envelope(10, "wrong user name or password");
        }
        int loginType;
        if (user == null) {
            loginType = isEmpty(factory.getString("password")) ? 1 : passwordMatches(factory, "password", password) ? 2 : 0;
        } else {
            loginType = passwordMatches(user, "password", password) ? 4 : passwordMatches(user, "managePassword", password) ? 3 : 0;
        }
        if (loginType == 0) return envelope(10, "wrong user name or password");

        JSONObject result = user == null ? new JSONObject() : userInfo(user);
        if (user == null) {
            result.put("userID", factory.getString("factoryID"));
            result.put("hasManagePassword", false);
        }
        for (String key : new String[]{"factoryName", "factoryID", "factoryFlag", "factoryPhone", "defaultUser"}) {
            result.put(key, factory.get(key));
        }
        result.putAll(userVersion(versions));
        result.put("loginType", loginType);
        result.put("loginID", loginID(result.getString("userID")));
        result.put("loginTime", now());
        return envelope(0, result);
    }

    /** The login whose loginID this is, as userID and factoryID, or null. */
    private JSONObject findLogin(String loginID) throws IOException {
        if (loginID == null) return null;
        JSONObject accounts = readJson("accounts.json");
        for (Object o : accounts.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (loginID.equals(loginID(user.getString("userID")))) return user;
        }
        for (Object o : accounts.getJSONArray("factories")) {
            JSONObject factory = (JSONObject) o;
            if (loginID.equals(loginID(factory.getString("factoryID")))) {
                JSONObject login = new JSONObject();
                login.put("userID", factory.getString("factoryID"));
                login.put("factoryID", factory.getString("factoryID"));
                return login;
            }
        }
        return null;
    }

    private static JSONObject find(JSONArray list, String key, String value, String key2, String value2) {
        for (Object o : list) {
            JSONObject item = (JSONObject) o;
            if (value != null && value.equalsIgnoreCase(item.getString(key))
                    && (key2 == null || value2.equals(item.getString(key2)))) return item;
        }
        return null;
    }

    private static boolean passwordMatches(JSONObject account, String key, String hash) {
        String plain = account.getString(key);
        return plain != null && hash != null && md5(plain + "@").equalsIgnoreCase(hash);
    }

    private static String loginID(String userID) {
        return "L" + md5("login@" + userID).substring(0, 16);
    }

    private static JSONObject userInfo(JSONObject user) {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"userID", "username", "userPhone", "userFlag"}) info.put(key, user.get(key));
        info.put("hasManagePassword", !isEmpty(user.getString("managePassword")));
        return info;
    }

    private static JSONObject userVersion(JSONObject versions) {
        JSONObject result = new JSONObject();
        for (String key : new String[]{"userVersion", "templateVersion", "modelVersion"}) result.put(key, versions.getString(key));
        return result;
    }

    private static JSONObject version(String version) {
        JSONObject result = new JSONObject();
        result.put("version", version);
        return result;
    }

    private static JSONObject versionItems(String version, JSONArray items) {
        JSONObject result = version(version);
        result.put("items", items);
        return result;
    }

    private static JSONObject templateInfo(File file) throws IOException {
        byte[] content = Files.readAllBytes(file.toPath());
        Matcher m = LABEL_NAME.matcher(new String(content, StandardCharsets.UTF_8));
        JSONObject info = new JSONObject();
        info.put("templateID", file.getName().substring(0, file.getName().length() - 5));
        info.put("templateName", m.find() ? m.group(1) : null);
        info.put("templateVersion", md5(content).substring(0, 8));
        info.put("templateState", 0);
        info.put("templateFlag", 0);
        return info;
    }

    private byte[] fontZip(String fontName) throws IOException {
        for (Object o : readJsonArray("fonts.json")) {
            JSONObject font = (JSONObject) o;
            if (font.getString("fontName").equals(fontName)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry(fontName + ".ttf"));
                    zip.write(Files.readAllBytes(new File(FONT_DIR + font.getString("file")).toPath()));
                    zip.closeEntry();
                }
                return bytes.toByteArray();
            }
        }
        return null;
    }

    private byte[] logo(String downloadURL) throws IOException {
        for (Object o : readJsonArray("logos.json")) {
            if (((JSONObject) o).getString("downloadURL").equals(downloadURL)) {
                return Files.readAllBytes(new File(data, downloadURL).toPath());
            }
        }
        return null;
    }

    /** A zip standing for the APK: it holds the update's version record. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.json"));
            zip.write(readJson("versions.json").getJSONObject("update").toJSONString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private void record(String name, Map<String, String> params) throws IOException {
        records.mkdirs();
        Files.write(new File(records, name + ".jsonl").toPath(), (JSON.toJSONString(params) + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private JSONObject readJson(String name) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
    }

    private JSONArray readJsonArray(String name) throws IOException {
        return JSON.parseArray(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
    }

    private static JSONObject envelope(int statusCode, Object resultInfo) {
        JSONObject result = new JSONObject();
        result.put("statusCode", statusCode);
        result.put("resultInfo", resultInfo);
        return result;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (isEmpty(form)) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void sendJson(HttpExchange ex, Object body) throws IOException {
        send(ex, JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
