package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.n;
import static shopserver.ShopServer.s;

/** Stand-in server part: sales statistics, pricing proposals and stock allocation (see ShopServer). */
class SaleApi {
    final ShopServer server;

    SaleApi(ShopServer server) {
        this.server = server;
        server.route("POST", "/salesStatistics/soa/salesStatisticsService/getSalesStatisticsList", this::sales);
        server.route("POST", "/bossPrice/findDepotProductByDepotCode", this::prices);
        server.route("POST", "/bossPrice/add", this::addProposal);
        server.route("POST", "/depotAllocation/getAllocationTaskList/{}/{}", this::tasks);
        server.route("GET", "/depotAllocation/getAllocationTaskDetail/{}", c -> task(c, c.pathParams.get(0)).get("goods"));
        server.route("GET", "/depotAllocation/auditAllocationTask/{}/0", this::audit);
        server.route("POST", "/depotAllocation/updateAllocationTaskDetail", this::updateTask);
        server.route("GET", "/depotAllocation/getAllocationGoodsList/{}", this::goods);
        server.route("GET", "/depotAllocation/getAllocationGoodsByWSCode/{}", this::goodsForTask);
    }

    /** One of the user's depots by its code. */
    JsonObject depot(ShopServer.Call c, String code) {
        long owner = n(c.user(), "userId");
        return server.one("depots", d -> s(d, "depotCode").equals(code) && n(d, "bossUserId") == owner, "门店不存在");
    }

    /** Sales of the user's depots in the months startTime..endTime ("yyyy-MM"), summed per product, best first. */
    Object sales(ShopServer.Call c) {
        long owner = n(c.user(), "userId");
        String from = c.str("startTime"), to = c.str("endTime");
        if (from == null || to == null || !from.matches("\\d{4}-\\d\\d") || !to.matches("\\d{4}-\\d\\d")) {
            throw new ShopServer.Fail("请选择统计月份");
        }
        if (from.compareTo(to) > 0) {
            throw new ShopServer.Fail("开始月份不能晚于结束月份");
        }
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
        Map<String, JsonObject> byProduct = new LinkedHashMap<>();
        long income = 0;
        List<String> depots = new ArrayList<>();
        server.list("depots", d -> n(d, "bossUserId") == owner).forEach(d -> depots.add(s(d, "depotCode")));
        for (JsonObject r : server.list("saleRecords", r -> depots.contains(s(r, "depotCode")))) {
            String m = month.format(new Date(n(r, "saleTime")));
            if (m.compareTo(from) < 0 || m.compareTo(to) > 0) {
                continue;
            }
            JsonObject row = byProduct.computeIfAbsent(s(r, "code"), k -> new JsonObject());
            row.addProperty("code", s(r, "code"));
            row.addProperty("name", s(r, "name"));
            row.addProperty("amount", n(row, "amount") + n(r, "amount"));
            row.addProperty("quantity", n(row, "quantity") + n(r, "quantity"));
            income += n(r, "amount");
        }
        List<JsonObject> rows = new ArrayList<>(byProduct.values());
        for (JsonObject row : rows) {
            row.addProperty("income", income);
        }
        rows.sort((a, b) -> Long.compare(n(b, "amount"), n(a, "amount")));
        return ShopServer.page(rows, c.num("page", 1), c.num("size", 20));
    }

    /** The depot's products with their current prices, as PricingProposalEntity. */
    Object prices(ShopServer.Call c) {
        String depot = s(c.depot("depotCode"), "depotCode");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : server.list("products", p -> s(p, "depotCode").equals(depot))) {
            JsonObject e = new JsonObject();
            e.addProperty("productCode", s(p, "productCode"));
            e.addProperty("name", s(p, "name"));
            e.addProperty("logo", s(p, "logoUrl"));
            e.addProperty("price", n(p, "price"));
            e.addProperty("sellUnit", s(p, "productUnit"));
            rows.add(e);
        }
        return ShopServer.page(rows, c.num("page", 1), c.num("size", 20));
    }

    /** Stores a proposal: the remark and a suggested price for each of the depot's products named. */
    Object addProposal(ShopServer.Call c) {
        String depot = s(c.depot("depotCode"), "depotCode");
        String content = c.str("content") == null ? "" : c.str("content");
        if (content.length() > 400) {
            throw new ShopServer.Fail("备注不能超过400字");
        }
        JsonArray details = c.str("details") == null ? new JsonArray() : new JsonParser().parse(c.str("details")).getAsJsonArray();
        if (details.size() == 0) {
            throw new ShopServer.Fail("请选择商品");
        }
        JsonArray stored = new JsonArray();
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            JsonObject p = server.one("products", r -> s(r, "depotCode").equals(depot)
                    && s(r, "productCode").equals(s(d, "productCode")), "商品不存在");
            if (n(d, "suggestedPrice") <= 0) {
                throw new ShopServer.Fail("请填写建议价格");
            }
            JsonObject line = new JsonObject();
            line.addProperty("productCode", s(p, "productCode"));
            line.addProperty("name", s(p, "name"));
            line.addProperty("price", n(p, "price"));
            line.addProperty("suggestedPrice", n(d, "suggestedPrice"));
            stored.add(line);
        }
        JsonObject proposal = new JsonObject();
        proposal.addProperty("id", "BP" + (server.table("saleProposals").size() + 1));
        proposal.addProperty("depotCode", depot);
        proposal.addProperty("content", content);
        proposal.addProperty("userId", n(c.user(), "userId"));
        proposal.addProperty("createTime", System.currentTimeMillis());
        proposal.add("details", stored);
        server.table("saleProposals").add(proposal);
        return null;
    }

    /** The depot's allocation tasks of a type ("0" manual, "1" automatic), on a day when given, newest first. */
    Object tasks(ShopServer.Call c) {
        String depot = s(c.depot("shopCode"), "depotCode");
        String type = c.str("type");
        long day = c.num("allocationDate", 0);
        List<JsonObject> rows = server.list("saleAllocationTasks", t -> s(t, "shopCode").equals(depot)
                && s(t, "type").equals(type) && (day == 0 || ShopServer.sameDay(n(t, "allocationDate"), day)));
        rows.sort((a, b) -> Long.compare(n(b, "allocationDate"), n(a, "allocationDate")));
        return ShopServer.page(ShopServer.without(rows, "goods"), Long.parseLong(c.pathParams.get(0)),
                Long.parseLong(c.pathParams.get(1)));
    }

    /** An allocation task of one of the user's depots. */
    JsonObject task(ShopServer.Call c, String no) {
        JsonObject t = server.one("saleAllocationTasks", r -> s(r, "allocationNo").equals(no), "调拨单不存在");
        depot(c, s(t, "shopCode"));
        return t;
    }

    /** A pending task passes its audit. */
    Object audit(ShopServer.Call c) {
        JsonObject t = task(c, c.pathParams.get(0));
        if (n(t, "auditStatus") != 0) {
            throw new ShopServer.Fail("调拨单已审核");
        }
        t.addProperty("auditStatus", 2);
        t.addProperty("updateTime", System.currentTimeMillis());
        t.addProperty("auditUser", s(c.user(), "userName"));
        return null;
    }

    /**
     * submitType 0 creates a pending manual task from the goods and quantities; any other type
     * stores the new goods list of a pending task.
     */
    Object updateTask(ShopServer.Call c) {
        JsonObject depot = depot(c, c.str("shopCode"));
        JsonArray goods = c.str("goodsList") == null ? new JsonArray() : new JsonParser().parse(c.str("goodsList")).getAsJsonArray();
        long sum = 0;
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            g.remove("selected");
            if (n(g, "allocationNum") < 0 || c.num("submitType", 0) == 0 && n(g, "allocationNum") == 0) {
                throw new ShopServer.Fail("请填写调拨数量");
            }
            sum += n(g, "allocationNum");
        }
        if (sum == 0) {
            throw new ShopServer.Fail("调拨数量不能全为0");
        }
        long now = System.currentTimeMillis();
        if (c.num("submitType", 0) == 0) {
            JsonObject t = new JsonObject();
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date(now));
            t.addProperty("allocationNo", "DB" + day + String.format("%03d", 1 + server.list("saleAllocationTasks",
                    r -> s(r, "allocationNo").startsWith("DB" + day)).size()));
            t.addProperty("type", "0");
            t.addProperty("shopCode", s(depot, "depotCode"));
            t.addProperty("auditStatus", 0);
            t.addProperty("wsCode", s(goods.get(0).getAsJsonObject(), "wsCode"));
            t.addProperty("allocationDate", now);
            t.addProperty("updateTime", now);
            t.addProperty("userName", c.str("userName"));
            t.add("goods", goods);
            server.table("saleAllocationTasks").add(t);
            return null;
        }
        JsonObject t = task(c, c.str("allocationNo"));
        if (n(t, "auditStatus") != 0) {
            throw new ShopServer.Fail("调拨单已审核，不能修改");
        }
        t.add("goods", goods);
        t.addProperty("updateTime", now);
        t.addProperty("userName", c.str("userName"));
        return null;
    }

    /** The goods a depot may allocate, with its stock and upper limit. */
    Object goods(ShopServer.Call c) {
        String depot = s(depot(c, c.pathParams.get(0)), "depotCode");
        return ShopServer.without(server.list("saleAllocationGoods", g -> s(g, "depotCode").equals(depot)), "depotCode");
    }

    /** The goods that may be added to a task: its depot's goods from the task's warehouse. */
    Object goodsForTask(ShopServer.Call c) {
        JsonObject t = task(c, c.pathParams.get(0));
        return ShopServer.without(server.list("saleAllocationGoods", g -> s(g, "depotCode").equals(s(t, "shopCode"))
                && s(g, "wsCode").equals(s(t, "wsCode"))), "depotCode");
    }
}
