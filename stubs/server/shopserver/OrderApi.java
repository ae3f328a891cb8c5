/*
 * The stand-in server's orders after they are placed (seeded from data/orders.json, whose stores and SKUs are
 * the catalogue's, StoreApi, named and priced from it): the user's goods
 * orders by status and their detail, logistics and address; closing an unpaid order, confirming receipt,
 * deleting a finished one; reviews of received items; after-sale requests (exchange or return) and their
 * progress; the in-store payment records with their refund and review; the appointment orders (those that
 * CheckoutApi creates join reserveOrders). Goods and in-store pay orders live in PayApi's one order store
 * (orders placed by checkout or by paying a store join it there through PayApi.addOrder): goods orders are
 * those with order_goods. PayApi marks a paid
 * order 1 and a cancelled one 2; for goods orders those read as 20 (paid, to ship) and 70 (closed), and an
 * unpaid goods order whose time ran out is closed. Uploaded images are kept here by the path answered.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderApi {

    private static final int PER_PAGE = 10;

    private final ShopServer server;
    private final JsonObject seed;
    /** Appointment orders, in the order they were made (newest last). */
    public final List<JsonObject> reserveOrders = new ArrayList<>();
    /** After-sale requests by id. */
    public final Map<String, JsonObject> refunds = new LinkedHashMap<>();
    /** Uploaded images by the path answered for them. */
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    private int nextId = 1;

    OrderApi(ShopServer server) {
        this.server = server;
        seed = server.seed("orders");
        for (JsonElement element : seed.getAsJsonArray("goods_orders")) {
            JsonObject order = element.getAsJsonObject().deepCopy();
            fromCatalogue(order, "goods", "goods_id", "goods_id", "goods_name", "name", "standard_desc", "standard_desc",
                    "goods_price", "price", "default_image", "default_image");
            server.pay.addOrder(goodsOrder(order));
        }
        for (JsonElement element : seed.getAsJsonArray("pay_orders")) {
            JsonObject order = element.getAsJsonObject().deepCopy();
            fromCatalogue(order, null);
            order.addProperty("order_sn", "P" + order.get("id").getAsString());
            order.addProperty("parent_order_sn", "P" + order.get("id").getAsString());
            order.addProperty("buy_id", "1");
            order.addProperty("coupon_id", "");
            order.addProperty("platform_coupon_id", "");
            order.addProperty("order_type", "1");
            server.pay.addOrder(order);
        }
        for (JsonElement element : seed.getAsJsonArray("reserve_orders")) {
            JsonObject order = element.getAsJsonObject().deepCopy();
            fromCatalogue(order, "goods_info", "goods_id", "goods_id", "goods_name", "name", "standard_desc", "standard_desc",
                    "unit_price", "price", "goods_image", "default_image");
            order.addProperty("buy_id", "1");
            reserveOrders.add(order);
        }

        server.on("api/user/getUserOrderList", this::orderList);
        server.on("api/user/getOrderDetail", r -> {
            JsonObject order = goodsOrder(r, r.field("order_id"));
            JsonObject answer = new JsonObject();
            answer.add("order_info", order);
            JsonArray steps = order.getAsJsonArray("logistics");
            answer.add("shipment_info", steps != null && steps.size() > 0
                    ? steps.get(steps.size() - 1).getAsJsonObject() : step("", ""));
            return answer;
        });
        server.on("api/user/closeCartOrder", r -> move(r, 10, 70, "订单不能取消"));
        server.on("api/user/confirmOrder", r -> {
            JsonObject order = goodsOrder(r, r.field("order_id"));
            int status = order.get("status").getAsInt();
            if (status != 20 && status != 30) {
                throw new ShopServer.Refusal(424, "订单不能确认收货");
            }
            order.addProperty("status", 40);
            order.addProperty("finished_time", now());
            return new JsonArray();
        });
        server.on("api/user/delOrder", r -> {
            JsonObject order = goodsOrder(r, r.field("order_id"));
            int status = order.get("status").getAsInt();
            if (status != 40 && status != 70) {
                throw new ShopServer.Refusal(424, "订单不能删除");
            }
            order.addProperty("is_delete", 1);
            return new JsonArray();
        });
        server.on("api/user/getOrderLogisticsInfo", r -> {
            JsonObject order = goodsOrder(r, r.field("order_id"));
            JsonObject info = new JsonObject();
            info.add("order_sn", order.get("order_sn"));
            info.add("shipment_name", order.get("shipment_name"));
            info.add("shipment_number", order.get("shipment_number"));
            JsonArray steps = new JsonArray();
            JsonArray held = order.getAsJsonArray("logistics");
            for (int i = held == null ? -1 : held.size() - 1; i >= 0; i--) {
                steps.add(held.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("order_info", info);
            answer.add("info", steps);
            return answer;
        });
        server.on("api/user/getUserAddressInfo", r -> {
            JsonObject answer = new JsonObject();
            answer.add("address_info", goodsOrder(r, r.field("order_id")).get("order_recipient"));
            return answer;
        });
        server.on("api/user/getUserOrder", this::orderCounts);
        server.on("api/user/getWaitAssessList", this::waitComments);
        server.on("api/user/addGoodsStar", this::addGoodsStar);
        server.on("common/common/imgUpload", this::upload);
        server.on("api/user/applyAfterSaleList", this::afterSaleGoods);
        server.on("api/user/applyAfterSale", this::applyAfterSale);
        server.on("api/user/processingList", r -> refundList(r, true));
        server.on("api/user/getAfterSaleLogList", r -> refundList(r, false));
        server.on("api/user/getRefundDetail", r -> {
            JsonObject answer = new JsonObject();
            answer.add("info", refund(r, r.field("refund_order_id")));
            return answer;
        });
        server.on("api/user/orderList", this::payOrderList);
        server.on("api/user/orderInfo", r -> payOrderInfo(payOrder(r, r.field("order_id"))));
        server.on("api/user/refundInfo", r -> refundInfo(payOrder(r, r.field("order_id"))));
        server.on("api/user/refundApply", this::payOrderRefund);
        server.on("api/user/commentInfo", r -> {
            JsonObject order = payOrder(r, r.field("order_id"));
            JsonObject answer = new JsonObject();
            answer.addProperty("id", order.has("comment_star") ? order.get("id").getAsString() : "");
            answer.addProperty("star", order.has("comment_star") ? order.get("comment_star").getAsFloat() : 0);
            answer.addProperty("content", order.has("comment_content") ? order.get("comment_content").getAsString() : "");
            return answer;
        });
        server.on("api/user/addComment", this::payOrderComment);
        server.on("api/appointment/getUserActivityOrderList", this::reserveOrderList);
        server.on("api/appointment/getOrderContent", this::reserveOrderContent);
    }

    // ---- goods orders ----

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static JsonObject step(String time, String context) {
        JsonObject step = new JsonObject();
        step.addProperty("time", time);
        step.addProperty("context", context);
        step.addProperty("ftime", time);
        step.addProperty("areaCode", "");
        step.addProperty("areaName", "");
        step.addProperty("status", "");
        return step;
    }

    private static void fill(JsonObject object, String value, String... names) {
        for (String name : names) {
            if (!object.has(name) || object.get(name).isJsonNull()) {
                object.addProperty(name, value);
            }
        }
    }

    /** A seeded order's store name and logo, and for each of its lines (if any) the SKU's fields: pairs of (name here, catalogue name). */
    private void fromCatalogue(JsonObject order, String lines, String... pairs) {
        JsonObject store = server.stores.store(order.get("store_id").getAsString());
        order.add("store_name", store.get("name"));
        order.add("store_logo", store.get("logo"));
        for (JsonElement element : lines == null ? new JsonArray() : order.getAsJsonArray(lines)) {
            JsonObject sku = server.stores.cartSku(element.getAsJsonObject().get("sku_id").getAsString());
            for (int i = 0; i < pairs.length; i += 2) {
                element.getAsJsonObject().add(pairs[i], sku.get(pairs[i + 1]));
            }
        }
    }

    /** A seeded goods order in the form the order beans read, with its recipient and goods lines. */
    private JsonObject goodsOrder(JsonObject seeded) {
        JsonObject order = seeded.deepCopy();
        String id = order.get("id").getAsString();
        order.addProperty("order_sn", "G" + id);
        order.addProperty("parent_order_sn", "GP" + id);
        order.addProperty("buy_id", "1");
        fill(order, "", "coupon_id", "platform_coupon_id");
        fill(order, "0.00", "credit_amount");
        JsonArray goods = new JsonArray();
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        for (JsonElement element : order.remove("goods").getAsJsonArray()) {
            JsonObject line = element.getAsJsonObject();
            line.addProperty("order_id", id);
            line.addProperty("order_sn", "G" + id);
            line.add("store_id", order.get("store_id"));
            total = total.add(new java.math.BigDecimal(line.get("goods_price").getAsString())
                    .multiply(java.math.BigDecimal.valueOf(line.get("total_num").getAsInt())));
            goods.add(line);
        }
        order.add("order_goods", goods);
        String money = total.add(new java.math.BigDecimal(order.has("transport_money")
                ? order.get("transport_money").getAsString() : "0")).setScale(2).toPlainString();
        fill(order, money, "money", "pay_money", "user_real_pay");
        JsonObject recipient = seed.getAsJsonObject("recipient").deepCopy();
        recipient.addProperty("order_id", id);
        recipient.addProperty("order_sn", "G" + id);
        order.add("order_recipient", recipient);
        order.addProperty("pay_type", order.get("status").getAsInt() == 10 ? 0 : 3);
        return order;
    }

    /** Fills what a goods order placed elsewhere may lack, and reads PayApi's paid (1) and cancelled (2) states. */
    private JsonObject complete(JsonObject order) {
        int status = order.get("status").getAsInt();
        if (status == 1) {
            order.addProperty("status", 20);
            order.addProperty("pay_time", now());
        } else if (status == 2 || (status == 10 && server.pay.secondsLeft(order) <= 0)) {
            order.addProperty("status", 70);
            order.addProperty("finished_time", now());
        }
        fill(order, "0", "created_at", "pay_time", "finished_time");
        fill(order, "0.00", "coupon_money", "favorable_money", "credit_amount", "transport_money");
        fill(order, "", "store_name", "store_logo", "store_id", "platform_coupon_money", "coupon_money", "pay_money",
                "user_real_pay", "transport_money", "created_at", "updated_at", "pay_time", "finished_time", "money",
                "favorable_money", "credit_amount", "order_type", "shipment_name", "shipment_number", "expired_time");
        for (String name : new String[]{"is_review", "is_optimal", "is_ship", "is_delete"}) {
            if (!order.has(name)) {
                order.addProperty(name, 0);
            }
        }
        long left = order.get("status").getAsInt() == 10 ? server.pay.secondsLeft(order) : 0;
        order.addProperty("lave_time", String.valueOf(left));
        order.addProperty("expired_time", String.valueOf(left));
        if (!order.has("order_recipient")) {
            JsonObject recipient = seed.getAsJsonObject("recipient").deepCopy();
            recipient.add("order_id", order.get("id"));
            recipient.add("order_sn", order.get("order_sn"));
            order.add("order_recipient", recipient);
        }
        for (JsonElement element : order.getAsJsonArray("order_goods")) {
            JsonObject line = element.getAsJsonObject();
            fill(line, "", "standard_desc", "default_image", "goods_name", "goods_price", "coupon_id", "shipment_name",
                    "shipment_number", "created_at", "updated_at");
            fill(line, "0", "status", "goods_type");
            fill(line, "0.00", "coupon_money", "credit_amount");
            if (!line.has("is_optimal")) {
                line.add("is_optimal", order.get("is_optimal"));
            }
        }
        return order;
    }

    /** The signed-in user's goods orders (not deleted), newest first. */
    private List<JsonObject> goodsOrders(ShopServer.Request r) {
        String user = server.users.user(r).get("id").getAsString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : new java.util.LinkedHashSet<>(server.pay.orders.values())) {
            if (order.has("order_goods") && order.get("buy_id").getAsString().equals(user)
                    && !(order.has("is_delete") && order.get("is_delete").getAsInt() == 1)) {
                list.add(complete(order));
            }
        }
        list.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
        return list;
    }

    private JsonObject goodsOrder(ShopServer.Request r, String id) {
        for (JsonObject order : goodsOrders(r)) {
            if (order.get("id").getAsString().equals(id)) {
                return order;
            }
        }
        throw new ShopServer.Refusal(424, "订单不存在");
    }

    private Object move(ShopServer.Request r, int from, int to, String refusal) {
        JsonObject order = goodsOrder(r, r.field("order_id"));
        if (order.get("status").getAsInt() != from) {
            throw new ShopServer.Refusal(424, refusal);
        }
        order.addProperty("status", to);
        order.addProperty("finished_time", now());
        return new JsonArray();
    }

    private static boolean waitsForReview(JsonObject line) {
        return !line.has("comment");
    }

    /** type "1" unpaid, "2" paid or shipped, "3" received and not all reviewed, else all. */
    private Object orderList(ShopServer.Request r) {
        String type = r.field("type");
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject order : goodsOrders(r)) {
            int status = order.get("status").getAsInt();
            boolean take;
            switch (type) {
                case "1": take = status == 10; break;
                case "2": take = status == 20 || status == 30; break;
                case "3": take = status == 40 && order.get("is_review").getAsInt() == 0; break;
                default: take = true;
            }
            if (take) {
                rows.add(order);
            }
        }
        return page(rows, r.intField("page", 1));
    }

    private Object orderCounts(ShopServer.Request r) {
        int pay = 0, receive = 0, assess = 0, afterSale = 0;
        for (JsonObject order : goodsOrders(r)) {
            int status = order.get("status").getAsInt();
            pay += status == 10 ? 1 : 0;
            receive += status == 20 || status == 30 ? 1 : 0;
            assess += status == 40 && order.get("is_review").getAsInt() == 0 ? 1 : 0;
        }
        for (JsonObject refund : userRefunds(r)) {
            afterSale += refund.get("status").getAsInt() < 30 ? 1 : 0;
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("wait_pay", pay);
        counts.addProperty("wait_receive", receive);
        counts.addProperty("wait_assess", assess);
        counts.addProperty("after_sale", afterSale);
        JsonObject answer = new JsonObject();
        answer.add("user_goods", counts);
        return answer;
    }

    static JsonObject page(List<JsonElement> all, int page) {
        page = Math.max(1, page);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(all.size(), page * PER_PAGE); i++) {
            data.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("current_page", page);
        answer.addProperty("last_page", Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE));
        return answer;
    }

    // ---- reviews ----

    private Object waitComments(ShopServer.Request r) {
        String storeId = r.field("store_id");
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject order : goodsOrders(r)) {
            if (order.get("status").getAsInt() != 40 || (!storeId.isEmpty() && !storeId.equals(order.get("store_id").getAsString()))) {
                continue;
            }
            JsonArray waiting = new JsonArray();
            for (JsonElement line : order.getAsJsonArray("order_goods")) {
                if (waitsForReview(line.getAsJsonObject())) {
                    waiting.add(line);
                }
            }
            if (waiting.size() > 0) {
                JsonObject row = order.deepCopy();
                row.remove("order_goods");
                row.add("order_goods_wait_comment", waiting);
                rows.add(row);
            }
        }
        return page(rows, r.intField("page", 1));
    }

    private static int star(String text) {
        try {
            int star = (int) Float.parseFloat(text);
            if (star >= 1 && star <= 5) {
                return star;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new ShopServer.Refusal(424, "请选择评分");
    }

    private Object addGoodsStar(ShopServer.Request r) {
        for (JsonObject order : goodsOrders(r)) {
            for (JsonElement element : order.getAsJsonArray("order_goods")) {
                JsonObject line = element.getAsJsonObject();
                if (!line.get("id").getAsString().equals(r.field("order_goods_id"))) {
                    continue;
                }
                if (order.get("status").getAsInt() != 40 || !waitsForReview(line)) {
                    throw new ShopServer.Refusal(424, "该商品不能评价");
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("product_star", star(r.field("product_star")));
                comment.addProperty("logistics_star", star(r.field("logistics_star")));
                comment.addProperty("attitude_star", star(r.field("attitude_star")));
                if (r.field("content").trim().isEmpty()) {
                    throw new ShopServer.Refusal(424, "请输入评价内容");
                }
                comment.addProperty("content", r.field("content"));
                comment.addProperty("img_content", r.field("img_content"));
                comment.addProperty("created_at", now());
                line.add("comment", comment);
                boolean all = true;
                for (JsonElement other : order.getAsJsonArray("order_goods")) {
                    all &= !waitsForReview(other.getAsJsonObject());
                }
                order.addProperty("is_review", all ? 1 : 0);
                return new JsonArray();
            }
        }
        throw new ShopServer.Refusal(424, "订单商品不存在");
    }

    /** multipart/form-data with one file part: its bytes are kept, the answer names the path they are kept under. */
    private Object upload(ShopServer.Request r) {
        server.users.user(r);
        byte[] body = r.body;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        int start = text.indexOf("\r\n\r\n");
        if (lineEnd <= 0 || start < 0) {
            throw new ShopServer.Refusal(424, "请上传图片");
        }
        String boundary = text.substring(0, lineEnd);
        int end = text.indexOf("\r\n" + boundary, start + 4);
        if (end < 0 || end <= start + 4) {
            throw new ShopServer.Refusal(424, "请上传图片");
        }
        byte[] bytes = java.util.Arrays.copyOfRange(body, start + 4, end);
        String path = "upload/" + (nextId++) + ".jpg";
        images.put(path, bytes);
        JsonObject answer = new JsonObject();
        answer.addProperty("imgUrl", path);
        answer.addProperty("img_path", path);
        answer.addProperty("logo_name", path);
        return answer;
    }

    // ---- after-sale ----

    private List<JsonObject> userRefunds(ShopServer.Request r) {
        String user = server.users.user(r).get("id").getAsString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject refund : refunds.values()) {
            if (refund.get("buy_id").getAsString().equals(user)) {
                list.add(0, refund);
            }
        }
        return list;
    }

    private boolean requested(String orderGoodsId) {
        for (JsonObject refund : refunds.values()) {
            if (refund.get("join_goods_id").getAsString().equals(orderGoodsId) && refund.get("status").getAsInt() != 40) {
                return true;
            }
        }
        return false;
    }

    /** Received orders with the goods that have no after-sale request under way. */
    private Object afterSaleGoods(ShopServer.Request r) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject order : goodsOrders(r)) {
            if (order.get("status").getAsInt() != 40) {
                continue;
            }
            JsonArray goods = new JsonArray();
            for (JsonElement element : order.getAsJsonArray("order_goods")) {
                if (!requested(element.getAsJsonObject().get("id").getAsString())) {
                    goods.add(element);
                }
            }
            if (goods.size() > 0) {
                JsonObject row = order.deepCopy();
                row.add("order_goods", goods);
                rows.add(row);
            }
        }
        return page(rows, r.intField("page", 1));
    }

    private Object applyAfterSale(ShopServer.Request r) {
        JsonObject user = server.users.user(r);
        JsonObject order = goodsOrder(r, r.field("order_id"));
        JsonObject line = null;
        for (JsonElement element : order.getAsJsonArray("order_goods")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(r.field("order_goods_id"))) {
                line = element.getAsJsonObject();
            }
        }
        if (line == null || order.get("status").getAsInt() != 40) {
            throw new ShopServer.Refusal(424, "该商品不能申请售后");
        }
        if (requested(line.get("id").getAsString())) {
            throw new ShopServer.Refusal(424, "该商品已在售后中");
        }
        String type = r.field("refund_type");
        if (!type.equals("1") && !type.equals("2")) {
            throw new ShopServer.Refusal(424, "请选择售后类型");
        }
        if (type.equals("2") && r.field("refund_cause").isEmpty()) {
            throw new ShopServer.Refusal(424, "请选择退货原因");
        }
        if (r.field("refund_reason").trim().isEmpty()) {
            throw new ShopServer.Refusal(424, "请输入问题描述");
        }
        JsonArray imgs = new JsonArray();
        if (!r.field("img_content").isEmpty()) {
            for (JsonElement img : new com.google.gson.JsonParser().parse(r.field("img_content")).getAsJsonArray()) {
                if (!images.containsKey(img.getAsString())) {
                    throw new ShopServer.Refusal(424, "图片未上传");
                }
                imgs.add(img);
            }
        }
        if (imgs.size() == 0 || imgs.size() > 3) {
            throw new ShopServer.Refusal(424, "请上传1到3张图片");
        }
        String id = String.valueOf(8000 + nextId++);
        JsonObject refund = new JsonObject();
        refund.addProperty("id", id);
        refund.add("store_id", order.get("store_id"));
        refund.add("store_name", order.get("store_name"));
        refund.add("join_goods_id", line.get("id"));
        refund.add("sku_id", line.get("sku_id"));
        refund.add("goods_id", line.get("goods_id"));
        refund.add("order_sn", order.get("order_sn"));
        refund.add("order_id", order.get("id"));
        refund.addProperty("service_sn", "S" + id);
        refund.add("buy_id", user.get("id"));
        refund.add("buy_name", user.get("name"));
        refund.addProperty("refund_type", Integer.parseInt(type));
        refund.addProperty("status", 10);
        refund.addProperty("refund_reason", r.field("refund_reason"));
        refund.addProperty("remark", "");
        refund.addProperty("refuse_reason", "");
        refund.addProperty("operator_id", "");
        refund.addProperty("operator_name", "");
        refund.addProperty("refund_cause", r.field("refund_cause").isEmpty() ? 0 : Integer.parseInt(r.field("refund_cause")));
        refund.add("img_content", imgs);
        refund.addProperty("contact_name", r.field("contact_name"));
        refund.addProperty("contact_mobile", r.field("contact_mobile"));
        refund.addProperty("check_time", "0");
        refund.addProperty("created_at", now());
        refund.addProperty("updated_at", now());
        java.math.BigDecimal money = new java.math.BigDecimal(line.get("goods_price").getAsString())
                .multiply(java.math.BigDecimal.valueOf(line.get("total_num").getAsInt()));
        refund.addProperty("refund_money", type.equals("2") ? money.setScale(2).toPlainString() : "0.00");
        refund.add("refund_address", seed.getAsJsonObject("refund_address"));
        refund.add("goods", line);
        refunds.put(id, refund);
        line.addProperty("status", "1");
        return new JsonArray();
    }

    /** The store's answer to a request: agreed (20), then finished (30), or refused (40). */
    public void handleRefund(String id, int status) {
        JsonObject refund = refunds.get(id);
        refund.addProperty("status", status);
        refund.addProperty(status == 20 ? "check_time" : "updated_at", now());
        refund.addProperty("remark", status == 40 ? "商家拒绝" : "商家已同意");
    }

    private JsonObject refund(ShopServer.Request r, String id) {
        for (JsonObject refund : userRefunds(r)) {
            if (refund.get("id").getAsString().equals(id)) {
                JsonObject info = refund.deepCopy();
                info.remove("goods");
                return info;
            }
        }
        throw new ShopServer.Refusal(424, "售后单不存在");
    }

    /** inProgress: the requests not finished or refused, each with its goods in a list; else all, each with its goods. */
    private Object refundList(ShopServer.Request r, boolean inProgress) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject refund : userRefunds(r)) {
            int status = refund.get("status").getAsInt();
            if (inProgress && status >= 30) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String name : new String[]{"id", "order_sn", "store_name", "store_id", "status", "refund_type", "created_at", "updated_at"}) {
                row.add(name, refund.get(name));
            }
            row.add("parent_order_sn", refund.get("order_sn"));
            row.addProperty("store_logo", "");
            row.add("pay_money", refund.get("refund_money"));
            row.add("user_real_pay", refund.get("refund_money"));
            row.addProperty("platform_coupon_money", "0.00");
            row.addProperty("coupon_money", "0.00");
            row.addProperty("transport_money", "0.00");
            JsonObject goods = refund.getAsJsonObject("goods").deepCopy();
            goods.add("refund_type", refund.get("refund_type"));
            if (inProgress) {
                JsonArray list = new JsonArray();
                list.add(goods);
                row.add("refund_order_goods", list);
            } else {
                row.add("order_goods", goods);
            }
            rows.add(row);
        }
        return page(rows, r.intField("page", 1));
    }

    // ---- in-store payment records ----

    private List<JsonObject> payOrders(ShopServer.Request r) {
        String user = server.users.user(r).get("id").getAsString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : new java.util.LinkedHashSet<>(server.pay.orders.values())) {
            if (!order.has("order_goods") && order.get("buy_id").getAsString().equals(user)) {
                fill(order, now(), "created_at");
                list.add(order);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
        return list;
    }

    private JsonObject payOrder(ShopServer.Request r, String id) {
        for (JsonObject order : payOrders(r)) {
            if (order.get("id").getAsString().equals(id)) {
                return order;
            }
        }
        throw new ShopServer.Refusal(424, "订单不存在");
    }

    /** PayApi's 10 unpaid / 1 paid / 2 cancelled as the records read them: 1 paying, 3 paid, 2 failed. */
    private static int recordStatus(JsonObject order) {
        int status = order.get("status").getAsInt();
        return status == 1 ? 3 : status == 10 ? 1 : 2;
    }

    private static String statusName(JsonObject order) {
        if (order.has("refund_status")) {
            return "退款中";
        }
        switch (recordStatus(order)) {
            case 3: return "支付成功";
            case 1: return "待支付";
            default: return "已取消";
        }
    }

    private Object payOrderList(ShopServer.Request r) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject order : payOrders(r)) {
            JsonObject row = new JsonObject();
            row.add("id", order.get("id"));
            row.addProperty("status", recordStatus(order));
            row.add("store_name", order.get("store_name"));
            row.add("pay_money", order.get("user_real_pay"));
            row.add("created_at", order.get("created_at"));
            row.add("credit_amount", order.get("credit_amount"));
            row.addProperty("pay_type", "2");
            row.addProperty("desc", "扫码买单");
            row.addProperty("status_name", statusName(order));
            rows.add(row);
        }
        return page(rows, r.intField("page", 1));
    }

    private Object payOrderInfo(JsonObject order) {
        JsonObject info = new JsonObject();
        for (String name : new String[]{"id", "store_id", "store_name", "store_logo", "pay_money", "credit_amount", "order_sn", "order_type", "user_real_pay"}) {
            info.add(name, order.get(name));
        }
        info.addProperty("pay_time", recordStatus(order) == 3 ? order.get("created_at").getAsString() : "0");
        info.addProperty("pay_type", "2");
        info.addProperty("desc", "扫码买单");
        info.addProperty("status", String.valueOf(recordStatus(order)));
        info.addProperty("status_name", statusName(order));
        info.addProperty("is_comment", order.has("comment_star") ? 1 : 0);
        info.addProperty("comment_star", order.has("comment_star") ? order.get("comment_star").getAsInt() : 0);
        return info;
    }

    /** status 0: may ask for a refund; 1: asked; 2: not paid, none to ask for. */
    private Object refundInfo(JsonObject order) {
        JsonObject answer = new JsonObject();
        int status = recordStatus(order) != 3 ? 2 : order.has("refund_status") ? 1 : 0;
        answer.addProperty("status", status);
        answer.add("pay_money", order.get("user_real_pay"));
        answer.addProperty("label", status == 0 ? "可申请退款" : status == 1 ? "退款审核中" : "未支付，无需退款");
        return answer;
    }

    private Object payOrderRefund(ShopServer.Request r) {
        JsonObject order = payOrder(r, r.field("order_id"));
        if (recordStatus(order) != 3 || order.has("refund_status")) {
            throw new ShopServer.Refusal(424, "该订单不能申请退款");
        }
        order.addProperty("refund_status", 1);
        return new JsonArray();
    }

    private Object payOrderComment(ShopServer.Request r) {
        JsonObject order = payOrder(r, r.field("order_id"));
        if (recordStatus(order) != 3 || order.has("comment_star")) {
            throw new ShopServer.Refusal(424, "该订单不能评价");
        }
        int star = star(r.field("star"));
        if (r.field("content").trim().isEmpty()) {
            throw new ShopServer.Refusal(424, "请输入评价内容");
        }
        order.addProperty("comment_star", star);
        order.addProperty("comment_content", r.field("content"));
        return new JsonArray();
    }

    // ---- appointment orders ----

    private Object reserveOrderList(ShopServer.Request r) {
        String user = server.users.user(r).get("id").getAsString();
        List<JsonElement> rows = new ArrayList<>();
        for (int i = reserveOrders.size() - 1; i >= 0; i--) {
            JsonObject order = reserveOrders.get(i);
            if (order.get("buy_id").getAsString().equals(user)) {
                JsonObject row = new JsonObject();
                for (String name : new String[]{"id", "store_name", "store_id", "order_type", "service_fee", "is_optimal", "status"}) {
                    row.add(name, order.get(name));
                }
                JsonArray goods = new JsonArray();
                for (JsonElement element : order.getAsJsonArray("goods_info")) {
                    JsonObject line = element.getAsJsonObject().deepCopy();
                    line.add("activity_order_id", order.get("id"));
                    goods.add(line);
                }
                row.add("goods_info", goods);
                rows.add(row);
            }
        }
        return page(rows, r.intField("page", 1));
    }

    private Object reserveOrderContent(ShopServer.Request r) {
        String user = server.users.user(r).get("id").getAsString();
        for (JsonObject order : reserveOrders) {
            if (order.get("id").getAsString().equals(r.field("id")) && order.get("buy_id").getAsString().equals(user)) {
                JsonObject answer = order.deepCopy();
                answer.remove("id");
                answer.remove("buy_id");
                for (Map.Entry<String, JsonElement> part : seed.getAsJsonObject("recipient").entrySet()) {
                    if (!answer.has(part.getKey())) {
                        answer.add(part.getKey(), part.getValue());
                    }
                }
                for (JsonElement element : answer.getAsJsonArray("goods_info")) {
                    JsonObject line = element.getAsJsonObject();
                    line.add("activity_order_id", order.get("id"));
                    fill(line, "", "shop_spu", "shop_sku", "spu", "sku");
                }
                return answer;
            }
        }
        throw new ShopServer.Refusal(424, "订单不存在");
    }
}
