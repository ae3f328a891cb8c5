/*
 * The stand-in server's wallet: the balance the user holds (the same available_money the pay area takes
 * payments from), its records, withdrawals to Alipay and to a bound bank card (the pay password is checked,
 * the amount must be between the seed's minimum and maximum, have at most two decimals and not exceed the
 * balance; the balance goes down at once and the cash order is settled by the payout host, which here
 * answers on the first look at the order after it was made), recharges (an order whose pay string goes to
 * the payment app; the balance grows when paid() is called for it, as the payment host would), the bank
 * cards (looked up by their number's first digits, bound with an SMS code, unbound) and checking the pay
 * password. Seeded from data/wallet.json.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletApi {

    private final ShopServer server;
    private final JsonObject seed;
    private final BigDecimal minWithdraw;
    private final BigDecimal maxWithdraw;
    private final BigDecimal maxRecharge;
    /** records by mobile, oldest first */
    private final Map<String, JsonArray> records = new HashMap<>();
    /** cash orders by order_sn */
    private final Map<String, JsonObject> cashOrders = new HashMap<>();
    /** recharge orders by order_sn, not yet paid */
    private final Map<String, JsonObject> recharges = new LinkedHashMap<>();
    /** bound cards by mobile */
    private final Map<String, JsonArray> cards = new HashMap<>();
    private int nextOrder = 5000;
    private int nextCard = 1;

    WalletApi(ShopServer server) {
        this.server = server;
        seed = server.seed("wallet");
        minWithdraw = new BigDecimal(seed.get("min_withdraw").getAsString());
        maxWithdraw = new BigDecimal(seed.get("max_withdraw").getAsString());
        maxRecharge = new BigDecimal(seed.get("max_recharge").getAsString());
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("records").entrySet()) {
            records.put(entry.getKey(), entry.getValue().getAsJsonArray().deepCopy());
        }
        server.on("api/funds/getBalanceList", this::balanceList);
        server.on("api/user/checkOldPaypwd", r -> {
            checkPassword(server.users.user(r), r.field("old_paypwd"));
            return new JsonArray();
        });
        server.on("api/funds/balanceWithdraw", r -> {
            if (r.field("account").trim().isEmpty() || r.field("account_name").trim().isEmpty()) {
                throw new ShopServer.Refusal(424, "请输入支付宝账号和真实姓名");
            }
            JsonObject order = withdraw(r, r.field("account").trim(), r.field("account_name").trim(), "alipay");
            JsonObject answer = new JsonObject();
            answer.add("order_sn", order.get("order_sn"));
            answer.add("pay_money", order.get("money"));
            return answer;
        });
        server.on("api/funds/balanceWithdrawToBankCard", r -> {
            JsonObject card = card(r, r.field("bank_card_id"));
            JsonObject order = withdraw(r, card.get("card_number").getAsString(), card.get("bank_name").getAsString(), "bank");
            JsonObject answer = new JsonObject();
            answer.add("order_sn", order.get("order_sn"));
            return answer;
        });
        server.on("api/funds/getCashOrderInfo", r -> cashOrder(r, "alipay"));
        server.on("api/funds/getCashOrderInfoToBankCard", r -> cashOrder(r, "bank"));
        server.on("common/common/getWithDrawNotice", r -> seed.getAsJsonArray("notice"));
        server.on("api/pay/payBalanceOrder", this::recharge);
        server.on("api/bankCard/list", r -> cardsOf(server.users.user(r)));
        server.on("api/bankCard/getCardInfo", r -> bin(r.field("card_number")));
        server.on("api/bankCard/bindCardApply", r -> {
            checkCard(r);
            Map<String, String> fields = new HashMap<>();
            fields.put("mobile", r.field("mobile"));
            return server.endpoints.get("common/common/send").answer(new ShopServer.Request("common/common/send", fields, r.token, new byte[0]));
        });
        server.on("api/bankCard/bindCard", r -> {
            JsonObject bin = checkCard(r);
            String code = r.field("verify_code");
            if (code.isEmpty() || !code.equals(server.users.sentCode(r.field("mobile")))) {
                throw new ShopServer.Refusal(424, "验证码错误");
            }
            JsonArray mine = cardsOf(server.users.user(r));
            for (JsonElement card : mine) {
                if (card.getAsJsonObject().get("card_number").getAsString().equals(r.field("card_number"))) {
                    throw new ShopServer.Refusal(424, "该银行卡已绑定");
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", nextCard++);
            card.addProperty("card_number", r.field("card_number"));
            card.add("bank_name", bin.get("bank_name"));
            card.add("card_type_name", bin.get("card_type"));
            card.add("bank_type", bin.get("bank_type"));
            mine.add(card);
            return new JsonArray();
        });
        server.on("api/bankCard/cancelBind", r -> {
            cardsOf(server.users.user(r)).remove(card(r, r.field("id")));
            return new JsonArray();
        });
    }

    /** The payment host's word that a recharge was paid: its amount joins the balance. */
    public void paid(String orderSn) {
        JsonObject order = recharges.remove(orderSn);
        if (order == null) {
            throw new IllegalArgumentException(orderSn);
        }
        JsonObject user = order.remove("user").getAsJsonObject();
        BigDecimal money = new BigDecimal(order.get("money").getAsString());
        user.addProperty("available_money", balance(user).add(money).setScale(2, RoundingMode.HALF_UP).toPlainString());
        record(user, "余额充值", money, 0, 5);
    }

    private static BigDecimal balance(JsonObject user) {
        return new BigDecimal(user.has("available_money") ? user.get("available_money").getAsString() : "0");
    }

    private void checkPassword(JsonObject user, String password) {
        String stored = user.has("paypwd") ? user.get("paypwd").getAsString() : "";
        if (stored.isEmpty()) {
            throw new ShopServer.Refusal(424, "未设置支付密码");
        }
        if (!stored.equals(password)) {
            throw new ShopServer.Refusal(424, "支付密码错误");
        }
    }

    /** An amount of money as typed: positive, at most two decimals. */
    static BigDecimal amount(String text) {
        BigDecimal value;
        try {
            value = new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            throw new ShopServer.Refusal(424, "请输入正确的金额");
        }
        if (value.signum() <= 0 || value.scale() > 2) {
            throw new ShopServer.Refusal(424, "请输入正确的金额");
        }
        return value;
    }

    private JsonObject withdraw(ShopServer.Request r, String account, String accountName, String kind) {
        JsonObject user = server.users.user(r);
        checkPassword(user, r.field("pay_password"));
        BigDecimal money = amount(r.field("money"));
        if (money.compareTo(minWithdraw) < 0) {
            throw new ShopServer.Refusal(424, "最低提现金额¥" + minWithdraw.toPlainString());
        }
        if (money.compareTo(maxWithdraw) > 0) {
            throw new ShopServer.Refusal(424, "超出单笔5万元限额");
        }
        BigDecimal balance = balance(user);
        if (money.compareTo(balance) > 0) {
            throw new ShopServer.Refusal(424, "超出可提现余额");
        }
        user.addProperty("available_money", balance.subtract(money).setScale(2, RoundingMode.HALF_UP).toPlainString());
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject order = new JsonObject();
        order.addProperty("order_sn", "W" + (++nextOrder));
        order.addProperty("id", String.valueOf(nextOrder));
        order.addProperty("log_sn", "L" + nextOrder);
        order.addProperty("user_id", user.get("id").getAsString());
        order.addProperty("name", kind.equals("bank") ? "提现到银行卡" : "提现到支付宝");
        order.addProperty("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("is_plus", "1");
        order.addProperty("order_type", 4);
        order.addProperty("fee_money", "0.00");
        order.addProperty("actual_money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("account", account);
        order.addProperty("account_name", accountName);
        order.addProperty("pay_status", 0);
        order.addProperty("created_at", now);
        order.addProperty("updated_at", now);
        order.addProperty("handel_at", "");
        order.addProperty("kind", kind);
        cashOrders.put(order.get("order_sn").getAsString(), order);
        record(user, order.get("name").getAsString(), money, 1, 4);
        return order;
    }

    private Object cashOrder(ShopServer.Request r, String kind) {
        JsonObject user = server.users.user(r);
        JsonObject order = cashOrders.get(r.field("order_sn"));
        if (order == null || !order.get("kind").getAsString().equals(kind)
                || !order.get("user_id").getAsString().equals(user.get("id").getAsString())) {
            throw new ShopServer.Refusal(424, "提现订单不存在");
        }
        JsonObject shown = order.deepCopy();
        shown.remove("kind");
        if (order.get("pay_status").getAsInt() == 0) {
            // the payout host settles the order after this first look
            order.addProperty("pay_status", 1);
            order.addProperty("handel_at", String.valueOf(System.currentTimeMillis() / 1000));
        }
        JsonObject answer = new JsonObject();
        answer.add("order_info", shown);
        return answer;
    }

    private Object recharge(ShopServer.Request r) {
        JsonObject user = server.users.user(r);
        BigDecimal money = amount(r.field("pay_money"));
        if (money.compareTo(maxRecharge) > 0) {
            throw new ShopServer.Refusal(424, "最高充值金额¥" + maxRecharge.toPlainString());
        }
        if (!r.field("pay_type").equals("1") && !r.field("pay_type").equals("2")) {
            throw new ShopServer.Refusal(424, "请选择支付方式");
        }
        String sn = "R" + (++nextOrder);
        JsonObject order = new JsonObject();
        order.addProperty("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.add("user", user);
        recharges.put(sn, order);
        JsonObject answer = new JsonObject();
        answer.addProperty("paystring", r.field("pay_type").equals("2") ? server.wechat.payString(sn)
                : "recharge=" + sn + "&total_amount=" + order.get("money").getAsString() + "&pay_type=" + r.field("pay_type"));
        answer.addProperty("orderNumber", sn);
        answer.addProperty("order_id", String.valueOf(nextOrder));
        return answer;
    }

    private void record(JsonObject user, String name, BigDecimal money, int isPlus, int orderType) {
        JsonObject record = new JsonObject();
        record.addProperty("name", name);
        record.addProperty("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        record.addProperty("is_plus", isPlus);
        record.addProperty("order_type", orderType);
        record.addProperty("created_at", System.currentTimeMillis() / 1000);
        records.computeIfAbsent(user.get("mobile").getAsString(), k -> new JsonArray()).add(record);
    }

    /** With per_page: records grouped by month (the wallet's list); without: the plain page. */
    private Object balanceList(ShopServer.Request r) {
        JsonObject user = server.users.user(r);
        List<JsonObject> list = new ArrayList<>();
        JsonArray mine = records.get(user.get("mobile").getAsString());
        int n = 0;
        if (mine != null) {
            for (JsonElement element : mine) {
                JsonObject record = element.getAsJsonObject().deepCopy();
                record.addProperty("id", ++n);
                record.addProperty("user_id", user.get("id").getAsString());
                record.addProperty("order_sn", "");
                record.addProperty("log_sn", "");
                record.addProperty("updated_at", record.get("created_at").getAsLong());
                list.add(0, record);
            }
        }
        boolean grouped = !r.field("per_page").isEmpty();
        int size = grouped ? Math.max(1, r.intField("per_page", 20)) : HomeApi.PAGE_SIZE;
        int page = Math.max(1, r.intField("page", 1));
        JsonArray data = new JsonArray();
        Map<String, JsonObject> months = new LinkedHashMap<>();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            JsonObject record = list.get(i);
            if (!grouped) {
                record.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(record.get("created_at").getAsLong() * 1000)));
                data.add(record);
                continue;
            }
            String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date(record.get("created_at").getAsLong() * 1000));
            JsonObject group = months.computeIfAbsent(month, k -> {
                JsonObject g = new JsonObject();
                g.addProperty("time", record.get("created_at").getAsLong());
                g.addProperty("time_abridge", k);
                g.add("list", new JsonArray());
                data.add(g);
                return g;
            });
            group.getAsJsonArray("list").add(record);
        }
        JsonObject beanList = new JsonObject();
        beanList.add("data", data);
        beanList.addProperty("current_page", page);
        beanList.addProperty("last_page", Math.max(1, (list.size() + size - 1) / size));
        JsonObject answer = new JsonObject();
        answer.add("beanList", beanList);
        return answer;
    }

    private JsonArray cardsOf(JsonObject user) {
        return cards.computeIfAbsent(user.get("mobile").getAsString(), k -> new JsonArray());
    }

    private JsonObject card(ShopServer.Request r, String id) {
        for (JsonElement card : cardsOf(server.users.user(r))) {
            if (card.getAsJsonObject().get("id").getAsString().equals(id)) {
                return card.getAsJsonObject();
            }
        }
        throw new ShopServer.Refusal(424, "银行卡不存在");
    }

    private JsonObject bin(String number) {
        for (JsonElement bin : seed.getAsJsonArray("bins")) {
            if (number.matches("\\d{16,19}") && number.startsWith(bin.getAsJsonObject().get("prefix").getAsString())) {
                JsonObject answer = bin.getAsJsonObject().deepCopy();
                answer.remove("prefix");
                answer.addProperty("bank_super_code", bin.getAsJsonObject().get("prefix").getAsString());
                return answer;
            }
        }
        throw new ShopServer.Refusal(424, "暂不支持该银行卡");
    }

    private JsonObject checkCard(ShopServer.Request r) {
        server.users.user(r);
        JsonObject bin = bin(r.field("card_number"));
        if (!r.field("ID_card").matches("\\d{17}[\\dXx]")) {
            throw new ShopServer.Refusal(424, "身份证号不正确");
        }
        if (r.field("user_name").trim().isEmpty()) {
            throw new ShopServer.Refusal(424, "请输入持卡人姓名");
        }
        if (!r.field("mobile").matches("1\\d{10}")) {
            throw new ShopServer.Refusal(424, "手机号格式不正确");
        }
        return bin;
    }
}
