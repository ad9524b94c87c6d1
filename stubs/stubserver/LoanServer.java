/*
 * Stands in for the lender's backend, which cannot be had here: its API server (beadwalletloanapp/),
 * the web pages the app opens (card signing, operator, Zhima, the H5 pages under loanpage/), the
 * contract PDFs, the update package, and the Aliyun OSS bucket the photos go to. State is kept in
 * memory; operator-edited content comes from data.json.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvovik.waterelephantloan.utils.Tools;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class LoanServer implements HttpHandler {

    private static final String[] ID_KEYS = {"bwId", "borrower_id", "user_id", "bId", "userId", "borrowerId"};
    private static final long DAY = 86400000L;
    private static String config = "src/main/assets/config.properties";
    private static LoanServer running;

    private final HttpServer http;
    private final String base, bucket, keyId;
    private final JSONObject data;
    private final Map<Integer, JSONObject> borrowers = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, JSONObject> sms = new HashMap<>();
    private final Set<String> pageTokens = new HashSet<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    private final Random random = new Random();

    /** A failed check: answered with its code and message. */
    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private LoanServer() throws IOException {
        Properties conf = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(config), StandardCharsets.UTF_8)) {
            conf.load(in);
        }
        String url = conf.getProperty("url");
        base = url.endsWith("/") ? url : url + "/";
        bucket = conf.getProperty("testBucket");
        keyId = conf.getProperty("accessKeyId");
        InputStream in = LoanServer.class.getResourceAsStream("data.json");
        if (in == null) {
            in = new FileInputStream("stubs/stubserver/data.json");
        }
        data = JSON.parseObject(new String(read(in), StandardCharsets.UTF_8).replace("{url}", base), Feature.OrderedField);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(base).getPort()), 0);
        http.createContext("/", this);
        http.start();
    }

    /** Reads the settings file, binds to the port of its url and serves; returns the running server. */
    public static synchronized LoanServer start() {
        if (running == null) {
            try {
                running = new LoanServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (LoanServer.class) {
            http.stop(0);
            if (running == this) {
                running = null;
            }
        }
    }

    public static void main(String[] args) {
        if (args.length > 0) {
            config = args[0];
        }
        System.out.println("LoanServer listening on " + start().base);
    }

    // ---- admin: what the real server's staff and the passing of time do ----

    /** The last SMS code sent to a phone, or null. */
    public synchronized String smsCode(String phone) {
        JSONObject s = sms.get(phone);
        return s == null ? null : s.getString("code");
    }

    /**
     * Sets an order's status: 4 approves it (quota needed), 7 rejects it, 9 disburses it (the
     * term starts today); other statuses are set as they are.
     */
    public synchronized JSONObject setOrder(int orderId, int status, String quota) {
        JSONObject o = order(orderId);
        int st = o.getIntValue("status");
        if (status == 4 || status == 7) {
            need(st == 2 || st == 3, "订单不在审核中");
        }
        if (status == 4) {
            need(quota != null && quota.matches("\\d+(\\.\\d+)?") && Double.parseDouble(quota) > 0, "请填写额度");
            o.put("amount", Double.parseDouble(quota));
        } else if (status == 7) {
            o.put("rejectTime", now());
            o.put("dialog", "4");
        } else if (status == 9) {
            need(st == 5 || st == 11 || st == 12 || st == 14, "订单未确认借款");
            o.put("loanTime", now());
            o.put("dueTime", now() + data.getIntValue("termDays") * DAY);
            o.put("dialog", "1");
        }
        o.put("status", status);
        return o;
    }

    /** Lets days pass for an order: all its times move that far into the past. */
    public synchronized JSONObject passDays(int orderId, int days) {
        JSONObject o = order(orderId);
        for (String k : new String[]{"createTime", "acceptTime", "loanTime", "dueTime", "rejectTime", "xudaiTime"}) {
            if (o.getLongValue(k) > 0) {
                o.put(k, o.getLongValue(k) - days * DAY);
            }
        }
        return o;
    }

    /** The live record of a borrower (by phone or id): card, contact, photos, coupons, feedback. */
    public synchronized JSONObject borrower(String phoneOrId) {
        for (JSONObject b : borrowers.values()) {
            if (b.getString("phone").equals(phoneOrId) || b.getString("id").equals(phoneOrId)) {
                return b;
            }
        }
        return null;
    }

    /** The live record of an order (flags failRepay and processing may be set on it). */
    public synchronized JSONObject order(int orderId) {
        JSONObject o = orders.get(orderId);
        need(o != null, "订单不存在");
        return o;
    }

    /** The operator-edited content, live. */
    public JSONObject data() {
        return data;
    }

    private Object admin(String path, Map<String, String> p) {
        switch (path) {
            case "/admin/sms":
                return ok(s(smsCode(s(p, "phone"))), "");
            case "/admin/borrower":
                return ok(borrower(p.containsKey("id") ? p.get("id") : s(p, "phone")), "");
            case "/admin/data":
                data.putAll(p);
                return ok(data, "");
            case "/admin/order":
                int id = (int) num(p, "orderId");
                if (p.containsKey("status")) {
                    setOrder(id, (int) num(p, "status"), p.get("quota"));
                }
                if (p.containsKey("days")) {
                    passDays(id, (int) num(p, "days"));
                }
                for (String k : new String[]{"failRepay", "processing"}) {
                    if (p.containsKey(k)) {
                        order(id).put(k, "1".equals(p.get(k)));
                    }
                }
                return ok(order(id), "");
            default:
                return null;
        }
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().replaceAll("/{2,}", "/");
        byte[] body = read(x.getRequestBody());
        Map<String, String> p = new LinkedHashMap<>();
        String type = x.getRequestHeaders().getFirst("Content-Type");
        Object out;
        synchronized (this) {
            try {
                // Only the configured bucket reaches oss(); a request for any other bucket falls
                // through to the plain-text 404 below, where OSS answers with an XML NoSuchBucket
                // error.
                if (path.startsWith("/" + bucket + "/")) {
                    oss(x, path.substring(bucket.length() + 2), body);
                    return;
                }
                if (path.equals("/download/waterelephantloan.apk")) {
                    apk(x);
                    return;
                }
                parse(x.getRequestURI().getRawQuery(), p);
                if (type != null && type.contains("x-www-form-urlencoded")) {
                    parse(new String(body, StandardCharsets.UTF_8), p);
                }
                if (path.startsWith("/admin/")) {
                    out = admin(path, p);
                } else if (path.startsWith("/beadwalletloanapp/")) {
                    out = api(path.substring(19), p);
                } else if (path.startsWith("/loanpage/")) {
                    out = h5(path.substring(10), p);
                } else {
                    out = null;
                }
            } catch (Fail f) {
                out = o("code", f.code, "msg", f.getMessage(), "result", "");
            }
        }
        if (out == null) {
            send(x, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        } else if (out instanceof byte[]) {
            byte[] b = (byte[]) out;
            send(x, 200, b[1] == 'P' ? "image/png" : "application/pdf", b);
        } else if (out instanceof String) {
            send(x, 200, "text/html;charset=UTF-8", ((String) out).getBytes(StandardCharsets.UTF_8));
        } else {
            send(x, 200, "application/json;charset=UTF-8", JSON.toJSONBytes(out));
        }
    }

    /** Path-style OSS: PUT /bucket/key stores the bytes (as PutObject answers), GET returns them. */
    private void oss(HttpExchange x, String key, byte[] body) throws IOException {
        x.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        if ("PUT".equals(x.getRequestMethod())) {
            String auth = x.getRequestHeaders().getFirst("Authorization");
            byte[] md5 = md5(body);
            String sent = x.getRequestHeaders().getFirst("Content-MD5");
            // OSS recomputes the Authorization signature from the secret key and refuses a
            // mismatch; here only the presence of the key id is checked, so any signature is
            // accepted.
            if (auth == null || !auth.contains(keyId)) {
                send(x, 403, "application/xml", ossError("AccessDenied", key));
            } else if (sent != null && !sent.equals(Base64.getEncoder().encodeToString(md5))) {
                send(x, 400, "application/xml", ossError("BadDigest", key));
            } else {
                objects.put(key, body);
                types.put(key, x.getRequestHeaders().getFirst("Content-Type"));
                x.getResponseHeaders().set("ETag", "\"" + hex(md5).toUpperCase(Locale.ROOT) + "\"");
                send(x, 200, null, new byte[0]);
            }
        } else if (objects.containsKey(key)) {
            String type = types.get(key);
            send(x, 200, type == null ? "image/jpeg" : type, objects.get(key));
        } else {
            send(x, 404, "application/xml", ossError("NoSuchKey", key));
        }
    }

    /** The update package of data.json's appVersion, a small zip naming it; Range: bytes=a-b gets 206 with those bytes. */
    private void apk(HttpExchange x) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            ZipEntry e = new ZipEntry("version.txt");
            e.setTime(0); // the same bytes on every request, so a resumed download fits
            out.putNextEntry(e);
            out.write(data.getString("appVersion").getBytes(StandardCharsets.UTF_8));
        }
        byte[] b = zip.toByteArray();
        String type = "application/vnd.android.package-archive";
        Matcher m = Pattern.compile("bytes=(\\d{1,9})-(\\d{0,9})").matcher(s(x.getRequestHeaders().getFirst("Range")));
        if (!m.matches()) {
            send(x, 200, type, b);
            return;
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? b.length - 1 : Math.min(Integer.parseInt(m.group(2)), b.length - 1);
        if (from > to) {
            x.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
            send(x, 416, null, new byte[0]);
        } else {
            x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
            send(x, 206, type, Arrays.copyOfRange(b, from, to + 1));
        }
    }

    private static byte[] ossError(String code, String key) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><Key>" + esc(key) + "</Key></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
        if (type != null) {
            x.getResponseHeaders().set("Content-Type", type);
        }
        boolean head = "HEAD".equals(x.getRequestMethod());
        x.sendResponseHeaders(status, b.length == 0 || head ? -1 : b.length);
        try (OutputStream out = x.getResponseBody()) {
            if (!head) {
                out.write(b);
            }
        }
    }

    // ---- the API ----

    private Object api(String path, Map<String, String> p) {
        JSONObject b, o, c;
        switch (path) {
            case "app/version/findBwAppVersionById.do":
                return ok(o("appVersion", data.getString("appVersion")), "");
            case "app/borrower/queryPageToken.do": {
                String t = UUID.randomUUID().toString().replace("-", "");
                pageTokens.add(t);
                return ok(t, "");
            }
            case "app/borrower/checkPhone.do":
                need(Tools.isMobile(s(p, "phone")), "请输入正确的手机号");
                if (borrower(p.get("phone")) != null) {
                    throw new Fail("002", "该手机号已注册");
                }
                return ok("", "该手机号未注册");
            case "app/borrower/sendMessageEncryption.do": {
                String phone = des(s(p, "phone"));
                need(Tools.isMobile(phone), "请输入正确的手机号");
                need(p.get("pageToken") == null || pageTokens.contains(p.get("pageToken")), "页面已过期，请重新进入");
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                sms.put(phone, o("code", code, "time", now()));
                System.out.println("SMS code for " + phone + ": " + code);
                return ok("", "验证码已发送");
            }
            case "app/borrower/newRegister.do": {
                String phone = s(p, "phone");
                need(Tools.isMobile(phone), "请输入正确的手机号");
                need(borrower(phone) == null, "该手机号已注册");
                String pwd = password(s(p, "password"));
                smsCheck(phone, p);
                int id = borrowers.size() + 1;
                b = o("id", id, "phone", phone, "pwd", pwd, "city", s(p, "city"), "invitation", s(p, "invitation"),
                        "mobileSeq", s(p, "mobileSeq"), "inviteCode", "YQ" + (100000 + id),
                        "name", "", "idCard", "", "createTime", now(), "operators", 0, "zmxy", 0,
                        "photos", new JSONObject(), "coupons", coupons(), "feedback", new JSONArray());
                borrowers.put(id, b);
                return login(b, "注册成功");
            }
            case "app/borrower/login.do":
                b = borrower(s(p, "phone"));
                need(b != null && b.getString("pwd").equals(hash(s(p, "password"))), "手机号或密码错误");
                return login(b, "登录成功");
            case "app/borrower/resetBwBorrowerPwd.do":
                b = borrower(s(p, "phone"));
                need(b != null, "该手机号未注册");
                String pwd = password(s(p, "pwd"));
                smsCheck(b.getString("phone"), p);
                b.put("pwd", pwd);
                return ok("", "密码重置成功，请使用新密码登录");
            case "app/borrower/appCheckLogin/updateBwBorrowerPwd.do":
                b = user(p);
                need(b.getString("pwd").equals(hash(s(p, "oldPwd"))), "原密码错误");
                b.put("pwd", password(s(p, "newPwd")));
                tokens.values().removeIf(b.get("id")::equals);
                return ok("", "密码修改成功，请重新登录");
            case "app/borrower/appCheckLogin/loginOut.do":
                tokens.remove(s(p, "loginToken"));
                return ok("", "已退出登录");
            case "partnerInterface/getIndexContentList.do":
                return ok(o("resultBannarList", data.get("banners"), "resultscrollList", data.get("scroll"),
                        "resulturgentMsgList", data.get("urgent")), "");
            case "app/index/getIndexInfo.do":
                return ok(index(user(p)), "");
            case "lianlian/checkSignLianLianPay.do":
                c = user(p).getJSONObject("card");
                return ok(o("signStatus", c == null ? 0 : c.getBooleanValue("signed") ? 2 : 1), "");
            case "lianlian/getTiXianCard.do":
                c = user(p).getJSONObject("card");
                need(c != null, "尚未绑定银行卡");
                return ok(o("name", c.get("name"), "idCard", c.get("idCard"), "cardNo", c.get("cardNo"),
                        "bankCode", c.get("bankCode"), "bankName", c.get("bankName")), "");
            case "app/fuiou/queryBank.do":
                return ok(data.get("banks"), "");
            case "lianlian/setUpBackCard.do":
                return ok("", bindCard(user(p), p));
            case "app/my/appCheckLogin/findBwBankCardByBwId.do":
                c = user(p).getJSONObject("card");
                need(c != null && c.getBooleanValue("signed"), "尚未绑定银行卡");
                return ok(o("bankCode", c.get("bankCode"), "bankName", c.get("bankName"), "cardNo", c.get("cardNo")), "");
            case "app/my/goToBandingBwBankCard.do":
                b = user(p);
                need(b.get("card") != null, "尚未绑定银行卡");
                return busy(cur(b)) ? ok(false, "您有未结清的借款，暂不能更换银行卡") : ok(true, "");
            case "app/my/appCheckLogin/generateBwOrderForAuthThird.do": {
                b = user(p);
                o = cur(b);
                int st = o == null ? 8 : o.getIntValue("status");
                if (st == 8 || st == 7 && expired(o)) {
                    o = o("id", orders.size() + 1, "bwId", b.getIntValue("id"), "status", 1, "createTime", now());
                    orders.put(o.getIntValue("id"), o);
                }
                return ok(o("orderId", o.get("id"), "statusId", o.get("status")), "");
            }
            case "app/my/getBwBorrowerByBorrowerId.do":
                return ok(auth(user(p)), "");
            case "app/new/ver/appCheckLogin/findPersonInfo.do":
                b = user(p);
                mine(b, p);
                c = b.getJSONObject("contact");
                return ok(c == null ? o("contactName", "", "contactRelation", "", "contactPhone", "") : c, "");
            case "app/new/ver/appCheckLogin/savePersonInfo.do": {
                b = user(p);
                int st = mine(b, p).getIntValue("status");
                need(st == 1 || st == 6, "当前订单不能修改联系信息");
                need(!s(p, "contactName").trim().isEmpty(), "请填写联系人姓名");
                need(!s(p, "contactRelation").trim().isEmpty(), "请选择与联系人的关系");
                need(Tools.isMobile(s(p, "contactPhone")), "请输入正确的联系人手机号");
                need(!p.get("contactPhone").equals(b.getString("phone")), "联系人手机号不能是本人手机号");
                b.put("contact", o("contactName", p.get("contactName").trim(),
                        "contactRelation", p.get("contactRelation").trim(), "contactPhone", p.get("contactPhone")));
                return ok("", "保存成功");
            }
            case "app/new/ver/appCheckLogin/submitOrderAuthInfo.do": {
                b = user(p);
                o = mine(b, p);
                int st = o.getIntValue("status");
                need(st == 1 || st == 6, "当前订单不能提交审核");
                JSONObject a = auth(b);
                need(a.getIntValue("borrowMsg") + a.getIntValue("operators") + a.getIntValue("zmxy")
                        + a.getIntValue("photoState") * a.getIntValue("borrowCart") == 4, "请先完成全部认证");
                double e = num(p, "expectMoney");
                need(e >= data.getIntValue("minAmount") && e <= data.getIntValue("maxAmount"), "借款金额不在可借范围内");
                o.put("expectMoney", e);
                o.put("status", 2);
                return o("code", "0000", "msg", "提交成功，请等待审核", "result", "");
            }
            case "app/faceID/appCheckLogin/findAdjunct.do": {
                b = user(p);
                mine(b, p);
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Object> e : b.getJSONObject("photos").entrySet()) {
                    JSONObject ph = (JSONObject) e.getValue();
                    list.add(o("id", Integer.parseInt(e.getKey()), "createTime", ph.get("time"), "adjunctDesc", desc(b),
                            "adjunctType", Integer.parseInt(e.getKey()), "photoState", 1, "updateTime", ph.get("time"),
                            "adjunctPath", ph.get("path"), "borrowerId", b.get("id"), "orderId", ph.get("orderId")));
                }
                return o("code", "000", "msg", "", "adjunctDesc", desc(b), "result", list);
            }
            case "app/faceID/appCheckLogin/ocrIDCardFront.do":
                b = user(p);
                photo(b, mine(b, p), "1", p, "ocrIDCard_front_image_path");
                need(objects.containsKey(s(p, "verifyIDCard_image_path")), "图片上传失败，请重新拍摄");
                return ok(o("name", b.get("name"), "id_card_number", b.get("idCard")), "识别成功");
            case "app/faceID/appCheckLogin/ocrIDCardBack.do":
                b = user(p);
                photo(b, mine(b, p), "2", p, "ocrIDCard_back_image_path");
                return ok("", "识别成功");
            case "app/faceID/appCheckLogin/saveIDCar.do": {
                b = user(p);
                o = mine(b, p);
                JSONObject photos = b.getJSONObject("photos");
                need(photos.containsKey("1") && photos.containsKey("2"), "请先上传身份证正反面");
                need(desc(b).equals(s(p, "adjunctDesc")), "身份信息与绑卡信息不一致");
                photo(b, o, "1", p, "sfzzmUrl");
                photo(b, o, "2", p, "sfzfmUrl");
                photo(b, o, "3", p, "czzUrl");
                return o("code", "0000", "msg", "保存成功", "result", "");
            }
            case "app/repay/appCheckLogin/getOrderRepayInfo.do": {
                b = user(p);
                o = mine(b, p);
                need(o.getIntValue("status") == 4 || o.getIntValue("status") == 5, "当前订单没有待确认的借款");
                JSONObject v = bill(o), r = o("borrowAmount", v.get("borrowAmount"), "receivedAmount", v.get("arrivalAmount"),
                        "loanAmount", v.get("loanAmount"), "cardString", v.get("bankName") + "(尾号" + v.get("cardNoEnd") + ")",
                        "repayTime", v.get("repayTime"));
                for (String k : data.getJSONObject("fees").keySet()) {
                    r.put(k, v.get(k));
                }
                return ok(r, "");
            }
            case "app/repay/appCheckLogin/updOrder.do":
                b = user(p);
                o = mine(b, p);
                need(o.getIntValue("status") == 4, "当前订单不能借款");
                c = b.getJSONObject("card");
                need(c != null && c.getBooleanValue("signed"), "请先绑定银行卡");
                o.put("status", 5);
                o.put("acceptTime", now());
                o.put("orderTerm", s(p, "orderTerm"));
                o.put("repayType", s(p, "repayType"));
                return ok("", "借款申请成功，等待放款");
            case "app/my/keyMoney.do":
                o = cur(user(p));
                return ok(o("orderAuth", o == null || o.getIntValue("status") != 4), "");
            case "app/my/getMyInfo.do": {
                b = user(p);
                o = cur(b);
                int settled = 0;
                for (JSONObject x : orders.values()) {
                    settled += x.getIntValue("bwId") == b.getIntValue("id") && x.getIntValue("status") == 8 ? 1 : 0;
                }
                int st = o == null ? 0 : o.getIntValue("status");
                JSONObject face = b.getJSONObject("photos").getJSONObject("3");
                return ok(o("phone", b.get("phone"), "headImgUrl", face == null ? "" : face.get("path"),
                        "starLevel", Math.min(5, 1 + settled), "tipsMsg", data.get("tipsMsg"), "tipsUrl", data.get("tipsUrl"),
                        "canKeyMoney", st == 4 || settled > 0 && !busy(o) && st != 2 && st != 3, "statusId", st), "");
            }
            case "app/my/appCheckLogin/findBwOrderByBwId2.do": {
                o = cur(user(p));
                int st = o == null ? 8 : bill(o).getIntValue("statusId");
                return ok(o("id", st == 9 || st == 13 ? o.get("id") : 0,
                        "canBorrow", st == 1 || st == 6 || st == 8 || st == 7 && expired(o)), "");
            }
            case "app/my/getBwRepaymentPlansByOrderId.do":
                o = orders.get((int) num(p, "orderId"));
                need(o != null, "订单不存在");
                return ok(bill(o), "");
            case "app/my/planIsProcess.do":
                b = user(p);
                return ok(mine(b, p).getBooleanValue("processing"), "");
            case "pay/new/repayment.do":
                b = user(p);
                return ok("", pay(b, mine(b, p), p));
            case "app/my/getBwBankCard.do":
                b = borrower(s(p, "bwId"));
                c = b == null ? null : b.getJSONObject("card");
                need(c != null, "尚未绑定银行卡");
                String no = c.getString("cardNo");
                return ok(o("bankName", c.get("bankName"),
                        "bankCardNo", no.substring(0, no.length() - 4).replaceAll("\\d", "*") + tail(no)), "");
            case "app/my/getListBwRepaymentPlansByBorrowId.do": {
                b = borrower(s(p, "bwId"));
                need(b != null, "用户不存在");
                JSONArray list = new JSONArray();
                for (JSONObject x : orders.values()) {
                    if (x.getIntValue("bwId") == b.getIntValue("id") && x.getLongValue("loanTime") > 0) {
                        list.add(0, o("orderId", x.get("id"), "statusId", bill(x).get("statusId"),
                                "borrowAmount", m(x.getDoubleValue("amount")), "createTime", time(x.getLongValue("createTime"))));
                    }
                }
                return ok(list, "");
            }
            case "app/my/appCheckLogin/findAdjunctByOrderId.do":
                b = user(p);
                need(mine(b, p).getLongValue("acceptTime") > 0, "暂无合同");
                return ok(o("adjunctPath", base + "beadwalletloanapp/contract/" + p.get("orderId") + ".pdf"), "");
            case "app/my/getListCoupon.do": {
                JSONArray list = user(p).getJSONArray("coupons");
                int n = 0;
                double sum = 0;
                for (int i = 0; i < list.size(); i++) {
                    c = list.getJSONObject(i);
                    c.put("isOverTime", c.getLongValue("expiry") < now() ? 1 : 0);
                    if (usable(c)) {
                        n++;
                        sum += c.getDoubleValue("amount");
                    }
                }
                return ok(o("sum", n, "sumAmount", m(sum), "details", list), "");
            }
            case "partnerInterface/getContentList.do":
                return ok(o("contentList", data.get("notices")), "");
            case "app/my/getListActivityInfo.do":
                return ok(data.get("activities"), "");
            case "app/my/addBwFeedbackInfo.do": {
                b = borrower(s(p, "bwId"));
                need(b != null, "用户不存在");
                need(Tools.isMobile(s(p, "contactPhone")), "请输入正确的手机号");
                String text;
                try {
                    text = new String(Base64.getMimeDecoder().decode(s(p, "feedbackContent")), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    text = "";
                }
                need(!text.trim().isEmpty(), "请输入意见与建议");
                b.getJSONArray("feedback").add(o("contactPhone", p.get("contactPhone"), "content", text, "createTime", now()));
                return ok("", "提交成功");
            }
            case "lianlian/appCheckToken/gotoLianLianSign2.do":
                return signPage(p);
            case "app/rongCarrier/collectuser.do":
                return stepPage(p, "userId", "operators", "运营商认证", "服务密码", "myjs.sign('success')");
            case "app/zmxy/zmmcportal.do":
                return stepPage(p, "borrowerId", "zmxy", "芝麻信用授权", "支付宝账号", "android.back()");
            default:
                return files(path);
        }
    }

    private Object files(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("img/") && name.endsWith(".png")) {
            BufferedImage img = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 320 * 120; i++) {
                img.setRGB(i % 320, i / 320, name.hashCode() & 0xffffff);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }
        if (path.startsWith("page/")) {
            for (Object n : data.getJSONArray("notices")) {
                JSONObject j = (JSONObject) n;
                if (j.getString("id").equals(name)) {
                    return page(j.getString("title"), "<p>" + esc(j.getString("content")) + "</p>");
                }
            }
        }
        if (path.startsWith("contract/") && name.matches("\\d+\\.pdf")) {
            JSONObject o = orders.get(Integer.parseInt(name.substring(0, name.length() - 4)));
            return o == null || o.getLongValue("acceptTime") == 0 ? null : contract(o);
        }
        return null;
    }

    // ---- borrowers ----

    private JSONObject login(JSONObject b, String msg) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, b.getIntValue("id"));
        return ok(o("loginUser", o("id", b.get("id"), "phone", b.get("phone"), "name", b.get("name"),
                "idCard", b.get("idCard"), "inviteCode", b.get("inviteCode")), "loginToken", token), msg);
    }

    /** The borrower of loginToken; any user id sent beside it must be that borrower's. */
    private JSONObject user(Map<String, String> p) {
        Integer id = tokens.get(s(p, "loginToken"));
        if (id == null) {
            throw new Fail("101", "登录已失效，请重新登录");
        }
        for (String k : ID_KEYS) {
            need(!p.containsKey(k) || p.get(k).equals(id.toString()), "用户信息不一致");
        }
        return borrowers.get(id);
    }

    private void smsCheck(String phone, Map<String, String> p) {
        JSONObject s = sms.get(phone);
        need(s != null && s.getString("code").equals(s(p, "phoneCode")), "验证码错误");
        need(now() - s.getLongValue("time") < 10 * 60000L, "验证码已过期，请重新获取");
        sms.remove(phone);
    }

    private static String password(String pwd) {
        need(Tools.checkPassword(pwd), "密码必须是6-16位数字和字母的组合");
        return hash(pwd);
    }

    /** The phone as utils/Base64Util.desEncryption sends it: DES/CBC/PKCS5, key and IV its key, Base64. */
    private static String des(String s) {
        try {
            byte[] key = "YOUR_KEY".getBytes(StandardCharsets.US_ASCII);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail("001", "手机号格式不正确");
        }
    }

    private JSONArray coupons() {
        JSONArray list = new JSONArray();
        for (Object x : data.getJSONArray("coupons")) {
            JSONObject c = (JSONObject) x;
            long expiry = now() + c.getIntValue("validDays") * DAY;
            int id = random.nextInt(900000) + 100000;
            list.add(o("discountId", id, "distributeId", id, "activityId", c.get("activityId"), "itemName", c.get("itemName"),
                    "amount", m(c.getDoubleValue("amount")), "loanAmount", "0.00", "distributeType", "1",
                    "createTime", time(now()), "expiryTime", time(expiry), "expiry", expiry, "effective", 1,
                    "isOverTime", 0, "number", 1, "totalNumber", 1, "useNumber", 0, "borrowId", 0));
        }
        return list;
    }

    private boolean usable(JSONObject c) {
        return c.getIntValue("effective") == 1 && c.getLongValue("expiry") >= now();
    }

    /** The borrower's largest usable coupon, or null. */
    private JSONObject coupon(JSONObject b) {
        JSONObject best = null;
        for (Object x : b.getJSONArray("coupons")) {
            JSONObject c = (JSONObject) x;
            if (usable(c) && (best == null || c.getDoubleValue("amount") > best.getDoubleValue("amount"))) {
                best = c;
            }
        }
        return best;
    }

    private String bindCard(JSONObject b, Map<String, String> p) {
        JSONObject old = b.getJSONObject("card");
        boolean change = "true".equals(p.get("isBankCardChange"));
        String name = s(p, "name").trim(), idCard = s(p, "idCard").toUpperCase(Locale.ROOT), cardNo = s(p, "cardNo").replace(" ", "");
        need(!name.isEmpty(), "请输入真实姓名");
        need(Tools.checkIdentityCard(idCard), "请输入正确的身份证号");
        need(Tools.checkBankCard(cardNo), "请输入正确的银行卡号");
        need(data.getJSONObject("banks").containsKey(s(p, "bankCode")), "请选择银行");
        if (change) {
            need(old != null, "尚未绑定银行卡");
            need(!busy(cur(b)), "您有未结清的借款，暂不能更换银行卡");
            need(old.getString("name").equals(name) && old.getString("idCard").equals(idCard), "更换银行卡须为本人名下");
        } else {
            need(old == null || !old.getBooleanValue("signed"), "您已绑定银行卡");
        }
        b.put("card", o("name", name, "idCard", idCard, "cardNo", cardNo, "bankCode", p.get("bankCode"),
                "bankName", data.getJSONObject("banks").get(p.get("bankCode")), "signed", false, "change", change));
        b.put("name", name);
        b.put("idCard", idCard);
        return "银行卡信息已提交，请完成签约";
    }

    private static String desc(JSONObject b) {
        return b.getString("name").isEmpty() ? "" : b.getString("name") + "/" + b.getString("idCard");
    }

    /** Records a photo of the ID/face step; its key must be in the bucket. */
    private void photo(JSONObject b, JSONObject o, String type, Map<String, String> p, String param) {
        need(!b.getString("name").isEmpty(), "请先绑定银行卡");
        need(objects.containsKey(s(p, param)), "图片上传失败，请重新拍摄");
        b.getJSONObject("photos").put(type, o("path", p.get(param), "time", now(), "orderId", o.get("id")));
    }

    /** The auth status the app asks for, from the borrower's steps and current order. */
    private JSONObject auth(JSONObject b) {
        JSONObject o = cur(b), photos = b.getJSONObject("photos"), card = b.getJSONObject("card");
        int st = o == null ? 1 : o.getIntValue("status");
        String check = st == 2 || st == 3 ? "1" : st == 7 && !expired(o) ? "2" : st == 1 || st == 6 || st == 7 || st == 8 ? "0" : "4";
        String msg = check.equals("1") ? "您的资料正在审核中，请耐心等待" : check.equals("2") ? "很遗憾，您的审核未通过"
                : check.equals("4") ? "恭喜您，审核通过" : "完成认证即可获取额度";
        return o("borrowMsg", b.get("contact") == null ? 0 : 1, "operators", b.get("operators"),
                "borrowCart", card != null && card.getBooleanValue("signed") ? 1 : 0, "photoState", photos.containsKey("3") ? 1 : 0,
                "zmxy", b.get("zmxy"), "creditLimit", check.equals("4") ? (int) o.getDoubleValue("amount") : 0,
                "checkStatus", check, "checkMsg", msg, "detailMsg", check.equals("2") ? "您可以在" + white(o) + "以后重新申请" : "",
                "canShowDetail", check.equals("2"), "sort", check.equals("2") ? "1" : "", "canUpdate", false);
    }

    // ---- orders ----

    /** The borrower's latest order, or null. */
    private JSONObject cur(JSONObject b) {
        JSONObject last = null;
        for (JSONObject o : orders.values()) {
            if (o.getIntValue("bwId") == b.getIntValue("id")) {
                last = o;
            }
        }
        return last;
    }

    /** The order named by orderId, which must be the borrower's. */
    private JSONObject mine(JSONObject b, Map<String, String> p) {
        JSONObject o = orders.get((int) num(p, "orderId"));
        need(o != null && o.getIntValue("bwId") == b.getIntValue("id"), "订单不存在");
        return o;
    }

    /** An order between acceptance and settlement (the card may not change). */
    private static boolean busy(JSONObject o) {
        int st = o == null ? 0 : o.getIntValue("status");
        return st == 5 || st == 9 || st >= 11;
    }

    private String white(JSONObject o) {
        return day(o.getLongValue("rejectTime")).plusDays(data.getIntValue("rejectDays")).toString();
    }

    private boolean expired(JSONObject o) {
        return !day(now()).isBefore(LocalDate.parse(white(o)));
    }

    /** Everything owed on an order, from its amount, dates, renewals and the fee rates; updates 9/13. */
    private JSONObject bill(JSONObject o) {
        JSONObject r = new JSONObject(true), rates = data.getJSONObject("fees"), b = borrowers.get(o.getIntValue("bwId"));
        double a = o.getDoubleValue("amount"), fee = 0;
        for (String k : rates.keySet()) {
            double f = round(a * rates.getDoubleValue(k));
            fee += f;
            r.put(k, m(f));
        }
        int term = data.getIntValue("termDays"), st = o.getIntValue("status"), n = o.getIntValue("xuDaiCount");
        long end = o.getLongValue("repaidTime");
        LocalDate due = day(o.getLongValue("loanTime") == 0 ? now() + term * DAY : o.getLongValue("dueTime"));
        long late = o.getLongValue("loanTime") == 0 ? 0 : Math.max(0, ChronoUnit.DAYS.between(due, day(end == 0 ? now() : end)));
        if (st == 9 || st == 13) {
            o.put("status", st = late > 0 ? 13 : 9);
        }
        boolean open = st == 9 || st == 13, can = open && n < data.getIntValue("maxRenewals");
        double over = round(a * data.getDoubleValue("overdueRate") * late), repay = a + over, used = o.getDoubleValue("couponAmount");
        JSONObject c = open ? coupon(b) : null, card = b.getJSONObject("card");
        double max = c == null ? 0 : Math.min(c.getDoubleValue("amount"), repay), renew = round(a * data.getDoubleValue("renewalRate"));
        String no = card == null ? "" : card.getString("cardNo");
        r.putAll(o("statusId", st, "borrowAmount", m(a), "loanAmount", m(fee), "arrivalAmount", m(a - fee),
                "term", term + "天", "repayTime", due.toString(), "daySpace", late, "overAmont", m(over), "repayMoney", m(repay),
                "maxAmount", m(max), "totalAmount", m(repay - (end > 0 ? used : max)), "totalNotCouponAmount", m(repay),
                "userAmount", m(used), "xuDaiCount", n, "xuDaiAmount", m(renew), "totalXudaiAmount", m(renew + over),
                "xuDaiRepayTime", due.plusDays(term).toString(), "xudaiCreateTime", time(o.getLongValue("xudaiTime")),
                "canXuDai", can, "xuDaiErrMsg", can ? "" : open ? "续期次数已达上限" : "当前订单不能续期",
                "distanceRepayTime", Math.max(0, ChronoUnit.DAYS.between(day(now()), due)),
                "submitTime", time(o.getLongValue("createTime")), "updateTime", time(end),
                "cardNoEnd", tail(no), "bankName", card == null ? "" : card.getString("bankName")));
        return r;
    }

    private JSONObject index(JSONObject b) {
        JSONObject o = cur(b);
        JSONObject r = o("orderStatus", 0, "orderId", 0, "amount", "500", "term", data.getIntValue("termDays") + "天",
                "repayTime", "", "overdueDay", "0", "whiteTime", "", "sort", 0, "isExpire", false, "expire", false,
                "isDialog", false, "dialogStyle", "", "dialogMsg", "", "realityRepayMoney", 0);
        if (o == null) {
            return r;
        }
        JSONObject v = bill(o);
        int st = v.getIntValue("statusId");
        r.put("orderStatus", st);
        r.put("orderId", o.get("id"));
        r.put("amount", st == 9 || st == 13 ? v.get("repayMoney") : m(o.containsKey("amount") ? o.getDoubleValue("amount")
                : o.containsKey("expectMoney") ? o.getDoubleValue("expectMoney") : 500));
        if (o.getLongValue("loanTime") > 0) {
            r.put("repayTime", v.get("repayTime"));
            r.put("overdueDay", v.getString("daySpace"));
        }
        if (st == 7) {
            r.put("whiteTime", white(o));
            r.put("isExpire", expired(o));
            r.put("expire", expired(o));
        }
        if (o.containsKey("dialog")) {
            r.put("isDialog", true);
            r.put("dialogStyle", o.remove("dialog"));
            r.put("dialogMsg", s(o.remove("dialogMsg")));
            r.put("realityRepayMoney", o.containsKey("realityRepayMoney") ? o.remove("realityRepayMoney") : 0);
        }
        return r;
    }

    /** Repays (type 1, with the coupon if asked) or renews (type 2) the order. */
    private String pay(JSONObject b, JSONObject o, Map<String, String> p) {
        JSONObject v = bill(o);
        int st = v.getIntValue("statusId");
        need(st == 9 || st == 13, "当前订单无需还款");
        if (o.getBooleanValue("processing")) {
            throw new Fail("104", "还款处理中，请稍后查看");
        }
        boolean renew = "2".equals(p.get("type"));
        need(!renew || v.getBooleanValue("canXuDai"), v.getString("xuDaiErrMsg"));
        if (o.getBooleanValue("failRepay")) {
            o.put("dialog", "3");
            o.put("realityRepayMoney", v.getDoubleValue(renew ? "totalXudaiAmount" : "totalNotCouponAmount"));
            throw new Fail("105", "银行卡余额不足，扣款失败");
        }
        if (renew) {
            o.put("dueTime", o.getLongValue("dueTime") + data.getIntValue("termDays") * DAY);
            o.put("xuDaiCount", o.getIntValue("xuDaiCount") + 1);
            o.put("xudaiTime", now());
            o.put("renewalPaid", o.getDoubleValue("renewalPaid") + v.getDoubleValue("totalXudaiAmount"));
            o.put("status", 9);
            return "续期成功";
        }
        JSONObject c = "1".equals(p.get("isUseCoupon")) ? coupon(b) : null;
        double used = c == null ? 0 : v.getDoubleValue("maxAmount");
        if (c != null) {
            c.put("effective", 0);
            c.put("useNumber", 1);
            c.put("borrowId", o.get("id"));
        }
        double paid = v.getDoubleValue("repayMoney") - used;
        o.put("couponAmount", used);
        o.put("paidAmount", paid);
        o.put("repaidTime", now());
        o.put("status", 8);
        o.put("dialog", "2");
        o.put("dialogMsg", "您已成功还款" + m(paid) + "元");
        return "还款成功";
    }

    // ---- web pages ----

    private String signPage(Map<String, String> p) {
        Integer id = tokens.get(s(p, "loginToken"));
        JSONObject b = id == null ? null : borrowers.get(id);
        JSONObject c = b == null || !s(p, "bwId").equals(id.toString()) ? null : b.getJSONObject("card");
        String type = c != null && c.getBooleanValue("change") ? "1" : "0";
        if (c == null || !c.getString("cardNo").equals(s(p, "cardNo").replace(" ", ""))) {
            return page("银行卡签约", "<p>签约信息有误，请重新绑卡</p><script>myjs.sign('fail','" + type + "')</script>");
        }
        if ("1".equals(p.get("confirm"))) {
            c.put("signed", true);
            return page("银行卡签约", "<p>签约成功</p><script>myjs.sign('success','" + type + "')</script>");
        }
        return page("银行卡签约", "<p>" + esc(c.getString("name")) + "，" + esc(c.getString("bankName")) + "（尾号"
                + tail(c.getString("cardNo")) + "）</p><p>授权本平台通过该卡放款和代扣还款。</p>"
                + form(p, "loginToken", "bwId", "cardNo") + "<button type=\"submit\">确认签约</button></form>");
    }

    /** The operator and Zhima pages: a form whose submission records the step, then the page calls the app's bridge. */
    private String stepPage(Map<String, String> p, String idKey, String step, String title, String field, String js) {
        JSONObject b = borrower(s(p, idKey));
        JSONObject o = orders.get((int) num(p, "orderId"));
        if (b == null || o == null || o.getIntValue("bwId") != b.getIntValue("id")) {
            return page(title, "<p>订单信息有误</p>");
        }
        if ("1".equals(p.get("confirm")) && !s(p, "secret").trim().isEmpty()) {
            b.put(step, 1);
            return page(title, "<p>认证成功</p><script>" + js + "</script>");
        }
        return page(title, "<p>手机号：" + esc(b.getString("phone")) + "</p>" + form(p, idKey, "orderId")
                + "<p>" + field + "：<input name=\"secret\"></p><button type=\"submit\">提交认证</button></form>");
    }

    /** loanpage/: a notice by its id, or the page of that path in data.json's pages. */
    private Object h5(String path, Map<String, String> p) {
        if (path.equals("html/Home/noticeDetail.html")) {
            return files("page/" + s(p, "id"));
        }
        JSONObject j = data.getJSONObject("pages").getJSONObject(path);
        return j == null ? null : page(j.getString("title"), "<p>" + esc(j.getString("content")) + "</p>");
    }

    private static String form(Map<String, String> p, String... keys) {
        StringBuilder f = new StringBuilder("<form method=\"post\"><input type=\"hidden\" name=\"confirm\" value=\"1\">");
        for (String k : keys) {
            f.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(s(p, k))).append("\">");
        }
        return f.toString();
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    /** The order's contract as a one-page PDF (Helvetica, so the text is ASCII). */
    private byte[] contract(JSONObject o) {
        JSONObject b = borrowers.get(o.getIntValue("bwId")), v = bill(o);
        String id = b.getString("idCard");
        StringBuilder t = new StringBuilder("BT /F1 12 Tf 60 780 Td 20 TL");
        for (String line : new String[]{"LOAN CONTRACT No. " + o.get("id"), "",
                "Borrower: No. " + b.get("id") + ", phone " + b.getString("phone").substring(0, 3) + "****" + tail(b.getString("phone")),
                "ID card: " + (id.length() > 8 ? id.substring(0, 4) + "**********" + tail(id) : ""),
                "Principal: CNY " + v.get("borrowAmount"), "Term: " + data.get("termDays") + " days, single repayment",
                "Fees deducted: CNY " + v.get("loanAmount") + ", amount received: CNY " + v.get("arrivalAmount"),
                "Signed: " + time(o.getLongValue("acceptTime")),
                "Loan date: " + (o.getLongValue("loanTime") > 0 ? day(o.getLongValue("loanTime")) : "on disbursement"),
                "Due date: " + v.get("repayTime"), "Card: bank " + b.getJSONObject("card").get("bankCode") + ", ending " + v.get("cardNoEnd"),
                "Overdue fee: " + round(data.getDoubleValue("overdueRate") * 100) + "% of principal per day",
                "Renewals: " + v.get("xuDaiCount")}) {
            t.append(" (").append(line.replaceAll("([()\\\\])", "\\\\$1")).append(") Tj T*");
        }
        t.append(" ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + t.length() + " >>\nstream\n" + t + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int at = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- helpers ----

    private static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            j.put((String) kv[i], kv[i + 1]);
        }
        return j;
    }

    private static JSONObject ok(Object result, String msg) {
        return o("code", "000", "msg", msg, "result", result == null ? "" : result);
    }

    private static void need(boolean ok, String msg) {
        if (!ok) {
            throw new Fail("001", msg);
        }
    }

    private static String s(Object v) {
        return v == null ? "" : v.toString();
    }

    private static String s(Map<String, String> p, String k) {
        return s(p.get(k));
    }

    private static double num(Map<String, String> p, String k) {
        need(s(p, k).matches("\\d+(\\.\\d+)?"), "参数错误：" + k);
        return Double.parseDouble(p.get(k));
    }

    private static String tail(String s) {
        return s.length() < 4 ? s : s.substring(s.length() - 4);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String m(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String time(long ms) {
        return ms == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                try {
                    p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (IOException | IllegalArgumentException e) {
                    throw new Fail("001", "参数错误");
                }
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static byte[] md5(byte[] b) {
        try {
            return MessageDigest.getInstance("MD5").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hash(String pwd) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(pwd.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}
