/* Part of the replacement shop server (see VendorServer): my center and my shop: profile, points, complaints, feedback, shop details and edits, uploads, hours, range, special services and clerks. */
package vendorserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

class ShopRoutes {

    /** The fields of shop/update that the shop keeps under its own name ("telephone" is kept as store_tel). */
    private static final String[] EDITABLE = {"store_name", "link_man", "address", "qq", "weixin", "weibo",
            "start_week", "end_week", "start_time", "end_time"};

    private final VendorServer server;
    private int nextId = 1000;

    ShopRoutes(VendorServer server) throws IOException {
        this.server = server;
        server.addSeed("seed-shop.json");
        mergeDetails();
        server.route("/apishop/shop", this::center);
        server.route("/apishop/points/pointsDetails", c -> points(c, null));
        server.route("/apishop/points/pointsInDetails", c -> points(c, "in"));
        server.route("/apishop/points/pointsOutDetails", c -> points(c, "out"));
        server.route("/apishop/complain", this::complaints);
        server.route("/apishop/complain/action", this::handleComplaint);
        server.route("/apishop/feedback", this::feedback);
        server.route("/apishop/shop/info", this::info);
        server.route("/apishop/shop/update", this::update);
        server.route("/apishop/shop/upload", this::upload);
        server.route("/apishop/base/preview", this::preview);
        server.route("/apishop/appliance", this::range);
        server.route("/apishop/appliance/update", this::updateRange);
        server.route("/apishop/shop/special", this::specials);
        server.route("/apishop/staff", this::staff);
        server.route("/apishop/staff/form", this::staffForm);
        server.route("/apishop/staff/delete", this::staffDelete);
    }

    /** Puts the seed's details of each shop (contacts, ratings, hours, range, ...) into the shop itself. */
    private void mergeDetails() throws IOException {
        try {
            JSONObject details = (JSONObject) server.state.remove("shop_details");
            JSONArray shops = server.state.getJSONArray("shops");
            for (int i = 0; i < shops.length(); i++) {
                JSONObject shop = shops.getJSONObject(i);
                JSONObject more = details.optJSONObject(shop.getString("id"));
                for (Iterator<String> keys = more == null ? null : more.keys(); keys != null && keys.hasNext();) {
                    String key = keys.next();
                    shop.put(key, more.get(key));
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject noSession() throws JSONException {
        return VendorServer.code("0");
    }

    /** The center screen: data.store and data.evaluation (the four ratings, "0" where the shop has none). */
    private JSONObject center(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return noSession();
        }
        JSONObject evaluation = objectOf(shop, "evaluation");
        for (String rating : new String[] {"attitude", "price", "quality", "velocity"}) {
            evaluation.put(rating, evaluation.optString(rating, "0"));
        }
        JSONObject store = new JSONObject().put("store_name", shop.getString("store_name"))
                .put("phone", c.account.getString("phone")).put("score", shop.getInt("score"))
                .put("grade", shop.optString("grade")).put("image", shop.optString("image"))
                .put("store_group", shop.optString("store_group"));
        return VendorServer.code("1").put("data", new JSONObject().put("store", store)
                .put("evaluation", evaluation));
    }

    /** The shop's points history, all of it or one type (in, out); "1000" when there is none. */
    private JSONObject points(VendorServer.Call c, String type) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return noSession();
        }
        JSONArray all = server.state.getJSONArray("points");
        JSONArray list = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject p = all.getJSONObject(i);
            if (p.getString("shop_id").equals(shop.getString("id"))
                    && (type == null || type.equals(p.getString("type")))) {
                boolean in = p.getString("type").equals("in");
                list.put(new JSONObject().put("id", String.valueOf(i + 1)).put("reason", p.getString("remark"))
                        .put("address", shop.optString("address"))
                        .put("points", (in ? "+" : "-") + p.getString("score"))
                        .put("date_added", p.getString("time")).put("description", in ? "积分收入" : "积分支出"));
            }
        }
        if (list.length() == 0) {
            return VendorServer.code("1000");
        }
        return VendorServer.code("1").put("score", String.valueOf(shop.getInt("score"))).put("data", list);
    }

    /** The shop's complaints; data is empty ("") when it has none. */
    private JSONObject complaints(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return noSession();
        }
        JSONArray list = ofShop("complaints", shop);
        return VendorServer.code("1").put("data", list.length() == 0 ? "" : list);
    }

    /** Marks one complaint of the shop handled (status "1"); "2" for an unknown one. */
    private JSONObject handleComplaint(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return noSession();
        }
        JSONObject complaint = ofShop(server.state.getJSONArray("complaints"), shop, c.id);
        if (complaint == null) {
            return VendorServer.code("2");
        }
        complaint.put("status", "1");
        return VendorServer.code("1");
    }

    /** Keeps the text (content) with the shop and the date; answers a message to show. */
    private JSONObject feedback(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return noSession();
        }
        String content = c.params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return VendorServer.code("2").put("message", "内容不能为空");
        }
        server.state.getJSONArray("feedback").put(new JSONObject().put("shop_id", shop.getString("id"))
                .put("content", content).put("time", VendorServer.today()));
        return VendorServer.code("1").put("message", "感谢您的反馈");
    }

    /** The shop's details for ShopInfoActivity; type is the account's (1 person, 2 shop). */
    private JSONObject info(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return noSession();
        }
        JSONObject data = new JSONObject().put("count", String.valueOf(ofShop("staff", shop).length()))
                .put("type", c.account.getString("type")).put("phone", shop.optString("phone"))
                .put("store_tel", shop.optString("store_tel"));
        for (String key : EDITABLE) {
            data.put(key, shop.optString(key));
        }
        return VendorServer.code("1").put("data", data);
    }

    /** Changes the fields that are sent (telephone is the store's fixed line); "2" when none is. */
    private JSONObject update(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return noSession();
        }
        boolean changed = false;
        for (String key : EDITABLE) {
            if (c.params.containsKey(key)) {
                shop.put(key, c.params.get(key).trim());
                changed = true;
            }
        }
        if (c.params.containsKey("telephone")) {
            shop.put("store_tel", c.params.get("telephone").trim());
            changed = true;
        }
        return VendorServer.code(changed ? "1" : "2");
    }

    /**
     * Keeps the file of part photo: type "0" (or none) is the avatar, answered with its path in
     * data.image; another type is a credential photo of that kind, shown by base/preview/&lt;type&gt;.
     */
    private JSONObject upload(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return noSession();
        }
        byte[] photo = c.files.get("photo");
        if (photo == null || photo.length == 0) {
            return VendorServer.code("2");
        }
        String type = c.params.getOrDefault("type", "0");
        String name = (type.equals("0") ? "avatar" : "credential" + type) + "_" + shop.getString("id") + "_"
                + (nextId++) + extension(c.fileNames.get("photo"));
        String path = "image/store/" + name;
        server.files.put(path, photo);
        if (type.equals("0")) {
            shop.put("image", path);
        } else {
            objectOf(shop, "credentials").put(type, name);
        }
        return VendorServer.code("1").put("data", new JSONObject().put("image", path));
    }

    private static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? ".jpg" : fileName.substring(dot);
    }

    /** The stored credential photo of one kind (its name under image/store/), or data false when none. */
    private JSONObject preview(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return noSession();
        }
        String name = c.id == null ? null : objectOf(shop, "credentials").optString(c.id, null);
        return VendorServer.code("1").put("data", name == null ? false : new JSONObject().put("image", name));
    }

    /** All appliances, and the shop's choices (store_appliances). */
    private JSONObject range(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        JSONArray chosen = new JSONArray();
        // Registering has no session yet: every appliance, none chosen.
        JSONArray ids = shop == null ? new JSONArray() : arrayOf(shop, "appliance_ids");
        JSONArray all = server.state.getJSONArray("range_appliances");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject appliance = VendorServer.find(all, "id", ids.getString(i));
            chosen.put(new JSONObject().put("appliance_id", ids.getString(i))
                    .put("appliance_name", appliance == null ? "" : appliance.getString("appliance_name")));
        }
        return VendorServer.code("1").put("data", new JSONObject().put("store_appliances", chosen)
                .put("appliances", all));
    }

    /** Sets the shop's choices from appliance, a list as "[1, 3]"; unknown ids are left out. */
    private JSONObject updateRange(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return noSession();
        }
        String text = c.params.getOrDefault("appliance", "").replace("[", "").replace("]", "");
        JSONArray ids = new JSONArray();
        for (String id : text.split(",")) {
            if (VendorServer.find(server.state.getJSONArray("range_appliances"), "id", id.trim()) != null) {
                ids.put(id.trim());
            }
        }
        shop.put("appliance_ids", ids);
        return VendorServer.code("1");
    }

    private JSONObject specials(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return noSession();
        }
        return VendorServer.code("1").put("data", arrayOf(shop, "specials"));
    }

    /** The shop's clerks; "1000" when it has none. */
    private JSONObject staff(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return noSession();
        }
        JSONArray list = ofShop("staff", shop);
        return list.length() == 0 ? VendorServer.code("1000") : VendorServer.code("1").put("data", list);
    }

    /** Adds a clerk (no id) or changes the clerk of the id: name and telephone, both checked. */
    private JSONObject staffForm(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return noSession();
        }
        String name = c.params.getOrDefault("name", "").trim();
        String phone = c.params.getOrDefault("telephone", "").trim();
        if (name.isEmpty()) {
            return VendorServer.code("2").put("message", "姓名不能为空");
        }
        if (!phone.matches("1[3-9]\\d{9}")) {
            return VendorServer.code("2").put("message", "不合法的手机号");
        }
        JSONObject clerk;
        if (c.id == null) {
            clerk = new JSONObject().put("id", String.valueOf(nextId++)).put("shop_id", shop.getString("id"));
            server.state.getJSONArray("staff").put(clerk);
        } else if ((clerk = ofShop(server.state.getJSONArray("staff"), shop, c.id)) == null) {
            return VendorServer.code("2").put("message", "店员不存在");
        }
        clerk.put("name", name).put("telephone", phone);
        return VendorServer.code("1").put("message", c.id == null ? "添加成功" : "修改成功");
    }

    private JSONObject staffDelete(VendorServer.Call c) throws JSONException {
        JSONObject shop = server.shopOf(c);
        if (shop == null) {
            return noSession();
        }
        JSONArray all = server.state.getJSONArray("staff");
        for (int i = 0; i < all.length(); i++) {
            JSONObject clerk = all.getJSONObject(i);
            if (clerk.getString("id").equals(c.id) && clerk.getString("shop_id").equals(shop.getString("id"))) {
                all.remove(i);
                return VendorServer.code("1");
            }
        }
        return VendorServer.code("2");
    }

    /** The shop's object under key, made empty for a shop that the seed has no details of. */
    private static JSONObject objectOf(JSONObject shop, String key) throws JSONException {
        if (shop.optJSONObject(key) == null) {
            shop.put(key, new JSONObject());
        }
        return shop.getJSONObject(key);
    }

    /** The shop's list under key, made empty for a shop that the seed has no details of. */
    private static JSONArray arrayOf(JSONObject shop, String key) throws JSONException {
        if (shop.optJSONArray(key) == null) {
            shop.put(key, new JSONArray());
        }
        return shop.getJSONArray(key);
    }

    /** The items of a state list that belong to the shop. */
    private JSONArray ofShop(String key, JSONObject shop) throws JSONException {
        JSONArray all = server.state.getJSONArray(key);
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("shop_id").equals(shop.getString("id"))) {
                list.put(all.getJSONObject(i));
            }
        }
        return list;
    }

    /** The item of the id in a state list, if it belongs to the shop. */
    private static JSONObject ofShop(JSONArray all, JSONObject shop, String id) throws JSONException {
        JSONObject item = id == null ? null : VendorServer.find(all, "id", id);
        return item != null && item.getString("shop_id").equals(shop.getString("id")) ? item : null;
    }
}
