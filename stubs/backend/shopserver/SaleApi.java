package shopserver;

/** Stand-in server part: sales statistics, pricing proposals and stock allocation (see ShopServer). */
class SaleApi {
    final ShopServer server;

    SaleApi(ShopServer server) {
        this.server = server;
    }
}
