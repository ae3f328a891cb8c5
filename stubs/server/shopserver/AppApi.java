/*
 * The stand-in server's app releases (data/app.json): the version check, which asks for an update when
 * the app's version is older than the latest and forces it below the oldest one still allowed, and the
 * update package itself, served from this server.
 */
package shopserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class AppApi {

    public final JsonObject release;

    AppApi(ShopServer server) {
        release = server.seed("app");
        server.on("common/common/getAppVersion", request -> {
            String version = request.field("version_token");
            JsonObject info = new JsonObject();
            info.addProperty("force", compare(version, release.get("min_version").getAsString()) < 0 ? 1 : 0);
            info.addProperty("prompt_update", compare(version, release.get("latest_version").getAsString()) < 0 ? 1 : 0);
            info.addProperty("new_desc", release.get("desc").getAsString());
            info.addProperty("new_link", server.url() + "download/newApp.apk");
            JsonObject answer = new JsonObject();
            answer.add("info", info);
            return answer;
        });
        server.on("download/newApp.apk", request -> ("update package " + release.get("latest_version").getAsString()).getBytes(StandardCharsets.UTF_8));
    }

    /** Compares dotted versions number by number: 1.0.9 is older than 1.0.10. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
