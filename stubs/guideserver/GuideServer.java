package guideserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the maker's shopping-guide server (not available): a small HTTP server on loopback that
 * answers every request of GoodsHttpClient and AliMamaHttpClient, and the pages the app opens by URL, by
 * computing from goods.json beside this file. JSON answers are {code (0 = success), message, data, extra}.
 * Strings in the data that start with "/" are paths on this server and go out as absolute URLs; /img/RRGGBB.png
 * (or /img/RRGGBB-WxH.png) is a plain square of that colour.
 * Start in-process with {@code GuideServer.start(0)} (returns the port), or {@code java guideserver.GuideServer [port]}.
 */
public class GuideServer {
    private static final Map<Integer, GuideServer> running = new HashMap<>();
    private static final Pattern AUTH_CODE = Pattern.compile("[A-Za-z0-9]{6,40}");
    private static final Pattern IMAGE = Pattern.compile("/img/([0-9a-fA-F]{6})(?:-(\\d{1,4})x(\\d{1,4}))?\\.png");

    private final JsonObject store;
    private final List<JsonObject> goods = new ArrayList<>();
    private final Set<String> usedCodes = Collections.synchronizedSet(new LinkedHashSet<>());
    private HttpServer server;
    private ExecutorService executor;

    GuideServer() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(GuideServer.class.getResourceAsStream("goods.json"), StandardCharsets.UTF_8)) {
            store = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement item : store.getAsJsonArray("goods")) {
            goods.add(item.getAsJsonObject());
        }
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes a free one.
     *
     * @return the port it listens on
     */
    public static synchronized int start(int port) throws IOException {
        GuideServer guide = new GuideServer();
        guide.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        guide.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "guideserver");
            thread.setDaemon(true);
            return thread;
        });
        guide.server.setExecutor(guide.executor);
        guide.server.createContext("/", guide::handle);
        guide.server.start();
        running.put(guide.server.getAddress().getPort(), guide);
        return guide.server.getAddress().getPort();
    }

    public static synchronized void stop(int port) {
        GuideServer guide = running.remove(port);
        if (guide != null) {
            guide.server.stop(0);
            guide.executor.shutdownNow();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shopping-guide stand-in on http://localhost:" + port + " (Ctrl-C stops it)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            Matcher image = IMAGE.matcher(path);
            if (image.matches()) {
                int width = image.group(2) == null ? 400 : Math.min(Integer.parseInt(image.group(2)), 2000);
                int height = image.group(3) == null ? 400 : Math.min(Integer.parseInt(image.group(3)), 2000);
                send(exchange, 200, "image/png", png(Integer.parseInt(image.group(1), 16), Math.max(width, 1), Math.max(height, 1)));
                return;
            }
            JsonObject answer = api(path, query);
            if (answer != null) {
                send(exchange, 200, "application/json; charset=utf-8", absolute(answer, base).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String html = page(path, query);
            send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8",
                    (html == null ? html("Not found", "<p>Nothing at " + escape(path) + ".</p>") : html).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * The JSON answer of an API path, or null when the path is no API.
     */
    private JsonObject api(String path, Map<String, String> query) {
        JsonObject item = find(query.get("itemId"));
        switch (path) {
            case "/api/goods/init":
                return init(number(query, "pageSize", 20), number(query, "page", 1));
            case "/api/goods/goodsSearchListV3":
                return search(query, number(query, "pageSize", 20), number(query, "page", 1));
            case "/api/goods/hotWords":
                JsonObject hot = new JsonObject();
                hot.add("smallBannerList", store.getAsJsonObject("specials").get("smallBannerList"));
                hot.add("hotActions", store.get("hotActions"));
                List<String> words = new ArrayList<>();
                store.getAsJsonArray("hotWords").forEach(word -> words.add(word.getAsString()));
                hot.addProperty("hotWords", String.join(";", words));
                return answer(hot, null);
            case "/api/goods/suggest":
                return answer(suggest(query.getOrDefault("keyword", "")), null);
            case "/api/goods/goodsDetailV3":
                if (item == null) {
                    return error(404, "No goods " + query.get("itemId"));
                }
                JsonObject extra = new JsonObject();
                extra.add("recommendGoodsList", recommend(item));
                return answer(plain(item), extra);
            case "/api/goods/goodsExtraInfo":
                if (item == null) {
                    return error(404, "No goods " + query.get("itemId"));
                }
                JsonObject merged = plain(item);
                if (item.has("extra")) {
                    item.getAsJsonObject("extra").entrySet().forEach(entry -> merged.add(entry.getKey(), entry.getValue()));
                }
                return answer(merged, null);
            case "/api/goods/goodsShopInfo":
                JsonObject shop = item == null ? null : byKey("shops", "shopId", item.get("shopId").getAsString());
                return shop == null ? error(404, "No shop for goods " + query.get("itemId")) : answer(shop, null);
            case "/api/goods/goodsDetailImageList":
                if (item == null) {
                    return error(404, "No goods " + query.get("itemId"));
                }
                JsonArray images = new JsonArray();
                for (JsonElement img : item.getAsJsonArray("img")) {
                    JsonObject image = new JsonObject();
                    image.addProperty("width", 750);
                    image.addProperty("height", 1000);
                    image.addProperty("img", img.getAsString().replace(".png", "-750x1000.png"));
                    images.add(image);
                }
                return answer(images, null);
            case "/api/daogouPartner/applyPartnerByCode":
                String code = query.getOrDefault("code", "");
                if (!AUTH_CODE.matcher(code).matches()) {
                    return error(401, "Invalid authorization code");
                } else if (!usedCodes.add(code)) {
                    return error(409, "This authorization code was used already");
                }
                return error(0, "Taobao account linked, partner application sent");
            default:
                return null;
        }
    }

    /**
     * Goods by sales, the page's goods in "data"; page 1 also carries the feed's sections in "extra".
     */
    private JsonObject init(int pageSize, int page) {
        List<JsonObject> sorted = new ArrayList<>(goods);
        sorted.sort((a, b) -> Integer.compare(b.get("saleQty").getAsInt(), a.get("saleQty").getAsInt()));
        JsonObject extra = store.getAsJsonObject("feedOptions").deepCopy();
        if (page == 1) {
            store.getAsJsonObject("specials").entrySet().forEach(entry -> extra.add(entry.getKey(), entry.getValue()));
            extra.add("categoryList", store.get("categories"));
        }
        return answer(page(sorted, pageSize, page), extra);
    }

    /**
     * Goods whose name holds every word of the keyword, own goods before affiliate ("alimama") goods.
     */
    private JsonObject search(Map<String, String> query, int pageSize, int page) {
        String[] words = query.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : goods) {
            String name = item.get("goodsName").getAsString().toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String word : words) {
                match &= name.contains(word);
            }
            match &= !"coupon".equals(query.get("type")) || item.get("couponValue").getAsDouble() > 0;
            match &= query.getOrDefault("shopId", "").isEmpty() || query.get("shopId").equals(item.get("shopId").getAsString());
            if (match) {
                found.add(item);
            }
        }
        found.sort((a, b) -> Boolean.compare(isAlimama(a), isAlimama(b)));
        JsonObject extra = new JsonObject();
        extra.addProperty("totalPage", (found.size() + pageSize - 1) / pageSize);
        extra.addProperty("mamaBeginItemId", found.stream().filter(GuideServer::isAlimama).map(item -> item.get("itemId").getAsString()).findFirst().orElse(""));
        return answer(page(found, pageSize, page), extra);
    }

    /**
     * Hot words and goods names that start with the keyword, at most 10.
     */
    private JsonArray suggest(String keyword) {
        String prefix = keyword.trim().toLowerCase(Locale.ROOT);
        Set<String> terms = new LinkedHashSet<>();
        store.getAsJsonArray("hotWords").forEach(word -> terms.add(word.getAsString()));
        goods.forEach(item -> terms.add(item.get("goodsName").getAsString()));
        JsonArray list = new JsonArray();
        for (String term : terms) {
            if (!prefix.isEmpty() && term.toLowerCase(Locale.ROOT).startsWith(prefix) && list.size() < 10) {
                list.add(term);
            }
        }
        return list;
    }

    /**
     * Up to 4 other goods of the same category, best sellers first.
     */
    private JsonArray recommend(JsonObject item) {
        List<JsonObject> same = new ArrayList<>();
        for (JsonObject other : goods) {
            if (other != item && other.get("categoryId").equals(item.get("categoryId"))) {
                same.add(other);
            }
        }
        same.sort((a, b) -> Integer.compare(b.get("saleQty").getAsInt(), a.get("saleQty").getAsInt()));
        return page(same, 4, 1);
    }

    private String page(String path, Map<String, String> query) {
        if (path.equals("/daogou/partnerTaobaoAuth")) {
            StringBuilder code = new StringBuilder();
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < 16; i++) {
                code.append(Character.forDigit(random.nextInt(36), 36));
            }
            return html("Link your Taobao account", "<p>Allow the shopping guide to read your Taobao affiliate account.</p>"
                    + "<p><a id=\"authorize\" href=\"/api/daogouPartner/applyPartnerByCode?code=" + code + "\">Authorize</a></p>");
        } else if (path.equals("/daogou/partnerApply")) {
            return html("Become a shopping-guide partner", "<p>Partners earn a commission on the goods they share.</p>"
                    + "<p><a href=\"/daogou/partnerTaobaoAuth\">Link your Taobao account to apply</a></p>");
        } else if (path.equals("/help")) {
            JsonObject help = store.getAsJsonObject("help").getAsJsonObject(query.getOrDefault("id", ""));
            return help == null ? null : html(help.get("title").getAsString(), "<p>" + escape(help.get("body").getAsString()) + "</p>");
        } else if (path.startsWith("/click/")) {
            JsonObject item = find(path.substring("/click/".length()));
            return item == null ? null : html(item.get("goodsName").getAsString(), "<p>Shop page of this goods (stand-in)."
                    + (query.containsKey("activityId") ? " Coupon " + escape(query.get("activityId")) + " taken." : "") + "</p>");
        }
        return null;
    }

    private JsonObject find(String itemId) {
        return itemId == null ? null : byKey("goods", "itemId", itemId);
    }

    private JsonObject byKey(String list, String key, String value) {
        for (JsonElement element : store.getAsJsonArray(list)) {
            if (value.equals(element.getAsJsonObject().get(key).getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isAlimama(JsonObject item) {
        return "alimama".equals(item.get("itemFrom").getAsString());
    }

    /**
     * A goods as the app gets it: without the part that only the extra-info answer adds.
     */
    private static JsonObject plain(JsonObject item) {
        JsonObject copy = item.deepCopy();
        copy.remove("extra");
        return copy;
    }

    private static JsonArray page(List<JsonObject> list, int pageSize, int page) {
        JsonArray array = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(list.size(), page * pageSize); i++) {
            array.add(plain(list.get(i)));
        }
        return array;
    }

    private static JsonObject answer(JsonElement data, JsonObject extra) {
        JsonObject answer = error(0, "");
        answer.add("data", data);
        if (extra != null) {
            answer.add("extra", extra);
        }
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonElement absolute(JsonElement element, String base) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + element.getAsString());
        } else if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            element.getAsJsonArray().forEach(child -> array.add(absolute(child, base)));
            return array;
        } else if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            element.getAsJsonObject().entrySet().forEach(entry -> object.add(entry.getKey(), absolute(entry.getValue(), base)));
            return object;
        }
        return element;
    }

    private static int number(Map<String, String> query, String key, int defaultValue) {
        try {
            return Math.max(1, Integer.parseInt(query.getOrDefault(key, "")));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                query.put(URLDecoder.decode(pair.substring(0, index), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static byte[] png(int rgb, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
