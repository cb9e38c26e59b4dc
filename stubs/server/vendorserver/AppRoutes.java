/* Part of the replacement shop server (see VendorServer): app-wide addresses: the update download, an order's reasons and models, brands. */
package vendorserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class AppRoutes {

    private final VendorServer server;

    AppRoutes(VendorServer server) throws IOException {
        this.server = server;
        server.addSeed("seed-app.json");
        // The address that the version check answers: /download/<file name>.
        server.route("/download", call -> {
            String file = server.state.getJSONObject("app_downloads").optString(call.id, null);
            if (file == null) {
                throw new JSONException("no such file: " + call.id);
            }
            return file;
        });
        server.route("/apishop/order/reasons", call -> list(call, "reasons"));
        server.route("/apishop/order/model", call -> list(call, "models"));
        server.route("/apishop/order/update", this::updateOrder);
        server.route("/apishop/base/get_man_by_json", this::brandsOf);
        server.route("/apishop/manufacturer", this::storeBrands);
        server.route("/apishop/manufacturer/update", this::updateStoreBrands);
    }


    /** The reasons and models of an order of the session's shop (the order id is the call's id), or null. */
    private JSONObject choicesOf(VendorServer.Call call) throws JSONException {
        JSONObject choices = server.state.getJSONObject("app_order_choices").optJSONObject(String.valueOf(call.id));
        return choices != null && choices.getString("shop_id").equals(call.account.getString("shop_id"))
                ? choices : null;
    }

    private JSONObject list(VendorServer.Call call, String key) throws JSONException {
        if (call.account == null) {
            return VendorServer.code("0");
        }
        JSONObject choices = choicesOf(call);
        return choices == null ? VendorServer.code("2") : VendorServer.code("1").put("data", choices.getJSONArray(key));
    }

    /** Ids sent as a list's text, as in "[31, 32]". */
    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        for (String id : text.replace("[", "").replace("]", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** Keeps the chosen reasons (and description) or the chosen model of an order. */
    private JSONObject updateOrder(VendorServer.Call call) throws JSONException {
        if (call.account == null) {
            return VendorServer.code("0");
        }
        JSONObject choices = choicesOf(call);
        if (choices == null) {
            return VendorServer.code("2");
        }
        JSONObject chosen = choices.getJSONObject("chosen");
        String reasons = call.params.get("maintenance_reasons_id");
        String modelId = call.params.get("manufacturer_model_id");
        if (reasons != null) {
            List<String> ids = ids(reasons);
            String description = call.params.getOrDefault("description", "");
            for (String id : ids) {
                if (VendorServer.find(choices.getJSONArray("reasons"), "id", id) == null) {
                    return VendorServer.code("2");
                }
            }
            if (ids.isEmpty() && description.isEmpty()) {
                return VendorServer.code("2");
            }
            chosen.put("reasons", new JSONArray(ids)).put("description", description);
        } else if (modelId != null) {
            String name = call.params.getOrDefault("manufacturer_model", "");
            if (name.isEmpty() || !modelId.equals("0")
                    && VendorServer.find(choices.getJSONArray("models"), "id", modelId) == null) {
                return VendorServer.code("2");
            }
            chosen.put("model_id", modelId).put("model_name", name);
        } else {
            return VendorServer.code("2");
        }
        return VendorServer.code("1");
    }

    /** The brands of the appliances whose ids are sent as "ids" ("12,13"), as a bare array. */
    private Object brandsOf(VendorServer.Call call) throws JSONException {
        List<String> appliances = Arrays.asList(call.params.getOrDefault("ids", "").split(","));
        JSONArray all = server.state.getJSONArray("app_brands");
        JSONArray brands = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (appliances.contains(all.getJSONObject(i).getString("appliance_id"))) {
                brands.put(all.getJSONObject(i));
            }
        }
        return brands;
    }

    /** The session shop's brand ids, kept per shop id. */
    private JSONArray storeBrandIds(VendorServer.Call call) throws JSONException {
        JSONObject byShop = server.state.getJSONObject("app_store_manufacturers");
        String shop = call.account.getString("shop_id");
        if (!byShop.has(shop)) {
            byShop.put(shop, new JSONArray());
        }
        return byShop.getJSONArray(shop);
    }

    private JSONObject storeBrands(VendorServer.Call call) throws JSONException {
        if (call.account == null) {
            return VendorServer.code("0");
        }
        JSONArray mine = new JSONArray();
        JSONArray ids = storeBrandIds(call);
        for (int i = 0; i < ids.length(); i++) {
            mine.put(new JSONObject().put("manufacturer_id", ids.getString(i)));
        }
        JSONArray all = server.state.getJSONArray("app_brands");
        JSONArray manufacturers = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            manufacturers.put(new JSONObject().put("id", all.getJSONObject(i).getString("id"))
                    .put("name", all.getJSONObject(i).getString("name")));
        }
        return VendorServer.code("1").put("data", new JSONObject()
                .put("store_manufacturers", mine).put("manufacturers", manufacturers));
    }

    /** Replaces the shop's brands with the ids sent as "manufacturer" ("[101, 103]"). */
    private JSONObject updateStoreBrands(VendorServer.Call call) throws JSONException {
        if (call.account == null) {
            return VendorServer.code("0");
        }
        List<String> ids = ids(call.params.getOrDefault("manufacturer", ""));
        for (String id : ids) {
            if (VendorServer.find(server.state.getJSONArray("app_brands"), "id", id) == null) {
                return VendorServer.code("2");
            }
        }
        if (ids.isEmpty()) {
            return VendorServer.code("2");
        }
        server.state.getJSONObject("app_store_manufacturers").put(call.account.getString("shop_id"), new JSONArray(ids));
        return VendorServer.code("1");
    }
}
