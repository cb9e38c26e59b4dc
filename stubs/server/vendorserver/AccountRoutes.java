/* Part of the replacement shop server (see VendorServer): registering a person or a shop, SMS codes and resetting the password. */
package vendorserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.SecureRandom;

class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final VendorServer server;

    AccountRoutes(VendorServer server) throws IOException {
        this.server = server;
        server.addSeed("seed-account.json");
        // None of these needs a session: they come before the first login.
        server.route("/apimember/get_phone_salt", this::smsCode);
        server.route("/apishop/check_salt", this::checkCode);
        server.route("/apishop/register", this::register);
        server.route("/apishop/forget", this::forget);
        server.route("/apishop/upload", this::upload);
    }

    private JSONObject account(String phone) throws JSONException {
        return VendorServer.find(server.state.getJSONArray("accounts"), "phone", phone);
    }

    private static JSONObject answer(String code, String message) throws JSONException {
        return VendorServer.code(code).put("message", message);
    }

    /** type 3: a code to register a new phone; type 4: a code to reset the password of an account. */
    private JSONObject smsCode(VendorServer.Call c) throws JSONException {
        String phone = c.params.getOrDefault("phone", "");
        String type = c.params.get("type");
        if (phone.isEmpty()) {
            return answer("2", "请输入手机号");
        }
        if ("3".equals(type) && account(phone) != null) {
            return answer("2", "手机号已注册");
        }
        if ("4".equals(type) && account(phone) == null) {
            return answer("2", "账号不存在");
        }
        if (!"3".equals(type) && !"4".equals(type)) {
            return answer("2", "验证码类型不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        server.state.getJSONObject("sms_codes").put(phone, code);
        server.state.getJSONObject("sms_checked").remove(phone);
        // No SMS can be sent here: the code goes to the server's output.
        System.out.println("SMS code for " + phone + ": " + code);
        return answer("1", "验证码已发送");
    }

    private boolean codeMatches(String phone, String code) throws JSONException {
        String sent = server.state.getJSONObject("sms_codes").optString(phone, null);
        return sent != null && sent.equals(code);
    }

    /** Register, step one: phone, password, sms_salt. */
    private JSONObject checkCode(VendorServer.Call c) throws JSONException {
        String phone = c.params.getOrDefault("phone", "");
        if (account(phone) != null) {
            return answer("1002", "手机号已注册");
        }
        if (!codeMatches(phone, c.params.get("sms_salt"))) {
            return answer("1003", "验证码不正确");
        }
        if (c.params.getOrDefault("password", "").isEmpty()) {
            return answer("1004", "密码不能为空");
        }
        server.state.getJSONObject("sms_checked").put(phone, true);
        return answer("1", "验证成功");
    }

    /** Register a person (type 1) or a shop (type 2), after the phone's code was checked. */
    private JSONObject register(VendorServer.Call c) throws JSONException {
        String phone = c.params.getOrDefault("store_phone", "");
        String type = c.params.get("type");
        if (account(phone) != null) {
            return VendorServer.code("2");
        }
        if (!server.state.getJSONObject("sms_checked").optBoolean(phone)) {
            return answer("4", "请先验证手机号");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            return answer("4", "注册类型不正确");
        }
        String[] photos = "1".equals(type) ? new String[] {"ID_photo"}
                : new String[] {"ID_photo", "qualification", "credential"};
        for (String photo : photos) {
            if (VendorServer.find(server.state.getJSONArray("uploads"), "path", c.params.get(photo)) == null) {
                return answer("4", "请上传证件照片");
            }
        }
        JSONArray shops = server.state.getJSONArray("shops");
        int id = 0;
        for (int i = 0; i < shops.length(); i++) {
            id = Math.max(id, shops.getJSONObject(i).getInt("id"));
        }
        JSONObject shop = new JSONObject().put("id", String.valueOf(id + 1)).put("score", 0);
        for (String key : new String[] {"type", "store_name", "link_man", "id_num", "business_number",
                "res_province_id", "res_city_id", "res_district_id", "address", "appliance", "store_phone",
                "ID_photo", "qualification", "credential"}) {
            if (c.params.containsKey(key)) {
                shop.put(key, c.params.get(key));
            }
        }
        JSONArray chosen = new JSONArray();
        for (String appliance : shop.optString("appliance").replaceAll("[\\[\\] ]", "").split(",")) {
            if (!appliance.isEmpty()) {
                chosen.put(appliance);
            }
        }
        shop.put("appliance_ids", chosen);
        if (!shop.has("store_name")) {
            shop.put("store_name", c.params.getOrDefault("link_man", ""));
        }
        shops.put(shop);
        server.state.getJSONArray("accounts").put(new JSONObject().put("phone", phone)
                .put("password", c.params.getOrDefault("password", "")).put("status", "waiting")
                .put("type", type).put("shop_id", shop.getString("id")));
        server.state.getJSONObject("sms_checked").remove(phone);
        server.state.getJSONObject("sms_codes").remove(phone);
        return answer("1", "注册成功");
    }

    /** Reset the password: phone, sms_salt, password, confirm_password. */
    private JSONObject forget(VendorServer.Call c) throws JSONException {
        String phone = c.params.getOrDefault("phone", "");
        String password = c.params.getOrDefault("password", "");
        JSONObject account = account(phone);
        if (account == null) {
            return answer("2", "账号不存在");
        }
        if (!codeMatches(phone, c.params.get("sms_salt"))) {
            return answer("3", "验证码不正确");
        }
        if (password.isEmpty()) {
            return answer("4", "密码不能为空");
        }
        if (!password.equals(c.params.get("confirm_password"))) {
            return answer("4", "两次密码不一致");
        }
        account.put("password", password);
        server.state.getJSONObject("sms_codes").remove(phone);
        return answer("1", "密码修改成功");
    }

    /** Keeps the file sent as "photo" and answers its path under "data". */
    private JSONObject upload(VendorServer.Call c) throws JSONException {
        byte[] file = c.files.get("photo");
        if (file == null || file.length == 0) {
            return VendorServer.code("2");
        }
        String name = c.fileNames.get("photo");
        String path = server.keepFile("upload/" + VendorServer.today().replace("-", ""), name, file);
        server.state.getJSONArray("uploads").put(new JSONObject().put("path", path).put("name", name));
        return VendorServer.code("1").put("data", path);
    }
}
