package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static shopserver.ShopServer.n;
import static shopserver.ShopServer.s;

/**
 * Stand-in server part: the depot's products and stock work (see ShopServer): stock counts
 * (shopInventory), deliveries from the warehouse (shopDeliveries), allocations between depots and
 * warehouses (shopAllocations: auditStatus 0 waits for the sending depot, 1 rejected, 2 passed;
 * inStoreStatus 1 once the receiving depot took the goods) and scrap reports (shopScraps: status
 * 0 waits, 1 passed, 2 rejected).
 */
class ShopApi {
    final ShopServer server;

    ShopApi(ShopServer server) {
        this.server = server;
        server.route("POST", "/product/getProductCompanyList", this::products);
        // The app's string resources api_get_inventory_list and api_update_inventory_status.
        server.route("POST", "/inventory/getInventoryList", c -> inventories(c, false));
        server.route("POST", "/custom/soa/customService/getShopCheckHistoryList", c -> inventories(c, true));
        server.route("GET", "/custom/soa/customDetailService/findByOrderNoOrOrderId", this::inventory);
        server.route("POST", "/inventory/updateInventoryStatus", this::auditInventory);
        server.route("POST", "/complete/soa/completeService/unCompletedintstoretask", c -> deliveries(c, false));
        server.route("POST", "/complete/soa/completeService/completedintstoretask", c -> deliveries(c, true));
        server.route("GET", "/complete/soa/completeService/unCompletedintstoregoods", c -> deliveryGoods(c, false));
        server.route("GET", "/complete/soa/completeService/completedintstoregoods", c -> deliveryGoods(c, true));
        server.route("POST", "/complete/soa/completeService/intstoregoods", this::receiveDelivery);
        server.route("POST", "/depotAllocation/getOutShopsTaskList", c -> allocations(c, true));
        server.route("POST", "/depotAllocation/getInShopsTaskList", c -> allocations(c, false));
        server.route("POST", "/depotAllocation/getShopsAllocationTaskGoodsList", this::allocationGoods);
        server.route("POST", "/depotAllocation/updateAuditeByOutStore", this::auditOut);
        server.route("POST", "/depotAllocation/updateAuditeByInStore", this::receiveAllocation);
        server.route("GET", "/depot/scrap/operational/getScrapListByShopNoAndStatus", this::scraps);
        server.route("GET", "/depot/scrap/operational/getScrapGoodsListByTaskNoInfo", this::scrapGoods);
        server.route("GET", "/depot/scrap/operational/updateStatus", this::auditScrap);
    }

    Object products(ShopServer.Call c) {
        String depot = s(c.depot("depotCode"), "depotCode");
        List<JsonObject> rows = server.list("products", p -> s(p, "depotCode").equals(depot));
        return ShopServer.page(rows, c.num("page", 1), c.num("size", 20));
    }

    /** The row of the table whose field holds the request's value, when a depot of the user owns it. */
    JsonObject owned(ShopServer.Call c, String table, String key, String field, String missing,
                     String... depotFields) {
        String value = c.str(key);
        long owner = n(c.user(), "userId");
        Predicate<JsonObject> mine = r -> {
            for (String f : depotFields) {
                if (!server.list("depots", d -> s(d, "depotCode").equals(s(r, f))
                        && n(d, "bossUserId") == owner).isEmpty()) {
                    return true;
                }
            }
            return false;
        };
        return server.one(table, r -> s(r, field).equals(value) && mine.test(r), missing);
    }

    /** Keeps the rows on the day of the request's time (ms) under that key, when one is given. */
    static Predicate<JsonObject> onDay(ShopServer.Call c, String key, String field) {
        long day = c.num(key, -1);
        return r -> day < 0 || ShopServer.sameDay(n(r, field), day);
    }

    static List<JsonObject> newest(List<JsonObject> rows, String field) {
        rows.sort(Comparator.comparingLong((JsonObject r) -> n(r, field)).reversed());
        return rows;
    }

    // ---- stock counts ----

    /** The depot's counts waiting for review, or the reviewed ones (newest review first). */
    Object inventories(ShopServer.Call c, boolean history) {
        String depot = s(c.depot("shopCode"), "depotCode");
        List<JsonObject> rows = server.list("shopInventory", r -> s(r, "shopCode").equals(depot)
                && s(r, "shopAuditStatus").equals("TO_AUDIT") != history);
        newest(rows, history ? "shopAuditTime" : "createTime");
        return ShopServer.page(ShopServer.without(rows, "checkGoods"), c.num("page", 1), c.num("size", 20));
    }

    /** A count with its goods; the difference is counted less stocked. */
    Object inventory(ShopServer.Call c) {
        JsonObject task = owned(c, "shopInventory", "taskNo", "taskNo", "盘点任务不存在", "shopCode").deepCopy();
        for (JsonElement g : task.getAsJsonArray("checkGoods")) {
            JsonObject goods = g.getAsJsonObject();
            goods.addProperty("profitDeficit", n(goods, "checkTotalSum") - n(goods, "instoreTotalSum"));
        }
        return task;
    }

    Object auditInventory(ShopServer.Call c) {
        JsonObject task = owned(c, "shopInventory", "taskNo", "taskNo", "盘点任务不存在", "shopCode");
        String status = c.str("shopAuditStatus");
        if (!"PASS".equals(status) && !"REJECT".equals(status)) {
            throw new ShopServer.Fail("审核状态不正确");
        }
        if (!s(task, "shopAuditStatus").equals("TO_AUDIT")) {
            throw new ShopServer.Fail("盘点任务已审核");
        }
        task.addProperty("shopAuditStatus", status);
        task.addProperty("shopAuditOpinion", c.str("shopAuditOpinion"));
        task.addProperty("shopUserCode", c.str("shopUserCode"));
        task.addProperty("shopUserName", c.str("shopUserName"));
        task.addProperty("shopAuditTime", System.currentTimeMillis());
        return true;
    }

    // ---- deliveries from the warehouse ----

    /** The depot's deliveries to receive (newest first), or the received ones, on a day when given. */
    Object deliveries(ShopServer.Call c, boolean history) {
        String depot = s(c.depot("shopCode"), "depotCode");
        List<JsonObject> rows = server.list("shopDeliveries", r -> s(r, "shopCode").equals(depot)
                && s(r, "completeStatus").equals("COMPLETED") == history
                && (!history || onDay(c, "beginDate", "completeDate").test(r)));
        newest(rows, history ? "completeDate" : "createTime");
        return ShopServer.page(ShopServer.without(rows, "goods"), c.num("page", 1), c.num("size", 20));
    }

    Object deliveryGoods(ShopServer.Call c, boolean completed) {
        JsonObject task = owned(c, "shopDeliveries", "taskNo", "taskNo", "收货单不存在", "shopCode");
        if (s(task, "completeStatus").equals("COMPLETED") != completed) {
            throw new ShopServer.Fail(completed ? "收货单未收货" : "收货单已收货");
        }
        return task.getAsJsonArray("goods");
    }

    /** The depot takes all the goods of a delivery. */
    Object receiveDelivery(ShopServer.Call c) {
        String depot = s(c.depot("shopCode"), "depotCode");
        String no = c.str("taskNo");
        JsonObject task = server.one("shopDeliveries", r -> s(r, "shopCode").equals(depot)
                && s(r, "taskNo").equals(no), "收货单不存在");
        if (s(task, "completeStatus").equals("COMPLETED")) {
            throw new ShopServer.Fail("收货单已收货");
        }
        for (JsonElement g : task.getAsJsonArray("goods")) {
            g.getAsJsonObject().addProperty("actualInstoreNum", n(g.getAsJsonObject(), "waittingInstoreNum"));
        }
        task.addProperty("completeStatus", "COMPLETED");
        task.addProperty("completeDate", System.currentTimeMillis());
        task.addProperty("userCode", c.str("userCode"));
        task.addProperty("userName", c.str("userName"));
        return true;
    }

    // ---- allocations ----

    /**
     * Outgoing: the allocations the depot sends, waiting for its audit (status 0) or audited.
     * Incoming: passed allocations to the depot, waiting for receipt (status 0) or received.
     * History on a day when given (by update time), newest first.
     */
    Object allocations(ShopServer.Call c, boolean out) {
        String depot = s(c.depot("shopCode"), "depotCode");
        boolean history = c.num("status", 0) != 0;
        List<JsonObject> rows = server.list("shopAllocations", r -> (out
                ? s(r, "sourceCode").equals(depot) && (n(r, "auditStatus") != 0) == history
                : s(r, "destinationCode").equals(depot) && n(r, "auditStatus") == 2
                && (n(r, "inStoreStatus") == 1) == history)
                && (!history || onDay(c, "beginDate", "updateTime").test(r)));
        newest(rows, history ? "updateTime" : "allocationDate");
        return ShopServer.page(ShopServer.without(rows, "goods"), c.num("page", 1), c.num("size", 20));
    }

    Object allocationGoods(ShopServer.Call c) {
        JsonObject task = owned(c, "shopAllocations", "allocationNo", "allocationNo", "调拨单不存在",
                "sourceCode", "destinationCode");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement g : task.getAsJsonArray("goods")) {
            JsonObject line = g.getAsJsonObject().deepCopy();
            line.addProperty("allocationNo", s(task, "allocationNo"));
            line.addProperty("shopCode", s(task, "sourceCode"));
            line.addProperty("createTime", n(task, "allocationDate"));
            goods.add(line);
        }
        return goods;
    }

    /** The sending depot passes (status 1) or rejects (status 0) an allocation. */
    Object auditOut(ShopServer.Call c) {
        JsonObject task = owned(c, "shopAllocations", "allocationNo", "allocationNo", "调拨单不存在", "sourceCode");
        long status = c.num("status", -1);
        if (status != 0 && status != 1) {
            throw new ShopServer.Fail("审核状态不正确");
        }
        if (n(task, "auditStatus") != 0) {
            throw new ShopServer.Fail("调拨单已审核");
        }
        task.addProperty("auditStatus", status == 1 ? 2 : 1);
        task.addProperty("auditOpinion", c.str("auditOpinion"));
        task.addProperty("auditUserName", c.str("userName"));
        task.addProperty("updateTime", System.currentTimeMillis());
        return s(task, "allocationNo");
    }

    /** The receiving depot takes the goods of a passed allocation. */
    Object receiveAllocation(ShopServer.Call c) {
        JsonObject task = owned(c, "shopAllocations", "allocationNo", "allocationNo", "调拨单不存在", "destinationCode");
        if (n(task, "auditStatus") != 2 || c.num("status", 0) != 1) {
            throw new ShopServer.Fail("调拨单未通过审核");
        }
        if (n(task, "inStoreStatus") == 1) {
            throw new ShopServer.Fail("调拨单已收货");
        }
        task.addProperty("inStoreStatus", 1);
        task.addProperty("inStoreUserName", c.str("userName"));
        task.addProperty("updateTime", System.currentTimeMillis());
        return s(task, "allocationNo");
    }

    // ---- scrap reports ----

    /** The depot's reports waiting (status 0) or audited (else), on a day when given, newest first. */
    Object scraps(ShopServer.Call c) {
        String depot = s(c.depot("shopCode"), "depotCode");
        boolean history = c.num("status", 0) != 0;
        List<JsonObject> rows = server.list("shopScraps", r -> s(r, "shopCode").equals(depot)
                && (n(r, "status") != 0) == history && onDay(c, "queryDate", "scrapTime").test(r));
        newest(rows, "scrapTime");
        return ShopServer.page(ShopServer.without(rows, "goods"), c.num("pageNo", 1), c.num("pageSize", 20));
    }

    Object scrapGoods(ShopServer.Call c) {
        JsonObject task = owned(c, "shopScraps", "taskNo", "taskNo", "报损单不存在", "shopCode");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement g : task.getAsJsonArray("goods")) {
            JsonObject line = g.getAsJsonObject().deepCopy();
            line.addProperty("taskNo", s(task, "taskNo"));
            goods.add(line);
        }
        return goods;
    }

    /** Passes (status 1) or rejects (status 2) a waiting report. */
    Object auditScrap(ShopServer.Call c) {
        JsonObject task = owned(c, "shopScraps", "taskNo", "taskNo", "报损单不存在", "shopCode");
        long status = c.num("status", -1);
        if (status != 1 && status != 2) {
            throw new ShopServer.Fail("审核状态不正确");
        }
        if (n(task, "status") != 0) {
            throw new ShopServer.Fail("报损单已审核");
        }
        task.addProperty("status", status);
        task.addProperty("auditUserName", c.str("userName"));
        task.addProperty("auditTime", System.currentTimeMillis());
        return status == 1 ? "已通过" : "已驳回";
    }
}
