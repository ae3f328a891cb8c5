/*
 * The stand-in server's home area: banners, store categories, the catalogue's stores (StoreApi) near a point
 * (sorted by the distance computed from the request's lng/lat) as home-feed rows, stores of one category paged,
 * store search with hot words, the city list, the signed-in user's messages (types with unread counts, list,
 * detail that marks read, delete) and saved addresses. Seeded from data/home.json.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeApi {

    static final int PAGE_SIZE = 10;
    static final int NEAREST = 2;
    /** What a home-feed row of a store holds. */
    static final String[] ROW = {"id", "type", "name", "logo", "category_name", "avg_money", "lat", "lng", "label", "coupon"};

    private final ShopServer server;
    private final JsonObject seed;
    /** Each user's messages (a copy of the seeded ones on first use), by user id. */
    private final Map<String, JsonArray> messages = new HashMap<>();
    /** Each user's saved addresses, by mobile. */
    final Map<String, JsonArray> addresses = new HashMap<>();

    HomeApi(ShopServer server) {
        this.server = server;
        seed = server.seed("home");
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("addresses").entrySet()) {
            addresses.put(entry.getKey(), entry.getValue().getAsJsonArray().deepCopy());
        }
        server.on("common/common/getAdvList", this::banners);
        server.on("api/user/navigateList", request -> {
            JsonObject answer = new JsonObject();
            answer.add("list", seed.getAsJsonArray("classes"));
            return answer;
        });
        server.on("api/store/nearest", request -> {
            List<JsonObject> stores = byDistance(request, 0);
            return stores.subList(0, Math.min(NEAREST, stores.size()));
        });
        server.on("api/store/list", request -> page(byDistance(request, request.intField("type", 0)),
                request.intField("page", 1)));
        server.on("api/search/hot", request -> seed.getAsJsonArray("hot"));
        server.on("api/store/search", this::search);
        server.on("common/common/getCity", request -> cities());
        server.on("api/message/type", this::messageTypes);
        server.on("api/message/list", this::messageList);
        server.on("api/message/info", this::messageInfo);
        server.on("api/message/delete", request -> {
            messages.put(userId(request), new JsonArray());
            return new Object[0];
        });
        server.on("api/user/addressList", this::addressList);
    }

    private Object banners(ShopServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement banner : seed.getAsJsonArray("banners")) {
            JsonObject b = banner.getAsJsonObject();
            if (b.get("type").getAsString().equals(request.field("type"))
                    && b.get("source").getAsString().equals(request.field("source"))
                    && "1".equals(b.get("status").getAsString())) {
                list.add(b);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("adv_list", list);
        return answer;
    }

    /** The stores of a category (0: all), nearest first, each with its distance from the request's point. */
    private List<JsonObject> byDistance(ShopServer.Request request, int type) {
        double lng = Double.parseDouble(request.field("lng"));
        double lat = Double.parseDouble(request.field("lat"));
        List<JsonObject> stores = new ArrayList<>();
        Map<JsonObject, Double> meters = new HashMap<>();
        for (JsonObject catalogued : server.stores.stores.values()) {
            JsonObject store = row(catalogued);
            if (type != 0 && store.get("type").getAsInt() != type) {
                continue;
            }
            double m = meters(lat, lng, store.get("lat").getAsDouble(), store.get("lng").getAsDouble());
            store.addProperty("distance", m < 1000 ? Math.round(m) + "m" : String.format(Locale.US, "%.1fkm", m / 1000));
            meters.put(store, m);
            stores.add(store);
        }
        stores.sort(Comparator.comparingDouble(meters::get));
        return stores;
    }

    private static JsonObject row(JsonObject store) {
        JsonObject row = new JsonObject();
        for (String key : ROW) {
            row.add(key, store.get(key));
        }
        return row;
    }

    private static List<JsonObject> page(List<JsonObject> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object search(ShopServer.Request request) {
        String word = request.field("search").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject store : server.stores.stores.values()) {
            if (!word.isEmpty() && (store.get("name").getAsString().contains(word)
                    || store.get("category_name").getAsString().contains(word))) {
                JsonObject copy = row(store);
                copy.addProperty("distance", "");
                found.add(copy);
            }
        }
        return paged(found, request.intField("page", 1));
    }

    private JsonObject paged(List<JsonObject> all, int page) {
        JsonObject answer = new JsonObject();
        answer.add("data", server.gson.toJsonTree(page(all, page)));
        answer.addProperty("current_page", page);
        answer.addProperty("last_page", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return answer;
    }

    /** The cities grouped by their first letter, letters in order. */
    private Object cities() {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        List<JsonObject> cities = new ArrayList<>();
        for (JsonElement city : seed.getAsJsonArray("cities")) {
            cities.add(city.getAsJsonObject());
        }
        cities.sort(Comparator.comparing(c -> c.get("area_first_letter").getAsString()));
        for (JsonObject city : cities) {
            groups.computeIfAbsent(city.get("area_first_letter").getAsString(), k -> new JsonArray()).add(city);
        }
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject g = new JsonObject();
            g.add("data", group.getValue());
            g.addProperty("first_letter", group.getKey());
            answer.add(g);
        }
        return answer;
    }

    private String userId(ShopServer.Request request) {
        return server.users.user(request).get("id").getAsString();
    }

    private JsonArray messagesOf(ShopServer.Request request) {
        return messages.computeIfAbsent(userId(request), id -> {
            JsonArray copy = seed.getAsJsonArray("messages").deepCopy();
            for (JsonElement message : copy) {
                message.getAsJsonObject().addProperty("status", 0);
            }
            return copy;
        });
    }

    private Object messageTypes(ShopServer.Request request) {
        JsonArray mine = messagesOf(request);
        JsonArray answer = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("messageTypes")) {
            JsonObject type = element.getAsJsonObject().deepCopy();
            int unread = 0;
            String newest = "";
            for (JsonElement m : mine) {
                JsonObject message = m.getAsJsonObject();
                if (message.get("type").getAsInt() == type.get("type").getAsInt()) {
                    newest = message.get("title").getAsString();
                    if (message.get("status").getAsInt() == 0) {
                        unread++;
                    }
                }
            }
            type.addProperty("unread_num", unread);
            type.addProperty("new_title", newest);
            answer.add(type);
        }
        return answer;
    }

    private Object messageList(ShopServer.Request request) {
        int type = request.intField("type", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement m : messagesOf(request)) {
            if (m.getAsJsonObject().get("type").getAsInt() == type) {
                list.add(0, m.getAsJsonObject());
            }
        }
        return paged(list, request.intField("page", 1));
    }

    private Object messageInfo(ShopServer.Request request) {
        for (JsonElement m : messagesOf(request)) {
            JsonObject message = m.getAsJsonObject();
            if (message.get("id").getAsString().equals(request.field("id"))) {
                message.addProperty("status", 1);
                return message;
            }
        }
        throw new ShopServer.Refusal(404, "消息不存在");
    }

    private Object addressList(ShopServer.Request request) {
        JsonObject user = server.users.user(request);
        List<JsonObject> list = new ArrayList<>();
        JsonArray mine = addresses.get(user.get("mobile").getAsString());
        if (mine != null) {
            for (JsonElement address : mine) {
                JsonObject copy = address.getAsJsonObject().deepCopy();
                copy.addProperty("user_id", user.get("id").getAsString());
                list.add(copy);
            }
        }
        return paged(list, request.intField("page", 1));
    }
}
