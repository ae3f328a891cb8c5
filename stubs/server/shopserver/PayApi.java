/*
 * The stand-in server's paying: a store's discount and activity (the catalogue's, StoreApi; the activity's
 * animations are files the server serves), the user's beans, the coupons and red packets that fit an amount,
 * the sum to pay, the pay orders it creates and their payment by channel.
 * Alipay (1) and WeChat (2) only get a pay string: the order stays unpaid until a real host pays it,
 * which none does here. Balance (3, and 5 for orders paid by password only) and the interest card (7)
 * check the user's pay password and move the amounts held here. Unpaid orders expire after the
 * seed's order_minutes. Also the pay password itself (set, forget by SMS code) and the reward and
 * coupon offers shown after a payment (claimed offers enter the wallet, CouponApi).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PayApi {

    private final ShopServer server;
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    private final Map<String, BigDecimal> interestCards = new HashMap<>();
    private final Set<String> usedCoupons = new HashSet<>();
    private final Set<String> rewarded = new HashSet<>();
    /** Orders by order_sn (and by parent_order_sn, the same object). */
    public final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, Long> deadlines = new HashMap<>();
    private final Set<String> verifiedPwdCodes = new HashSet<>();
    private final JsonObject activity;
    private final long orderMillis;
    private int nextOrder = 1000;

    PayApi(ShopServer server) {
        this.server = server;
        JsonObject seed = server.seed("pay");
        for (JsonElement coupon : seed.getAsJsonArray("coupons")) {
            coupons.put(coupon.getAsJsonObject().get("id").getAsString(), coupon.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> card : seed.getAsJsonObject("interest_cards").entrySet()) {
            interestCards.put(card.getKey(), new BigDecimal(card.getValue().getAsString()));
        }
        activity = seed.getAsJsonObject("activity");
        orderMillis = seed.get("order_minutes").getAsLong() * 60000L;

        server.on("api/funds/getUserIncome", this::beans);
        server.on("api/pay/getPayDiscount", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("discount", store(r).get("discount").getAsInt());
            answer.addProperty("pay_money", "");
            return answer;
        });
        server.on("common/common/getStoreInfo", r -> {
            JsonObject store = store(r);
            JsonObject answer = new JsonObject();
            answer.add("id", store.get("id"));
            answer.add("name", store.get("name"));
            answer.add("logo", store.get("logo"));
            return answer;
        });
        server.on("common/common/getStoreJoinActivity", r -> {
            JsonObject answer = new JsonObject();
            answer.add("is_join", store(r).get("is_join"));
            return answer;
        });
        server.on("api/pay/getRecommendCoupon", r -> recommend(r, "coupon", "recommend_coupon"));
        server.on("api/pay/getRecommendRedCoupon", r -> recommend(r, "red", "recommend_red_coupon"));
        server.on("api/pay/getMayCoupon", r -> couponList(r, "coupon", true));
        server.on("api/pay/getNoCoupon", r -> couponList(r, "coupon", false));
        server.on("api/pay/getMayRedEnvelope", r -> couponList(r, "red", true));
        server.on("api/pay/getNoMayRedEnvelope", r -> couponList(r, "red", false));
        server.on("api/pay/cipherPayMoney", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("pay_money", payMoney(r, r.field("pay_money")).toPlainString());
            answer.addProperty("discount", store(r).get("discount").getAsInt());
            return answer;
        });
        server.on("api/user/addOrderPay", this::createOrder);
        server.on("api/pay/getUserInterestCard", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("available_amount", card(r).toPlainString());
            return answer;
        });
        server.on("api/pay/payCode", r -> pay(r, order(r, r.field("order_sn")), r.field("pay_password")));
        server.on("api/user/payBuyMember", r -> pay(r, order(r, r.field("order_sn")), r.field("paypwd")));
        server.on("api/pay/payCartOrder", r -> pay(r, order(r, r.field("parent_order_sn")), r.field("pay_password")));
        server.on("api/funds/getPayOrderInfo", r -> {
            JsonObject answer = new JsonObject();
            answer.add("order_info", withExpiry(order(r, r.field("order_sn"))));
            return answer;
        });
        server.on("api/user/cancelOrder", this::cancel);
        server.on("api/user/editPaypwd", this::editPayPassword);
        server.on("api/user/paypwdSmsVerify", r -> {
            JsonObject user = server.users.user(r);
            String code = r.field("code");
            if (code.isEmpty() || !code.equals(server.users.sentCode(user.get("mobile").getAsString()))) {
                throw new ShopServer.Refusal(424, "验证码错误");
            }
            verifiedPwdCodes.add(user.get("id").getAsString() + ":" + code);
            return new JsonArray();
        });
        server.on("common/common/getActivityStatus", r -> {
            server.users.user(r);
            JsonObject answer = new JsonObject();
            boolean on = server.stores.stores.containsKey(r.field("store_id")) && store(r).get("is_join").getAsInt() == 1;
            answer.addProperty("activity_code", on);
            if (on) {
                JsonObject info = activity.deepCopy();
                info.remove("reward");
                info.addProperty("id", 1);
                info.addProperty("type", 1);
                answer.add("info", info);
            }
            return answer;
        });
        server.on("api/userActivity/getResultOfPaymentActivity", this::reward);
        server.on("common/common/checkCouponReceive", r -> {
            JsonObject order = paidOrder(r);
            JsonObject answer = new JsonObject();
            boolean offer = unclaimedStoreCoupons(r, order).size() > 0;
            answer.addProperty("promote_show", offer ? 1 : 0);
            answer.addProperty("exchange_show", 0);
            answer.addProperty("is_show", offer ? 1 : 0);
            return answer;
        });
        server.on("api/coupon/receiveCouponNewest", r -> {
            JsonObject order = paidOrder(r);
            JsonArray offered = unclaimedStoreCoupons(r, order);
            if (offered.size() == 0) {
                throw new ShopServer.Refusal(424, "优惠券已领完");
            }
            String user = server.users.user(r).get("id").getAsString();
            rewarded.add(user + ":coupons:" + order.get("order_sn").getAsString());
            for (JsonElement element : offered) {
                JsonObject coupon = element.getAsJsonObject();
                server.coupons.receive(r, coupon.get("id").getAsString(), coupon.get("store_id").getAsString(),
                        coupon.get("name").getAsString(), coupon.get("money").getAsString(), coupon.get("pay_money").getAsString());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", offered.size());
            answer.addProperty("msg", "已领取" + offered.size() + "张优惠券");
            JsonObject goods = new JsonObject();
            goods.addProperty("name", offered.get(0).getAsJsonObject().get("name").getAsString());
            goods.addProperty("min_price", offered.get(0).getAsJsonObject().get("pay_money").getAsString());
            goods.addProperty("store_name", order.get("store_name").getAsString());
            goods.add("images", new JsonArray());
            answer.add("goods_info", goods);
            return answer;
        });
    }

    /** Lets an order run out now, as its time limit would. */
    public void expire(String orderSn) {
        deadlines.put(orderSn, System.currentTimeMillis());
    }

    /** The order with this order_sn or parent_order_sn, as held here, or null. */
    public JsonObject order(String orderSn) {
        return orders.get(orderSn);
    }

    /** Takes in an order made by another part of the server, to be paid here. */
    public void addOrder(JsonObject order) {
        orders.put(order.get("order_sn").getAsString(), order);
        if (order.has("parent_order_sn")) {
            orders.put(order.get("parent_order_sn").getAsString(), order);
        }
        deadlines.put(order.get("order_sn").getAsString(), System.currentTimeMillis() + orderMillis);
    }

    private JsonObject store(ShopServer.Request r) {
        return server.stores.store(r.field("store_id"));
    }

    private Object beans(ShopServer.Request r) {
        JsonObject user = server.users.user(r);
        String beans = user.has("available_bean") ? user.get("available_bean").getAsString() : "0";
        JsonObject answer = new JsonObject();
        answer.addProperty("available_bean", money(new BigDecimal(beans)).toPlainString());
        answer.addProperty("freeze_bean", "0.00");
        answer.addProperty("all_bean", money(new BigDecimal(beans)).toPlainString());
        return answer;
    }

    private BigDecimal card(ShopServer.Request r) {
        String user = server.users.user(r).get("id").getAsString();
        BigDecimal amount = interestCards.get(user);
        return money(amount == null ? BigDecimal.ZERO : amount);
    }

    private static BigDecimal money(BigDecimal value) {
        return value.setScale(2, RoundingMode.DOWN);
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new ShopServer.Refusal(424, "金额不正确");
        }
    }

    /** The user's unused coupons of one kind that this store takes, usable or not for the amount. */
    private JsonArray fitting(ShopServer.Request r, String kind, boolean usable, BigDecimal amount) {
        String user = server.users.user(r).get("id").getAsString();
        String storeId = r.field("store_id");
        JsonArray list = new JsonArray();
        for (JsonObject coupon : coupons.values()) {
            String owner = coupon.get("store_id").getAsString();
            if (!coupon.get("kind").getAsString().equals(kind) || usedCoupons.contains(user + ":" + coupon.get("id").getAsString())
                    || !(owner.isEmpty() || owner.equals(storeId))) {
                continue;
            }
            boolean fits = amount.compareTo(coupon.get("pay_money").getAsBigDecimal()) >= 0;
            if (fits == usable) {
                JsonObject copy = coupon.deepCopy();
                copy.remove("kind");
                copy.addProperty("store_name", owner.isEmpty() ? "" : server.stores.store(owner).get("name").getAsString());
                list.add(copy);
            }
        }
        return list;
    }

    private Object couponList(ShopServer.Request r, String kind, boolean usable) {
        JsonObject answer = new JsonObject();
        answer.add("coupon_list", fitting(r, kind, usable, amount(r.field("pay_money"))));
        return answer;
    }

    private Object recommend(ShopServer.Request r, String kind, String key) {
        JsonObject best = null;
        for (JsonElement coupon : fitting(r, kind, true, amount(r.field("pay_money")))) {
            if (best == null || coupon.getAsJsonObject().get("money").getAsInt() > best.get("money").getAsInt()) {
                best = coupon.getAsJsonObject();
            }
        }
        JsonObject answer = new JsonObject();
        if (best == null) {
            best = new JsonObject();
            best.addProperty("id", "");
            best.addProperty("money", 0);
        }
        answer.add(key, best);
        return answer;
    }

    /** One chosen coupon of a kind, checked against the amount after the store's discount. */
    private BigDecimal couponMoney(ShopServer.Request r, String id, String kind, BigDecimal discounted) {
        if (id.isEmpty()) {
            return BigDecimal.ZERO;
        }
        for (JsonElement coupon : fitting(r, kind, true, discounted)) {
            if (coupon.getAsJsonObject().get("id").getAsString().equals(id)) {
                return coupon.getAsJsonObject().get("money").getAsBigDecimal();
            }
        }
        throw new ShopServer.Refusal(424, "优惠券不可用");
    }

    /** The typed amount after the store's discount, the coupon and the red packet, never below 0. */
    private BigDecimal payMoney(ShopServer.Request r, String typed) {
        BigDecimal input = amount(typed);
        if (input.signum() <= 0) {
            throw new ShopServer.Refusal(424, "请输入消费金额");
        }
        BigDecimal discounted = input.multiply(store(r).get("discount").getAsBigDecimal())
                .divide(new BigDecimal(100)).setScale(2, RoundingMode.DOWN);
        BigDecimal due = discounted.subtract(couponMoney(r, r.field("coupon_id"), "coupon", discounted))
                .subtract(couponMoney(r, r.field("red_coupon_id"), "red", discounted));
        return money(due.max(BigDecimal.ZERO));
    }

    private Object createOrder(ShopServer.Request r) {
        JsonObject user = server.users.user(r);
        BigDecimal due = payMoney(r, r.field("input_money"));
        BigDecimal beans = BigDecimal.ZERO;
        if ("0".equals(r.field("use_bean"))) {
            String held = user.has("available_bean") ? user.get("available_bean").getAsString() : "0";
            beans = money(new BigDecimal(held)).min(due);
        }
        String sn = "P" + (++nextOrder);
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(nextOrder));
        order.addProperty("order_sn", sn);
        order.addProperty("parent_order_sn", sn);
        order.addProperty("store_id", r.field("store_id"));
        order.addProperty("store_name", store(r).get("name").getAsString());
        order.addProperty("store_logo", store(r).get("logo").getAsString());
        order.addProperty("buy_id", user.get("id").getAsString());
        order.addProperty("money", money(amount(r.field("input_money"))).toPlainString());
        order.addProperty("pay_money", due.toPlainString());
        order.addProperty("user_real_pay", due.subtract(beans).toPlainString());
        order.addProperty("credit_amount", beans.toPlainString());
        order.addProperty("coupon_id", r.field("coupon_id"));
        order.addProperty("platform_coupon_id", r.field("red_coupon_id"));
        order.addProperty("coupon_money", "0.00");
        order.addProperty("favorable_money", "0.00");
        order.addProperty("transport_money", "0.00");
        order.addProperty("order_type", "1");
        order.addProperty("status", 10);
        order.addProperty("pay_type", 0);
        addOrder(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("order_sn", sn);
        answer.addProperty("parent_order_sn", sn);
        answer.addProperty("order_id", order.get("id").getAsString());
        answer.addProperty("user_real_pay", order.get("user_real_pay").getAsString());
        return answer;
    }

    /** The signed-in user's order; a refusal for anyone else's or an unknown one. */
    private JsonObject order(ShopServer.Request r, String sn) {
        JsonObject user = server.users.user(r);
        JsonObject order = orders.get(sn);
        if (order == null || (order.has("buy_id") && !order.get("buy_id").getAsString().equals(user.get("id").getAsString()))) {
            throw new ShopServer.Refusal(424, "订单不存在");
        }
        return order;
    }

    public long secondsLeft(JsonObject order) {
        Long deadline = deadlines.get(order.get("order_sn").getAsString());
        return deadline == null ? 0 : Math.max(0, (deadline - System.currentTimeMillis()) / 1000);
    }

    private JsonObject withExpiry(JsonObject order) {
        order.addProperty("expired_time", String.valueOf(order.get("status").getAsInt() == 10 ? secondsLeft(order) : 0));
        return order;
    }

    private Object pay(ShopServer.Request r, JsonObject order, String password) {
        JsonObject user = server.users.user(r);
        if (order.get("status").getAsInt() != 10) {
            throw new ShopServer.Refusal(424, "订单已支付或已取消");
        }
        if (secondsLeft(order) <= 0) {
            throw new ShopServer.Refusal(424, "订单已失效");
        }
        String type = r.field("pay_type");
        String sn = order.get("order_sn").getAsString();
        BigDecimal due = new BigDecimal(order.get("user_real_pay").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("orderNumber", sn);
        answer.addProperty("order_id", order.get("id").getAsString());
        switch (type) {
            case "1":
                // This pay string has no sign and puts out_trade_no and total_amount at the top
                // level, unlike the order string that Alipay's app payment (alipay.trade.app.pay)
                // takes, which the merchant signs and which carries those two fields inside
                // biz_content.
                answer.addProperty("paystring", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + sn
                        + "&total_amount=" + due.toPlainString());
                return answer;
            case "2":
                answer.addProperty("paystring", server.wechat.payString("wx" + sn));
                return answer;
            case "3":
            case "5":
            case "7":
                break;
            default:
                throw new ShopServer.Refusal(424, "请选择支付方式");
        }
        String stored = user.has("paypwd") ? user.get("paypwd").getAsString() : "";
        if (stored.isEmpty()) {
            throw new ShopServer.Refusal(424, "未设置支付密码");
        }
        if (!stored.equals(password)) {
            throw new ShopServer.Refusal(424, "支付密码错误");
        }
        if (type.equals("7")) {
            BigDecimal card = card(r);
            if (card.compareTo(due) < 0) {
                throw new ShopServer.Refusal(424, "权益卡余额不足");
            }
            interestCards.put(user.get("id").getAsString(), card.subtract(due));
        } else {
            BigDecimal balance = new BigDecimal(user.has("available_money") ? user.get("available_money").getAsString() : "0");
            if (balance.compareTo(due) < 0) {
                throw new ShopServer.Refusal(424, "余额不足");
            }
            user.addProperty("available_money", money(balance.subtract(due)).toPlainString());
        }
        BigDecimal beans = new BigDecimal(order.get("credit_amount").getAsString());
        if (beans.signum() > 0) {
            BigDecimal held = new BigDecimal(user.get("available_bean").getAsString());
            user.addProperty("available_bean", money(held.subtract(beans)).toPlainString());
        }
        for (String id : new String[]{order.get("coupon_id").getAsString(), order.get("platform_coupon_id").getAsString()}) {
            if (!id.isEmpty()) {
                usedCoupons.add(user.get("id").getAsString() + ":" + id);
            }
        }
        order.addProperty("status", 1);
        order.addProperty("pay_type", type.equals("7") ? 7 : 3);
        answer.addProperty("paystring", "");
        return answer;
    }

    private Object cancel(ShopServer.Request r) {
        JsonObject user = server.users.user(r);
        for (JsonObject order : orders.values()) {
            if (order.get("id").getAsString().equals(r.field("order_id"))
                    && order.get("buy_id").getAsString().equals(user.get("id").getAsString())) {
                if (order.get("status").getAsInt() != 10) {
                    throw new ShopServer.Refusal(424, "订单不能取消");
                }
                order.addProperty("status", 2);
                return new JsonArray();
            }
        }
        throw new ShopServer.Refusal(424, "订单不存在");
    }

    /** type 1: a first pay password; type 2: a new one after paypwdSmsVerify took the SMS code. */
    private Object editPayPassword(ShopServer.Request r) {
        JsonObject user = server.users.user(r);
        String password = r.field("paypwd");
        if (!password.matches("\\d{6}")) {
            throw new ShopServer.Refusal(424, "请输入6位数字密码");
        }
        String stored = user.has("paypwd") ? user.get("paypwd").getAsString() : "";
        if (r.field("type").equals("2")) {
            if (!verifiedPwdCodes.remove(user.get("id").getAsString() + ":" + r.field("code"))) {
                throw new ShopServer.Refusal(424, "验证码错误");
            }
        } else if (!stored.isEmpty() && !stored.equals(r.field("old_paypwd"))) {
            throw new ShopServer.Refusal(424, "原支付密码错误");
        }
        user.addProperty("paypwd", password);
        user.addProperty("has_paypwd", 1);
        return new JsonArray();
    }

    private JsonObject paidOrder(ShopServer.Request r) {
        JsonObject user = server.users.user(r);
        for (JsonObject order : orders.values()) {
            if (order.get("id").getAsString().equals(r.field("order_id"))
                    && order.get("buy_id").getAsString().equals(user.get("id").getAsString())
                    && order.get("status").getAsInt() == 1) {
                return order;
            }
        }
        throw new ShopServer.Refusal(424, "订单未支付");
    }

    /** The reward of the store's activity, once per paid order. */
    private Object reward(ShopServer.Request r) {
        JsonObject order = paidOrder(r);
        String key = order.get("buy_id").getAsString() + ":reward:" + order.get("order_sn").getAsString();
        JsonObject answer = new JsonObject();
        if (!rewarded.add(key)) {
            answer.addProperty("amount", "0");
            answer.addProperty("type", 0);
            answer.addProperty("msg", "已领取过奖励");
            return answer;
        }
        String amount = activity.get("reward").getAsString();
        JsonObject user = server.users.user(r);
        BigDecimal balance = new BigDecimal(user.has("available_money") ? user.get("available_money").getAsString() : "0");
        user.addProperty("available_money", money(balance.add(new BigDecimal(amount))).toPlainString());
        answer.addProperty("amount", amount);
        answer.addProperty("type", 1);
        answer.addProperty("msg", "奖励已存入钱包");
        return answer;
    }

    private JsonArray unclaimedStoreCoupons(ShopServer.Request r, JsonObject order) {
        String user = server.users.user(r).get("id").getAsString();
        JsonArray list = new JsonArray();
        if (rewarded.contains(user + ":coupons:" + order.get("order_sn").getAsString())) {
            return list;
        }
        for (JsonObject coupon : coupons.values()) {
            if (coupon.get("store_id").getAsString().equals(order.get("store_id").getAsString())
                    && !usedCoupons.contains(user + ":" + coupon.get("id").getAsString())) {
                list.add(coupon);
            }
        }
        return list;
    }
}
