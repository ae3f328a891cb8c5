/*
 * The stand-in server's stores (seeded from data/store.json): the one catalogue of stores (each with its store page,
 * its home-feed row and its pay settings; what a store leaves out is the seed's "store_page") and of goods with
 * their SKUs, that every area looks up here. A store's detail with its coupons and
 * decoration, following, its coupons (those the user holds marked), claiming coupons (into CouponApi's wallet), share info, the store's goods groups, goods lists (sorted,
 * by group, searched), in-store search, store memberships (cards joined free at once, paid ones
 * leaving an unpaid order), the goods' SKUs with the user's reviews, cart count and favourite (from CartApi), the rule
 * for adding a SKU to the cart and buying it now, a goods' share info, and its SKUs in the cart's form (for CartApi
 * and checkout).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StoreApi {

    private final ShopServer server;
    /** The catalogue's stores and goods, by id. */
    public final Map<String, JsonObject> stores = new LinkedHashMap<>();
    public final Map<String, JsonObject> goods = new LinkedHashMap<>();
    /** user id -> followed store ids */
    final Map<String, Set<String>> follows = new HashMap<>();
    /** coupon id -> left to hand out */
    private final Map<String, Integer> couponsLeft = new HashMap<>();
    /** user id -> (claimed coupon id -> user coupon id in CouponApi's wallet) */
    private final Map<String, Map<String, String>> claims = new HashMap<>();
    /** user id -> held card ids */
    private final Map<String, Set<String>> cards = new HashMap<>();
    /** order number -> card id, for paid cards not yet paid */
    public final Map<String, String> unpaidCardOrders = new LinkedHashMap<>();
    /** user id -> (sku id -> count in the cart) */
    public final Map<String, Map<String, Integer>> carts = new HashMap<>();
    private int nextOrder = 1000;

    StoreApi(ShopServer server) {
        this.server = server;
        JsonObject seed = server.seed("store");
        for (JsonElement element : seed.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject().deepCopy();
            for (Map.Entry<String, JsonElement> plain : seed.getAsJsonObject("store_page").entrySet()) {
                if (!store.has(plain.getKey())) {
                    store.add(plain.getKey(), plain.getValue().deepCopy());
                }
            }
            stores.put(store.get("id").getAsString(), store);
            for (JsonElement coupon : store.getAsJsonArray("coupons")) {
                couponsLeft.put(coupon.getAsJsonObject().get("id").getAsString(), coupon.getAsJsonObject().get("grant_num").getAsInt());
            }
        }
        for (JsonElement element : seed.getAsJsonArray("goods")) {
            goods.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject().deepCopy());
        }
        server.on("api/store/info", this::info);
        server.on("api/user/starStore", request -> {
            follows.computeIfAbsent(userId(server.users.user(request)), k -> new HashSet<>()).add(store(request.field("store_id")).get("id").getAsString());
            return new JsonArray();
        });
        server.on("api/user/recallStarStore", request -> {
            Set<String> followed = follows.computeIfAbsent(userId(server.users.user(request)), k -> new HashSet<>());
            for (String id : request.field("all_store_id").split(",")) {
                followed.remove(id.trim());
            }
            return new JsonArray();
        });
        server.on("api/user/receiveCoupon", this::receiveCoupon);
        server.on("api/goods/getStoreCoupon", this::storeCoupons);
        server.on("api/welfare/couponList", this::welfareCoupons);
        server.on("common/common/getShareInfo", request -> {
            JsonElement share = store(request.field("store_id")).get("share");
            if (share == null || share.isJsonNull()) {
                throw new ShopServer.Refusal(1, "暂无分享信息");
            }
            return share;
        });
        server.on("api/store/groupList", request -> {
            JsonArray answer = new JsonArray();
            for (JsonElement group : store(request.field("store_id")).getAsJsonArray("groups")) {
                JsonObject top = new JsonObject();
                top.add("id", group.getAsJsonObject().get("id"));
                top.add("name", group.getAsJsonObject().get("name"));
                top.addProperty("localChecked", false);
                answer.add(top);
            }
            return answer;
        });
        server.on("api/store/groupChildList", request -> {
            for (JsonElement group : store(request.field("store_id")).getAsJsonArray("groups")) {
                if (group.getAsJsonObject().get("id").getAsString().equals(request.field("pid"))) {
                    return group.getAsJsonObject().getAsJsonArray("children");
                }
            }
            throw new ShopServer.Refusal(424, "分组不存在");
        });
        server.on("api/store/goodsList", this::goodsList);
        server.on("api/store/showCaseSpuInfo", this::showcase);
        server.on("api/search/storeHot", request -> {
            JsonObject store = store(request.field("store_id"));
            JsonObject answer = new JsonObject();
            answer.add("hint", store.get("hint"));
            answer.add("hot_words", store.get("hot_words"));
            return answer;
        });
        server.on("api/search/searchInStore", this::searchInStore);
        server.on("api/storeMember/storeMemberCardInfo", this::memberCardInfo);
        server.on("api/storeMember/userBuyMemberCard", this::buyMemberCard);
        server.on("api/storeMember/storeUserReceivedInterest", this::receivedInterest);
        server.on("api/store/getMemberData", this::memberData);
        server.on("api/user/buyStoreMember", this::buyStoreMember);
        server.on("api/coupon/removeCard", request -> {
            Set<String> held = heldCards(server.users.user(request));
            if (!held.remove(request.field("card_id"))) {
                throw new ShopServer.Refusal(424, "未持有该会员卡");
            }
            return new JsonArray();
        });
        server.on("api/goods/goodsSpuInfoNew", this::goodsInfo);
        server.on("api/goods/getGoodsAttributes", this::goodsAttributes);
        server.on("api/goods/buyNowGoodsInfoNew", this::buyNow);
        server.on("api/goods/goodsShare", request -> {
            JsonObject item = goods(request.field("goods_id"));
            JsonObject share = new JsonObject();
            share.add("title", item.get("name"));
            share.add("content", store(item.get("store_id").getAsString()).get("name"));
            share.add("logo", item.getAsJsonArray("images").get(0));
            share.addProperty("link", "https://api.shopapp.example/share/goods/" + item.get("id").getAsString()
                    + (request.field("sku_id").isEmpty() ? "" : "?sku_id=" + request.field("sku_id")));
            return share;
        });
    }

    /** The lowest SKU price of a goods. */
    public java.math.BigDecimal lowestPrice(String goodsId) {
        return java.math.BigDecimal.valueOf(minPrice(goods(goodsId))).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    /** A SKU of the catalogue in the cart's form (goods name, standard_desc, price, stock, status...), or null when there is no such SKU. */
    public JsonObject cartSku(String skuId) {
        for (JsonObject row : cartSkus(null)) {
            if (row.get("sku_id").getAsString().equals(skuId)) {
                return row;
            }
        }
        return null;
    }

    /** The SKUs of a store's goods (of all stores for null) in the cart's form. */
    public List<JsonObject> cartSkus(String storeId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : goods.values()) {
            if (storeId != null && !item.get("store_id").getAsString().equals(storeId)) {
                continue;
            }
            for (JsonElement element : item.getAsJsonArray("skus")) {
                JsonObject sku = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("sku_id", sku.get("sku_id"));
                row.addProperty("goods_id", item.get("id").getAsString());
                row.addProperty("store_id", item.get("store_id").getAsString());
                row.add("store_name", store(item.get("store_id").getAsString()).get("name"));
                row.add("name", item.get("name"));
                row.add("standard_desc", sku.get("name"));
                row.add("price", sku.get("price"));
                row.add("stock", sku.get("stock"));
                row.add("status", item.get("status"));
                row.add("default_image", item.getAsJsonArray("images").get(0));
                row.add("goods_type", item.get("goods_type"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The cards this user holds (ids). */
    public Set<String> heldCards(JsonObject user) {
        return cards.computeIfAbsent(userId(user), k -> new HashSet<>());
    }

    /** Whether this user follows the store. */
    public boolean follows(JsonObject user, String storeId) {
        return follows.getOrDefault(userId(user), new HashSet<>()).contains(storeId);
    }

    private static String userId(JsonObject user) {
        return user.get("id").getAsString();
    }

    private JsonObject optionalUser(ShopServer.Request request) {
        try {
            return server.users.user(request);
        } catch (ShopServer.Unauthorized e) {
            return null;
        }
    }

    /** The user, or the app's "log in first" refusal (444). */
    private JsonObject loginRequired(ShopServer.Request request) {
        JsonObject user = optionalUser(request);
        if (user == null) {
            throw new ShopServer.Refusal(444, "请先登录");
        }
        return user;
    }

    /** A store of the catalogue, or the refusal when there is none. */
    public JsonObject store(String id) {
        JsonObject store = stores.get(id);
        if (store == null) {
            throw new ShopServer.Refusal(424, "店铺不存在");
        }
        return store;
    }

    private Object info(ShopServer.Request request) {
        JsonObject store = store(request.field("store_id"));
        JsonObject user = optionalUser(request);
        if (user == null && store.get("login_required").getAsBoolean()) {
            throw new ShopServer.Refusal(444, "请先登录");
        }
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"id", "name", "star", "logo", "content", "province_name", "city_name", "region_name",
                "area_name", "address_info", "category", "contact_mobile", "category_name", "show_member", "show_coupon",
                "member_cover", "has_group", "show_member_button"}) {
            answer.add(key, store.get(key));
        }
        answer.addProperty("content_status", 1);
        answer.addProperty("is_keep", user != null && follows(user, store.get("id").getAsString()) ? 1 : 0);
        JsonArray coupons = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject().deepCopy();
            String id = coupon.get("id").getAsString();
            boolean claimed = user != null && claims.getOrDefault(userId(user), new HashMap<>()).containsKey(id);
            coupon.addProperty("show_status", claimed ? 2 : couponsLeft.get(id) > 0 ? 1 : 3);
            coupons.add(coupon);
        }
        answer.add("coupons", coupons);
        JsonObject decoration = new JsonObject();
        decoration.add("data", store.get("design"));
        answer.add("decoration_data", decoration);
        return answer;
    }

    /**
     * The welfare tab: the stores that hand out coupons, ten a page, each coupon to claim (status 5) or
     * already claimed by the user the request names (status 0, with its user coupon id).
     */
    private Object welfareCoupons(ShopServer.Request request) {
        Map<String, String> claimed = claims.getOrDefault(request.field("user_id"), new HashMap<>());
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy.MM.dd");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject store : stores.values()) {
            JsonArray items = new JsonArray();
            for (JsonElement element : store.getAsJsonArray("coupons")) {
                JsonObject coupon = element.getAsJsonObject();
                String id = coupon.get("id").getAsString();
                JsonObject item = new JsonObject();
                item.addProperty("id", claimed.getOrDefault(id, ""));
                item.addProperty("user_coupon_id", claimed.getOrDefault(id, ""));
                item.addProperty("coupon_id", id);
                item.addProperty("store_id", store.get("id").getAsString());
                item.addProperty("name", "满" + coupon.get("pay_money").getAsString() + "减" + coupon.get("money").getAsString());
                item.addProperty("free_amount", coupon.get("money").getAsString());
                item.addProperty("application_condition", coupon.get("pay_money").getAsString());
                item.addProperty("status", claimed.containsKey(id) ? 0 : 5);
                item.addProperty("coupon_type", 1);
                item.addProperty("online_goods_range", 1);
                // the validity it gets in the wallet: from the claim (now, if not claimed yet) to the wallet's end
                JsonObject held = server.coupons.held(request.field("user_id"), claimed.getOrDefault(id, ""));
                String begin = held == null ? String.valueOf(System.currentTimeMillis() / 1000) : held.get("begin_at").getAsString();
                String end = held == null ? CouponApi.CLAIMED_UNTIL : held.get("expired_at").getAsString();
                item.addProperty("use_time_type", 1);
                item.addProperty("use_time_begin", begin);
                item.addProperty("use_time_end", end);
                item.addProperty("valid_time_str", day.format(new java.util.Date(Long.parseLong(begin) * 1000))
                        + "-" + day.format(new java.util.Date(Long.parseLong(end) * 1000)));
                items.add(item);
            }
            if (items.size() == 0) continue;
            JsonObject row = new JsonObject();
            row.addProperty("type", 1);
            row.addProperty("store_id", store.get("id").getAsString());
            row.addProperty("store_logo", store.get("logo").getAsString());
            row.addProperty("store_name", store.get("name").getAsString());
            row.add("coupon", items);
            rows.add(row);
        }
        int page = Math.max(1, request.intField("page", 1));
        int last = Math.max(1, (rows.size() + 9) / 10);
        JsonArray data = new JsonArray();
        rows.stream().skip((page - 1) * 10L).limit(10).forEach(data::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("current_page", page);
        answer.add("data", data);
        answer.addProperty("last_page", last);
        answer.addProperty("per_page", "10");
        answer.addProperty("total", rows.size());
        return answer;
    }

    /** The store's coupons to claim (show_status 0), or held by the asking user (1), with their validity line. */
    private Object storeCoupons(ShopServer.Request request) {
        JsonObject user = optionalUser(request);
        Map<String, String> claimed = user == null ? new HashMap<>() : claims.getOrDefault(userId(user), new HashMap<>());
        JsonArray list = new JsonArray();
        for (JsonElement element : store(request.field("store_id")).getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("id", coupon.get("id"));
            row.addProperty("coupon_type", 1);
            row.addProperty("free_amount", coupon.get("money").getAsString());
            row.addProperty("application_condition", "满" + coupon.get("pay_money").getAsString() + "可用");
            row.add("valid_time_str", coupon.get("valid_time_str"));
            row.addProperty("show_status", claimed.containsKey(coupon.get("id").getAsString()) ? 1 : 0);
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("coupon_list", list);
        return answer;
    }

    private Object receiveCoupon(ShopServer.Request request) {
        JsonObject user = server.users.user(request);
        JsonObject store = store(request.field("store_id"));
        String couponId = request.field("coupon_id");
        JsonObject ofStore = null;
        for (JsonElement coupon : store.getAsJsonArray("coupons")) {
            ofStore = coupon.getAsJsonObject().get("id").getAsString().equals(couponId) ? coupon.getAsJsonObject() : ofStore;
        }
        if (ofStore == null) {
            throw new ShopServer.Refusal(424, "优惠券不存在");
        }
        Map<String, String> claimed = claims.computeIfAbsent(userId(user), k -> new HashMap<>());
        if (claimed.containsKey(couponId)) {
            throw new ShopServer.Refusal(424, "已领取过该优惠券");
        }
        int left = couponsLeft.get(couponId);
        if (left <= 0) {
            throw new ShopServer.Refusal(424, "优惠券已领完");
        }
        couponsLeft.put(couponId, left - 1);
        claimed.put(couponId, server.coupons.receive(request, couponId, store.get("id").getAsString(),
                "满" + ofStore.get("pay_money").getAsString() + "减" + ofStore.get("money").getAsString(),
                ofStore.get("money").getAsString(), ofStore.get("pay_money").getAsString()));
        JsonObject answer = new JsonObject();
        answer.addProperty("show_status", 2);
        answer.addProperty("user_coupon_id", claimed.get(couponId));
        answer.addProperty("pay_money", "0");
        answer.addProperty("user_agreement_detail", "");
        return answer;
    }

    private List<JsonObject> goodsOf(String storeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : goods.values()) {
            if (item.get("store_id").getAsString().equals(storeId)) {
                list.add(item);
            }
        }
        return list;
    }

    /** The group and, for a top group, its children. */
    private Set<String> groupAndChildren(JsonObject store, String groupId) {
        Set<String> ids = new HashSet<>();
        ids.add(groupId);
        for (JsonElement group : store.getAsJsonArray("groups")) {
            if (group.getAsJsonObject().get("id").getAsString().equals(groupId)) {
                for (JsonElement child : group.getAsJsonObject().getAsJsonArray("children")) {
                    ids.add(child.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        return ids;
    }

    private static double minPrice(JsonObject item) {
        double min = Double.MAX_VALUE;
        for (JsonElement sku : item.getAsJsonArray("skus")) {
            min = Math.min(min, Double.parseDouble(sku.getAsJsonObject().get("price").getAsString()));
        }
        return min;
    }

    private static double maxPrice(JsonObject item) {
        double max = 0;
        for (JsonElement sku : item.getAsJsonArray("skus")) {
            max = Math.max(max, Double.parseDouble(sku.getAsJsonObject().get("price").getAsString()));
        }
        return max;
    }

    private Object goodsList(ShopServer.Request request) {
        JsonObject store = store(request.field("store_id"));
        List<JsonObject> list = goodsOf(store.get("id").getAsString());
        String groupId = request.field("group_id");
        if (!groupId.isEmpty() && !groupId.equals("0")) {
            Set<String> groups = groupAndChildren(store, groupId);
            list.removeIf(item -> !groups.contains(item.get("group_id").getAsString()));
        }
        String search = request.field("search").trim();
        if (!search.isEmpty()) {
            list.removeIf(item -> !item.get("name").getAsString().contains(search));
        }
        Comparator<JsonObject> order;
        switch (request.field("type")) {
            case "1":
                order = Comparator.comparingInt((JsonObject item) -> item.get("sell_num").getAsInt()).reversed();
                break;
            case "3":
                order = Comparator.comparingDouble(StoreApi::minPrice);
                if (!request.field("price_type").equals("asc")) {
                    order = order.reversed();
                }
                break;
            default:
                order = Comparator.comparingInt((JsonObject item) -> item.get("created").getAsInt()).reversed();
        }
        list.sort(order);
        int perPage = Math.max(1, request.intField("per_page", 20));
        int page = Math.max(1, request.intField("page", 1));
        int lastPage = Math.max(1, (list.size() + perPage - 1) / perPage);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) {
            data.add(goodsRow(list.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("current_page", page);
        answer.add("data", data);
        answer.addProperty("from", (page - 1) * perPage + 1);
        answer.addProperty("to", (page - 1) * perPage + data.size());
        answer.addProperty("last_page", lastPage);
        answer.addProperty("per_page", String.valueOf(perPage));
        answer.addProperty("total", list.size());
        answer.addProperty("path", "api/store/goodsList");
        return answer;
    }

    private JsonObject goodsRow(JsonObject item) {
        JsonObject row = new JsonObject();
        row.add("id", item.get("id"));
        row.add("goods_id", item.get("id"));
        row.add("store_id", item.get("store_id"));
        row.add("group_id", item.get("group_id"));
        row.add("name", item.get("name"));
        row.add("goods_type", item.get("goods_type"));
        row.add("images", item.get("images"));
        row.add("sell_num", item.get("sell_num"));
        row.addProperty("is_format", item.getAsJsonArray("skus").size() > 1 ? 1 : 0);
        row.addProperty("min_price", String.format("%.2f", minPrice(item)));
        row.addProperty("max_price", String.format("%.2f", maxPrice(item)));
        row.addProperty("shelf_status", 1);
        row.addProperty("delivery_type", "1");
        return row;
    }

    private Object showcase(ShopServer.Request request) {
        List<JsonObject> list = goodsOf(store(request.field("store_id")).get("id").getAsString());
        list.sort(Comparator.comparingInt((JsonObject item) -> item.get("sell_num").getAsInt()).reversed());
        int perPage = Math.max(1, request.intField("per_page", 10));
        int page = Math.max(1, request.intField("page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) {
            JsonObject item = list.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("id", item.get("id").getAsString());
            row.addProperty("store_id", item.get("store_id").getAsString());
            row.add("name", item.get("name"));
            row.addProperty("min_price", String.format("%.2f", minPrice(item)));
            row.add("images", item.get("images"));
            row.add("sell_num", item.get("sell_num"));
            row.addProperty("share_num", 0);
            row.addProperty("is_optimal", 0);
            row.addProperty("rebate_money", "0");
            data.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("current_page", page);
        answer.addProperty("last_page", Math.max(1, (list.size() + perPage - 1) / perPage));
        return answer;
    }

    private Object searchInStore(ShopServer.Request request) {
        JsonObject store = store(request.field("store_id"));
        String search = request.field("search").trim();
        if (search.isEmpty()) {
            throw new ShopServer.Refusal(424, "请输入搜索内容");
        }
        JsonObject answer = new JsonObject();
        for (JsonObject item : goodsOf(store.get("id").getAsString())) {
            if (item.get("name").getAsString().equals(search)) {
                answer.addProperty("type", 2);
                answer.add("id", item.get("id"));
                return answer;
            }
        }
        answer.addProperty("type", 1);
        answer.addProperty("id", 0);
        return answer;
    }

    private JsonObject card(JsonObject store, String cardId) {
        for (JsonElement card : store.getAsJsonArray("cards")) {
            if (card.getAsJsonObject().get("id").getAsString().equals(cardId)) {
                return card.getAsJsonObject();
            }
        }
        throw new ShopServer.Refusal(424, "会员卡不存在");
    }

    private boolean isMember(JsonObject user, JsonObject store) {
        if (user == null) {
            return false;
        }
        Set<String> held = heldCards(user);
        for (JsonElement card : store.getAsJsonArray("cards")) {
            if (held.contains(card.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private Object memberCardInfo(ShopServer.Request request) {
        JsonObject store = store(request.field("store_id"));
        JsonObject user = optionalUser(request);
        JsonArray show = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("cards")) {
            JsonObject card = element.getAsJsonObject();
            boolean held = user != null && heldCards(user).contains(card.get("id").getAsString());
            boolean paid = card.get("member_type").getAsInt() == 2;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "level_name", "member_type", "price", "background_type", "background_info",
                    "need_name", "need_mobile", "need_gender", "need_birthday", "need_captcha", "interest_list"}) {
                row.add(key, card.get(key));
            }
            row.add("store_id", store.get("id"));
            // held: 1 free / 2 paid, valid_time the end (0 = for ever); to join: 3 free / 4 paid, valid_time in days
            row.addProperty("show_type", held ? (paid ? 2 : 1) : (paid ? 4 : 3));
            long days = card.get("valid_time").getAsLong();
            row.addProperty("valid_time", held && days > 0 ? System.currentTimeMillis() / 1000 + days * 86400 : days);
            show.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("get_card_notice", store.get("get_card_notice"));
        answer.add("member_agreement", store.get("member_agreement"));
        answer.addProperty("point", isMember(user, store) ? "0" : "");
        answer.addProperty("received_interest_count",
                String.valueOf(isMember(user, store) ? store.getAsJsonArray("privileges").size() : 0));
        answer.add("show", show);
        return answer;
    }

    /** Checks the phone and the code the store asks for; an empty code passes only for the user's own phone. */
    private void checkPhoneAndCode(JsonObject user, String mobile, String code) {
        if (!mobile.matches("1\\d{10}")) {
            throw new ShopServer.Refusal(424, "手机号格式不正确");
        }
        if (code.isEmpty()) {
            if (!mobile.equals(user.get("mobile").getAsString())) {
                throw new ShopServer.Refusal(424, "请填写验证码");
            }
        } else if (!code.equals(server.users.sentCode(mobile))) {
            throw new ShopServer.Refusal(424, "验证码错误");
        }
    }

    private Object buyMemberCard(ShopServer.Request request) {
        JsonObject user = server.users.user(request);
        JsonObject store = store(request.field("store_id"));
        JsonObject card = card(store, request.field("card_id"));
        if (heldCards(user).contains(card.get("id").getAsString())) {
            throw new ShopServer.Refusal(424, "您已是该卡会员");
        }
        if (card.get("need_mobile").getAsInt() == 1) {
            checkPhoneAndCode(user, request.field("mobile"), request.field("code"));
        }
        if (card.get("need_name").getAsInt() == 1 && request.field("name").trim().isEmpty()) {
            throw new ShopServer.Refusal(424, "请填写姓名");
        }
        if (card.get("need_birthday").getAsInt() == 1 && request.field("birthday").isEmpty()) {
            throw new ShopServer.Refusal(424, "请选择生日");
        }
        JsonObject answer = new JsonObject();
        if (card.get("member_type").getAsInt() != 2) {
            heldCards(user).add(card.get("id").getAsString());
            answer.addProperty("paystring", "");
            answer.addProperty("orderNumber", "");
            return answer;
        }
        if (!request.field("payment_amount").equals(card.get("price").getAsString())) {
            throw new ShopServer.Refusal(424, "支付金额不正确");
        }
        String paymentType = request.field("payment_type");
        if (!paymentType.equals("1") && !paymentType.equals("2")) {
            throw new ShopServer.Refusal(424, "请选择支付方式");
        }
        String order = "MC" + (++nextOrder);
        unpaidCardOrders.put(order, card.get("id").getAsString());
        answer.addProperty("paystring", paymentType.equals("1")
                ? "app_id=stand-in&out_trade_no=" + order + "&total_amount=" + card.get("price").getAsString()
                : server.wechat.payString(order));
        answer.addProperty("orderNumber", order);
        return answer;
    }

    private Object receivedInterest(ShopServer.Request request) {
        JsonObject user = server.users.user(request);
        JsonObject store = store(request.field("store_id"));
        JsonObject answer = new JsonObject();
        answer.add("data", isMember(user, store) ? store.getAsJsonArray("privileges") : new JsonArray());
        answer.addProperty("current_page", 1);
        answer.addProperty("last_page", 1);
        return answer;
    }

    private Object memberData(ShopServer.Request request) {
        JsonObject user = loginRequired(request);
        JsonObject store = store(request.field("id"));
        JsonObject answer = new JsonObject();
        JsonObject userData = new JsonObject();
        userData.add("id", user.get("id"));
        userData.add("name", user.get("name"));
        userData.add("mobile", user.get("mobile"));
        userData.addProperty("avatar", user.has("avatar") ? user.get("avatar").getAsString() : "");
        answer.add("user_data", userData);
        JsonArray storeCards = store.getAsJsonArray("cards");
        for (JsonElement element : storeCards) {
            JsonObject card = element.getAsJsonObject();
            if (heldCards(user).contains(card.get("id").getAsString())) {
                JsonObject info = new JsonObject();
                info.add("id", card.get("id"));
                info.add("cover", store.get("member_cover"));
                info.add("card_name", card.get("card_name"));
                JsonArray benefit = new JsonArray();
                for (JsonElement interest : card.getAsJsonArray("interest_list")) {
                    JsonObject row = new JsonObject();
                    row.add("benefit_logo", interest.getAsJsonObject().get("icon"));
                    row.add("benefit_desc", interest.getAsJsonObject().get("nickname"));
                    benefit.add(row);
                }
                info.add("benefit", benefit);
                answer.addProperty("type", 3);
                answer.add("card_info", info);
                return answer;
            }
        }
        JsonObject cardData = new JsonObject();
        cardData.add("logo", store.get("member_cover"));
        cardData.add("agreement", store.get("card_agreement"));
        JsonArray list = new JsonArray();
        for (JsonElement element : storeCards) {
            JsonObject card = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("id", card.get("id"));
            row.add("card_name", card.get("card_name"));
            row.add("level", card.get("level"));
            row.add("pay_money", card.get("price"));
            row.add("day", card.get("day"));
            list.add(row);
        }
        cardData.add("list", list);
        answer.addProperty("type", storeCards.size() > 1 ? 2 : 1);
        answer.add("card_data", cardData);
        return answer;
    }

    private Object buyStoreMember(ShopServer.Request request) {
        JsonObject user = loginRequired(request);
        JsonObject store = store(request.field("store_id"));
        if (store.getAsJsonArray("cards").size() == 0) {
            throw new ShopServer.Refusal(424, "该店铺暂无会员卡");
        }
        String cardId = request.field("card_id");
        JsonObject card = cardId.isEmpty() ? store.getAsJsonArray("cards").get(0).getAsJsonObject() : card(store, cardId);
        if (isMember(user, store)) {
            throw new ShopServer.Refusal(424, "您已是本店会员");
        }
        String mobile = request.field("contact_mobile");
        checkPhoneAndCode(user, mobile.isEmpty() ? user.get("mobile").getAsString() : mobile, request.field("code"));
        JsonObject answer = new JsonObject();
        answer.addProperty("user_agreement_detail", "");
        if (card.get("member_type").getAsInt() != 2) {
            heldCards(user).add(card.get("id").getAsString());
            answer.addProperty("order_sn", "");
            answer.addProperty("pay_money", "0");
            return answer;
        }
        String order = "MC" + (++nextOrder);
        unpaidCardOrders.put(order, card.get("id").getAsString());
        answer.addProperty("order_sn", order);
        answer.add("pay_money", card.get("price"));
        return answer;
    }

    /** A goods of the catalogue, or the refusal when there is none. */
    public JsonObject goods(String id) {
        JsonObject item = goods.get(id);
        if (item == null) {
            throw new ShopServer.Refusal(450, "商品已失效");
        }
        return item;
    }

    /** The goods and SKU of a sku id. */
    private JsonObject[] sku(String skuId) {
        for (JsonObject item : goods.values()) {
            for (JsonElement sku : item.getAsJsonArray("skus")) {
                if (sku.getAsJsonObject().get("sku_id").getAsString().equals(skuId)) {
                    return new JsonObject[]{item, sku.getAsJsonObject()};
                }
            }
        }
        throw new ShopServer.Refusal(424, "商品规格不存在");
    }

    private Object goodsInfo(ShopServer.Request request) {
        JsonObject item = goods(request.field("goods_id"));
        JsonObject store = store(item.get("store_id").getAsString());
        JsonObject info = goodsRow(item);
        info.addProperty("id", item.get("id").getAsString());
        info.addProperty("goods_id", item.get("id").getAsString());
        info.addProperty("store_id", item.get("store_id").getAsString());
        int stock = 0;
        for (JsonElement sku : item.getAsJsonArray("skus")) {
            stock += sku.getAsJsonObject().get("stock").getAsInt();
        }
        info.addProperty("stock", stock);
        info.add("status", item.get("status"));
        info.add("sell_status", item.get("status"));
        info.add("price", info.get("max_price"));
        info.addProperty("rebate_money", "0");
        JsonArray attributes = new JsonArray();
        for (JsonElement element : item.getAsJsonArray("attributes")) {
            JsonObject attribute = new JsonObject();
            attribute.add("type", element.getAsJsonObject().get("type"));
            List<String> values = new ArrayList<>();
            element.getAsJsonObject().getAsJsonArray("value").forEach(value -> values.add(value.getAsString()));
            attribute.addProperty("value", String.join("、", values));
            attributes.add(attribute);
        }
        info.add("attribute_type", attributes);
        JsonObject storeInfo = new JsonObject();
        storeInfo.add("name", store.get("name"));
        storeInfo.add("logo", store.get("logo"));
        storeInfo.add("star", store.get("star"));
        info.add("store_info", storeInfo);
        server.cart.addDetail(info, item.get("id").getAsString(), server.cart.starred, item.get("id").getAsString(), request);
        JsonObject answer = new JsonObject();
        answer.add("goodsInfo", info);
        return answer;
    }

    private Object goodsAttributes(ShopServer.Request request) {
        JsonObject item = goods(request.field("goods_id"));
        JsonArray skus = new JsonArray();
        for (JsonElement element : item.getAsJsonArray("skus")) {
            JsonObject sku = element.getAsJsonObject().deepCopy();
            sku.add("default_image", item.getAsJsonArray("images").get(0));
            skus.add(sku);
        }
        JsonObject answer = new JsonObject();
        answer.add("sale_attribute", item.get("attributes"));
        answer.add("sku_data", skus);
        answer.addProperty("is_format", skus.size() == 1 ? 1 : 0);
        return answer;
    }

    Object addToCart(ShopServer.Request request) {
        JsonObject user = server.users.user(request);
        JsonObject sku = sku(request.field("sku_id"))[1];
        int num = request.intField("num", 0);
        if (num <= 0) {
            throw new ShopServer.Refusal(424, "数量不正确");
        }
        Map<String, Integer> cart = carts.computeIfAbsent(userId(user), k -> new LinkedHashMap<>());
        String skuId = sku.get("sku_id").getAsString();
        // is_add "0": add to what the cart holds; otherwise: set the count
        int count = request.field("is_add").equals("0") ? cart.getOrDefault(skuId, 0) + num : num;
        if (count > sku.get("stock").getAsInt()) {
            throw new ShopServer.Refusal(424, "库存不足");
        }
        cart.put(skuId, count);
        int total = 0;
        for (int n : cart.values()) {
            total += n;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("user_cart_count", total);
        answer.addProperty("pay_money", "0");
        answer.addProperty("user_agreement_detail", "");
        return answer;
    }

    private Object buyNow(ShopServer.Request request) {
        server.users.user(request);
        JsonObject[] found = sku(request.field("sku_id"));
        JsonObject item = found[0];
        JsonObject sku = found[1];
        int num = request.intField("num", 0);
        if (num <= 0 || num > sku.get("stock").getAsInt()) {
            throw new ShopServer.Refusal(424, "库存不足");
        }
        JsonObject store = store(item.get("store_id").getAsString());
        JsonObject goodsInfo = new JsonObject();
        goodsInfo.add("id", sku.get("sku_id"));
        goodsInfo.addProperty("online_goods_id", item.get("id").getAsString());
        goodsInfo.addProperty("store_id", store.get("id").getAsString());
        goodsInfo.add("name", item.get("name"));
        goodsInfo.add("price", sku.get("price"));
        goodsInfo.add("default_image", item.getAsJsonArray("images").get(0));
        goodsInfo.add("standard_desc", sku.get("name"));
        goodsInfo.addProperty("num", num);
        goodsInfo.add("stock", sku.get("stock"));
        goodsInfo.add("goods_type", item.get("goods_type"));
        goodsInfo.addProperty("total_money", String.format("%.2f", num * Double.parseDouble(sku.get("price").getAsString())));
        // The freight template the checkout reads: the fixed freight of data/checkout.json below its free-from sum.
        JsonObject rule = server.seed("checkout").getAsJsonObject("freight");
        JsonObject freight = new JsonObject();
        freight.addProperty("id", 1);
        freight.addProperty("store_id", store.get("id").getAsString());
        freight.addProperty("freight_type", 1);
        freight.addProperty("freight_price", num * Double.parseDouble(sku.get("price").getAsString())
                < rule.get("free_from").getAsDouble() ? rule.get("price").getAsString() : "0");
        goodsInfo.add("freight_money", freight);
        JsonObject storeInfo = new JsonObject();
        storeInfo.add("id", store.get("id"));
        storeInfo.add("name", store.get("name"));
        JsonObject answer = new JsonObject();
        answer.add("goods_info", goodsInfo);
        answer.add("store_info", storeInfo);
        return answer;
    }
}
