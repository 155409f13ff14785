package shopserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import static shopserver.ShopServer.n;
import static shopserver.ShopServer.s;

/** Stand-in server part: pickup orders of a depot (see ShopServer). */
class OrderApi {
    final ShopServer server;

    OrderApi(ShopServer server) {
        this.server = server;
        server.route("POST", "/order/takeFromStoreList", this::list);
        server.route("POST", "/order/takeOrderQuery", this::byTakeCode);
        server.route("POST", "/order/takeOrderQueryByOrderCode", this::byOrderCode);
        server.route("POST", "/order/takeOrderConfirm", this::confirm);
    }

    /** Orders of the depot in a status, on a day ("yyyy-MM-dd") when given, newest first. */
    Object list(ShopServer.Call c) throws ParseException {
        String depot = s(c.depot("takeDepotCode"), "depotCode");
        String status = c.str("status");
        String day = c.str("dayTime");
        long dayMs = day == null || day.isEmpty() ? -1 : new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        List<JsonObject> rows = server.list("orders", o -> s(o, "takeDepotCode").equals(depot)
                && (status == null || s(o, "status").equals(status))
                && (dayMs < 0 || ShopServer.sameDay(n(o, "orderCreateTime"), dayMs)));
        rows.sort((a, b) -> Long.compare(n(b, "orderCreateTime"), n(a, "orderCreateTime")));
        return ShopServer.page(rows, c.num("page", 1), c.num("size", 20));
    }

    /** The depot's order with that take code; null data when none matches. */
    Object byTakeCode(ShopServer.Call c) {
        String depot = s(c.depot("takeDepotCode"), "depotCode");
        String code = c.str("takeCode");
        List<JsonObject> rows = server.list("orders", o -> s(o, "takeDepotCode").equals(depot)
                && s(o, "takeCode").equals(code));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** An order of one of the user's depots, by its order code. */
    Object byOrderCode(ShopServer.Call c) {
        long owner = n(c.user(), "userId");
        String code = c.str("orderCode");
        JsonObject o = server.one("orders", r -> s(r, "orderCode").equals(code), "订单不存在");
        if (server.list("depots", d -> s(d, "depotCode").equals(s(o, "takeDepotCode"))
                && n(d, "bossUserId") == owner).isEmpty()) {
            throw new ShopServer.Fail("订单不存在");
        }
        return o;
    }

    /** The customer took the order at the depot: a waiting order becomes received. */
    Object confirm(ShopServer.Call c) {
        String depot = s(c.depot("depotCode"), "depotCode");
        String code = c.str("orderCode");
        JsonObject o = server.one("orders", r -> s(r, "takeDepotCode").equals(depot)
                && s(r, "orderCode").equals(code), "订单不存在");
        if (!s(o, "status").equals("WAIT_TAKE")) {
            throw new ShopServer.Fail("订单不是待提货状态");
        }
        o.addProperty("status", "RECEIVED");
        o.addProperty("statusDesc", "已提货");
        return true;
    }
}
