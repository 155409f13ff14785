package shopserver;

/** Stand-in server part: the shop's wallet, invoices, revenue and bank card (see ShopServer). */
class AccountApi {
    final ShopServer server;

    AccountApi(ShopServer server) {
        this.server = server;
    }
}
