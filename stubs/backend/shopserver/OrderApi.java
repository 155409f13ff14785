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
}
