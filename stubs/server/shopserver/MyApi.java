/*
 * The stand-in server's personal centre: editing the signed-in user's profile (only the fields a user may
 * change, sex 1 or 2), the area tree the address picker walks,
 * the user's addresses (one store with the home area's address list: shown, added, edited, deleted, one
 * default at a time, each at its city's coordinates from the home area's cities), binding and unbinding WeChat,
 * logging out (the session ends), the favourite stores and goods (from the store area's follows and the cart area's
 * stars), and the user's beans and their records. Seeded from data/my.json.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyApi {

    private final ShopServer server;
    private final JsonObject seed;
    private final Map<String, JsonObject> areas = new HashMap<>();
    private final Map<String, JsonArray> beans = new HashMap<>();
    private int nextAddress = 100;

    MyApi(ShopServer server) {
        this.server = server;
        seed = server.seed("my");
        for (JsonElement area : seed.getAsJsonArray("areas")) {
            areas.put(area.getAsJsonObject().get("area_id").getAsString(), area.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("beans").entrySet()) {
            beans.put(entry.getKey(), entry.getValue().getAsJsonArray());
        }
        server.on("api/user/editUser", this::editUser);
        server.on("common/common/getArea", this::areas);
        server.on("api/user/addressInfo", request -> address(request, request.field("address_id")).deepCopy());
        server.on("api/user/addAddress", request -> {
            JsonObject address = new JsonObject();
            address.addProperty("address_id", String.valueOf(++nextAddress));
            fill(request, address);
            addresses(request).add(address);
            keepOneDefault(request, address);
            return new JsonArray();
        });
        server.on("api/user/updateAddress", request -> {
            JsonObject address = address(request, request.field("address_id"));
            fill(request, address);
            keepOneDefault(request, address);
            return new JsonArray();
        });
        server.on("api/user/deleteAddress", request -> {
            addresses(request).remove(address(request, request.field("address_id")));
            return new JsonArray();
        });
        server.on("api/user/bindingWeChat", request -> {
            String unionId = request.field("union_id");
            if (unionId.isEmpty()) {
                throw new ShopServer.Refusal(424, "微信授权失败");
            }
            server.users.user(request).addProperty("union_id", unionId);
            return new JsonArray();
        });
        server.on("api/user/changeBindingWeChat", request -> {
            server.users.user(request).addProperty("union_id", "");
            return new JsonArray();
        });
        server.on("common/auth/logout", request -> {
            server.users.user(request);
            server.users.signOut(request);
            return new JsonArray();
        });
        server.on("api/user/getUserStore", this::followedStores);
        server.on("api/user/getUserStarGoodsList", this::starredGoods);
        server.on("api/funds/getBeanList", request -> beanRecords(request, false));
        server.on("api/funds/getBeanLockList", request -> beanRecords(request, true));
    }

    private Object editUser(ShopServer.Request request) {
        JsonObject user = server.users.user(request);
        String key = request.field("key");
        String value = request.field("value").trim();
        boolean editable = false;
        for (JsonElement name : seed.getAsJsonArray("editable")) {
            editable |= name.getAsString().equals(key);
        }
        if (!editable) {
            throw new ShopServer.Refusal(424, "不能修改该资料");
        }
        if (key.equals("sex") && !value.equals("1") && !value.equals("2")) {
            throw new ShopServer.Refusal(424, "性别不正确");
        }
        if (key.equals("name") && value.isEmpty()) {
            throw new ShopServer.Refusal(424, "昵称不能为空");
        }
        user.addProperty(key, value);
        JsonObject shown = new JsonObject();
        for (JsonElement name : seed.getAsJsonArray("editable")) {
            JsonElement field = user.get(name.getAsString());
            shown.addProperty(name.getAsString(), field == null ? "" : field.getAsString());
        }
        JsonObject answer = new JsonObject();
        answer.add("user", shown);
        return answer;
    }

    private Object areas(ShopServer.Request request) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("areas")) {
            JsonObject area = element.getAsJsonObject();
            if (area.get("parent_id").getAsString().equals(request.field("parent_id"))) {
                JsonObject copy = area.deepCopy();
                copy.addProperty("area_citycode", area.get("area_id").getAsString());
                copy.addProperty("area_adcode", area.get("area_id").getAsString());
                answer.add(copy);
            }
        }
        return answer;
    }

    /** The user's addresses: the list the home area answers api/user/addressList from. */
    private JsonArray addresses(ShopServer.Request request) {
        String mobile = server.users.user(request).get("mobile").getAsString();
        return server.home.addresses.computeIfAbsent(mobile, k -> new JsonArray());
    }

    private JsonObject address(ShopServer.Request request, String id) {
        for (JsonElement address : addresses(request)) {
            if (address.getAsJsonObject().get("address_id").getAsString().equals(id)) {
                return address.getAsJsonObject();
            }
        }
        throw new ShopServer.Refusal(424, "地址不存在");
    }

    private void fill(ShopServer.Request request, JsonObject address) {
        String name = request.field("receiver_name").trim();
        String mobile = request.field("receiver_mobile").trim();
        if (name.isEmpty()) {
            throw new ShopServer.Refusal(424, "请输入收件人姓名");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new ShopServer.Refusal(424, "手机号格式不正确");
        }
        if (request.field("address_info").trim().isEmpty()) {
            throw new ShopServer.Refusal(424, "请输入详细地址");
        }
        String[] levels = {"province", "city", "region", "area"};
        String parent = "";
        for (String level : levels) {
            String id = request.field(level + "_id");
            if (id.isEmpty()) {
                break;
            }
            JsonObject area = areas.get(id);
            if (area == null || !area.get("parent_id").getAsString().equals(parent)) {
                throw new ShopServer.Refusal(424, "所在地区不正确");
            }
            parent = id;
        }
        if (parent.isEmpty()) {
            throw new ShopServer.Refusal(424, "请选择所在地区");
        }
        for (String field : new String[]{"receiver_name", "receiver_mobile", "province_name", "province_id", "city_name",
                "city_id", "region_name", "region_id", "area_name", "area_id", "address_info"}) {
            address.addProperty(field, request.field(field).trim());
        }
        for (JsonElement city : server.seed("home").getAsJsonArray("cities")) {
            if (city.getAsJsonObject().get("area_id").getAsString().equals(request.field("city_id"))) {
                address.add("address_lng", city.getAsJsonObject().get("area_lng"));
                address.add("address_lat", city.getAsJsonObject().get("area_lat"));
            }
        }
        address.addProperty("user_id", server.users.user(request).get("id").getAsString());
        address.addProperty("is_default", request.intField("is_default", 0) == 1 ? "1" : "0");
        String tag = String.valueOf(request.intField("tag", 0));
        JsonElement tagName = seed.getAsJsonObject("tags").get(tag);
        address.addProperty("tag", tag);
        address.addProperty("tag_name", tagName == null ? "" : tagName.getAsString());
    }

    private void keepOneDefault(ShopServer.Request request, JsonObject address) {
        if ("1".equals(address.get("is_default").getAsString())) {
            for (JsonElement other : addresses(request)) {
                if (other != address) {
                    other.getAsJsonObject().addProperty("is_default", "0");
                }
            }
        }
    }

    private Object followedStores(ShopServer.Request request) {
        JsonObject user = server.users.user(request);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : server.seed("store").getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            String id = store.get("id").getAsString();
            if (server.stores.follows(user, id)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", id);
                row.addProperty("store_id", id);
                row.addProperty("user_id", user.get("id").getAsString());
                row.addProperty("is_delete", 0);
                row.addProperty("created_at", "");
                row.addProperty("updated_at", "");
                JsonObject shown = new JsonObject();
                for (String field : new String[]{"id", "name", "logo", "star"}) {
                    shown.add(field, store.get(field));
                }
                row.add("store", shown);
                list.add(row);
            }
        }
        return paged(list, request.intField("page", 1));
    }

    private Object starredGoods(ShopServer.Request request) {
        String userId = server.users.user(request).get("id").getAsString();
        Set<String> starred = server.cart.starred.get(userId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : server.seed("store").getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            if (starred != null && starred.contains(goods.get("id").getAsString())) {
                double min = Double.MAX_VALUE;
                double max = 0;
                for (JsonElement sku : goods.getAsJsonArray("skus")) {
                    double price = sku.getAsJsonObject().get("price").getAsDouble();
                    min = Math.min(min, price);
                    max = Math.max(max, price);
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", goods.get("id").getAsString());
                row.addProperty("goods_id", goods.get("id").getAsString());
                row.add("name", goods.get("name"));
                row.addProperty("min_price", String.format("%.2f", min));
                row.addProperty("max_price", String.format("%.2f", max));
                row.add("images", goods.get("images"));
                row.addProperty("shelf_status", 1);
                row.add("goods_type", goods.get("goods_type"));
                list.add(row);
            }
        }
        return paged(list, request.intField("page", 1));
    }

    private Object beanRecords(ShopServer.Request request, boolean locked) {
        JsonObject user = server.users.user(request);
        List<JsonObject> list = new ArrayList<>();
        JsonArray mine = beans.get(user.get("mobile").getAsString());
        if (mine != null) {
            for (JsonElement record : mine) {
                JsonObject copy = record.getAsJsonObject().deepCopy();
                if (copy.remove("locked").getAsBoolean() == locked) {
                    copy.addProperty("user_id", user.get("id").getAsString());
                    copy.addProperty("complete_at", copy.get("created_at").getAsString());
                    copy.addProperty("income_receipt", "");
                    copy.addProperty("updated_at", copy.get("created_at").getAsString());
                    list.add(0, copy);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("beanList", paged(list, request.intField("page", 1)));
        return answer;
    }

    private JsonObject paged(List<JsonObject> all, int page) {
        int size = HomeApi.PAGE_SIZE;
        int from = Math.max(0, (page - 1) * size);
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            data.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("current_page", page);
        answer.addProperty("last_page", Math.max(1, (all.size() + size - 1) / size));
        return answer;
    }
}
