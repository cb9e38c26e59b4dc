/* Part of the replacement shop server (see VendorServer): the job ads: publish, on show, under review, deleted. */
package vendorserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * Job ads live in state.recruits, each of one shop, with a status: "show" (on show), "checking" (waiting
 * for review) or "deleted". A new ad waits for review; delete moves an ad of the other two lists to the
 * deleted list and keeps where it came from; restore ("reset") brings it back to that list. An edit keeps
 * the ad's list. Lists answer page by page, newest first.
 */
class RecruitRoutes {

    /** The fields of an ad that the app sends and reads. */
    private static final String[] FIELDS = {"position", "employ_num", "requirement", "treatment", "address",
            "telephone", "link_man"};

    private final VendorServer server;

    RecruitRoutes(VendorServer server) throws IOException {
        this.server = server;
        server.addSeed("seed-recruit.json");
        server.route("/apishop/recruit", call -> list(call, "show"));
        server.route("/apishop/recruit/checking", call -> list(call, "checking"));
        server.route("/apishop/recruit/deleted", call -> list(call, "deleted"));
        server.route("/apishop/recruit/add", this::add);
        server.route("/apishop/recruit/update", this::update);
        server.route("/apishop/recruit/delete", this::delete);
        server.route("/apishop/recruit/reset", this::reset);
    }

    private JSONArray ads() throws JSONException {
        return server.state.getJSONArray("recruits");
    }

    /** One page of the shop's ads in a status: code, total (all of them) and data. */
    private JSONObject list(VendorServer.Call call, String status) throws JSONException {
        JSONObject shop = server.shopOf(call);
        if (shop == null) {
            return VendorServer.code("0");
        }
        List<JSONObject> mine = VendorServer.ofShop(ads(), shop, status);
        JSONArray data = new JSONArray();
        for (JSONObject ad : VendorServer.page(call, mine)) {
            JSONObject row = new JSONObject().put("id", ad.getString("id")).put("date_added", ad.getString("date_added"));
            for (String field : FIELDS) {
                row.put(field, ad.getString(field));
            }
            data.put(row);
        }
        return VendorServer.code("1").put("total", String.valueOf(mine.size())).put("data", data);
    }

    /** Writes the call's fields (and today's date) into the ad, or gives null, writing nothing, when one is empty. */
    private JSONObject fields(VendorServer.Call call, JSONObject into) throws JSONException {
        for (String field : FIELDS) {
            if (call.params.getOrDefault(field, "").trim().isEmpty()) {
                return null;
            }
        }
        for (String field : FIELDS) {
            into.put(field, call.params.get(field).trim());
        }
        return into.put("date_added", VendorServer.today());
    }

    private JSONObject add(VendorServer.Call call) throws JSONException {
        JSONObject shop = server.shopOf(call);
        if (shop == null) {
            return VendorServer.code("0");
        }
        int last = 0;
        for (int i = 0; i < ads().length(); i++) {
            last = Math.max(last, Integer.parseInt(ads().getJSONObject(i).getString("id")));
        }
        JSONObject ad = fields(call, new JSONObject().put("id", String.valueOf(last + 1))
                .put("shop_id", shop.getString("id")).put("status", "checking"));
        if (ad == null) {
            return VendorServer.code("1000").put("message", "招聘信息不完整");
        }
        ads().put(ad);
        return VendorServer.code("1").put("message", "发布成功");
    }

    /** The session shop's ad named by the call's id, or null. */
    private JSONObject adOf(JSONObject shop, VendorServer.Call call) throws JSONException {
        JSONObject ad = call.id == null ? null : VendorServer.find(ads(), "id", call.id);
        return ad != null && ad.getString("shop_id").equals(shop.getString("id")) ? ad : null;
    }

    private JSONObject update(VendorServer.Call call) throws JSONException {
        JSONObject shop = server.shopOf(call);
        if (shop == null) {
            return VendorServer.code("0");
        }
        JSONObject ad = adOf(shop, call);
        if (ad == null) {
            return VendorServer.code("1000").put("message", "招聘信息不存在");
        }
        if (fields(call, ad) == null) {
            return VendorServer.code("1000").put("message", "招聘信息不完整");
        }
        return VendorServer.code("1").put("message", "修改成功");
    }

    private JSONObject delete(VendorServer.Call call) throws JSONException {
        JSONObject shop = server.shopOf(call);
        if (shop == null) {
            return VendorServer.code("0");
        }
        JSONObject ad = adOf(shop, call);
        if (ad == null || ad.getString("status").equals("deleted")) {
            return VendorServer.code("1000");
        }
        ad.put("deleted_from", ad.getString("status")).put("status", "deleted");
        return VendorServer.code("1");
    }

    private JSONObject reset(VendorServer.Call call) throws JSONException {
        JSONObject shop = server.shopOf(call);
        if (shop == null) {
            return VendorServer.code("0");
        }
        JSONObject ad = adOf(shop, call);
        if (ad == null || !ad.getString("status").equals("deleted")) {
            return VendorServer.code("1000");
        }
        ad.put("status", ad.optString("deleted_from", "show"));
        ad.remove("deleted_from");
        return VendorServer.code("1");
    }
}
