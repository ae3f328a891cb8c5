/*
 * The stand-in server's cart (seeded from data/cart.json), holding the SKUs of the catalogue (StoreApi): each user's
 * cart (SKU -> count), adding or setting a count within stock (StoreApi's rule), the cart by store with the goods no
 * longer on sale apart, the totals of the ticked SKUs computed from the cart, deleting lines, the cart count, and the
 * activity goods near a point (near their store). Also the goods' reviews (paged) and favourite goods, what a goods
 * detail shows of them, and for the older SKU goods screen: a SKU's goods info, the store's showcase of SKUs (by
 * price on type 3) and favourite SKUs.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CartApi {

    static final int PER_PAGE = 10;

    private final ShopServer server;
    /** user id -> (sku id -> count), in the order the lines were added: the one cart the store area adds to too */
    public final Map<String, Map<String, Integer>> carts;
    /** user id -> favourite goods ids */
    public final Map<String, Set<String>> starred = new HashMap<>();
    /** user id -> favourite SKU ids */
    private final Map<String, Set<String>> starredSkus = new HashMap<>();
    private final JsonObject seed;

    CartApi(ShopServer server) {
        this.server = server;
        seed = server.seed("cart");
        carts = server.stores.carts;
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("carts").entrySet()) {
            Map<String, Integer> cart = new LinkedHashMap<>();
            for (JsonElement line : entry.getValue().getAsJsonArray()) {
                cart.put(line.getAsJsonObject().get("sku_id").getAsString(), line.getAsJsonObject().get("num").getAsInt());
            }
            carts.put(entry.getKey(), cart);
        }
        server.on("api/goods/addShoppingCarts", server.stores::addToCart);
        server.on("api/goods/getShopCartsList", this::list);
        server.on("api/goods/cipherGoodsMoney", this::money);
        server.on("api/goods/delShopCartGoods", this::delete);
        server.on("api/goods/getUserCartCount", request -> count(cart(request)));
        server.on("api/appointment/getActivitiesGoods", this::activities);
        server.on("api/goods/getGoodsComment", this::comments);
        server.on("api/user/starSpuGoods", request -> {
            starred(request).add(request.field("goods_id"));
            return new JsonArray();
        });
        server.on("api/user/recallStarSpuGoods", request -> {
            starred(request).removeAll(ids(request.field("all_goods_id")));
            return new JsonArray();
        });
        server.on("api/user/starGoods", request -> {
            starredSkus.computeIfAbsent(userId(request), k -> new HashSet<>()).add(sku(request.field("sku_id")).get("sku_id").getAsString());
            return new JsonArray();
        });
        server.on("api/user/recallStarGoods", request -> {
            starredSkus.computeIfAbsent(userId(request), k -> new HashSet<>()).removeAll(ids(request.field("all_sku_id")));
            return new JsonArray();
        });
        server.on("api/goods/goodsInfo", this::goodsInfo);
        server.on("api/store/showcaseInfo", this::showcase);
    }

    /** The signed-in user's cart. */
    public Map<String, Integer> cart(ShopServer.Request request) {
        return carts.computeIfAbsent(userId(request), k -> new LinkedHashMap<>());
    }

    private Set<String> starred(ShopServer.Request request) {
        return starred.computeIfAbsent(userId(request), k -> new HashSet<>());
    }

    private String userId(ShopServer.Request request) {
        return server.users.user(request).get("id").getAsString();
    }

    /** The price of one SKU held here. */
    public BigDecimal price(String skuId) {
        return new BigDecimal(sku(skuId).get("price").getAsString());
    }

    private JsonObject sku(String skuId) {
        JsonObject sku = server.stores.cartSku(skuId);
        if (sku == null) {
            throw new ShopServer.Refusal(450, "商品不存在");
        }
        return sku;
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static JsonObject count(Map<String, Integer> cart) {
        int total = 0;
        for (int n : cart.values()) {
            total += n;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("user_cart_count", total);
        return answer;
    }

    JsonObject line(String skuId, int num, String userId) {
        JsonObject sku = sku(skuId);
        JsonObject goods = new JsonObject();
        goods.addProperty("id", skuId);
        goods.addProperty("cart_id", skuId);
        goods.addProperty("sku_id", skuId);
        goods.addProperty("num", num);
        goods.add("store_id", sku.get("store_id"));
        goods.addProperty("user_id", userId);
        goods.add("goods_id", sku.get("goods_id"));
        goods.add("online_goods_id", sku.get("goods_id"));
        goods.add("name", sku.get("name"));
        goods.add("price", sku.get("price"));
        goods.add("goods_discount_price", sku.get("price"));
        goods.add("default_image", sku.get("default_image"));
        goods.add("standard_desc", sku.get("standard_desc"));
        goods.add("use_stock", sku.get("stock"));
        goods.add("status", sku.get("status"));
        goods.add("sell_status", sku.get("status"));
        goods.add("goods_type", sku.get("goods_type"));
        goods.add("store_name", sku.get("store_name"));
        return goods;
    }

    /** The cart by store, in the order lines were added; goods no longer on sale go to invalid_goods_list. */
    private Object list(ShopServer.Request request) {
        String userId = userId(request);
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        JsonArray invalid = new JsonArray();
        for (Map.Entry<String, Integer> entry : cart(request).entrySet()) {
            JsonObject goods = line(entry.getKey(), entry.getValue(), userId);
            if (goods.get("status").getAsInt() != 1) {
                invalid.add(goods);
                continue;
            }
            String storeId = goods.get("store_id").getAsString();
            JsonObject shop = shops.computeIfAbsent(storeId, id -> {
                JsonObject s = new JsonObject();
                s.addProperty("id", id);
                s.addProperty("store_id", id);
                s.add("store_name", goods.get("store_name"));
                s.addProperty("user_id", userId);
                s.add("goods_info", new JsonArray());
                return s;
            });
            shop.getAsJsonArray("goods_info").add(goods);
        }
        JsonObject answer = new JsonObject();
        answer.add("shop_cart_list", server.gson.toJsonTree(new ArrayList<>(shops.values())));
        answer.add("invalid_goods_list", invalid);
        return answer;
    }

    /** Totals of the ticked SKUs (sku_id_all) as the cart holds them: price x count, per store and in all. */
    private Object money(ShopServer.Request request) {
        Map<String, Integer> cart = cart(request);
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        for (String skuId : ids(request.field("sku_id_all"))) {
            Integer num = cart.get(skuId);
            if (num == null) {
                continue;
            }
            JsonObject sku = sku(skuId);
            BigDecimal price = new BigDecimal(sku.get("price").getAsString());
            BigDecimal sum = price.multiply(BigDecimal.valueOf(num));
            total = total.add(sum);
            JsonObject shop = shops.computeIfAbsent(sku.get("store_id").getAsString(), id -> {
                JsonObject s = new JsonObject();
                s.addProperty("store_id", id);
                s.addProperty("pay_money", "0.00");
                s.add("goods", new JsonArray());
                return s;
            });
            shop.addProperty("pay_money", new BigDecimal(shop.get("pay_money").getAsString()).add(sum).setScale(2).toPlainString());
            JsonObject goods = new JsonObject();
            goods.addProperty("sku_id", skuId);
            goods.add("price", sku.get("price"));
            goods.add("goods_price", sku.get("price"));
            goods.add("goods_name", sku.get("name"));
            goods.add("goods_id", sku.get("goods_id"));
            goods.add("standard_desc", sku.get("standard_desc"));
            goods.add("default_image", sku.get("default_image"));
            goods.addProperty("num", num);
            goods.addProperty("discount", "100");
            goods.addProperty("distribute_goods_sku_id", "0");
            goods.add("price_after_discount", sku.get("price"));
            shop.getAsJsonArray("goods").add(goods);
        }
        String money = total.setScale(2).toPlainString();
        JsonObject answer = new JsonObject();
        answer.add("all_goods_list", server.gson.toJsonTree(new ArrayList<>(shops.values())));
        answer.addProperty("goods_total_money", money);
        answer.addProperty("favorable_total_money", "0.00");
        answer.addProperty("pay_total_money", money);
        return answer;
    }

    private Object delete(ShopServer.Request request) {
        Map<String, Integer> cart = cart(request);
        List<String> ids = ids(request.field("sku_id_all"));
        if (ids.isEmpty()) {
            throw new ShopServer.Refusal(424, "请选择商品");
        }
        for (String id : ids) {
            cart.remove(id);
        }
        return new JsonArray();
    }

    /** The activities whose store is within about 10 km (0.1 degree) of the point, with their goods. */
    private Object activities(ShopServer.Request request) {
        double lat = parse(request.field("latitude"));
        double lng = parse(request.field("longitude"));
        JsonArray answer = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("activities")) {
            JsonObject activity = element.getAsJsonObject();
            JsonObject store = server.stores.store(activity.get("store_id").getAsString());
            if (Math.abs(store.get("lat").getAsDouble() - lat) < 0.1 && Math.abs(store.get("lng").getAsDouble() - lng) < 0.1) {
                JsonObject row = new JsonObject();
                row.add("store_id", activity.get("store_id"));
                row.add("goods_id", activity.get("goods_id"));
                answer.add(row);
            }
        }
        return answer;
    }

    private static double parse(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject page(List<JsonElement> all, int page) {
        int lastPage = Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(all.size(), page * PER_PAGE); i++) {
            data.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("current_page", page);
        answer.addProperty("last_page", lastPage);
        return answer;
    }

    private Object comments(ShopServer.Request request) {
        List<JsonElement> all = new ArrayList<>();
        JsonElement seeded = seed.getAsJsonObject("comments").get(request.field("goods_id"));
        if (seeded != null) {
            for (JsonElement comment : seeded.getAsJsonArray()) {
                JsonObject row = comment.getAsJsonObject().deepCopy();
                row.addProperty("goods_id", request.field("goods_id"));
                row.add("img_content", new JsonArray());
                all.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("goods_comment", page(all, Math.max(1, request.intField("page", 1))));
        return answer;
    }

    /** The goods info of one SKU for the older goods screen, with its first review and whether it is a favourite. */
    private Object goodsInfo(ShopServer.Request request) {
        JsonObject sku = server.stores.cartSku(request.field("sku_id"));
        if (sku == null || !sku.get("goods_id").getAsString().equals(request.field("goods_id"))) {
            throw new ShopServer.Refusal(450, "商品不存在");
        }
        String skuId = sku.get("sku_id").getAsString();
        JsonObject info = new JsonObject();
        info.addProperty("id", skuId);
        info.addProperty("sku_id", skuId);
        for (String key : new String[]{"store_id", "goods_id", "name", "price", "stock", "status", "goods_type"}) {
            info.add(key, sku.get(key));
        }
        info.add("min_price", sku.get("price"));
        info.add("max_price", sku.get("price"));
        info.add("sell_status", sku.get("status"));
        info.addProperty("shelf_status", 1);
        info.addProperty("rebate_money", "0");
        JsonArray images = new JsonArray();
        images.add(sku.get("default_image"));
        info.add("images", images);
        info.add("image_desc", new JsonArray());
        JsonArray attributes = new JsonArray();
        JsonObject attribute = new JsonObject();
        attribute.addProperty("type", "规格");
        attribute.add("value", sku.get("standard_desc"));
        attributes.add(attribute);
        info.add("attribute_type", attributes);
        JsonObject store = new JsonObject();
        JsonObject seller = server.stores.store(sku.get("store_id").getAsString());
        store.add("name", seller.get("name"));
        store.add("logo", seller.get("logo"));
        store.add("star", seller.get("star"));
        info.add("store_info", store);
        addDetail(info, sku.get("goods_id").getAsString(), starredSkus, skuId, request);
        JsonObject answer = new JsonObject();
        answer.add("goodsInfo", info);
        return answer;
    }

    /**
     * What a goods detail shows besides the goods: its first review and their count, the asking user's cart count and
     * whether the goods (favourites by user, id) is a favourite: is_star 0, as the detail screens read it.
     */
    public void addDetail(JsonObject info, String goodsId, Map<String, Set<String>> favourites, String id, ShopServer.Request request) {
        JsonElement comments = seed.getAsJsonObject("comments").get(goodsId);
        info.addProperty("comment_num", comments == null ? 0 : comments.getAsJsonArray().size());
        JsonObject comment = comments == null || comments.getAsJsonArray().size() == 0 ? new JsonObject()
                : comments.getAsJsonArray().get(0).getAsJsonObject().deepCopy();
        if (!comment.has("id")) {
            comment.addProperty("id", "");
        }
        comment.addProperty("user_avatar", "");
        comment.add("img_content", new JsonArray());
        info.add("goods_comment", comment);
        boolean star = false;
        int inCart = 0;
        try {
            star = favourites.getOrDefault(userId(request), new HashSet<>()).contains(id);
            inCart = count(cart(request)).get("user_cart_count").getAsInt();
        } catch (ShopServer.Unauthorized ignored) {
        }
        info.addProperty("is_star", star ? 0 : 1);
        info.addProperty("shop_cart_count", inCart);
    }

    /** The store's SKUs on sale, by price on type 3 (price_type asc or desc), else as seeded; paged. */
    private Object showcase(ShopServer.Request request) {
        List<JsonObject> list = server.stores.cartSkus(request.field("store_id"));
        list.removeIf(sku -> sku.get("status").getAsInt() != 1);
        if (request.field("type").equals("3")) {
            java.util.Comparator<JsonObject> byPrice = java.util.Comparator.comparing(sku -> new BigDecimal(sku.get("price").getAsString()));
            list.sort(request.field("price_type").equals("desc") ? byPrice.reversed() : byPrice);
        }
        int perPage = Math.max(1, request.intField("per_page", PER_PAGE));
        int page = Math.max(1, request.intField("page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) {
            JsonObject sku = list.get(i);
            JsonObject row = new JsonObject();
            row.add("id", sku.get("sku_id"));
            row.add("sku", sku.get("sku_id"));
            row.add("shop_sku", sku.get("sku_id"));
            row.add("goods_id", sku.get("goods_id"));
            row.add("spu", sku.get("goods_id"));
            for (String key : new String[]{"store_id", "name", "price", "default_image", "stock", "status"}) {
                row.add(key, sku.get(key));
            }
            row.add("sell_status", sku.get("status"));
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
}
