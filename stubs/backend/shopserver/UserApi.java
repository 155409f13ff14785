package shopserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import static shopserver.ShopServer.n;
import static shopserver.ShopServer.s;

/** Stand-in server part: start-up, login and the user's own data (see ShopServer). */
class UserApi {
    final ShopServer server;
    final Random random = new Random();

    UserApi(ShopServer server) {
        this.server = server;
        server.route("POST", "/init/init", this::init);
        server.route("POST", "/user/login", this::login);
        server.route("POST", "/sms/sendToMobile", this::sendSms);
        server.route("POST", "/sms/validateSMSCode", this::validateSms);
        server.route("POST", "/user/changePassword", this::changePassword);
        server.route("POST", "/user/changeBossPassword", this::changeBossPassword);
        server.route("POST", "/user/upBindMobile", this::upBindMobile);
        server.route("POST", "/isNeedUpgrade", this::upgrade);
        server.route("POST", "/message/list", this::messages);
        server.route("POST", "/depot/findByBossId", this::depots);
        server.route("POST", "/depot/updateDefaultDepot", this::defaultDepot);
        server.route("POST", "/depot/getByDepotCodeBossApp", this::depot);
        server.route("POST", "/depot/updateDepotManager", this::setManager);
        server.route("POST", "/depot/deleteDepotManager", this::deleteManager);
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

    // ---- SMS codes: one per phone and purpose, "sent" to the server's log ----

    /** A new code for the phone and purpose, replacing the last one; a reset needs a known phone. */
    Object sendSms(ShopServer.Call c) {
        String mobile = c.str("mobile");
        String type = c.str("type");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ShopServer.Fail("请输入正确的手机号");
        }
        if (type == null || type.isEmpty()) {
            throw new ShopServer.Fail("短信类型不能为空");
        }
        if (type.equals("FORGOT_PASSWORD") && server.list("users", u -> s(u, "mobile").equals(mobile)).isEmpty()) {
            throw new ShopServer.Fail("该手机号未注册");
        }
        server.list("smsCodes", o -> s(o, "mobile").equals(mobile) && s(o, "type").equals(type))
                .forEach(o -> server.table("smsCodes").remove(o));
        JsonObject code = new JsonObject();
        code.addProperty("mobile", mobile);
        code.addProperty("type", type);
        code.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        server.table("smsCodes").add(code);
        server.log("SMS to " + mobile + " [" + type + "]: 验证码 " + s(code, "code"));
        return null;
    }

    Object validateSms(ShopServer.Call c) {
        smsCode(c.str("mobile"), c.str("type"), c.str("smsCode"));
        return true;
    }

    /** The stored code that matches; refuses a wrong or missing one. */
    JsonObject smsCode(String mobile, String type, String code) {
        return server.one("smsCodes", o -> s(o, "mobile").equals(mobile) && s(o, "type").equals(type)
                && s(o, "code").equals(code), "验证码错误");
    }

    static void checkPassword(String pwd) {
        if (pwd == null || pwd.isEmpty()) {
            throw new ShopServer.Fail("请输入密码");
        }
    }

    /** The logged-in user's new password, confirmed by a code sent to the user's phone. */
    Object changePassword(ShopServer.Call c) {
        JsonObject u = c.user();
        checkPassword(c.str("password"));
        server.table("smsCodes").remove(smsCode(s(u, "mobile"), "CHANGE_PASSWORD", c.str("code")));
        u.addProperty("password", c.str("password"));
        return null;
    }

    /** A forgotten password: the account with that phone gets a new one, confirmed by a code. */
    Object changeBossPassword(ShopServer.Call c) {
        String phone = c.str("phone");
        JsonObject u = server.one("users", o -> s(o, "mobile").equals(phone), "账号不存在");
        checkPassword(c.str("password"));
        server.table("smsCodes").remove(smsCode(phone, "FORGOT_PASSWORD", c.str("code")));
        u.addProperty("password", c.str("password"));
        return null;
    }

    /** Binds a new phone to the logged-in user; codes sent to the old and the new phone confirm it. */
    Object upBindMobile(ShopServer.Call c) {
        JsonObject u = c.user();
        String mobile = c.str("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ShopServer.Fail("请输入正确的手机号");
        }
        if (!server.list("users", o -> s(o, "mobile").equals(mobile)).isEmpty()) {
            throw new ShopServer.Fail("该手机号已被绑定");
        }
        JsonObject oldCode = smsCode(s(u, "mobile"), "UP_BANDING_MOBILE", c.str("oldCode"));
        JsonObject newCode = smsCode(mobile, "UP_BANDING_MOBILE", c.str("newCode"));
        server.table("smsCodes").remove(oldCode);
        server.table("smsCodes").remove(newCode);
        u.addProperty("mobile", mobile);
        return null;
    }

    /** The newest version the server holds for the app's unit; no version when it holds none. */
    Object upgrade(ShopServer.Call c) {
        String unit = c.str("unit");
        JsonObject newest = new JsonObject();
        for (JsonObject v : server.list("upgrades", o -> s(o, "unit").equals(unit))) {
            if (!newest.has("version") || compareVersions(s(v, "version"), s(newest, "version")) > 0) {
                newest = v;
            }
        }
        return newest;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The user's messages, newest first. */
    Object messages(ShopServer.Call c) {
        long id = n(c.user(), "userId");
        List<JsonObject> rows = ShopServer.without(server.list("userMessages", o -> n(o, "userId") == id), "userId");
        rows.sort((a, b) -> Long.compare(n(b, "ts"), n(a, "ts")));
        return rows;
    }

    // ---- the boss's depots and their managers ----

    List<JsonObject> bossDepots(ShopServer.Call c) {
        long id = n(c.user(), "userId");
        return server.list("depots", d -> n(d, "bossUserId") == id);
    }

    Object depots(ShopServer.Call c) {
        return bossDepots(c).stream().map(ShopServer::depotEntity).collect(Collectors.toList());
    }

    /** Makes the depot the boss's default one (the one the next login starts with). */
    Object defaultDepot(ShopServer.Call c) {
        JsonObject d = c.depot("depotCode");
        for (JsonObject o : bossDepots(c)) {
            o.addProperty("defaultDepot", o == d);
        }
        JsonObject r = new JsonObject();
        r.addProperty("isAuxiliary", c.user().get("isAuxiliary").getAsBoolean());
        return r;
    }

    Object depot(ShopServer.Call c) {
        return ShopServer.depotEntity(c.depot("depotCode"));
    }

    /** Sets the depot's manager account; replies the depot as a one-row list. */
    Object setManager(ShopServer.Call c) {
        JsonObject d = c.depot("depotCode");
        String name = c.str("name"), account = c.str("account"), password = c.str("password");
        if (name == null || name.isEmpty()) {
            throw new ShopServer.Fail("请输入店长姓名");
        }
        if (account == null || !account.matches("1\\d{10}")) {
            throw new ShopServer.Fail("请输入正确的手机号");
        }
        checkPassword(password);
        d.addProperty("managerName", name);
        d.addProperty("managerAccount", account);
        d.addProperty("managerPassword", password);
        return java.util.Collections.singletonList(ShopServer.depotEntity(d));
    }

    Object deleteManager(ShopServer.Call c) {
        JsonObject d = c.depot("depotCode");
        d.addProperty("managerName", "");
        d.addProperty("managerAccount", "");
        d.addProperty("managerPassword", "");
        return java.util.Collections.singletonList(ShopServer.depotEntity(d));
    }
}
