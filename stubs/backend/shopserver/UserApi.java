package shopserver;

import com.google.gson.JsonObject;

import static shopserver.ShopServer.n;
import static shopserver.ShopServer.s;

/** Stand-in server part: start-up, login and the user's own data (see ShopServer). */
class UserApi {
    final ShopServer server;

    UserApi(ShopServer server) {
        this.server = server;
        server.route("POST", "/init/init", this::init);
        server.route("POST", "/user/login", this::login);
    }

    /** The app's config; a token that still belongs to a logged-in user is handed back. */
    Object init(ShopServer.Call c) {
        JsonObject init = server.db.getAsJsonObject("init").deepCopy();
        init.addProperty("token", c.user != null ? c.token : server.newToken());
        return init;
    }

    Object login(ShopServer.Call c) {
        String account = c.str("account");
        JsonObject u = server.list("users", o -> s(o, "mobile").equals(account))
                .stream().findFirst().orElseThrow(() -> new ShopServer.Fail("账号不存在"));
        if (!s(u, "password").equals(c.str("password"))) {
            throw new ShopServer.Fail("账号或密码错误");
        }
        u.addProperty("token", server.newToken());
        return userEntity(u);
    }

    /** The user as the app's UserEntity: its fields and its default depot, no password. */
    JsonObject userEntity(JsonObject u) {
        JsonObject e = u.deepCopy();
        e.remove("password");
        long id = n(u, "userId");
        server.list("depots", d -> n(d, "bossUserId") == id && d.get("defaultDepot").getAsBoolean())
                .stream().findFirst().ifPresent(d -> e.add("depot", ShopServer.depotEntity(d)));
        return e;
    }
}
