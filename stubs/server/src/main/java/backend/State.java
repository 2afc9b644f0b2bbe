// Stand-in for the app's backend (its data side): the state that BackendServer reads and changes,
// kept in memory and seeded from the plain data file backend/seed.json on the class path.
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class State {

    static class Member {
        String memberID, mobile, password, realName, nickName, userImgUrl, iess, memberDesc;
        List<String> menu = new ArrayList<>();
        List<String> permissions = new ArrayList<>();
    }

    static class Module {
        String name, logoURL, indexURL;
    }

    static class Org {
        String orgID, orgName;
        List<String> members = new ArrayList<>();
        Map<String, List<Module>> modules = new HashMap<>();
    }

    static class Menu {
        String name, code, logo, logoBlack, url;
    }

    static class Article {
        String typeValue, cTitle, cSummary, cContent, publishTime;
    }

    static class Version {
        String appName, versionName, updateLog, apkFile;
        int versionCode;
    }

    /** One pair of members: a asked b; statusCode NEW until b asks a too, then AGREE. */
    static class Friendship {
        String a, b, statusCode, applyReason;
        /** memberID -> the remark that member gave the other one. */
        Map<String, String> remark = new HashMap<>();

        String other(String memberID) {
            return memberID.equals(a) ? b : a;
        }
    }

    static class GroupMember {
        String memberID, groupRole, statusCode, nickName, applyReason;
    }

    static class Group {
        String groupID, groupName, groupDesc, groupImgUrl, createTime, createBy, learnCloudID;
        List<GroupMember> members = new ArrayList<>();

        GroupMember row(String memberID) {
            for (GroupMember m : members) {
                if (m.memberID.equals(memberID)) {
                    return m;
                }
            }
            return null;
        }
    }

    // The seed's own lists, changed in place.
    List<Member> members = new ArrayList<>();
    List<Org> orgs = new ArrayList<>();
    List<Menu> bottomMenu = new ArrayList<>();
    List<Article> articles = new ArrayList<>();
    Version version;
    List<Friendship> friendships = new ArrayList<>();
    List<Group> groups = new ArrayList<>();

    // Runtime state, not in the seed.
    transient Map<String, String> tokens = new HashMap<>();        // token -> memberID
    transient Map<String, String> validCodes = new HashMap<>();    // mobile -> last code
    transient List<String> uploadTokens = new ArrayList<>();
    transient Map<String, byte[]> files = new HashMap<>();         // storage key -> bytes

    static State load() {
        try (InputStream in = State.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend/seed.json is not on the class path");
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Member memberById(String memberID) {
        for (Member m : members) {
            if (m.memberID.equals(memberID)) {
                return m;
            }
        }
        return null;
    }

    Member memberByMobile(String mobile) {
        for (Member m : members) {
            if (m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    List<Org> orgsOf(String memberID) {
        List<Org> list = new ArrayList<>();
        for (Org o : orgs) {
            if (o.members.contains(memberID)) {
                list.add(o);
            }
        }
        return list;
    }

    Friendship friendship(String x, String y) {
        for (Friendship f : friendships) {
            if ((f.a.equals(x) && f.b.equals(y)) || (f.a.equals(y) && f.b.equals(x))) {
                return f;
            }
        }
        return null;
    }

    /** NONE, NEW (x asked y and waits) or AGREE, as x sees y. A request that y sent to x shows NONE to x. */
    String friendStatus(String x, String y) {
        Friendship f = friendship(x, y);
        if (f == null) {
            return "NONE";
        }
        if (f.statusCode.equals("AGREE")) {
            return "AGREE";
        }
        return f.a.equals(x) ? "NEW" : "NONE";
    }

    Group group(String groupID) {
        for (Group g : groups) {
            if (g.groupID.equals(groupID)) {
                return g;
            }
        }
        return null;
    }

    String nextGroupID() {
        long max = 20000;
        for (Group g : groups) {
            max = Math.max(max, Long.parseLong(g.groupID));
        }
        return String.valueOf(max + 1);
    }
}
