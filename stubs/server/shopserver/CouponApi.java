/*
 * The stand-in server's coupons and vouchers: each user's coupon wallet (seeded from coupon.json's
 * "wallet" the first time a user asks, and the store coupons claimed through StoreApi), counts by type, the pages
 * by type, deleting, the use records,
 * one coupon's detail, the goods a coupon covers (the catalogue's goods, StoreApi), an exchange coupon's code and
 * whether it was redeemed, platform red packets to claim, the store cards a user holds (StoreApi's), and
 * vouchers: what one is and how many the asking user may still buy, ordering them, paying (Alipay/WeChat only hand out a pay string and the order stays unpaid;
 * balance checks the pay password and moves the money), the bought vouchers, refunding one and sharing.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CouponApi {

    private final ShopServer server;
    private final JsonObject seed;
    /** The end of a claimed coupon's validity. */
    static final String CLAIMED_UNTIL = "4102358400";
    /** Coupons by user id, each with its own id (the user coupon id). */
    private final Map<String, List<JsonObject>> wallets = new HashMap<>();
    private final Map<String, Integer> redPacketsLeft = new HashMap<>();
    private final Map<String, JsonObject> voucherOrders = new LinkedHashMap<>();
    /** Bought vouchers by their id. */
    private final Map<String, JsonObject> bought = new LinkedHashMap<>();
    private int nextId = 7000;

    CouponApi(ShopServer server) {
        this.server = server;
        this.seed = server.seed("coupon");
        for (JsonElement red : seed.getAsJsonArray("red_packets")) {
            redPacketsLeft.put(red.getAsJsonObject().get("coupon_id").getAsString(), red.getAsJsonObject().get("grant_num").getAsInt());
        }

        server.on("api/coupon/couponTypeList", this::counts);
        server.on("api/coupon/getCouponList", this::pages);
        server.on("api/coupon/delCoupon", this::delete);
        server.on("api/coupon/useCouponLogList", this::records);
        server.on("api/coupon/getCouponDetail", r -> {
            JsonObject answer = new JsonObject();
            answer.add("coupon_info", detail(coupon(r, r.field("id"))));
            return answer;
        });
        server.on("api/coupon/getCouponGoodsList", this::couponGoods);
        server.on("api/coupon/exchangeCouponInfo", this::exchangeInfo);
        server.on("api/coupon/redCouponList", this::redPackets);
        server.on("api/user/receiveRedCoupon", this::claimRedPacket);
        server.on("api/storeMember/userMemberCardList", this::cards);
        server.on("api/coupon/cardInfo", this::cardInfo);
        server.on("api/coupon/addCouponOrder", this::orderVoucher);
        server.on("api/coupon/getCouponOrderInfo", this::voucherOrder);
        server.on("api/coupon/info", r -> voucherDetail(boughtVoucher(r, r.field("id"))));
        server.on("api/coupon/applyRefund", this::refund);
        server.on("api/welfare/share", this::share);
        server.on("api/welfare/couponInfo", this::welfareVoucher);
    }

    /** A store redeems a coupon's code (what the app polls for). */
    public void redeem(String userCouponId) {
        for (List<JsonObject> wallet : wallets.values()) {
            for (JsonObject coupon : wallet) {
                if (coupon.get("id").getAsString().equals(userCouponId)) {
                    coupon.addProperty("status", 1);
                }
            }
        }
    }

    private String userId(ShopServer.Request r) {
        return server.users.user(r).get("id").getAsString();
    }

    private List<JsonObject> wallet(ShopServer.Request r) {
        return wallets.computeIfAbsent(userId(r), user -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement template : seed.getAsJsonArray("wallet")) {
                JsonObject coupon = template.getAsJsonObject().deepCopy();
                coupon.addProperty("id", String.valueOf(++nextId));
                coupon.addProperty("user_id", user);
                list.add(coupon);
            }
            return list;
        });
    }

    private JsonObject coupon(ShopServer.Request r, String id) {
        for (JsonObject coupon : wallet(r)) {
            if (coupon.get("id").getAsString().equals(id)) {
                return coupon;
            }
        }
        throw new ShopServer.Refusal(424, "优惠券不存在");
    }

    /** The coupon a user holds under a user coupon id, or null. */
    JsonObject held(String userId, String id) {
        for (JsonObject coupon : wallets.getOrDefault(userId, new ArrayList<>())) {
            if (coupon.get("id").getAsString().equals(id)) {
                return coupon;
            }
        }
        return null;
    }

    private JsonObject store(String id) {
        JsonObject store = server.stores.stores.get(id);
        return store == null ? new JsonObject() : store;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    /** Unused coupons of each type; type 0 is all of them. */
    private Object counts(ShopServer.Request r) {
        int[] numbers = new int[4];
        for (JsonObject coupon : wallet(r)) {
            if (coupon.get("status").getAsInt() == 0) {
                numbers[0]++;
                numbers[coupon.get("type").getAsInt()]++;
            }
        }
        String[] keys = {"all", "reduction", "discount", "exchange"};
        JsonArray answer = new JsonArray();
        for (int type = 0; type < 4; type++) {
            JsonObject count = new JsonObject();
            count.addProperty("key", keys[type]);
            count.addProperty("type", type);
            count.addProperty("number", String.valueOf(numbers[type]));
            answer.add(count);
        }
        return answer;
    }

    /** The page's coupon type as the app's pages ask it: 0 all, 1 money off, 5 discount, 6 exchange. */
    private static boolean onPage(int page, int type) {
        switch (page) {
            case 0:
                return true;
            case 1:
                return type == 1;
            case 5:
                return type == 2;
            case 6:
                return type == 3;
            default:
                return false;
        }
    }

    /** Unused coupons of a page, grouped by store. */
    private Object pages(ShopServer.Request r) {
        int page = r.intField("type", 0);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject coupon : wallet(r)) {
            if (coupon.get("status").getAsInt() != 0 || !onPage(page, coupon.get("type").getAsInt())) {
                continue;
            }
            String storeId = coupon.get("store_id").getAsString();
            JsonObject group = groups.computeIfAbsent(storeId, id -> {
                JsonObject g = new JsonObject();
                g.addProperty("type", 1);
                g.addProperty("store_id", id);
                g.addProperty("store_name", text(store(id), "name"));
                g.addProperty("store_logo", text(store(id), "logo"));
                g.add("coupon", new JsonArray());
                return g;
            });
            JsonObject item = new JsonObject();
            for (String name : new String[]{"type", "status", "id", "user_id", "coupon_id", "store_id", "money", "pay_money", "discount", "expired_at", "begin_at"}) {
                item.add(name, coupon.get(name));
            }
            item.add("coupon_online_range", coupon.get("online_range"));
            item.add("coupon_offline_range", coupon.get("offline_range"));
            group.getAsJsonArray("coupon").add(item);
        }
        JsonArray answer = new JsonArray();
        groups.values().forEach(answer::add);
        return answer;
    }

    private Object delete(ShopServer.Request r) {
        List<JsonObject> wallet = wallet(r);
        int removed = 0;
        for (String id : r.field("id").split(",")) {
            for (Iterator<JsonObject> it = wallet.iterator(); it.hasNext(); ) {
                if (it.next().get("id").getAsString().equals(id.trim())) {
                    it.remove();
                    removed++;
                }
            }
        }
        if (removed == 0) {
            throw new ShopServer.Refusal(424, "请选择要删除的优惠券");
        }
        return new JsonArray();
    }

    /** Used (status 1) or expired (status 2) coupons, a page at a time. */
    private Object records(ShopServer.Request r) {
        int status = r.intField("status", 1);
        int page = Math.max(1, r.intField("page", 1));
        int size = Math.max(1, r.intField("per_page", 10));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject coupon : wallet(r)) {
            if (coupon.get("status").getAsInt() == status) {
                matching.add(coupon);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            JsonObject coupon = matching.get(i);
            JsonObject record = new JsonObject();
            for (String name : new String[]{"id", "user_id", "coupon_id", "store_id", "discount", "money", "status", "expired_at", "begin_at", "pay_money", "type"}) {
                record.add(name, coupon.get(name));
            }
            record.addProperty("created_at", text(coupon, "begin_at"));
            record.addProperty("store_name", text(store(coupon.get("store_id").getAsString()), "name"));
            record.addProperty("store_logo", text(store(coupon.get("store_id").getAsString()), "logo"));
            data.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("current_page", page);
        answer.addProperty("last_page", Math.max(1, (matching.size() + size - 1) / size));
        return answer;
    }

    private JsonObject detail(JsonObject coupon) {
        JsonObject store = store(coupon.get("store_id").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("begin_at", coupon.get("begin_at").getAsLong());
        info.addProperty("expired_at", coupon.get("expired_at").getAsLong());
        for (String name : new String[]{"coupon_id", "id", "money", "notice", "pay_money", "status", "store_id", "type", "user_id", "desc"}) {
            info.add(name, coupon.get(name));
        }
        info.addProperty("discount", new BigDecimal(coupon.get("discount").getAsString()).doubleValue() / 10);
        info.add("coupon_name", coupon.get("name"));
        info.add("coupon_online_range", coupon.get("online_range"));
        info.add("coupon_offline_range", coupon.get("offline_range"));
        info.addProperty("coupon_code", "coupon_write_off_code=" + coupon.get("id").getAsString());
        info.addProperty("store_logo", text(store, "logo"));
        info.addProperty("store_name", text(store, "name"));
        return info;
    }

    /** The goods a coupon covers (its own list, or the store's goods), searched by name. */
    private Object couponGoods(ShopServer.Request r) {
        JsonObject coupon = coupon(r, r.field("id"));
        String search = r.field("search");
        int page = Math.max(1, r.intField("page", 1));
        int size = Math.max(1, r.intField("page_size", 10));
        List<JsonObject> matching = new ArrayList<>();
        JsonArray own = coupon.getAsJsonArray("goods");
        for (JsonObject item : server.stores.goods.values()) {
            boolean covered = own.size() == 0
                    ? item.get("store_id").getAsString().equals(coupon.get("store_id").getAsString())
                    : own.contains(item.get("id").getAsJsonPrimitive().isNumber() ? new com.google.gson.JsonPrimitive(item.get("id").getAsString()) : item.get("id"));
            if (covered && item.get("name").getAsString().contains(search)) {
                matching.add(item);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            JsonObject item = matching.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("id", item.get("id").getAsString());
            row.addProperty("store_id", item.get("store_id").getAsString());
            row.add("name", item.get("name"));
            row.add("images", item.get("images"));
            row.add("goods_type", item.get("goods_type"));
            row.addProperty("sell_num", item.get("sell_num").getAsString());
            BigDecimal min = null;
            BigDecimal max = null;
            int stock = 0;
            for (JsonElement sku : item.getAsJsonArray("skus")) {
                BigDecimal price = sku.getAsJsonObject().get("price").getAsBigDecimal();
                min = min == null || price.compareTo(min) < 0 ? price : min;
                max = max == null || price.compareTo(max) > 0 ? price : max;
                stock += sku.getAsJsonObject().get("stock").getAsInt();
            }
            row.addProperty("min_price", min == null ? "0.00" : min.toPlainString());
            row.addProperty("max_price", max == null ? "0.00" : max.toPlainString());
            row.addProperty("stock", String.valueOf(stock));
            row.addProperty("is_format", item.getAsJsonArray("skus").size() > 1 ? 1 : 0);
            row.addProperty("shelf_status", 1);
            data.add(row);
        }
        JsonObject info = new JsonObject();
        info.addProperty("current_page", page);
        info.add("data", data);
        info.addProperty("last_page", Math.max(1, (matching.size() + size - 1) / size));
        info.addProperty("per_page", size);
        info.addProperty("total", matching.size());
        JsonObject couponInfo = new JsonObject();
        couponInfo.addProperty("begin_at", coupon.get("begin_at").getAsLong());
        couponInfo.addProperty("expired_at", coupon.get("expired_at").getAsLong());
        couponInfo.addProperty("lave_time", Math.max(0, coupon.get("expired_at").getAsLong() - System.currentTimeMillis() / 1000));
        couponInfo.addProperty("id", coupon.get("id").getAsInt());
        couponInfo.addProperty("coupon_id", coupon.get("coupon_id").getAsInt());
        couponInfo.addProperty("store_id", coupon.get("store_id").getAsInt());
        couponInfo.addProperty("user_id", coupon.get("user_id").getAsInt());
        couponInfo.addProperty("money", new BigDecimal(coupon.get("money").getAsString()).intValue());
        couponInfo.addProperty("pay_money", new BigDecimal(coupon.get("pay_money").getAsString()).intValue());
        couponInfo.addProperty("discount", new BigDecimal(coupon.get("discount").getAsString()).doubleValue() / 10);
        couponInfo.add("type", coupon.get("type"));
        couponInfo.add("status", coupon.get("status"));
        couponInfo.add("coupon_online_range", coupon.get("online_range"));
        couponInfo.add("coupon_offline_range", coupon.get("offline_range"));
        JsonObject answer = new JsonObject();
        answer.add("coupon_info", couponInfo);
        answer.add("goodsInfo", info);
        return answer;
    }

    private Object exchangeInfo(ShopServer.Request r) {
        JsonObject coupon = coupon(r, r.field("id"));
        JsonObject info = new JsonObject();
        info.addProperty("id", coupon.get("id").getAsInt());
        info.addProperty("user_id", coupon.get("user_id").getAsInt());
        info.addProperty("coupon_id", coupon.get("coupon_id").getAsInt());
        info.addProperty("store_id", coupon.get("store_id").getAsInt());
        info.addProperty("code", "C" + coupon.get("id").getAsString());
        info.addProperty("code_url", "coupon_write_off_code=C" + coupon.get("id").getAsString());
        info.add("money", coupon.get("money"));
        info.add("pay_money", coupon.get("pay_money"));
        info.add("status", coupon.get("status"));
        info.add("type", coupon.get("type"));
        info.add("created_at", coupon.get("begin_at"));
        info.add("expired_at", coupon.get("expired_at"));
        JsonArray own = coupon.getAsJsonArray("goods");
        info.addProperty("goods_name", own.size() > 0 ? server.stores.goods(own.get(0).getAsString()).get("name").getAsString()
                : coupon.get("name").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("coupon_info", info);
        answer.addProperty("qr_code", info.get("code_url").getAsString());
        return answer;
    }

    private JsonObject couponRow(JsonObject source, String id, int status, String storeName) {
        JsonObject storeCoupon = new JsonObject();
        storeCoupon.addProperty("id", source.get("coupon_id").getAsString());
        storeCoupon.addProperty("store_id", text(source, "store_id"));
        storeCoupon.add("name", source.get("name"));
        storeCoupon.addProperty("type", source.has("type") ? source.get("type").getAsInt() : 1);
        storeCoupon.add("money", source.get("money"));
        storeCoupon.add("pay_money", source.get("pay_money"));
        storeCoupon.addProperty("seller_store_name", storeName);
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("coupon_id", source.get("coupon_id").getAsString());
        row.addProperty("store_id", text(source, "store_id"));
        row.addProperty("status", status);
        row.addProperty("store_name", storeName);
        row.add("money", source.get("money"));
        row.add("pay_money", source.get("pay_money"));
        // the list's row kinds: 6 an exchange coupon (with its code to show), 1 any other
        row.addProperty("type", source.has("type") && source.get("type").getAsInt() == 3 ? 6 : 1);
        row.addProperty("created_at", text(source, "begin_at"));
        row.addProperty("expired_at", text(source, "expired_at"));
        row.add("store_coupon", storeCoupon);
        JsonArray own = source.getAsJsonArray("goods");
        if (own != null && own.size() > 0) {
            // the goods an exchange row shows: the first the coupon covers
            JsonObject item = server.stores.goods(own.get(0).getAsString());
            JsonObject goods = new JsonObject();
            goods.add("id", item.get("id"));
            goods.add("images", item.get("images"));
            goods.add("name", item.get("name"));
            row.add("goods", goods);
            row.addProperty("goods_id", item.get("id").getAsString());
        }
        return row;
    }

    /** type 2, status 5: platform red packets the user can still claim; otherwise the user's unused coupons of that status. */
    private Object redPackets(ShopServer.Request r) {
        JsonArray data = new JsonArray();
        int status = r.intField("status", 0);
        if (status == 5) {
            List<JsonObject> wallet = wallet(r);
            for (JsonElement element : seed.getAsJsonArray("red_packets")) {
                JsonObject red = element.getAsJsonObject();
                String couponId = red.get("coupon_id").getAsString();
                boolean claimed = wallet.stream().anyMatch(c -> c.get("coupon_id").getAsString().equals(couponId));
                if (!claimed && redPacketsLeft.get(couponId) > 0) {
                    data.add(couponRow(red, couponId, 0, "平台红包"));
                }
            }
        } else {
            for (JsonObject coupon : wallet(r)) {
                if (coupon.get("status").getAsInt() == status) {
                    data.add(couponRow(coupon, coupon.get("id").getAsString(), status,
                            text(store(coupon.get("store_id").getAsString()), "name")));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("current_page", 1);
        answer.addProperty("last_page", 1);
        return answer;
    }

    private Object claimRedPacket(ShopServer.Request r) {
        String couponId = r.field("coupon_id");
        JsonObject red = null;
        for (JsonElement element : seed.getAsJsonArray("red_packets")) {
            if (element.getAsJsonObject().get("coupon_id").getAsString().equals(couponId)) {
                red = element.getAsJsonObject();
            }
        }
        if (red == null) {
            throw new ShopServer.Refusal(424, "红包不存在");
        }
        List<JsonObject> wallet = wallet(r);
        if (wallet.stream().anyMatch(c -> c.get("coupon_id").getAsString().equals(couponId))) {
            throw new ShopServer.Refusal(424, "已领取过该红包");
        }
        if (redPacketsLeft.get(couponId) <= 0) {
            throw new ShopServer.Refusal(424, "红包已领完");
        }
        redPacketsLeft.put(couponId, redPacketsLeft.get(couponId) - 1);
        String held = receive(r, couponId, "", red.get("name").getAsString(), red.get("money").getAsString(), red.get("pay_money").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("pay_money", red.get("pay_money").getAsString());
        answer.addProperty("user_coupon_id", held);
        answer.addProperty("user_agreement_detail", "");
        return answer;
    }

    /** A claimed coupon (a red packet, or a store coupon through StoreApi's api/user/receiveCoupon) goes into the wallet; answers its user coupon id. */
    String receive(ShopServer.Request r, String couponId, String storeId, String name, String money, String payMoney) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", String.valueOf(++nextId));
        coupon.addProperty("user_id", userId(r));
        coupon.addProperty("coupon_id", couponId);
        coupon.addProperty("store_id", storeId);
        coupon.addProperty("type", 1);
        coupon.addProperty("name", name);
        coupon.addProperty("money", money);
        coupon.addProperty("pay_money", payMoney);
        coupon.addProperty("discount", "0");
        coupon.addProperty("begin_at", String.valueOf(System.currentTimeMillis() / 1000));
        coupon.addProperty("expired_at", CLAIMED_UNTIL);
        coupon.addProperty("status", 0);
        coupon.addProperty("online_range", 0);
        coupon.addProperty("offline_range", 0);
        coupon.add("goods", new JsonArray());
        coupon.addProperty("notice", "");
        coupon.addProperty("desc", "");
        wallet(r).add(coupon);
        return coupon.get("id").getAsString();
    }

    /** The store cards this user holds (StoreApi keeps them). */
    private Object cards(ShopServer.Request r) {
        JsonObject user = server.users.user(r);
        JsonArray data = new JsonArray();
        for (JsonObject store : server.stores.stores.values()) {
            for (JsonElement element : store.getAsJsonArray("cards")) {
                JsonObject card = element.getAsJsonObject();
                if (server.stores.heldCards(user).contains(card.get("id").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.add("id", card.get("id"));
                    row.add("background_type", card.get("background_type"));
                    row.add("background_info", card.get("background_info"));
                    row.add("level_name", card.get("level_name"));
                    row.add("name", store.get("name"));
                    row.add("logo", store.get("logo"));
                    row.addProperty("available_fee", "0.00");
                    data.add(row);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("current_page", 1);
        answer.addProperty("last_page", 1);
        return answer;
    }

    private Object cardInfo(ShopServer.Request r) {
        JsonObject user = server.users.user(r);
        String id = r.field("card_id");
        if (!server.stores.heldCards(user).contains(id)) {
            throw new ShopServer.Refusal(424, "会员卡不存在");
        }
        for (JsonObject store : server.stores.stores.values()) {
            for (JsonElement element : store.getAsJsonArray("cards")) {
                JsonObject card = element.getAsJsonObject();
                if (card.get("id").getAsString().equals(id)) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("id", id);
                    answer.add("cover", store.get("member_cover"));
                    answer.add("card_name", card.get("card_name"));
                    answer.add("store_id", store.get("id"));
                    answer.addProperty("expired_at", card.get("valid_time").getAsInt() == 0 ? "长期有效" : new java.text.SimpleDateFormat("yyyy-MM-dd")
                            .format(new java.util.Date(System.currentTimeMillis() + card.get("valid_time").getAsLong() * 86400000L)));
                    answer.add("user_name", user.get("name"));
                    answer.add("user_avatar", user.get("avatar"));
                    JsonArray benefits = new JsonArray();
                    for (JsonElement interest : card.getAsJsonArray("interest_list")) {
                        JsonObject benefit = new JsonObject();
                        benefit.add("benefit_logo", interest.getAsJsonObject().get("icon"));
                        benefit.add("benefit_desc", interest.getAsJsonObject().get("nickname"));
                        benefits.add(benefit);
                    }
                    answer.add("benefit", benefits);
                    return answer;
                }
            }
        }
        throw new ShopServer.Refusal(424, "会员卡不存在");
    }

    private JsonObject voucher(String id) {
        for (JsonElement element : seed.getAsJsonArray("vouchers")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new ShopServer.Refusal(424, "代金券不存在");
    }

    /** A voucher on sale with its store: how many are sold, how many the given user bought, and so whether they may buy more. */
    private Object welfareVoucher(ShopServer.Request r) {
        JsonObject voucher = voucher(r.field("coupon_id"));
        String voucherId = voucher.get("id").getAsString();
        int sold = 0;
        for (JsonObject item : bought.values()) {
            if (item.get("voucher").getAsString().equals(voucherId)) {
                sold++;
            }
        }
        int purchased = boughtCount(r.field("user_id"), voucherId);
        int grant = voucher.get("grant_num").getAsInt();
        int limit = voucher.get("limited_num").getAsInt();
        JsonObject item = new JsonObject();
        item.addProperty("id", voucherId);
        item.addProperty("coupon_id", voucherId);
        item.add("store_id", voucher.get("store_id"));
        item.add("name", voucher.get("name"));
        item.addProperty("type", 1);
        item.addProperty("money", voucher.get("money").getAsString());
        item.addProperty("price", voucher.get("price").getAsString());
        item.addProperty("pay_money", voucher.get("price").getAsString());
        item.addProperty("grant_num", grant);
        item.addProperty("limited_num", limit);
        item.addProperty("receive_num", sold);
        item.addProperty("purchased_num", purchased);
        item.addProperty("status", sold >= grant ? 2 : purchased >= limit ? 3 : 4);
        item.add("start_time", voucher.get("start_time"));
        item.add("end_time", voucher.get("end_time"));
        item.add("created_at", voucher.get("start_time"));
        item.add("expired_at", voucher.get("end_time"));
        item.add("use_range", voucher.get("use_range"));
        item.add("use_note", voucher.get("use_note"));
        JsonArray coupons = new JsonArray();
        coupons.add(item);
        JsonObject store = store(voucher.get("store_id").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("store_id", voucher.get("store_id"));
        answer.addProperty("store_logo", text(store, "logo"));
        answer.addProperty("store_name", text(store, "name"));
        answer.addProperty("type", 1);
        answer.add("coupon", coupons);
        return answer;
    }

    private int boughtCount(String user, String voucherId) {
        int count = 0;
        for (JsonObject item : bought.values()) {
            if (item.get("user").getAsString().equals(user) && item.get("voucher").getAsString().equals(voucherId)) {
                count++;
            }
        }
        return count;
    }

    /** Orders vouchers and pays for them: 1 Alipay, 2 WeChat (a pay string only), 3 balance with the pay password. */
    private Object orderVoucher(ShopServer.Request r) {
        JsonObject user = server.users.user(r);
        String userId = user.get("id").getAsString();
        JsonObject voucher = voucher(r.field("coupon_id"));
        int number = r.intField("number", 0);
        if (number <= 0) {
            throw new ShopServer.Refusal(424, "请选择购买数量");
        }
        if (boughtCount(userId, voucher.get("id").getAsString()) + number > voucher.get("limited_num").getAsInt()) {
            throw new ShopServer.Refusal(424, "已达购买上限");
        }
        String type = r.field("pay_type");
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
            throw new ShopServer.Refusal(424, "请选择支付方式");
        }
        BigDecimal total = voucher.get("price").getAsBigDecimal().multiply(new BigDecimal(number)).setScale(2, RoundingMode.DOWN);
        String orderId = String.valueOf(++nextId);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("order_sn", "V" + orderId);
        order.addProperty("status", 10);
        order.addProperty("user", userId);
        order.addProperty("voucher", voucher.get("id").getAsString());
        order.addProperty("number", number);
        order.addProperty("total", total.toPlainString());
        voucherOrders.put(orderId, order);
        JsonObject answer = new JsonObject();
        answer.addProperty("order_id", orderId);
        answer.addProperty("order_sn", "V" + orderId);
        answer.addProperty("user_real_pay", total.toPlainString());
        if (type.equals("1")) {
            // The Alipay pay string here is a plain, unsigned query of a few fields, and nothing
            // ever marks the order paid, so it keeps status 10. A real Alipay app-pay order string
            // is signed by the merchant and carries sign and sign_type, with the amount and trade
            // number inside its biz_content.
            answer.addProperty("paystring", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=V" + orderId + "&total_amount=" + total.toPlainString());
            return answer;
        }
        if (type.equals("2")) {
            answer.addProperty("paystring", server.wechat.payString("wxV" + orderId));
            return answer;
        }
        String stored = text(user, "paypwd");
        if (stored.isEmpty()) {
            throw new ShopServer.Refusal(424, "未设置支付密码");
        }
        if (!stored.equals(r.field("pay_password"))) {
            throw new ShopServer.Refusal(424, "支付密码错误");
        }
        BigDecimal balance = new BigDecimal(user.has("available_money") ? user.get("available_money").getAsString() : "0");
        if (balance.compareTo(total) < 0) {
            throw new ShopServer.Refusal(424, "余额不足");
        }
        user.addProperty("available_money", balance.subtract(total).setScale(2, RoundingMode.DOWN).toPlainString());
        order.addProperty("status", 1);
        JsonArray ids = new JsonArray();
        for (int i = 0; i < number; i++) {
            String id = String.valueOf(++nextId);
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("user", userId);
            item.addProperty("voucher", voucher.get("id").getAsString());
            item.addProperty("order_id", orderId);
            item.addProperty("code", "V" + id);
            item.addProperty("status", 0);
            item.addProperty("refund_status", 0);
            item.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            item.addProperty("expired_at", String.valueOf(System.currentTimeMillis() / 1000 + voucher.get("valid_days").getAsLong() * 86400));
            bought.put(id, item);
            ids.add(id);
        }
        order.add("vouchers", ids);
        answer.addProperty("paystring", "");
        return answer;
    }

    private Object voucherOrder(ShopServer.Request r) {
        String user = userId(r);
        JsonObject order = voucherOrders.get(r.field("order_id"));
        if (order == null || !order.get("user").getAsString().equals(user)) {
            throw new ShopServer.Refusal(424, "订单不存在");
        }
        JsonObject voucher = voucher(order.get("voucher").getAsString());
        JsonObject info = new JsonObject();
        info.add("order_sn", order.get("order_sn"));
        info.add("status", order.get("status"));
        info.addProperty("store_id", voucher.get("store_id").getAsInt());
        info.addProperty("user_id", Integer.parseInt(user));
        JsonObject answer = new JsonObject();
        answer.add("order_info", info);
        if (order.has("vouchers")) {
            JsonObject first = bought.get(order.getAsJsonArray("vouchers").get(0).getAsString());
            JsonObject coupon = new JsonObject();
            coupon.add("id", first.get("id"));
            coupon.add("coupon_code", first.get("code"));
            coupon.add("voucher_code", first.get("code"));
            coupon.addProperty("qr_code", "voucher_write_off_code=" + first.get("code").getAsString());
            answer.add("coupon_info", coupon);
        }
        return answer;
    }

    private JsonObject boughtVoucher(ShopServer.Request r, String id) {
        JsonObject item = bought.get(id);
        if (item == null || !item.get("user").getAsString().equals(userId(r))) {
            throw new ShopServer.Refusal(424, "代金券不存在");
        }
        return item;
    }

    private Object voucherDetail(JsonObject item) {
        JsonObject voucher = voucher(item.get("voucher").getAsString());
        JsonObject store = store(voucher.get("store_id").getAsString());
        JsonObject coupon = new JsonObject();
        coupon.add("code", item.get("code"));
        coupon.addProperty("code_url", "voucher_write_off_code=" + item.get("code").getAsString());
        coupon.addProperty("code_underline", item.get("status").getAsInt() == 0 && item.get("refund_status").getAsInt() == 0 ? 0 : 1);
        coupon.addProperty("coupon_id", voucher.get("id").getAsInt());
        coupon.add("created_at", item.get("created_at"));
        coupon.add("expired_at", item.get("expired_at"));
        coupon.addProperty("grant_num", 0);
        coupon.addProperty("id", item.get("id").getAsInt());
        coupon.add("limited_num", voucher.get("limited_num"));
        coupon.add("money", voucher.get("money"));
        coupon.add("name", voucher.get("name"));
        coupon.addProperty("pay_money", 0);
        coupon.add("price", voucher.get("price"));
        coupon.addProperty("receive_num", 0);
        coupon.addProperty("refund_arrive_time", 0);
        coupon.addProperty("refund_check_time", 0);
        coupon.add("refund_status", item.get("refund_status"));
        coupon.addProperty("start_time", 0);
        coupon.add("status", item.get("status"));
        coupon.addProperty("status_name", item.get("refund_status").getAsInt() == 1 ? "已退款" : item.get("status").getAsInt() == 1 ? "已使用" : "未使用");
        coupon.addProperty("store_id", voucher.get("store_id").getAsInt());
        coupon.addProperty("type", 1);
        coupon.add("use_note", voucher.get("use_note"));
        coupon.add("use_range", voucher.get("use_range"));
        coupon.add("can_share", voucher.get("can_share"));
        JsonArray coupons = new JsonArray();
        coupons.add(coupon);
        JsonObject answer = new JsonObject();
        answer.add("coupon", coupons);
        answer.addProperty("goods_id", 0);
        answer.addProperty("store_id", voucher.get("store_id").getAsInt());
        answer.addProperty("store_logo", text(store, "logo"));
        answer.addProperty("store_name", text(store, "name"));
        answer.addProperty("type", 1);
        return answer;
    }

    /** Refunds an unused bought voucher to the balance, once. */
    private Object refund(ShopServer.Request r) {
        JsonObject item = boughtVoucher(r, r.field("id"));
        if (item.get("status").getAsInt() != 0 || item.get("refund_status").getAsInt() != 0) {
            throw new ShopServer.Refusal(424, "该代金券不能退款");
        }
        JsonObject user = server.users.user(r);
        BigDecimal price = voucher(item.get("voucher").getAsString()).get("price").getAsBigDecimal();
        BigDecimal balance = new BigDecimal(user.has("available_money") ? user.get("available_money").getAsString() : "0");
        user.addProperty("available_money", balance.add(price).setScale(2, RoundingMode.DOWN).toPlainString());
        item.addProperty("refund_status", 1);
        return new JsonArray();
    }

    private Object share(ShopServer.Request r) {
        server.users.user(r);
        JsonObject voucher = voucher(r.field("coupon_id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("description", voucher.get("use_range").getAsString());
        answer.addProperty("hdImageData", "");
        answer.addProperty("miniprogramType", 0);
        answer.addProperty("path", "pages/welfare/voucher?type=" + r.field("type") + "&id=" + voucher.get("id").getAsString());
        answer.addProperty("title", voucher.get("name").getAsString());
        answer.addProperty("userName", "gh_standin");
        answer.addProperty("webpageUrl", "https://shopapp.example/voucher/" + voucher.get("id").getAsString());
        answer.addProperty("withShareTicket", false);
        return answer;
    }
}
