// Stand-in for the app's backend: the JSON API under /api that UrlConfig.url points at, served by the
// JDK's com.sun.net.httpserver on 127.0.0.1 and a free port, working on the in-memory State seeded
// from backend/seed.json. It also has the small storage endpoint (/api/qiniu/token, /api/qiniu/upload)
// that the QiniuService replacement uploads to. A validation code is written to System.out in place
// of an SMS. Each seeded group's chat is made in the chat replacement when the server starts, and
// its id kept as the group's learnCloudID.
package backend;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class BackendServer {

    private static final String OK = "请求成功";

    interface Op {
        Object run(Req r) throws Fail;
    }

    /** A logical failure: its status and message go into the header, the body is null. */
    static class Fail extends Exception {
        final String status;

        Fail(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its params (query string and form body), raw body, and the header to answer with. */
    class Req {
        final Map<String, String> params;
        final byte[] raw;
        final Map<String, Object> header = new LinkedHashMap<>();
        String message = OK;

        Req(Map<String, String> params, byte[] raw) {
            this.params = params;
            this.raw = raw;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        String need(String name) throws Fail {
            if (p(name).isEmpty()) {
                throw new Fail("400", "缺少参数" + name);
            }
            return p(name);
        }

        State.Member me() throws Fail {
            String id = state.tokens.get(p("token"));
            if (id == null) {
                throw new Fail("401", "登录已失效，请重新登录");
            }
            return state.memberById(id);
        }
    }

    private final State state = State.load();
    private final Map<String, Op> ops = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final HttpServer http;

    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer() throws IOException {
        register();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        for (State.Group g : state.groups) {
            seedChat(g);
        }
    }

    /** The group's chat, as CreateQunActivity makes one (members, name and attributes), and its learnCloudID. */
    private void seedChat(State.Group g) {
        List<String> members = new ArrayList<>();
        for (State.GroupMember row : g.members) {
            if (row.statusCode.equals("AGREE")) {
                members.add(row.memberID);
            }
        }
        Map<String, Object> attrs = ChatManager.typeAttrs(ConversationType.Group);
        attrs.put("messageData", map("groupID", g.groupID, "groupRole", "OWER", "groupImg", abs(g.groupImgUrl),
                "groupName", g.groupName));
        g.learnCloudID = AVIMClient.createOnServer(members, g.groupName, attrs);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The login tokens it has issued (token -> memberID), which the README's start keeps between runs as a server keeps its sessions. */
    public Map<String, String> tokens() {
        return state.tokens;
    }

    /** The code last issued to this phone by getValidCode, or null. */
    public String validCode(String phone) {
        synchronized (state) {
            return state.validCodes.get(phone);
        }
    }

    /** The member leaves the organisation, as the organisation's own web pages let him. */
    public void leaveOrg(String memberID, String orgID) {
        synchronized (state) {
            for (State.Org o : state.orgs) {
                if (o.orgID.equals(orgID)) {
                    o.members.remove(memberID);
                }
            }
        }
    }

    public static void main(String[] args) {
        BackendServer server = start();
        System.out.println(server.http.getAddress().getPort());
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Op op = path.startsWith("/api/") ? ops.get(path.substring(5)) : null;
        byte[] raw = readAll(ex.getRequestBody());
        InputStream file = path.startsWith("/iess/apk/") || path.startsWith("/iess/img/")
                ? getClass().getResourceAsStream("/backend" + path.substring(5)) : null;
        if (file != null) {
            byte[] apk = readAll(file);
            ex.sendResponseHeaders(200, apk.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(apk);
            }
            return;
        }
        if (op == null) {
            System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> 404");
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (!path.equals("/api/qiniu/upload") && type != null
                && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(raw, StandardCharsets.UTF_8), params);
        }
        Req r = new Req(params, raw);
        String status = "200";
        Object body = null;
        synchronized (state) {
            try {
                body = op.run(r);
            } catch (Fail f) {
                status = f.status;
                r.message = f.getMessage();
            } catch (RuntimeException e) {
                status = "500";
                r.message = "服务器错误: " + e;
            }
        }
        Map<String, Object> header = map("status", status, "message", r.message);
        header.putAll(r.header);
        String json = gson.toJson(map("header", header, "body", body));
        System.out.println("[backend] " + path + " " + status + " " + r.message);
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A stored image path made absolute under the web base /iess, as most answers give it. */
    private String abs(String path) {
        return path == null || path.contains("://") ? path : baseUrl() + "/iess/" + path;
    }

    /** The same path relative to /iess, as the search answers give it (the app prefixes mainUrl). */
    private String rel(String path) {
        String base = baseUrl() + "/iess/";
        return path != null && path.startsWith(base) ? path.substring(base.length()) : path;
    }

    private void register() {
        ops.put("crm/login", this::login);
        ops.put("valid/getValidCode", this::getValidCode);
        ops.put("crm/validLogin", this::validLogin);
        ops.put("org/member/getJoinOrgMemberInfo", this::joinedOrgs);
        ops.put("auth/member/getBottomMenu", this::bottomMenu);
        ops.put("auth/getAllPermission", r -> r.me().permissions);
        ops.put("org/member/getAllOrgInfoByMenu", this::orgsByMenu);
        for (String type : Arrays.asList("appl", "sch", "bigdata")) {
            ops.put("auth/member/getModule/" + type, r -> modules(r, type));
        }
        ops.put("safety/materialsLib/findArticleLibByCondition", this::articles);
        ops.put("app/android/getNewestVersionInfo", this::newestVersion);

        ops.put("chart/friend/myFriendList", this::myFriends);
        ops.put("chart/friend/friendDetailInfo", this::friendDetail);
        ops.put("chart/friend/addFriend", this::addFriend);
        ops.put("chart/friend/deleteFriend", this::deleteFriend);
        ops.put("chart/friend/modifyFriendInfo", this::modifyRemark);
        ops.put("chart/friend/getMemberListNotFriendByMobile", this::notFriendsByMobile);
        ops.put("chart/friend/getMyInfoByFriendMemberID", this::myInfoForFriend);
        ops.put("crm/findMemberLikeMobile", this::findMembers);

        ops.put("chart/group/getMyGroupList", this::myGroups);
        ops.put("chart/group/searchGroup", this::searchGroups);
        ops.put("chart/group/getGroupInfo", this::groupInfo);
        ops.put("chart/group/getGroupMember", this::groupMembers);
        ops.put("chart/group/createGroup", this::createGroup);
        ops.put("chart/group/addLearnCloudID", this::addLearnCloudID);
        ops.put("chart/group/findLearnCloudID", this::findLearnCloudID);
        ops.put("chart/group/modifyGroup", this::modifyGroup);
        ops.put("chart/group/modifyGroupNickName", this::modifyGroupNickName);
        ops.put("chart/group/applyJoinGroup", this::applyJoin);
        ops.put("chart/group/exitGroup", this::exitGroup);
        ops.put("chart/group/dissolveGroup", this::dissolveGroup);
        ops.put("chart/group/setGroupManager", r -> setRole(r, "GENERAL", "ADMIN", "已设为管理员"));
        ops.put("chart/group/cancelManager", r -> setRole(r, "ADMIN", "GENERAL", "已取消管理员"));
        ops.put("chart/group/deleteGroupMember", this::deleteMembers);
        ops.put("chart/group/changeGroupOwner", this::changeOwner);
        ops.put("chart/group/invitFriendToGroup", this::inviteFriend);

        ops.put("qiniu/token", this::uploadToken);
        ops.put("qiniu/upload", this::upload);
    }

    // ---------------------------------------------------------------------------------------------
    // Login, codes, org, menu, modules, articles, version

    private String issueToken(State.Member m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        state.tokens.put(token, m.memberID);
        return token;
    }

    private Object login(Req r) {
        State.Member m = state.memberByMobile(r.p("phoneNumber"));
        if (m == null || !m.password.equals(r.p("password"))) {
            r.message = m == null ? "该手机号未注册" : "密码错误";
            return map("success", false);
        }
        r.message = "登录成功";
        return map("success", true, "token", issueToken(m), "iess", m.iess, "memberInfo", memberInfo(m));
    }

    private Map<String, Object> memberInfo(State.Member m) {
        return map("memberID", m.memberID, "mobile", m.mobile, "realName", m.realName,
                "nickName", m.nickName, "userImgUrl", abs(m.userImgUrl));
    }

    private Object getValidCode(Req r) {
        String phone = r.p("phoneNumber");
        if (state.memberByMobile(phone) == null) {
            r.message = "该手机号未注册";
            return map("sucess", false);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        state.validCodes.put(phone, code);
        System.out.println("[backend] 验证码 " + phone + ": " + code);
        r.message = "验证码已发送";
        return map("sucess", true);
    }

    /** state 0: logged in; 1: wrong code; 2: unknown phone. A code stays valid until the next one is issued. */
    private Object validLogin(Req r) {
        String phone = r.p("phoneNumber");
        State.Member m = state.memberByMobile(phone);
        if (m == null) {
            r.message = "该手机号未注册";
            return map("state", 2);
        }
        String code = state.validCodes.get(phone);
        if (code == null || !code.equals(r.p("validationCode"))) {
            r.message = "验证码错误";
            return map("state", 1);
        }
        r.message = "登录成功";
        return map("state", 0, "token", issueToken(m), "iess", m.iess, "memberInfo", memberInfo(m));
    }

    private static Map<String, Object> org(State.Org o) {
        return map("orgID", o.orgID, "orgName", o.orgName);
    }

    /** The caller's organisations, or a null body when he belongs to none. */
    private Object joinedOrgs(Req r) throws Fail {
        List<Object> list = new ArrayList<>();
        for (State.Org o : state.orgsOf(r.me().memberID)) {
            list.add(org(o));
        }
        return list.isEmpty() ? null : list;
    }

    private Object bottomMenu(Req r) throws Fail {
        State.Member me = r.me();
        List<State.Menu> list = new ArrayList<>();
        for (State.Menu m : state.bottomMenu) {
            if (me.menu.contains(m.code)) {
                list.add(m);
            }
        }
        return list;
    }

    /** The caller's organisations that offer modules under this menu. */
    private Object orgsByMenu(Req r) throws Fail {
        State.Member me = r.me();
        String code = r.need("menuCode");
        List<Object> list = new ArrayList<>();
        for (State.Org o : state.orgsOf(me.memberID)) {
            List<State.Module> mods = o.modules.get(code);
            if (mods != null && !mods.isEmpty()) {
                list.add(org(o));
            }
        }
        return list;
    }

    /** The modules of this type in those of the given orgIds (comma list) that the caller belongs to. */
    private Object modules(Req r, String type) throws Fail {
        List<State.Org> mine = state.orgsOf(r.me().memberID);
        List<State.Module> list = new ArrayList<>();
        for (String id : r.p("orgIds").split(",")) {
            for (State.Org o : mine) {
                if (o.orgID.equals(id.trim()) && o.modules.get(type) != null) {
                    list.addAll(o.modules.get(type));
                }
            }
        }
        return list;
    }

    /** The newest pageSize articles of typeValue, their HTML escaped as the backend stores it. */
    private Object articles(Req r) throws Fail {
        r.me();
        int pageSize = r.p("pageSize").isEmpty() ? 10 : Integer.parseInt(r.p("pageSize"));
        List<State.Article> found = new ArrayList<>();
        for (State.Article a : state.articles) {
            if (r.p("typeValue").isEmpty() || a.typeValue.equals(r.p("typeValue"))) {
                found.add(a);
            }
        }
        found.sort((x, y) -> y.publishTime.compareTo(x.publishTime));
        List<Object> items = new ArrayList<>();
        for (State.Article a : found.subList(0, Math.min(pageSize, found.size()))) {
            String html = a.cContent.replace("<", "& lt;").replace(">", "& gt;").replace("(", "& #40;")
                    .replace(")", "& #41;").replace("'", "& #39;");
            items.add(map("cTitle", a.cTitle, "cSummary", a.cSummary, "cContent", html,
                    "typeValue", a.typeValue, "publishTime", a.publishTime));
        }
        return map("items", items);
    }

    private Object newestVersion(Req r) throws Fail {
        State.Version v = state.version;
        if (!v.appName.equals(r.need("appName"))) {
            throw new Fail("404", "没有该应用的版本信息");
        }
        boolean update = v.versionCode > Integer.parseInt(r.need("appVersionCode"));
        r.message = update ? "发现新版本" : "已是最新版本";
        return map("isUpdate", update, "versionInfo", map("versionCode", v.versionCode,
                "versionName", v.versionName, "updateLog", v.updateLog,
                "apkUrl", abs("apk/" + v.apkFile), "appName", v.apkFile));
    }

    // ---------------------------------------------------------------------------------------------
    // Friends

    private Map<String, Object> person(State.Member m) {
        return map("memberID", m.memberID, "realName", m.realName, "mobile", m.mobile,
                "userImgUrl", abs(m.userImgUrl));
    }

    private State.Member friendParam(Req r) throws Fail {
        State.Member m = state.memberById(r.need("friendMemberID"));
        if (m == null) {
            throw new Fail("404", "用户不存在");
        }
        return m;
    }

    private Object myFriends(Req r) throws Fail {
        String me = r.me().memberID;
        List<Object> list = new ArrayList<>();
        for (State.Friendship f : state.friendships) {
            if (f.statusCode.equals("AGREE") && (f.a.equals(me) || f.b.equals(me))) {
                Map<String, Object> p = person(state.memberById(f.other(me)));
                p.put("remark", f.remark.get(me));
                list.add(p);
            }
        }
        return list;
    }

    private Object friendDetail(Req r) throws Fail {
        String me = r.me().memberID;
        State.Member friend = friendParam(r);
        State.Friendship f = state.friendship(me, friend.memberID);
        Map<String, Object> p = person(friend);
        p.put("remark", f == null ? null : f.remark.get(me));
        p.put("statusCode", state.friendStatus(me, friend.memberID));
        return p;
    }

    /** Asks for a friendship (NEW); asking someone who already asked you makes you friends (AGREE). */
    private Object addFriend(Req r) throws Fail {
        String me = r.me().memberID;
        State.Member friend = friendParam(r);
        if (friend.memberID.equals(me)) {
            throw new Fail("400", "不能添加自己为好友");
        }
        State.Friendship f = state.friendship(me, friend.memberID);
        if (f == null) {
            f = new State.Friendship();
            f.a = me;
            f.b = friend.memberID;
            f.statusCode = "NEW";
            f.applyReason = r.p("applyReason");
            state.friendships.add(f);
            r.message = "好友申请已发送";
        } else if (f.statusCode.equals("AGREE")) {
            throw new Fail("409", "你们已经是好友");
        } else if (f.a.equals(me)) {
            throw new Fail("409", "已发送过好友申请，请等待对方同意");
        } else {
            f.statusCode = "AGREE";
            r.message = "你们已成为好友";
        }
        return null;
    }

    private Object deleteFriend(Req r) throws Fail {
        State.Friendship f = state.friendship(r.me().memberID, friendParam(r).memberID);
        if (f == null) {
            throw new Fail("404", "你们不是好友");
        }
        state.friendships.remove(f);
        r.message = "删除成功";
        return null;
    }

    /** Sets the caller's remark for a friend; an empty remark clears it. */
    private Object modifyRemark(Req r) throws Fail {
        String me = r.me().memberID;
        State.Friendship f = state.friendship(me, friendParam(r).memberID);
        if (f == null || !f.statusCode.equals("AGREE")) {
            throw new Fail("403", "你们还不是好友");
        }
        f.remark.put(me, r.p("remark").isEmpty() ? null : r.p("remark"));
        r.message = "修改成功";
        return null;
    }

    /** The registered members among the mobiles (a JSON array) that are not yet the caller's friends. */
    private Object notFriendsByMobile(Req r) throws Fail {
        State.Member me = r.me();
        Set<String> mobiles = new LinkedHashSet<>();
        for (String s : gson.fromJson(r.need("mobiles"), String[].class)) {
            String digits = s.replaceAll("\\D", "");
            mobiles.add(digits.length() > 11 ? digits.substring(digits.length() - 11) : digits);
        }
        List<Object> list = new ArrayList<>();
        for (String mobile : mobiles) {
            State.Member m = state.memberByMobile(mobile);
            if (m != null && m != me && !state.friendStatus(me.memberID, m.memberID).equals("AGREE")) {
                Map<String, Object> p = person(m);
                p.put("statusCode", state.friendStatus(me.memberID, m.memberID));
                list.add(p);
            }
        }
        return list;
    }

    /** How the friend names the caller: the friend's remark for him, and his real name. */
    private Object myInfoForFriend(Req r) throws Fail {
        State.Member me = r.me();
        State.Member friend = friendParam(r);
        State.Friendship f = state.friendship(me.memberID, friend.memberID);
        String remark = f == null || !f.statusCode.equals("AGREE") ? null : f.remark.get(friend.memberID);
        return map("remark", remark, "realName", me.realName);
    }

    /** Members whose mobile contains searchNumber; avatars relative to /iess. */
    private Object findMembers(Req r) throws Fail {
        r.me();
        String number = r.need("searchNumber");
        List<Object> list = new ArrayList<>();
        for (State.Member m : state.members) {
            if (m.mobile.contains(number)) {
                list.add(map("memberID", m.memberID, "mobile", m.mobile, "realName", m.realName,
                        "userImgUrl", rel(abs(m.userImgUrl))));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------------
    // Groups

    private State.Group groupParam(Req r) throws Fail {
        State.Group g = state.group(r.need("groupID"));
        if (g == null) {
            throw new Fail("404", "该群不存在");
        }
        return g;
    }

    /** The caller's AGREE membership, which must have one of the roles. */
    private static State.GroupMember role(State.Group g, State.Member me, String... roles) throws Fail {
        State.GroupMember row = g.row(me.memberID);
        if (row == null || !row.statusCode.equals("AGREE")) {
            throw new Fail("403", "你不是该群成员");
        }
        if (roles.length > 0 && !Arrays.asList(roles).contains(row.groupRole)) {
            throw new Fail("403", "没有权限");
        }
        return row;
    }

    /** The AGREE member named by the memberID param. */
    private static State.GroupMember targetParam(Req r, State.Group g) throws Fail {
        State.GroupMember row = g.row(r.need("memberID"));
        if (row == null || !row.statusCode.equals("AGREE")) {
            throw new Fail("404", "该成员不在群中");
        }
        return row;
    }

    /** A list row; count is the number of join requests waiting, for the owner and admins. */
    private Map<String, Object> groupItem(State.Group g, String me, boolean relativeImg) {
        String count = "";
        State.GroupMember mine = g.row(me);
        if (mine != null && mine.statusCode.equals("AGREE") && !mine.groupRole.equals("GENERAL")) {
            int waiting = 0;
            for (State.GroupMember m : g.members) {
                waiting += m.statusCode.equals("NEW") ? 1 : 0;
            }
            count = waiting == 0 ? "" : String.valueOf(waiting);
        }
        return map("groupID", g.groupID, "groupName", g.groupName, "groupDesc", g.groupDesc,
                "groupImgUrl", relativeImg ? rel(abs(g.groupImgUrl)) : abs(g.groupImgUrl),
                "count", count, "createTime", g.createTime, "createBy", g.createBy);
    }

    private Object myGroups(Req r) throws Fail {
        String me = r.me().memberID;
        List<Object> list = new ArrayList<>();
        for (State.Group g : state.groups) {
            State.GroupMember row = g.row(me);
            if (row != null && row.statusCode.equals("AGREE")) {
                list.add(groupItem(g, me, false));
            }
        }
        return list;
    }

    /** Groups whose number is searchName or whose name contains it; searchType "1" keeps only the caller's. */
    private Object searchGroups(Req r) throws Fail {
        String me = r.me().memberID;
        String text = r.need("searchName");
        List<Object> list = new ArrayList<>();
        for (State.Group g : state.groups) {
            boolean match = g.groupID.equals(text) || g.groupName.contains(text);
            if (match && (!r.p("searchType").equals("1") || g.row(me) != null)) {
                list.add(groupItem(g, me, true));
            }
        }
        return list;
    }

    /** The group with the caller's own membership (statusCode NONE when he has none). */
    private Object groupInfo(Req r) throws Fail {
        State.Member me = r.me();
        State.Group g = groupParam(r);
        State.GroupMember row = g.row(me.memberID);
        Map<String, Object> mine = map("memberID", me.memberID,
                "statusCode", row == null ? "NONE" : row.statusCode,
                "groupRole", row == null ? "GENERAL" : row.groupRole,
                "nickName", row == null ? null : row.nickName);
        return map("groupID", g.groupID, "groupName", g.groupName, "groupDesc", g.groupDesc,
                "groupImgUrl", abs(g.groupImgUrl), "createTime", g.createTime, "createBy", g.createBy,
                "groupMember", mine);
    }

    /** Every membership of the group, join requests (NEW) included. */
    private Object groupMembers(Req r) throws Fail {
        r.me();
        List<Object> list = new ArrayList<>();
        for (State.GroupMember row : groupParam(r).members) {
            State.Member m = state.memberById(row.memberID);
            list.add(map("memberID", m.memberID, "realName", m.realName, "nickName", row.nickName,
                    "headPortrait", abs(m.userImgUrl), "memberDesc", m.memberDesc,
                    "groupRole", row.groupRole, "statusCode", row.statusCode, "applyReason", row.applyReason));
        }
        return list;
    }

    private static State.GroupMember newRow(String memberID, String role, String status) {
        State.GroupMember row = new State.GroupMember();
        row.memberID = memberID;
        row.groupRole = role;
        row.statusCode = status;
        return row;
    }

    private Object createGroup(Req r) throws Fail {
        State.Member me = r.me();
        State.Group g = new State.Group();
        g.groupID = state.nextGroupID();
        g.groupName = r.need("groupName");
        g.groupDesc = r.p("groupDesc");
        g.groupImgUrl = r.p("groupImgUrl");
        g.createBy = me.memberID;
        g.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        g.members.add(newRow(me.memberID, "OWNER", "AGREE"));
        state.groups.add(g);
        r.message = "创建成功";
        return map("groupID", g.groupID);
    }

    private Object addLearnCloudID(Req r) throws Fail {
        State.Group g = groupParam(r);
        role(g, r.me(), "OWNER");
        g.learnCloudID = r.need("learnCloudID");
        r.message = "建群成功";
        return null;
    }

    private Object findLearnCloudID(Req r) throws Fail {
        State.Group g = groupParam(r);
        role(g, r.me());
        if (g.learnCloudID == null) {
            throw new Fail("404", "该群还没有聊天会话");
        }
        return map("learnCloudID", g.learnCloudID);
    }

    private Object modifyGroup(Req r) throws Fail {
        State.Group g = groupParam(r);
        role(g, r.me(), "OWNER");
        g.groupName = r.need("groupName");
        g.groupDesc = r.need("groupDesc");
        if (!r.p("groupImgUrl").isEmpty()) {
            g.groupImgUrl = r.p("groupImgUrl");
        }
        r.message = "修改成功";
        return null;
    }

    private Object modifyGroupNickName(Req r) throws Fail {
        State.Group g = groupParam(r);
        role(g, r.me()).nickName = r.need("nickName");
        r.message = "修改成功";
        return null;
    }

    private Object applyJoin(Req r) throws Fail {
        State.Member me = r.me();
        State.Group g = groupParam(r);
        State.GroupMember row = g.row(me.memberID);
        if (row != null) {
            throw new Fail("409", row.statusCode.equals("AGREE") ? "你已经是该群成员" : "已申请过，请等待审核");
        }
        row = newRow(me.memberID, "GENERAL", "NEW");
        row.applyReason = r.p("applyReason");
        g.members.add(row);
        r.message = "申请已提交";
        return null;
    }

    /** Leaves the group (or withdraws a join request); the owner must hand over or dissolve instead. */
    private Object exitGroup(Req r) throws Fail {
        State.Member me = r.me();
        State.Group g = groupParam(r);
        State.GroupMember row = g.row(me.memberID);
        if (row == null) {
            throw new Fail("404", "你不是该群成员");
        }
        if (row.groupRole.equals("OWNER")) {
            throw new Fail("403", "群主不能退出，请先转让群主或解散该群");
        }
        g.members.remove(row);
        r.message = "已退出该群";
        return null;
    }

    private Object dissolveGroup(Req r) throws Fail {
        State.Group g = groupParam(r);
        role(g, r.me(), "OWNER");
        state.groups.remove(g);
        r.message = "该群已解散";
        return null;
    }

    /** The owner changes a member's role from one to the other (GENERAL <-> ADMIN). */
    private Object setRole(Req r, String from, String to, String done) throws Fail {
        State.Group g = groupParam(r);
        role(g, r.me(), "OWNER");
        State.GroupMember target = targetParam(r, g);
        if (!target.groupRole.equals(from)) {
            throw new Fail("409", "该成员不是" + (from.equals("ADMIN") ? "管理员" : "普通成员"));
        }
        target.groupRole = to;
        r.message = done;
        return null;
    }

    /**
     * Removes the members of memberIDs (a JSON array): the owner may remove admins and members, an
     * admin only members. IDs no longer in the group are passed over.
     */
    private Object deleteMembers(Req r) throws Fail {
        State.Group g = groupParam(r);
        State.GroupMember mine = role(g, r.me(), "OWNER", "ADMIN");
        List<State.GroupMember> out = new ArrayList<>();
        for (String id : gson.fromJson(r.need("memberIDs"), String[].class)) {
            State.GroupMember row = g.row(id);
            if (row == null) {
                continue;
            }
            if (row.groupRole.equals("OWNER") || (row.groupRole.equals("ADMIN") && !mine.groupRole.equals("OWNER"))) {
                throw new Fail("403", "没有权限移除该成员");
            }
            out.add(row);
        }
        g.members.removeAll(out);
        r.message = "已移出" + out.size() + "名成员";
        return null;
    }

    /** Hands the group to another member; the old owner becomes an ordinary member. */
    private Object changeOwner(Req r) throws Fail {
        State.Group g = groupParam(r);
        State.GroupMember mine = role(g, r.me(), "OWNER");
        State.GroupMember target = targetParam(r, g);
        if (target == mine) {
            throw new Fail("400", "你已经是群主");
        }
        target.groupRole = "OWNER";
        mine.groupRole = "GENERAL";
        r.message = "转让成功";
        return null;
    }

    /** A member adds one of his friends to the group; a pending join request of that friend is granted. */
    private Object inviteFriend(Req r) throws Fail {
        State.Member me = r.me();
        State.Group g = groupParam(r);
        role(g, me);
        String id = r.need("memberID");
        if (state.memberById(id) == null || !state.friendStatus(me.memberID, id).equals("AGREE")) {
            throw new Fail("403", "只能邀请你的好友");
        }
        State.GroupMember row = g.row(id);
        if (row == null) {
            g.members.add(newRow(id, "GENERAL", "AGREE"));
        } else if (row.statusCode.equals("AGREE")) {
            throw new Fail("409", "该好友已经是群成员");
        } else {
            row.statusCode = "AGREE";
        }
        r.message = "已邀请";
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Storage for the QiniuService replacement

    private Object uploadToken(Req r) {
        String token = UUID.randomUUID().toString();
        state.uploadTokens.add(token);
        return map("token", token);
    }

    private Object upload(Req r) throws Fail {
        if (!state.uploadTokens.contains(r.p("token"))) {
            throw new Fail("401", "上传凭证无效");
        }
        String key = "upload/" + UUID.randomUUID().toString().replace("-", "");
        state.files.put(key, r.raw);
        return map("key", key);
    }
}
