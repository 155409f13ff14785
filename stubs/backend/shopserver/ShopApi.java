package shopserver;

import com.google.gson.JsonObject;

import java.util.List;

import static shopserver.ShopServer.s;

/** Stand-in server part: the depot's products and stock work (see ShopServer). */
class ShopApi {
    final ShopServer server;

    ShopApi(ShopServer server) {
        this.server = server;
        server.route("POST", "/product/getProductCompanyList", this::products);
    }

    Object products(ShopServer.Call c) {
        String depot = s(c.depot("depotCode"), "depotCode");
        List<JsonObject> rows = server.list("products", p -> s(p, "depotCode").equals(depot));
        return ShopServer.page(rows, c.num("page", 1), c.num("size", 20));
    }
}
