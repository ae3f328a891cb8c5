/*
 * The stand-in server's users and sessions: the SMS codes it "sends" (kept where a run can read them
 * with sentCode), sign-in by phone and code, signing out, and the signed-in user's detail (a new user starts
 * with no balance and no beans; the stores followed are counted from the store area's follows).
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class UserApi {

    private final ShopServer server;
    private final Map<String, JsonObject> usersByMobile = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Random random = new Random();
    private int nextId;

    UserApi(ShopServer server) {
        this.server = server;
        for (JsonElement user : server.seed("users").getAsJsonArray("users")) {
            JsonObject copy = user.getAsJsonObject().deepCopy();
            usersByMobile.put(copy.get("mobile").getAsString(), copy);
            nextId = Math.max(nextId, copy.get("id").getAsInt());
        }
        server.on("common/common/send", this::send);
        server.on("api/user/dzLogin", this::login);
        server.on("api/user/getUserDetail", request -> {
            JsonObject user = user(request);
            user.addProperty("keep_store_count", server.stores.follows.getOrDefault(user.get("id").getAsString(), new java.util.HashSet<>()).size());
            JsonObject answer = new JsonObject();
            answer.add("user", user);
            return answer;
        });
    }

    /** The last code sent to this phone, or null. */
    public String sentCode(String mobile) {
        return codes.get(mobile);
    }

    /** The user of the request's session; HTTP 401 without one. */
    public JsonObject user(ShopServer.Request request) {
        JsonObject user = request.token == null ? null : sessions.get(request.token);
        if (user == null) {
            throw new ShopServer.Unauthorized();
        }
        return user;
    }

    /** Ends the request's session: its token no longer signs anyone in. */
    void signOut(ShopServer.Request request) {
        sessions.remove(request.token);
    }

    /** Ends every session, as the server does when tokens expire. */
    public void expireSessions() {
        sessions.clear();
    }

    private Object send(ShopServer.Request request) {
        String mobile = request.field("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ShopServer.Refusal(424, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("shopserver: sms code " + code + " sent to " + mobile);
        return new Object[0];
    }

    private Object login(ShopServer.Request request) {
        String mobile = request.field("mobile");
        takeCode(mobile, request.field("code"));
        JsonObject answer = signIn(userOf(mobile));
        answer.addProperty("mobile", mobile);
        return answer;
    }

    /** Takes the code last sent to this phone; refused unless the given one matches it. */
    void takeCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) {
            throw new ShopServer.Refusal(424, "验证码错误");
        }
        codes.remove(mobile);
    }

    /** The user of this phone, made on its first sign-in. */
    JsonObject userOf(String mobile) {
        JsonObject user = usersByMobile.get(mobile);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", String.valueOf(++nextId));
            user.addProperty("mobile", mobile);
            user.addProperty("name", mobile);
            user.addProperty("paypwd", "");
            user.addProperty("available_money", "0.00");
            user.addProperty("available_bean", "0");
            user.addProperty("status", 1);
            usersByMobile.put(mobile, user);
        }
        return user;
    }

    /** A new session of the user: the sign-in answer's userInfo and tokenArr. */
    JsonObject signIn(JsonObject user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, user);
        JsonObject tokenArr = new JsonObject();
        tokenArr.addProperty("token", token);
        tokenArr.addProperty("expired_at", "2099-12-31 23:59:59");
        tokenArr.addProperty("refresh_expired_at", "2099-12-31 23:59:59");
        JsonObject answer = new JsonObject();
        answer.add("userInfo", user);
        answer.add("tokenArr", tokenArr);
        return answer;
    }
}
