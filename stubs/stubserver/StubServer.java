// Stand-in for the app's server (service.example, the hg credit system, the car catalogue, the image store, the map's place search):
// keeps members, applications, messages, bills, orders and uploads in memory; reached through the JVM's HTTP proxy setting.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static HttpServer server;
    private static JSONObject cat;
    private static JSONArray members, apps;
    private static Map<String, String> codes;
    private static Map<String, JSONArray> lists;
    private static Map<String, JSONObject> orders, credits;
    private static Set<String> certs;
    private static Map<String, byte[]> files;
    private static int seq;
    private static final Random RND = new Random();

    /** Starts on a free loopback port and returns it. */
    public static int start() {
        return start(0);
    }

    /**
     * Every start reloads catalogue.json and resets members, applications, codes, messages, bills,
     * orders, credit records and uploads, so no data outlives a restart or carries over between
     * two runs in one JVM.
     */
    public static synchronized int start(int port) {
        try {
            InputStream in = StubServer.class.getResourceAsStream("catalogue.json");
            if (in == null) in = new FileInputStream("stubs/stubserver/catalogue.json");
            try (InputStream i = in) {
                cat = JSON.parseObject(new String(i.readAllBytes(), UTF_8));
            }
            members = new JSONArray();
            apps = new JSONArray();
            codes = new HashMap<>();
            lists = new HashMap<>();
            orders = new HashMap<>();
            credits = new HashMap<>();
            certs = new HashSet<>();
            files = new HashMap<>();
            seq = 0;
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StubServer::handle);
            server.start();
            return server.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) {
        System.out.println("stub server on 127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    private static class Fail extends RuntimeException {
        final Object reply;

        Fail(Object reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    private static void handle(HttpExchange x) throws IOException {
        URI u = x.getRequestURI();
        String path = u.getPath().replace(" ", "");
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = x.getRequestBody().readAllBytes();
        Map<String, String> p = new HashMap<>();
        form(u.getRawQuery(), p);
        String text = new String(body, UTF_8);
        if (text.startsWith("{")) JSON.parseObject(text).forEach((k, v) -> p.put(k, String.valueOf(v)));
        else if (ct.contains("x-www-form-urlencoded")) form(text, p);
        Object out;
        synchronized (StubServer.class) {
            try {
                out = route(path, p, body, ct);
            } catch (Fail f) {
                out = f.reply;
            } catch (RuntimeException e) {
                out = fail(String.valueOf(e));
            }
        }
        boolean img = out instanceof byte[];
        byte[] b = img ? (byte[]) out : JSON.toJSONString(out == null ? fail("no such path") : out).getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", img ? (b[0] == (byte) 0x89 ? "image/png" : "image/jpeg") : "application/json;charset=UTF-8");
        x.sendResponseHeaders(out == null ? 404 : 200, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static Object route(String path, Map<String, String> p, byte[] body, String ct) {
        long now = System.currentTimeMillis();
        JSONObject m, a;
        JSONArray l;
        String type = p.get("type");
        switch (path) {
            case "/api/member/updatecode":
                // No SMS is sent: the six-digit code only goes into codes under the phone number,
                // replacing an earlier one, and /operator/smscode reads it back; login then
                // removes it, so each code works once.
                String code = String.format("%06d", RND.nextInt(1000000));
                codes.put(p.get("phoneNumber"), code);
                return r("SUCCESS", "验证码已发送", null);
            case "/api/member/login":
                String phone = p.get("phoneNumber");
                if (phone == null || !Objects.equals(codes.get(phone), p.get("code"))) return fail("验证码错误");
                codes.remove(phone);
                m = find(members, "mobile", phone);
                if (m == null) {
                    m = new JSONObject().fluentPut("id", ++seq).fluentPut("mobile", phone)
                            .fluentPut("avatar", "").fluentPut("fullname", "").fluentPut("idcard", "");
                    members.add(m);
                    for (Object n : cat.getJSONArray("news"))
                        msg(m.getIntValue("id"), "1", "1", ((JSONObject) n).getString("name"), null).putAll((JSONObject) n);
                }
                m.put("salesman", find(cat.getJSONArray("salesmen"), "mobile", phone) != null);
                m.put("agent", cat.getJSONArray("agents").contains(phone));
                m.put("token", UUID.randomUUID().toString());
                m.put("count", unread(m, null));
                return r("SUCCESS", "登录成功", m);
            case "/api/serviceaudit/updateBaseInfo":
                m = member(p, false);
                for (String[] k : new String[][]{{"avatar", "avatar"}, {"fullname", "fullName"}, {"idcard", "idCard"}}) {
                    String v = p.getOrDefault(k[0], p.get(k[1]));
                    if (v != null) m.put(k[0], v);
                }
                return ok(m);
            case "/api/MainInfo/mainInfo":
                return ok(cat.getJSONObject("home"));
            case "/api/loan/businessdetail":
                a = find(loans(), "id", p.get("businessId"));
                return a == null ? fail("产品不存在") : ok(new JSONArray().fluentAdd(a));
            case "/api/insurancecompany/listInsuranceCompany":
                return ok(cat.getJSONArray("insurers"));
            case "/api/base/commnProblemlist":
                return ok(cat.getJSONArray("problems"));
            case "/api/base/addFeedbackSuggestion":
                list("feedback" + uid(p)).add(new JSONObject(new HashMap<>(p)).fluentPut("createTime", now));
                return r("SUCCESS", "提交成功", null);
            case "/api/serviceaudit/insertBaseInfo":
                m = member(p, true);
                a = new JSONObject(new HashMap<>(p));
                a.remove("token");
                int id = ++seq;
                a.fluentPut("id", id).fluentPut("memberId", m.get("id")).fluentPut("hgServiceId", "HG" + id)
                        .fluentPut("agent", m.get("agent")).fluentPut("deleted", false).fluentPut("createTime", now)
                        .fluentPut("applyAmount", Math.round(10000 * num(p.getOrDefault("applyAmount", p.get("preAssessmentAmount")))))
                        .fluentPut("hist", new JSONArray());
                apps.add(a);
                status(a, 1);
                return r("SUCCESS", "提交成功", pub(a));
            case "/api/serviceaudit/applyStatus":
                m = member(p, true);
                l = new JSONArray();
                for (Object o : apps) {
                    a = (JSONObject) o;
                    if (mine(a, m) && Objects.equals(a.getString("loanType"), p.get("loanType"))) l.add(pub(a));
                }
                return ok(l);
            case "/api/loan/myLoanInfo":
                m = member(p, false);
                l = new JSONArray();
                for (Object o : apps)
                    if (mine((JSONObject) o, m)) l.add(loan((JSONObject) o));
                return ok(l);
            case "/api/uploaddata/uploadSource":
                m = member(p, true);
                a = find(apps, "id", p.get("serviceId"));
                if (a == null || !mine(a, m)) return fail("申请不存在");
                JSONObject up = new JSONObject();
                p.forEach((k, v) -> up.put(k.startsWith("HouseAdd") ? "houseAdd" + k.substring(8) : k, v));
                up.remove("token");
                a.put("upload", up.fluentPut("id", ++seq).fluentPut("createTime", now).fluentPut("updateTime", now));
                if (a.getIntValue("status") == 2) status(a, 3);
                return r("SUCCESS", "上传成功", null);
            case "/api/uploaddata/getUploadSource":
                a = find(apps, "id", p.get("serviceId"));
                return a == null || a.get("upload") == null ? fail("未上传资料") : ok(a.get("upload"));
            case "/api/serviceaudit/myGestList":
            case "/api/serviceaudit/mySalesmanList":
                m = member(p, false);
                Map<Object, JSONObject> cs = new LinkedHashMap<>();
                for (int i = apps.size() - 1; i >= 0; i--) {
                    a = apps.getJSONObject(i);
                    if (path.endsWith("mySalesmanList")) cs.put(a.get("id"), cust(a));
                    else if (mine(a, m)) cs.putIfAbsent(a.get("idCard"), cust(a));
                }
                return ok(page(new ArrayList<Object>(cs.values()), p.get("crrenpage"), p.get("pageno")));
            case "/api/serviceaudit/GestdetailList":
                a = find(apps, "id", p.get("userId"));
                if (a == null) return fail("客户不存在");
                JSONObject d = new JSONObject().fluentPut("listdetail", new JSONArray().fluentAdd(cust(a)));
                for (Object o : apps) {
                    JSONObject b = (JSONObject) o;
                    if (b.get("memberId").equals(a.get("memberId")) && Objects.equals(b.get("idCard"), a.get("idCard")))
                        d.put("total" + (d.size() - 1), new JSONObject().fluentPut("list", pub(b)).fluentPut("listhistory", b.get("hist")));
                }
                return ok(d);
            case "/api/messagereceiver/listMessageByType":
                m = member(p, false);
                List<Object> ms = new ArrayList<>();
                for (Object o : list("msg" + m.get("id")))
                    if (((JSONObject) o).getString("messageType").equals(p.get("messageType"))) ms.add(0, o);
                return ok(new JSONObject().fluentPut("dataList", page(ms, p.get("pageNo"), p.get("pageSize"))));
            case "/api/messagereceiver/countMsgByUser":
                m = member(p, false);
                JSONObject c = new JSONObject();
                for (String t : new String[]{"1", "2", "4"}) c.put(t, unread(m, t));
                return ok(c);
            case "/api/messagereceiver/readMessagesByType":
                m = member(p, false);
                for (Object o : list("msg" + m.get("id")))
                    if (p.get("messageType") == null || p.get("messageType").equals(((JSONObject) o).get("messageType")))
                        ((JSONObject) o).put("read", true);
                return ok(unread(m, null));
            case "/api/insuranceapply/submitInsurance":
            case "/api/insuranceclaimapply/insuranceApplyClaim":
                m = member(p, false);
                a = new JSONObject(new HashMap<>(p)).fluentPut("id", ++seq).fluentPut("createTime", now)
                        .fluentPut("states", new JSONArray().fluentAdd(new JSONObject().fluentPut("state", 0).fluentPut("createTime", now)));
                list(kind(path) + m.get("id")).add(a);
                return r("SUCCESS", "申请成功", a.get("id"));
            case "/api/insuranceapply/queryInsuranceState":
            case "/api/insuranceclaimapply/insuranceApplyClaimState":
                m = member(p, false);
                l = list(kind(path) + m.get("id"));
                return ok(l.isEmpty() ? l : l.getJSONObject(l.size() - 1).get("states"));
            case "/api/subscriptioninfo/paymentinfo":
                m = member(p, false);
                return ok(new JSONObject().fluentPut("agrNo", "AGR" + m.get("id")).fluentPut("merchantSerialNo", "MS" + now)
                        .fluentPut("signNoticePara", "").fluentPut("signNoticeUrl", "http://203.0.113.10:8080/api/subscriptioninfo/paymentReturnData"));
            case "/api/subscriptioninfo/feeDetail":
                m = member(p, true);
                boolean fee = "0".equals(p.get("paymentType"));
                a = latest(m, fee ? 5 : 7);
                if (a == null) return fail(fee ? "暂无待缴费用" : "暂无还款信息");
                return ok(new JSONObject().fluentPut("type", fee ? "0" : "1")
                        .fluentPut("list", fee ? cat.getJSONArray("fees") : new JSONArray().fluentAdd(cost(a))));
            case "/api/subscriptioninfo/prepaymentinfo":
                m = member(p, true);
                a = latest(m, 5);
                fee = a != null;
                if (!fee) a = latest(m, 7);
                if (a == null) return fail("暂无待付款项");
                int n = fee ? 1 : Integer.parseInt(p.get("countnum"));
                double total = fee ? feeTotal() : n * a.getDoubleValue("monthly");
                JSONObject ord = new JSONObject().fluentPut("orderno", "PO" + ++seq).fluentPut("orderoldno", "")
                        .fluentPut("total", total).fluentPut("total_amount", total);
                orders.put(ord.getString("orderno"), new JSONObject().fluentPut("app", a).fluentPut("fee", fee).fluentPut("count", n).fluentPut("total", total));
                return ok(ord);
            case "/api/subscriptioninfo/prepaymentReturnData":
                JSONObject o = orders.remove(p.get("orderno"));
                if (o == null) return fail("订单不存在");
                a = o.getJSONObject("app");
                // The order counts as paid as soon as its number comes back; no payment service is
                // asked, and the bill, status 6 or the marked instalments follow at once.
                bill(a.get("memberId"), o.getBoolean("fee") ? 2 : 3, o.getDoubleValue("total"));
                if (o.getBoolean("fee")) status(a, 6);
                else {
                    n = o.getIntValue("count");
                    for (Object e : a.getJSONArray("plan")) {
                        JSONObject t = (JSONObject) e;
                        if (n > 0 && "0".equals(t.get("status"))) {
                            n--;
                            t.fluentPut("status", "1").fluentPut("exactAmount", t.get("currentPaymentAmount")).fluentPut("exactTime", now);
                        }
                    }
                    if (cost(a).getIntValue("demandRepaymentAmonut") == 0) status(a, 8);
                }
                return r("SUCCESS", "支付成功", null);
            case "/api/subscriptioninfo/rechargeNotify":
                m = find(members, "mobile", p.get("mobile"));
                if (m == null) return fail("用户不存在");
                bill(m.get("id"), 1, num(p.get("amount")));
                return r("SUCCESS", "充值成功", null);
            case "/api/loan/currentRepaymentInfo":
                a = latest(member(p, false), 7);
                return ok(a == null ? new JSONObject() : repay(a));
            case "/api/loan/getRepaymentInfoById":
                a = find(apps, "hgServiceId", p.get("hgServiceId"));
                return a == null || a.get("plan") == null ? fail("暂无还款信息") : ok(repay(a));
            case "/api/loan/paymentInfoGroupByMonth":
                m = member(p, false);
                Map<String, JSONArray> months = new LinkedHashMap<>();
                l = list("bill" + m.get("id"));
                for (int i = l.size() - 1; i >= 0; i--)
                    months.computeIfAbsent(new SimpleDateFormat("yyyy-MM").format(new Date(l.getJSONObject(i).getLongValue("createTime"))),
                            k -> new JSONArray()).add(l.get(i));
                l = new JSONArray();
                for (Map.Entry<String, JSONArray> e : months.entrySet())
                    l.add(new JSONObject().fluentPut("currentMonth", e.getKey()).fluentPut("monthData", e.getValue()));
                return ok(new JSONObject().fluentPut("dataList", l));
            case "/hg/TelToLogin":
                a = find(cat.getJSONArray("salesmen"), "mobile", p.get("tel"));
                return a == null ? new JSONObject().fluentPut("retCode", "0").fluentPut("data", "").fluentPut("retMsg", "该手机号未开通徽贷账号")
                        : new JSONObject().fluentPut("retCode", "1").fluentPut("data", a.get("name")).fluentPut("retMsg", "登录成功");
            case "/hg/HgZX":
                JSONObject h = new JSONObject().fluentPut("retCode", "1");
                if ("1".equals(type)) return h.fluentPut("data", cat.getJSONArray("banks"));
                if ("3".equals(type)) {
                    a = JSON.parseObject(p.get("str"));
                    JSONObject s = find(cat.getJSONArray("salesmen"), "name", a.get("name"));
                    a.fluentPut("pk", "PK" + ++seq).fluentPut("deptName", s == null ? "" : s.get("dept")).fluentPut("files", new JSONArray())
                            .fluentPut("number", "ZX" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + seq);
                    credits.put(a.getString("pk"), a);
                    return h.fluentPut("data", new JSONArray().fluentAdd(new JSONObject().fluentPut("pk", a.get("pk"))
                            .fluentPut("number", a.get("number")).fluentPut("deptName", a.get("deptName"))));
                }
                if ("7".equals(type)) return h.fluentPut("data", new JSONArray().fluentAdd(
                        new JSONObject().fluentPut("creditTag", certs.contains(String.valueOf(p.get("certno")).toLowerCase()) ? "1" : "0")));
                a = credits.get(p.get("pk"));
                if (a == null) return h.fluentPut("retCode", "0").fluentPut("msg", "pk不存在").fluentPut("retMsg", "pk不存在");
                if ("5".equals(type)) {
                    a.getJSONArray("files").add(new JSONObject().fluentPut("fileName", p.get("fileName")).fluentPut("sizeInByte", p.get("sizeInByte"))
                            .fluentPut("uploadAddress", p.get("uploadAddress")));
                    return h.fluentPut("msg", "上传成功");
                }
                for (String k : new String[]{"certNo", "certNo1"})
                    if (a.get(k) != null) certs.add(a.getString(k).toLowerCase());
                return h.fluentPut("data", new JSONArray()).fluentPut("retMsg", "提交成功");
            case "/dataplatform-web/service/car/queryCar300Brand.do":
                return ok(flat(cat.getJSONArray("brands")));
            case "/dataplatform-web/service/car/queryCar300Carset.do":
                a = find(cat.getJSONArray("brands"), "tid", p.get("id"));
                return ok(flat(a == null ? new JSONArray() : a.getJSONArray("series")));
            case "/dataplatform-web/service/car/queryCar300Car.do":
                for (Object b : cat.getJSONArray("brands"))
                    if ((a = find(((JSONObject) b).getJSONArray("series"), "tid", p.get("id"))) != null) return ok(flat(a.getJSONArray("cars")));
                return ok(new JSONArray());
            case "/util/upload/uploadImg.do":
                byte[] img = body;
                int i = ct.indexOf("boundary=");
                if (i >= 0) {
                    String s = new String(body, ISO_8859_1), bd = "\r\n--" + ct.substring(i + 9).replace("\"", "");
                    int f = s.indexOf("filename=");
                    int st = s.indexOf("\r\n\r\n", f < 0 ? 0 : f) + 4;
                    img = Arrays.copyOfRange(body, st, Math.max(st, s.indexOf(bd, st)));
                }
                if (img.length == 0) return new JSONObject().fluentPut("errCode", -2).fluentPut("msg", "请重新拍照");
                // Uploads live only in files, in memory; the reply's URL names upload.example, and
                // the default branch serves the bytes back under /files/ when such a request
                // reaches this server.
                String name = "img" + ++seq + (img[0] == (byte) 0x89 ? ".png" : ".jpg");
                files.put(name, img);
                return new JSONObject().fluentPut("errCode", 0).fluentPut("files",
                        new JSONArray().fluentAdd(new JSONObject().fluentPut("url", "http://upload.example/files/" + name)));
            case "/place/around":
                String[] at = p.get("location").split(",");
                double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
                List<JSONObject> near = new ArrayList<>();
                for (Object e : cat.getJSONArray("places")) {
                    JSONObject pl = (JSONObject) e;
                    long dist = Math.round(distance(lat, lng, pl.getDoubleValue("lat"), pl.getDoubleValue("lng")));
                    if (pl.getString("kind").equals(p.get("keyword")) && dist <= num(p.get("radius")))
                        near.add(new JSONObject(new HashMap<>(pl)).fluentPut("distance", dist));
                }
                near.sort(Comparator.comparingLong(e -> e.getLongValue("distance")));
                return ok(near);
            case "/operator/smscode":
                return codes.containsKey(p.get("mobile")) ? ok(codes.get(p.get("mobile"))) : fail("未发送验证码");
            // Drives an application from outside: with kind it appends a state to the member's
            // latest insurance or claim request, otherwise it gives the member's last matching
            // loan application the status, which at 7 also builds its repayment plan.
            case "/operator/status":
                m = find(members, "mobile", p.get("mobile"));
                if (m == null) return fail("用户不存在");
                int st = Integer.parseInt(p.get("status"));
                if (p.get("kind") != null) {
                    l = list(p.get("kind") + m.get("id"));
                    if (l.isEmpty()) return fail("无申请");
                    l.getJSONObject(l.size() - 1).getJSONArray("states").add(new JSONObject().fluentPut("state", st).fluentPut("createTime", now));
                    return ok(l.get(l.size() - 1));
                }
                a = null;
                for (Object e : apps)
                    if (mine((JSONObject) e, m) && (p.get("loanType") == null || p.get("loanType").equals(((JSONObject) e).get("loanType"))))
                        a = (JSONObject) e;
                if (a == null) return fail("无贷款申请");
                if (p.get("amount") != null) a.put("applyAmount", Long.parseLong(p.get("amount")));
                status(a, st);
                return ok(pub(a));
            default:
                if (path.startsWith("/files/")) return files.get(path.substring(7));
                if (path.startsWith("/api/app/checkUpdate")) return cat.getJSONObject("app");
                return null;
        }
    }

    private static JSONObject r(String code, String msg, Object data) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data);
    }

    private static JSONObject ok(Object data) {
        return r("SUCCESS", "成功", data);
    }

    private static JSONObject fail(String msg) {
        return r("FAIL", msg, null);
    }

    private static JSONObject find(JSONArray a, String key, Object v) {
        if (v != null)
            for (Object o : a)
                if (String.valueOf(((JSONObject) o).get(key)).equals(String.valueOf(v))) return (JSONObject) o;
        return null;
    }

    private static JSONArray list(String key) {
        return lists.computeIfAbsent(key, k -> new JSONArray());
    }

    private static JSONArray loans() {
        return cat.getJSONObject("home").getJSONArray("loanList");
    }

    private static String kind(String path) {
        return path.contains("claim") ? "claim" : "insurance";
    }

    private static String uid(Map<String, String> p) {
        for (String k : new String[]{"userId", "memberId", "userid", "userID"})
            if (p.get(k) != null) return p.get(k);
        return null;
    }

    /** The member the request names; with a token (required or sent) it must be that member's current one. */
    private static JSONObject member(Map<String, String> p, boolean needToken) {
        String t = p.get("token"), id = uid(p);
        JSONObject m = find(members, t == null && !needToken ? "id" : "token", t == null ? id : t);
        if (t == null && !needToken) {
            if (m == null) throw new Fail(fail("用户不存在"));
        } else if (m == null || id != null && !id.equals(m.getString("id")))
            throw new Fail(r("TOKEN_INVALID", "登录已过期，请重新登录", null));
        return m;
    }

    private static boolean mine(JSONObject a, JSONObject m) {
        return a.get("memberId").equals(m.get("id"));
    }

    private static JSONObject latest(JSONObject m, int status) {
        JSONObject r = null;
        for (Object o : apps)
            if (mine((JSONObject) o, m) && ((JSONObject) o).getIntValue("status") == status) r = (JSONObject) o;
        return r;
    }

    private static double num(String s) {
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static JSONArray page(List<Object> l, String no, String size) {
        int s = size == null ? Math.max(1, l.size()) : Integer.parseInt(size), n = no == null ? 1 : Integer.parseInt(no);
        return new JSONArray(new ArrayList<>(l.subList(Math.min(l.size(), (n - 1) * s), Math.min(l.size(), n * s))));
    }

    private static JSONArray flat(JSONArray a) {
        JSONArray r = new JSONArray();
        for (Object o : a) {
            JSONObject c = new JSONObject();
            ((JSONObject) o).forEach((k, v) -> {
                if (!(v instanceof JSONArray)) c.put(k, v);
            });
            r.add(c);
        }
        return r;
    }

    private static int unread(JSONObject m, String messageType) {
        int n = 0;
        for (Object o : list("msg" + m.get("id"))) {
            JSONObject g = (JSONObject) o;
            if (!g.getBooleanValue("read") && (messageType == null || messageType.equals(g.get("messageType")))) n++;
        }
        return n;
    }

    private static JSONObject msg(int uid, String messageType, String type, String name, String content) {
        JSONObject g = new JSONObject().fluentPut("id", ++seq).fluentPut("messageType", messageType).fluentPut("type", type)
                .fluentPut("name", name).fluentPut("content", content == null ? "" : content).fluentPut("loanType", "")
                .fluentPut("image", "").fluentPut("link", "").fluentPut("paymentMoney", "").fluentPut("paymentTime", "")
                .fluentPut("createTime", System.currentTimeMillis()).fluentPut("read", false);
        list("msg" + uid).add(g);
        return g;
    }

    /** Moves an application on: history, a status message, and at 7 (paid out) the repayment plan. */
    private static void status(JSONObject a, int s) {
        String text = cat.getJSONArray("statusText").getString(s);
        long now = System.currentTimeMillis();
        int uid = a.getIntValue("memberId");
        JSONObject product = find(loans(), "loan_type", a.get("loanType"));
        a.fluentPut("status", s).fluentPut("modifyTime", now);
        a.getJSONArray("hist").add(new JSONObject().fluentPut("status", s).fluentPut("createTime", now));
        msg(uid, "2", s == 5 ? "3" : "5", product == null ? "贷款" : product.getString("name"), text).put("loanType", a.get("loanType"));
        if (s != 7) return;
        int n = a.getIntValue("applyPeriods") > 0 ? a.getIntValue("applyPeriods") : 12;
        double k = product == null ? 0 : product.getJSONObject("rates").getDoubleValue("" + n);
        long monthly = Math.round(a.getLongValue("applyAmount") * (k > 0 ? k : 1) / n);
        JSONArray plan = new JSONArray();
        Calendar c = Calendar.getInstance();
        for (int i = 1; i <= n; i++) {
            c.add(Calendar.MONTH, 1);
            plan.add(new JSONObject().fluentPut("currentPeriod", i).fluentPut("status", "0").fluentPut("currentPaymentAmount", monthly)
                    .fluentPut("exactAmount", 0).fluentPut("paymentTime", c.getTimeInMillis()).fluentPut("exactTime", ""));
        }
        a.fluentPut("applyPeriods", n).fluentPut("monthly", monthly).fluentPut("plan", plan);
        msg(uid, "4", "4", "还款提醒", "第1期").fluentPut("paymentMoney", "" + monthly).fluentPut("paymentTime", "" + plan.getJSONObject(0).get("paymentTime"));
    }

    private static void bill(Object memberId, int tradeType, double amount) {
        list("bill" + memberId).add(new JSONObject().fluentPut("tradeType", tradeType).fluentPut("amount", amount)
                .fluentPut("createTime", System.currentTimeMillis()));
    }

    private static double feeTotal() {
        double t = 0;
        for (Object o : cat.getJSONArray("fees"))
            for (Object v : ((JSONObject) o).values()) t += ((Number) v).doubleValue();
        return t;
    }

    private static JSONObject pub(JSONObject a) {
        JSONObject c = new JSONObject(new HashMap<>(a));
        c.remove("hist");
        c.remove("plan");
        c.remove("upload");
        return c;
    }

    private static JSONObject loan(JSONObject a) {
        return new JSONObject().fluentPut("serviceAudit", pub(a)).fluentPut("serviceAuditStatus", a.get("hist"));
    }

    private static JSONObject cust(JSONObject a) {
        JSONObject m = find(members, "mobile", a.get("mobile"));
        return new JSONObject().fluentPut("id", a.getString("id")).fluentPut("full_name", a.get("fulllName"))
                .fluentPut("cert_no", a.get("idCard")).fluentPut("id_card", a.get("idCard")).fluentPut("mobile", a.get("mobile"))
                .fluentPut("region", Objects.toString(a.get("region"), "") + Objects.toString(a.get("city"), ""))
                .fluentPut("workplace", a.get("workplace") != null ? a.get("workplace") : a.get("workUnit"))
                .fluentPut("avatar", m == null ? "" : m.get("avatar")).fluentPut("status", a.get("status"))
                .fluentPut("loanType", a.get("loanType")).fluentPut("createTime", a.get("createTime"));
    }

    private static JSONObject cost(JSONObject a) {
        int paid = 0, paidSum = 0, left = 0;
        for (Object o : a.getJSONArray("plan")) {
            JSONObject t = (JSONObject) o;
            if ("1".equals(t.get("status"))) {
                paid++;
                paidSum += t.getIntValue("exactAmount");
            } else left += t.getIntValue("currentPaymentAmount");
        }
        return new JSONObject().fluentPut("loanAmount", a.get("applyAmount")).fluentPut("repaymentAmount", paidSum)
                .fluentPut("repaymentPeriod", paid).fluentPut("demandRepaymentAmonut", left)
                .fluentPut("forTheMonth", a.get("monthly")).fluentPut("countPeriods", a.get("applyPeriods"));
    }

    private static JSONObject repay(JSONObject a) {
        return new JSONObject().fluentPut("applyAmount", a.get("applyAmount")).fluentPut("hgServiceId", a.get("hgServiceId"))
                .fluentPut("status", a.getIntValue("status") == 8 ? "1" : "0").fluentPut("list", a.get("plan"));
    }
}
