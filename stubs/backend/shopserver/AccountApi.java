package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.n;
import static shopserver.ShopServer.s;

/**
 * Stand-in server part: the shop's wallet, invoices, revenue and bank card, and the orders waiting
 * for shipment as expected sales (see ShopServer). One wallet per depot (accountWallets); amounts
 * are cents.
 */
class AccountApi {
    static final String WAIT_AUDIT = "SUBMIT_WAIT_AUDIT";
    final ShopServer server;

    AccountApi(ShopServer server) {
        this.server = server;
        server.route("POST", "/boss/wallets/myWithdrawn", this::account);
        server.route("POST", "/boss/wallets/withdrawn", this::withdraw);
        server.route("POST", "/boss/wallets/withdrawnAllRecord", this::withdrawals);
        server.route("POST", "/boss/wallets/groupFindAccountWalletInfo", this::revenue);
        server.route("POST", "/boss/invoice/queryByStatus", this::invoiceStatus);
        server.route("POST", "/boss/invoice/submit", this::submitInvoice);
        server.route("POST", "/boss/invoice/list", this::invoices);
        server.route("GET", "/invoiceAddress/getInvoiceAddress", this::invoiceAddress);
        server.route("POST", "/bank/bankcardInfo", this::bankCard);
        server.route("POST", "/order/orderSalesList", this::salesList);
        server.route("POST", "/order/exOrderDetail", this::salesDetail);
    }

    static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static boolean inMonth(long ms, String yearsMonth) {
        return yearsMonth == null || yearsMonth.isEmpty() || format(ms, "yyyy-MM").equals(yearsMonth);
    }

    JsonObject wallet(String depotCode) {
        return server.one("accountWallets", w -> s(w, "depotCode").equals(depotCode), "钱包不存在");
    }

    /** The depot's withdrawal applications, newest first. */
    List<JsonObject> withdrawalsOf(String depotCode) {
        List<JsonObject> rows = server.list("accountWithdrawals", w -> s(w, "depotCode").equals(depotCode));
        rows.sort((a, b) -> Long.compare(n(b, "applyTime"), n(a, "applyTime")));
        return rows;
    }

    /** Withdrawals still allowed this month: the monthly limit less this month's applications. */
    long withdrawalsLeft(JsonObject wallet) {
        String month = format(System.currentTimeMillis(), "yyyy-MM");
        long used = withdrawalsOf(s(wallet, "depotCode")).stream()
                .filter(w -> inMonth(n(w, "applyTime"), month)).count();
        return Math.max(0, n(wallet, "monthlyWithdrawals") - used);
    }

    /** MyAccountEntity: balances, the minimum, withdrawals left this month and the newest record. */
    Object account(ShopServer.Call c) {
        JsonObject w = wallet(s(c.depot("depotCode"), "depotCode"));
        JsonObject a = new JsonObject();
        a.addProperty("depotCode", s(w, "depotCode"));
        a.addProperty("maxNumber", withdrawalsLeft(w));
        for (String f : new String[]{"withdrawableAmount", "withdrawmeetAmount", "receiveAmount"}) {
            a.addProperty(f, n(w, f));
        }
        List<JsonObject> records = withdrawalsOf(s(w, "depotCode"));
        a.add("newRecord", records.isEmpty() ? null : records.get(0));
        return a;
    }

    /** A withdrawal of whole yuan between the minimum and the balance, to the bound card. */
    Object withdraw(ShopServer.Call c) {
        JsonObject user = c.user();
        JsonObject w = wallet(s(c.depot("depotCode"), "depotCode"));
        long amount = c.num("applyAmount", 0);
        if (amount <= 0 || amount % 100 != 0) {
            throw new ShopServer.Fail("提现金额须为整数");
        }
        if (amount < n(w, "withdrawmeetAmount")) {
            throw new ShopServer.Fail("提现金额不能少于" + n(w, "withdrawmeetAmount") / 100 + "元");
        }
        if (amount > n(w, "withdrawableAmount")) {
            throw new ShopServer.Fail("提现金额不能大于可提现金额");
        }
        if (withdrawalsLeft(w) <= 0) {
            throw new ShopServer.Fail("本月提现次数已用完");
        }
        if (bankCard(c) == null) {
            throw new ShopServer.Fail("请先绑定银行卡");
        }
        w.addProperty("withdrawableAmount", n(w, "withdrawableAmount") - amount);
        JsonObject r = new JsonObject();
        r.addProperty("depotCode", s(w, "depotCode"));
        r.addProperty("userId", n(user, "userId"));
        r.addProperty("applyAmount", amount);
        r.addProperty("paidAmount", 0);
        r.addProperty("applyTime", System.currentTimeMillis());
        r.addProperty("status", "WAIT_AUDIT");
        r.addProperty("withdrawalSchedule", "待审核");
        server.table("accountWithdrawals").add(r);
        return true;
    }

    /** The depot's withdrawal applications of a month ("" = all), newest first, paged. */
    Object withdrawals(ShopServer.Call c) {
        String month = c.str("yearsMonth");
        List<JsonObject> rows = withdrawalsOf(s(c.depot("depotCode"), "depotCode"));
        rows.removeIf(r -> !inMonth(n(r, "applyTime"), month));
        return ShopServer.page(rows, c.num("page", 1), c.num("size", 20));
    }

    /** Revenue entries grouped by month ("yyyy-MM" keys, newest first) with each month's total. */
    Object revenue(ShopServer.Call c) {
        String depot = s(c.depot("depotCode"), "depotCode");
        String month = c.str("yearsMonth");
        List<JsonObject> rows = server.list("accountRevenue", r -> s(r, "depotCode").equals(depot)
                && inMonth(n(r, "recordTime"), month));
        rows.sort((a, b) -> Long.compare(n(b, "recordTime"), n(a, "recordTime")));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject r : rows) {
            String ym = format(n(r, "recordTime"), "yyyy-MM");
            JsonObject g = groups.computeIfAbsent(ym, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("yearMonth", k);
                o.addProperty("monthAccountTotal", 0);
                o.add("accountWalletItemRespVos", new JsonArray());
                return o;
            });
            JsonObject item = r.deepCopy();
            item.addProperty("recordTimeOrder", n(r, "recordTime"));
            item.addProperty("recordTime", format(n(r, "recordTime"), "yyyy-MM-dd HH:mm"));
            item.addProperty("yearsMonth", ym);
            g.getAsJsonArray("accountWalletItemRespVos").add(item);
            g.addProperty("monthAccountTotal", n(g, "monthAccountTotal") + n(r, "amount"));
        }
        JsonObject map = new JsonObject();
        groups.forEach(map::add);
        JsonObject out = new JsonObject();
        out.addProperty("userId", n(c.user(), "userId"));
        out.addProperty("depotCode", depot);
        out.add("respVoMap", map);
        return out;
    }

    List<JsonObject> invoicesOf(String depotCode) {
        List<JsonObject> rows = server.list("accountInvoices", i -> s(i, "depotCode").equals(depotCode));
        rows.sort((a, b) -> Long.compare(n(b, "reqTime"), n(a, "reqTime")));
        return rows;
    }

    /** InvoiceStatusEntity: whether the depot has requests in that audit status, and their numbers. */
    Object invoiceStatus(ShopServer.Call c) {
        String status = c.str("invoiceAuditStatus");
        JsonArray nos = new JsonArray();
        for (JsonObject i : invoicesOf(s(c.depot("depotCode"), "depotCode"))) {
            if (s(i, "invoiceAuditStatus").equals(status)) {
                nos.add(n(i, "reqSerNo"));
            }
        }
        JsonObject o = new JsonObject();
        o.add("reqSerNos", nos);
        o.addProperty("dataExist", nos.size() > 0);
        o.addProperty("msg", nos.size() > 0 ? "您已有待审核的开票申请" : "");
        return o;
    }

    /** An invoice request: one at a time, within what may be invoiced; it waits for audit. */
    Object submitInvoice(ShopServer.Call c) {
        JsonObject user = c.user();
        JsonObject w = wallet(s(c.depot("depotCode"), "depotCode"));
        long amount = c.num("invoiceAmount", 0);
        if (invoicesOf(s(w, "depotCode")).stream().anyMatch(i -> s(i, "invoiceAuditStatus").equals(WAIT_AUDIT))) {
            throw new ShopServer.Fail("您已有待审核的开票申请");
        }
        if (amount <= 0) {
            throw new ShopServer.Fail("请输入开票金额");
        }
        if (amount > n(w, "receiveAmount")) {
            throw new ShopServer.Fail("开票金额不能大于可开票金额");
        }
        String head = c.str("invoiceHead");
        String taxNo = c.str("taxpayerCode");
        if (head == null || head.isEmpty() || taxNo == null || taxNo.isEmpty()) {
            throw new ShopServer.Fail("请填写发票抬头和纳税人识别号");
        }
        w.addProperty("receiveAmount", n(w, "receiveAmount") - amount);
        JsonObject i = new JsonObject();
        i.addProperty("reqSerNo", server.list("accountInvoices", o -> true).stream()
                .mapToLong(o -> n(o, "reqSerNo")).max().orElse(0) + 1);
        i.addProperty("reqTime", System.currentTimeMillis());
        i.addProperty("depotCode", s(w, "depotCode"));
        i.addProperty("depotName", c.str("depotName"));
        i.addProperty("userId", n(user, "userId"));
        i.addProperty("invoiceAmount", amount);
        i.addProperty("invoiceHead", head);
        i.addProperty("taxpayerCode", taxNo);
        i.addProperty("invoiceAuditStatus", WAIT_AUDIT);
        i.addProperty("remark", "");
        i.addProperty("userTypes", c.str("userTypes"));
        server.table("accountInvoices").add(i);
        return true;
    }

    /** The depot's invoice requests of a month ("" = all), newest first, paged. */
    Object invoices(ShopServer.Call c) {
        String month = c.str("reqYm");
        List<JsonObject> rows = invoicesOf(s(c.depot("depotCode"), "depotCode"));
        rows.removeIf(i -> !inMonth(n(i, "reqTime"), month));
        return ShopServer.page(rows, c.num("page", 1), c.num("size", 20));
    }

    /** Where invoices are mailed. */
    Object invoiceAddress(ShopServer.Call c) {
        c.user(); // logged-in users only
        return server.db.getAsJsonObject("accountInvoiceAddress");
    }

    /** The card bound to the user, or null. */
    JsonObject bankCard(ShopServer.Call c) {
        long id = n(c.user(), "userId");
        return server.list("accountBankCards", b -> n(b, "userId") == id).stream().findFirst().orElse(null);
    }

    /** An order with its products' cost prices taken from the depot's products, and its figures summed. */
    JsonObject saleOrder(JsonObject o) {
        JsonObject sale = o.deepCopy();
        JsonArray products = new JsonArray();
        long amount = 0, sales = 0, cost = 0, ex = 0, reward = 0;
        for (JsonElement e : o.getAsJsonArray("productListVos")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonObject cp = server.one("products", x -> s(x, "productCode").equals(s(p, "productCode")),
                    "商品不存在").getAsJsonObject("costPrice");
            p.add("costPrice", cp);
            products.add(p);
            long q = n(p, "quantity");
            amount += n(p, "price") * q;
            sales += n(cp, "finalPrice") * q;
            cost += n(cp, "costPrice") * q;
            ex += n(cp, "extFee") * q;
            reward += n(cp, "rewardPrice") * q;
        }
        sale.add("productListVos", products);
        sale.addProperty("createTimestamp", n(o, "orderCreateTime"));
        sale.addProperty("productAmount", amount);
        sale.addProperty("totalSalesFee", sales);
        sale.addProperty("totalCostFee", cost);
        sale.addProperty("totalExFee", ex);
        sale.addProperty("totalOFee", reward);
        return sale;
    }

    /** The depot's orders in a status (waiting for shipment), newest payment first, paged. */
    Object salesList(ShopServer.Call c) {
        String depot = s(c.depot("takeDepotCode"), "depotCode");
        String status = c.str("status");
        List<JsonObject> rows = server.list("orders", o -> s(o, "takeDepotCode").equals(depot)
                && s(o, "status").equals(status));
        rows.sort((a, b) -> Long.compare(n(b, "paymentLastTime"), n(a, "paymentLastTime")));
        List<JsonObject> sales = new ArrayList<>();
        for (JsonObject o : rows) {
            sales.add(saleOrder(o));
        }
        return ShopServer.page(ShopServer.without(sales, "productListVos"), c.num("page", 1), c.num("size", 20));
    }

    /** The products of one of the depot's orders (SalesPageDataEntity). */
    Object salesDetail(ShopServer.Call c) {
        String depot = s(c.depot("depotCode"), "depotCode");
        String code = c.str("orderCode");
        JsonObject o = server.one("orders", x -> s(x, "orderCode").equals(code)
                && s(x, "takeDepotCode").equals(depot), "订单不存在");
        JsonObject out = new JsonObject();
        out.add("productListVos", saleOrder(o).get("productListVos"));
        return out;
    }
}
