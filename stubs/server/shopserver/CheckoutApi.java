/*
 * The stand-in server's checkout and appointments (seeded from data/checkout.json): the user's default address,
 * each store's freight (a flat price under a free-from sum, computed from the lines the app sends: [{id: sku, num}]), the store coupons
 * and what a coupon takes off, the recommended coupons, red packets and member discounts (none held here: each store's
 * discount row says none and leads the screen on to its freight), creating
 * the goods order from the cart (the lines leave the cart; the order, with its goods lines and the chosen address,
 * joins PayApi's order store, which the order screens list, and is paid there), the appointment goods
 * (catalogue SKUs with their service fee), creating an appointment order (kept in OrderApi's reserveOrders) and paying
 * it (balance by pay password; Alipay and WeChat answer a pay string).
 * Any SKU the cart holds is priced (the store area's SKUs through CartApi); a buy-now order (quick_order "1") prices
 * its one SKU times num without the cart. Also one goods' freight, the store coupons that the ticked goods reach and
 * those they do not, and the gift order of a member interest (goods free, each interest once).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckoutApi {

    private final ShopServer server;
    private final JsonObject seed;
    /** user id -> interest ids already taken as a gift order */
    private final Map<String, java.util.Set<String>> usedInterests = new HashMap<>();
    private int nextOrder = 1;

    CheckoutApi(ShopServer server) {
        this.server = server;
        seed = server.seed("checkout");
        server.on("api/user/getUserDefaultAddress", this::defaultAddress);
        server.on("api/goods/getFreightMoney", r -> {
            JsonObject info = new JsonObject();
            BigDecimal goods = BigDecimal.ZERO;
            for (JsonElement line : new JsonParser().parse(r.field("sku_id_all")).getAsJsonArray()) {
                goods = goods.add(server.cart.price(line.getAsJsonObject().get("id").getAsString())
                        .multiply(BigDecimal.valueOf(line.getAsJsonObject().get("num").getAsInt())));
            }
            info.addProperty("freight_price", freight(goods).toPlainString());
            JsonObject answer = new JsonObject();
            answer.add("freight_info", info);
            return answer;
        });
        server.on("api/pay/getCouponFavorableMoney", this::couponMoney);
        server.on("api/pay/getAllRecommendInfo", r -> {
            JsonObject answer = new JsonObject();
            answer.add("recommend_coupon", new JsonArray());
            // no member discount held here: each store's row says none (type 0), its freight not waived
            JsonArray discounts = new JsonArray();
            for (JsonElement e : new JsonParser().parse(r.field("store_discount_all")).getAsJsonArray()) {
                JsonObject none = new JsonObject();
                none.addProperty("discount", "0");
                none.addProperty("free_shipping", 0);
                none.addProperty("money", "0.00");
                none.addProperty("type", 0);
                none.addProperty("user_relation_id", 0);
                none.addProperty("scene_marketing_id", 0);
                JsonObject row = new JsonObject();
                row.add("store_id", e.getAsJsonObject().get("store_id"));
                row.add("recommend_discount", none);
                discounts.add(row);
            }
            answer.add("recommend_discount", discounts);
            return answer;
        });
        server.on("api/pay/getAllRedCouponList", r -> {
            JsonObject answer = new JsonObject();
            answer.add("recommend_red_coupon", new JsonArray());
            return answer;
        });
        server.on("api/pay/getInterestsList", r -> {
            JsonObject answer = new JsonObject();
            answer.add("list", new JsonArray());
            return answer;
        });
        server.on("api/goods/addCartPayOrderNew", r -> createOrder(r, false));
        server.on("api/goods/addGiveawayOrder", r -> {
            String interest = r.field("interest_id");
            if (interest.isEmpty() || interest.equals("0")) {
                throw new ShopServer.Refusal(424, "权益不存在");
            }
            String userId = server.users.user(r).get("id").getAsString();
            if (usedInterests.getOrDefault(userId, new java.util.HashSet<>()).contains(interest)) {
                throw new ShopServer.Refusal(424, "该权益已领取");
            }
            Object answer = createOrder(r, true);
            usedInterests.computeIfAbsent(userId, k -> new java.util.HashSet<>()).add(interest);
            return answer;
        });
        server.on("api/goods/getGoodsFreightMoney", r -> {
            server.users.user(r);
            JsonObject info = new JsonObject();
            info.addProperty("freight_price", freight(server.stores.lowestPrice(r.field("goods_id"))).toPlainString());
            JsonObject answer = new JsonObject();
            answer.add("freight_info", info);
            return answer;
        });
        server.on("api/pay/getCartGoodsMayCoupon", r -> mayCoupons(r, true));
        server.on("api/pay/getCartNoGoodsMayCoupon", r -> mayCoupons(r, false));
        server.on("api/appointment/getActivityGoodsList", this::appointments);
        server.on("api/appointment/createActivityOrder", this::createAppointment);
        server.on("api/appointment/payActivityOrder", this::payAppointment);
    }

    private JsonArray coupons(String storeId) {
        JsonArray list = seed.getAsJsonObject("store_coupons").getAsJsonArray(storeId);
        return list == null ? new JsonArray() : list.deepCopy();
    }

    /** The address marked default, else the first; a refusal when the user has none. */
    private Object defaultAddress(ShopServer.Request r) {
        JsonObject page = (JsonObject) server.endpoints.get("api/user/addressList").answer(r);
        JsonArray list = page.getAsJsonArray("data");
        JsonObject chosen = null;
        for (JsonElement e : list) {
            JsonObject a = e.getAsJsonObject();
            if (chosen == null || (a.has("is_default") && a.get("is_default").getAsInt() == 1)) {
                chosen = a;
            }
        }
        if (chosen == null) {
            throw new ShopServer.Refusal(444, "请添加收货地址");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("is_default", 1);
        answer.add("address", chosen);
        return answer;
    }

    /** The store's coupons whose minimum the given goods reach (usable), or those they do not reach. */
    private Object mayCoupons(ShopServer.Request r, boolean usable) {
        BigDecimal goods = sum(r, r.field("sku_id_all"));
        JsonArray list = new JsonArray();
        for (JsonElement e : coupons(r.field("store_id"))) {
            JsonObject c = e.getAsJsonObject();
            if ((goods.compareTo(new BigDecimal(c.get("min").getAsString())) >= 0) == usable) {
                JsonObject coupon = new JsonObject();
                coupon.addProperty("id", c.get("id").getAsInt());
                coupon.addProperty("store_id", r.field("store_id"));
                coupon.add("name", c.get("application_condition"));
                coupon.add("type", c.get("coupon_type"));
                coupon.add("money", c.get("free_amount"));
                coupon.addProperty("pay_money", new BigDecimal(c.get("min").getAsString()).intValue());
                coupon.addProperty("created_at", "");
                coupon.addProperty("expired_at", "");
                coupon.addProperty("store_name", "");
                coupon.addProperty("discount", "");
                coupon.addProperty("isChecked", false);
                list.add(coupon);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("coupon_list", list);
        answer.addProperty("count_number", list.size());
        return answer;
    }

    /**
     * The sum of the given cart lines (price x count), from the cart held here; for a buy-now order
     * (quick_order "1") the SKUs' price times num.
     */
    private BigDecimal sum(ShopServer.Request r, String skuIdAll) {
        if ("1".equals(r.field("quick_order"))) {
            BigDecimal total = BigDecimal.ZERO;
            for (String id : skuIdAll.split(",")) {
                if (!id.trim().isEmpty()) {
                    total = total.add(server.cart.price(id.trim()).multiply(BigDecimal.valueOf(r.intField("num", 0))));
                }
            }
            return total.setScale(2, RoundingMode.HALF_UP);
        }
        Map<String, Integer> cart = server.cart.cart(r);
        BigDecimal total = BigDecimal.ZERO;
        for (String id : skuIdAll.split(",")) {
            Integer num = cart.get(id.trim());
            if (num != null) {
                total = total.add(server.cart.price(id.trim()).multiply(BigDecimal.valueOf(num)));
            }
        }
        return total.setScale(2, RoundingMode.HALF_UP);
    }

    BigDecimal freight(BigDecimal goods) {
        JsonObject f = seed.getAsJsonObject("freight");
        if (goods.signum() == 0 || goods.compareTo(new BigDecimal(f.get("free_from").getAsString())) >= 0) {
            return new BigDecimal("0.00");
        }
        return new BigDecimal(f.get("price").getAsString());
    }

    /** What a store coupon takes off the given lines: its amount when their sum reaches its minimum, else a refusal. */
    private Object couponMoney(ShopServer.Request r) {
        BigDecimal goods = sum(r, r.field("sku_id_all"));
        for (JsonElement e : seed.getAsJsonObject("store_coupons").entrySet().stream()
                .flatMap(s -> { List<JsonElement> l = new ArrayList<>(); s.getValue().getAsJsonArray().forEach(l::add); return l.stream(); })
                .toArray(JsonElement[]::new)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(r.field("coupon_id"))) {
                if (goods.compareTo(new BigDecimal(c.get("min").getAsString())) < 0) {
                    throw new ShopServer.Refusal(424, "未满足优惠券使用条件");
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("coupon_sku_id", r.field("sku_id_all"));
                answer.addProperty("favorable_money", c.get("free_amount").getAsString());
                return answer;
            }
        }
        throw new ShopServer.Refusal(424, "优惠券不存在");
    }

    /**
     * The goods order from goods_all (per store: sku_id_all, coupon_id): goods from the cart, plus each store's
     * freight, less the store coupon, less the beans used (use_bean "0", bean_money yuan, within the user's beans).
     */
    private Object createOrder(ShopServer.Request r, boolean gift) {
        JsonObject user = server.users.user(r);
        JsonArray stores = new JsonParser().parse(r.field("goods_all")).getAsJsonArray();
        BigDecimal due = BigDecimal.ZERO;
        BigDecimal money = BigDecimal.ZERO;
        BigDecimal transport = BigDecimal.ZERO;
        BigDecimal off = BigDecimal.ZERO;
        List<String> sold = new ArrayList<>();
        String sn = "G" + System.currentTimeMillis() + (nextOrder++);
        JsonArray lines = new JsonArray();
        for (JsonElement e : stores) {
            JsonObject s = e.getAsJsonObject();
            String skus = s.get("sku_id_all").getAsString();
            BigDecimal goods = sum(r, skus);
            if (goods.signum() == 0) {
                throw new ShopServer.Refusal(424, "商品不在购物车中");
            }
            if (gift) {
                goods = BigDecimal.ZERO;
            }
            BigDecimal store = goods.add(freight(goods));
            money = money.add(goods);
            transport = transport.add(freight(goods));
            String couponId = s.has("coupon_id") ? s.get("coupon_id").getAsString() : "0";
            for (JsonElement c : coupons(s.get("store_id").getAsString())) {
                JsonObject coupon = c.getAsJsonObject();
                if (coupon.get("id").getAsString().equals(couponId) && goods.compareTo(new BigDecimal(coupon.get("min").getAsString())) >= 0) {
                    store = store.subtract(new BigDecimal(coupon.get("free_amount").getAsString()));
                    off = off.add(new BigDecimal(coupon.get("free_amount").getAsString()));
                }
            }
            due = due.add(store.max(BigDecimal.ZERO));
            for (String id : skus.split(",")) {
                sold.add(id.trim());
                int num = "1".equals(r.field("quick_order")) ? r.intField("num", 0) : server.cart.cart(r).getOrDefault(id.trim(), 0);
                JsonObject item = server.cart.line(id.trim(), num, user.get("id").getAsString());
                JsonObject line = new JsonObject();
                for (String name : new String[]{"sku_id", "goods_id", "standard_desc", "default_image", "store_id"}) {
                    line.add(name, item.get(name));
                }
                line.addProperty("id", sn + "-" + lines.size());
                line.addProperty("order_id", sn);
                line.addProperty("order_sn", sn);
                line.add("goods_name", item.get("name"));
                line.add("goods_price", item.get("price"));
                line.addProperty("total_num", num);
                line.addProperty("goods_type", gift ? 1 : 0);
                lines.add(line);
            }
        }
        BigDecimal beans = BigDecimal.ZERO;
        BigDecimal beforeBeans = due;
        if ("0".equals(r.field("use_bean")) && !r.field("bean_money").isEmpty()) {
            beans = new BigDecimal(r.field("bean_money")).min(new BigDecimal(user.get("available_bean").getAsString())).min(due);
        }
        due = due.subtract(beans).setScale(2, RoundingMode.HALF_UP);
        if (!"1".equals(r.field("quick_order"))) {
            server.cart.cart(r).keySet().removeAll(sold);
        }
        Map<String, String> store = new HashMap<>();
        store.put("store_id", stores.get(0).getAsJsonObject().get("store_id").getAsString());
        JsonObject info = (JsonObject) server.endpoints.get("api/store/info").answer(new ShopServer.Request("api/store/info", store, r.token, new byte[0]));
        JsonObject recipient = (JsonObject) server.endpoints.get("api/user/addressInfo").answer(r);
        recipient.addProperty("order_id", sn);
        recipient.addProperty("order_sn", sn);
        JsonObject order = new JsonObject();
        order.addProperty("id", sn);
        order.addProperty("order_sn", sn);
        order.addProperty("parent_order_sn", "P" + sn);
        order.addProperty("buy_id", user.get("id").getAsString());
        order.addProperty("status", 10);
        order.add("store_id", info.get("id"));
        order.add("store_name", info.get("name"));
        order.add("store_logo", info.get("logo"));
        order.addProperty("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("transport_money", transport.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("coupon_money", off.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("pay_money", beforeBeans.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("user_real_pay", due.toPlainString());
        order.addProperty("credit_amount", beans.toPlainString());
        order.addProperty("coupon_id", "");
        order.addProperty("platform_coupon_id", "");
        order.addProperty("pay_type", 0);
        order.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        order.add("order_goods", lines);
        order.add("order_recipient", recipient);
        server.pay.addOrder(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("order_sn", sn);
        answer.addProperty("parent_order_sn", "P" + sn);
        answer.addProperty("order_id", sn);
        answer.addProperty("user_real_pay", due.toPlainString());
        return answer;
    }

    private JsonObject appointmentStore(JsonObject a) {
        JsonObject store = new JsonObject();
        store.add("store_id", a.get("store_id"));
        store.add("store_name", server.stores.store(a.get("store_id").getAsString()).get("name"));
        store.add("is_optimal", a.get("is_optimal"));
        JsonArray goods = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("goods")) {
            JsonObject g = appointmentLine(e.getAsJsonObject());
            JsonObject item = g.deepCopy();
            item.addProperty("num", "1");
            item.add("goods_discount_price", g.get("price"));
            item.add("sku", g.get("standard_desc"));
            item.add("spu", g.get("name"));
            item.add("shop_sku", g.get("sku_id"));
            item.add("shop_spu", g.get("goods_id"));
            goods.add(item);
        }
        store.add("goods_info", goods);
        return store;
    }

    /** The appointment goods by store, in-store and at-home apart. */
    private Object appointments(ShopServer.Request r) {
        server.users.user(r);
        JsonArray toStore = new JsonArray();
        JsonArray atHome = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("to_store").getAsBoolean()) {
                toStore.add(appointmentStore(a));
            }
            if (a.get("door_to_door").getAsBoolean()) {
                atHome.add(appointmentStore(a));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("to_store", toStore);
        answer.add("door_to_door", atHome);
        return answer;
    }

    /** An appointment order: goods_info is [{sku_id, num}]; its sum is the goods' prices and service fees (none if is_free). */
    private Object createAppointment(ShopServer.Request r) {
        JsonObject user = server.users.user(r);
        if ("1".equals(r.field("order_type")) && r.field("address_id").isEmpty()) {
            throw new ShopServer.Refusal(424, "请选择地址");
        }
        BigDecimal due = BigDecimal.ZERO;
        BigDecimal fee = BigDecimal.ZERO;
        JsonArray goodsInfo = new JsonArray();
        JsonArray lines = new JsonParser().parse(r.field("goods_info")).getAsJsonArray();
        for (JsonElement l : lines) {
            JsonObject line = l.getAsJsonObject();
            JsonObject goods = appointmentGoods(r.field("store_id"), line.get("sku_id").getAsString());
            int num = line.has("num") ? line.get("num").getAsInt() : 1;
            BigDecimal each = goods.get("is_free").getAsInt() == 1 ? BigDecimal.ZERO
                    : new BigDecimal(goods.get("price").getAsString()).add(new BigDecimal(goods.get("service_fee").getAsString()));
            due = due.add(each.multiply(BigDecimal.valueOf(num)));
            fee = fee.add(goods.get("is_free").getAsInt() == 1 ? BigDecimal.ZERO
                    : new BigDecimal(goods.get("service_fee").getAsString()).multiply(BigDecimal.valueOf(num)));
            JsonObject shown = new JsonObject();
            shown.add("goods_id", goods.get("goods_id"));
            shown.add("sku_id", goods.get("sku_id"));
            shown.add("goods_name", goods.get("name"));
            shown.add("standard_desc", goods.get("standard_desc"));
            shown.add("unit_price", goods.get("price"));
            shown.addProperty("number", String.valueOf(num));
            shown.add("goods_image", goods.get("default_image"));
            goodsInfo.add(shown);
        }
        if (lines.size() == 0) {
            throw new ShopServer.Refusal(424, "请选择预约商品");
        }
        String sn = "A" + System.currentTimeMillis() + (nextOrder++);
        JsonObject order = new JsonObject();
        order.addProperty("order_sn", sn);
        order.addProperty("id", sn);
        order.addProperty("buy_id", user.get("id").getAsString());
        order.addProperty("due", due.setScale(2, RoundingMode.HALF_UP).toPlainString());
        for (JsonElement e : seed.getAsJsonArray("appointments")) {
            if (e.getAsJsonObject().get("store_id").getAsString().equals(r.field("store_id"))) {
                order.add("store_id", e.getAsJsonObject().get("store_id"));
                order.add("store_name", server.stores.store(r.field("store_id")).get("name"));
                order.add("is_optimal", e.getAsJsonObject().get("is_optimal"));
            }
        }
        order.addProperty("order_type", r.intField("order_type", 0));
        order.addProperty("service_fee", fee.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("status", 10);
        order.addProperty("pay_type", 0);
        order.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        order.addProperty("pay_time", 0);
        order.add("goods_info", goodsInfo);
        if (r.intField("address_id", 0) != 0) {
            for (Map.Entry<String, JsonElement> part : ((JsonObject) server.endpoints.get("api/user/addressInfo").answer(r)).entrySet()) {
                order.add(part.getKey(), part.getValue());
            }
        }
        server.orders.reserveOrders.add(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("order_sn", sn);
        answer.addProperty("id", sn);
        return answer;
    }

    /** An appointment goods: its catalogue SKU (goods_id, name, standard_desc, price, default_image) with the seed's service fee. */
    private JsonObject appointmentLine(JsonObject seeded) {
        JsonObject sku = server.stores.cartSku(seeded.get("sku_id").getAsString());
        JsonObject line = seeded.deepCopy();
        for (String key : new String[]{"goods_id", "name", "standard_desc", "price", "default_image"}) {
            line.add(key, sku.get(key));
        }
        return line;
    }

    private JsonObject appointmentGoods(String storeId, String skuId) {
        for (JsonElement e : seed.getAsJsonArray("appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("store_id").getAsString().equals(storeId)) {
                for (JsonElement g : a.getAsJsonArray("goods")) {
                    if (g.getAsJsonObject().get("sku_id").getAsString().equals(skuId)) {
                        return appointmentLine(g.getAsJsonObject());
                    }
                }
            }
        }
        throw new ShopServer.Refusal(424, "预约商品不存在");
    }

    /** Pays an appointment order: balance (3) by pay password; Alipay (1) and WeChat (2) answer a pay string. */
    private Object payAppointment(ShopServer.Request r) {
        JsonObject user = server.users.user(r);
        JsonObject order = null;
        for (JsonObject held : server.orders.reserveOrders) {
            if (held.get("order_sn").getAsString().equals(r.field("order_sn")) && held.get("buy_id").getAsString().equals(user.get("id").getAsString())) {
                order = held;
            }
        }
        if (order == null) {
            throw new ShopServer.Refusal(424, "订单不存在");
        }
        if (order.get("status").getAsInt() != 10) {
            throw new ShopServer.Refusal(424, "订单已支付");
        }
        String sn = order.get("order_sn").getAsString();
        BigDecimal due = new BigDecimal(order.get("due").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("orderNumber", sn);
        answer.addProperty("order_id", sn);
        switch (r.field("pay_type")) {
            case "1":
                answer.addProperty("paystring", "app_id=stand-in&out_trade_no=" + sn + "&total_amount=" + due.toPlainString());
                return answer;
            case "2":
                answer.addProperty("paystring", server.wechat.payString("wx" + sn));
                return answer;
            case "3":
                break;
            default:
                throw new ShopServer.Refusal(424, "请选择支付方式");
        }
        String stored = user.has("paypwd") ? user.get("paypwd").getAsString() : "";
        if (stored.isEmpty() || !stored.equals(r.field("pay_password"))) {
            throw new ShopServer.Refusal(424, stored.isEmpty() ? "未设置支付密码" : "支付密码错误");
        }
        BigDecimal balance = new BigDecimal(user.get("available_money").getAsString());
        if (balance.compareTo(due) < 0) {
            throw new ShopServer.Refusal(424, "余额不足");
        }
        user.addProperty("available_money", balance.subtract(due).setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("status", 20);
        order.addProperty("pay_type", 3);
        order.addProperty("pay_time", System.currentTimeMillis() / 1000);
        answer.addProperty("paystring", "");
        return answer;
    }
}
