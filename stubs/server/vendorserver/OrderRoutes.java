/* Part of the replacement shop server (see VendorServer): the orders (pending, in progress, completed, cancelled), their details and completion, and the daily sign-in. */
package vendorserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

class OrderRoutes {

    /** Where the photos of a completed order are kept, below the server's root. */
    static final String IMAGE_PATH = "upload/order/";

    private static final String[] LIST_KEYS = {"id", "username", "order_sn", "date_added", "fix_way", "remark",
            "manufacturer_name", "appliance_name", "phone", "user_address"};

    private final VendorServer server;

    OrderRoutes(VendorServer server) throws IOException {
        this.server = server;
        server.addSeed("seed-orders.json");
        server.route("/apishop/commercialOrder/unprocessed", c -> list(c, "pending"));
        server.route("/apishop/commercialOrder/doing", c -> list(c, "doing", "appliance_id"));
        server.route("/apishop/commercialOrder/finished", c -> list(c, "completed", "order_score"));
        server.route("/apishop/commercialOrder/canceled", c -> list(c, "cancelled"));
        server.route("/apishop/commercialOrder/confirmOrder", c -> move(c, "doing", "pending"));
        server.route("/apishop/commercialOrder/cancelOrder", c -> move(c, "cancelled", "pending", "doing"));
        server.route("/apishop/order/info", this::info);
        server.route("/apishop/order/submit", this::submit);
        server.route("/apishop/base/get_maintenance_type", c -> VendorServer.code("1")
                .put("data", server.state.getJSONArray("maintenance_types")));
        server.route("/apishop/base/get_reasons", this::reasons);
        server.route("/apishop/shop/sign", this::sign);
    }

    /** The session's order with the call's id, or null. */
    private JSONObject orderOf(VendorServer.Call c, JSONObject shop) throws JSONException {
        JSONObject order = VendorServer.find(server.state.getJSONArray("orders"), "id", c.id);
        return order != null && order.getString("shop_id").equals(shop.getString("id")) ? order : null;
    }

    /** One page of the shop's orders of a status, newest first; "1000" when there are none. */
    private JSONObject list(VendorServer.Call c, String status, String... moreKeys) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return VendorServer.code("0");
        }
        List<JSONObject> matching = VendorServer.ofShop(server.state.getJSONArray("orders"), shop, status);
        List<JSONObject> page = VendorServer.page(c, matching);
        if (page.isEmpty()) {
            return VendorServer.code("1000");
        }
        JSONArray data = new JSONArray();
        for (JSONObject order : page) {
            JSONObject row = new JSONObject();
            for (String key : LIST_KEYS) {
                row.put(key, order.opt(key));
            }
            for (String key : moreKeys) {
                row.put(key, order.opt(key));
            }
            data.put(row);
        }
        return VendorServer.code("1").put("total", String.valueOf(matching.size())).put("data", data);
    }

    /** Confirms or cancels an order that is in one of the given states, keeping the remark sent. */
    private JSONObject move(VendorServer.Call c, String to, String... from) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return VendorServer.code("0");
        }
        JSONObject order = orderOf(c, shop);
        if (order == null || !List.of(from).contains(order.getString("status"))) {
            return VendorServer.code("2").put("message", "订单状态已改变，操作失败");
        }
        order.put("status", to);
        String remark = c.params.getOrDefault("remark", "");
        if (!remark.isEmpty()) {
            order.put("remark", remark);
        }
        return VendorServer.code("1").put("message", to.equals("doing") ? "确认成功" : "订单已取消");
    }

    /** The order with what was done on it and the customer's review (false when none). */
    private JSONObject info(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return VendorServer.code("0");
        }
        JSONObject order = orderOf(c, shop);
        if (order == null) {
            return VendorServer.code("2").put("message", "订单不存在");
        }
        JSONObject data = new JSONObject().put("order_id", order.getString("id"));
        for (String key : new String[] {"username", "order_sn", "date_added", "fix_way", "manufacturer_name",
                "appliance_name", "phone", "user_address", "manufacturer_model", "maintenance_type_name",
                "maintenance_year", "product_sn"}) {
            data.put(key, order.opt(key) == null ? "" : order.get(key));
        }
        data.put("maintenance_reasons", order.has("maintenance_reasons")
                ? order.getJSONArray("maintenance_reasons") : new JSONArray());
        data.put("path", IMAGE_PATH);
        data.put("image", order.has("image") ? order.getJSONArray("image") : new JSONArray());
        data.put("review", order.has("review") ? order.get("review") : Boolean.FALSE);
        return VendorServer.code("1").put("data", data);
    }

    /** Completes an order in progress with its repair details and photos. */
    private JSONObject submit(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return VendorServer.code("0");
        }
        JSONObject order = orderOf(c, shop);
        if (order == null || !order.getString("status").equals("doing")) {
            return VendorServer.code("2").put("message", "订单不在维修中");
        }
        JSONArray ids = new JSONArray();
        JSONArray names = new JSONArray();
        JSONArray tree = server.state.getJSONObject("reasons").optJSONArray(order.optString("appliance_id"));
        for (String id : c.params.getOrDefault("maintenance_reasons_id", "").replaceAll("[\\[\\]\\s]", "").split(",")) {
            String name = tree == null ? null : reasonName(tree, id);
            if (name != null) {
                ids.put(id);
                names.put(name);
            }
        }
        if (ids.length() == 0) {
            return VendorServer.code("2").put("message", "请选择故障原因");
        }
        JSONObject type = VendorServer.find(server.state.getJSONArray("maintenance_types"), "id",
                c.params.getOrDefault("maintenance_type_id", ""));
        if (type == null) {
            return VendorServer.code("2").put("message", "请选择电器分类");
        }
        JSONArray image = new JSONArray();
        for (Map.Entry<String, byte[]> file : c.files.entrySet()) {
            if (file.getKey().startsWith("image[]")) {
                String fileName = c.fileNames.get(file.getKey());
                String name = order.getString("id") + "_" + (image.length() + 1)
                        + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
                server.files.put(IMAGE_PATH + name, file.getValue());
                image.put(name);
            }
        }
        order.put("status", "completed")
                .put("maintenance_type_id", type.getString("id"))
                .put("maintenance_type_name", type.getString("name"))
                .put("maintenance_year", c.params.getOrDefault("maintenance_year", ""))
                .put("manufacturer_model", c.params.getOrDefault("manufacturer_model", ""))
                .put("product_sn", c.params.getOrDefault("product_sn", ""))
                .put("maintenance_reasons_id", ids)
                .put("maintenance_reasons", names)
                .put("image", image)
                .put("review", false)
                .put("order_score", "");
        return VendorServer.code("1").put("message", "提交成功");
    }

    /** The name of a reason anywhere in a tree of reasons, or null. */
    private static String reasonName(JSONArray reasons, String id) throws JSONException {
        for (int i = 0; i < reasons.length(); i++) {
            JSONObject reason = reasons.getJSONObject(i);
            if (reason.getString("id").equals(id)) {
                return reason.getString("name");
            }
            JSONArray children = reason.optJSONArray("children");
            String name = children == null ? null : reasonName(children, id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    /**
     * The reasons of one appliance (its id the last segment) as a bare JSON array, which is what
     * SelectReasonActivity reads; an empty body when it has none.
     */
    private Object reasons(VendorServer.Call c) throws JSONException {
        JSONArray tree = server.state.getJSONObject("reasons").optJSONArray(c.id == null ? "" : c.id);
        return tree == null || tree.length() == 0 ? "" : tree;
    }

    /** judge "1": has the shop signed in today (4) or not (3); judge "0": signs in (1) once a day (2). */
    private JSONObject sign(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return VendorServer.code("0");
        }
        JSONObject signs = server.state.getJSONObject("signs");
        boolean signed = VendorServer.today().equals(signs.optString(shop.getString("id")));
        if ("1".equals(c.params.get("judge"))) {
            return VendorServer.code(signed ? "4" : "3");
        }
        if (signed) {
            return VendorServer.code("2").put("message", "今天已经签到过了");
        }
        signs.put(shop.getString("id"), VendorServer.today());
        server.addPoints(shop, server.state.getInt("sign_score"), "签到");
        return VendorServer.code("1").put("message", "签到成功");
    }
}
