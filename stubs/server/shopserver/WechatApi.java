/*
 * The stand-in server's WeChat sign-in: WeChat's own OAuth token exchange (sns/oauth2/access_token,
 * answered in WeChat's plain JSON, not the shop envelope) for the codes that authorize() hands out
 * as the WeChat app would after the user agrees, then the shop's api/user/wxLogin (a session for a
 * WeChat account bound to a phone, else the answer that the phone is still to be bound) and
 * api/user/bindingMobile (binds a phone, checked by its SMS code, and signs in); and the pay string that every
 * WeChat payment answers (payString).
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WechatApi {

    private final ShopServer server;
    private final JsonObject app;
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    WechatApi(ShopServer server) {
        this.server = server;
        JsonObject seed = server.seed("wechat");
        app = seed.getAsJsonObject("app");
        for (JsonElement account : seed.getAsJsonArray("accounts")) {
            JsonObject copy = account.getAsJsonObject().deepCopy();
            accounts.put(copy.get("unionid").getAsString(), copy);
        }
        server.on("sns/oauth2/access_token", this::accessToken);
        server.on("api/user/wxLogin", this::wxLogin);
        server.on("api/user/bindingMobile", this::bindingMobile);
    }

    /** What WeChat gives the app once this account agrees to sign in: a one-time code. */
    public String authorize(String unionid) {
        if (!accounts.containsKey(unionid)) {
            throw new IllegalArgumentException(unionid);
        }
        String code = Long.toHexString(random.nextLong());
        codes.put(code, unionid);
        return code;
    }

    /** The pay string of every WeChat payment, its prepay id inside: {"appid":…,"partnerid":…,"prepayid":…,"noncestr":…,"timestamp":…}. */
    public String payString(String prepayId) {
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", app.get("appid").getAsString());
        pay.addProperty("partnerid", "1900000000");
        pay.addProperty("prepayid", prepayId);
        pay.addProperty("noncestr", Long.toHexString(random.nextLong()));
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return pay.toString();
    }

    private Object accessToken(ShopServer.Request request) {
        JsonObject answer = new JsonObject();
        String unionid = codes.remove(request.field("code"));
        if (!app.get("appid").getAsString().equals(request.field("appid"))
                || !app.get("secret").getAsString().equals(request.field("secret"))) {
            answer.addProperty("errcode", 40125);
            answer.addProperty("errmsg", "invalid appsecret");
        } else if (!"authorization_code".equals(request.field("grant_type")) || unionid == null) {
            answer.addProperty("errcode", 40029);
            answer.addProperty("errmsg", "invalid code");
        } else {
            JsonObject account = accounts.get(unionid);
            answer.addProperty("access_token", Long.toHexString(random.nextLong()));
            answer.addProperty("expires_in", 7200);
            answer.addProperty("refresh_token", Long.toHexString(random.nextLong()));
            answer.addProperty("openid", account.get("openid").getAsString());
            answer.addProperty("scope", "snsapi_userinfo");
            answer.addProperty("unionid", unionid);
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private Object wxLogin(ShopServer.Request request) {
        JsonObject account = account(request.field("union_id"));
        String mobile = account.get("mobile").getAsString();
        if (mobile.isEmpty()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("mobile", "");
            return answer;
        }
        return server.users.signIn(server.users.userOf(mobile));
    }

    private Object bindingMobile(ShopServer.Request request) {
        JsonObject account = account(request.field("union_id"));
        String mobile = request.field("mobile");
        if (!account.get("mobile").getAsString().isEmpty()) {
            throw new ShopServer.Refusal(424, "该微信已绑定手机号");
        }
        server.users.takeCode(mobile, request.field("code"));
        JsonObject user = server.users.userOf(mobile);
        account.addProperty("mobile", mobile);
        user.addProperty("union_id", account.get("unionid").getAsString());
        JsonObject answer = server.users.signIn(user);
        answer.addProperty("mobile", mobile);
        return answer;
    }

    private JsonObject account(String unionid) {
        JsonObject account = accounts.get(unionid);
        if (account == null) {
            throw new ShopServer.Refusal(424, "微信授权失败");
        }
        return account;
    }
}
