/*
 * Builds every server address by joining a fixed path onto one of three public static base
 * strings. Most methods append to url for the data endpoints: login, validation code, menus,
 * permissions, modules, friends and groups. selfcenter and guide append .html page paths to
 * mainUrl, and getGuideUrl returns guideUrl unchanged. Because the bases are mutable fields,
 * reassigning one changes what later calls return, while strings built earlier keep the old base.
 * No method caches or checks anything.
 */
package draravo.iess.config;

public class UrlConfig {
    /**
     * Base returned whole by getGuideUrl, with no path added.
     */
    public static String guideUrl = "http://server.example/iess";
    /**
     * Base for the HTML pages; ApplicationFragment also joins it directly with "/" and
     * server-supplied relative paths.
     */
    public static String mainUrl = "http://server.example/iess";
    /**
     * Base for every data endpoint; each appended path starts with "/", so this value must not end
     * with one or results get a double slash.
     */
    public static String url = "http://server.example/api";

    public static String loginPw() {
        return url
                + "/crm/login";
    }

    /**
     * Points at the validation-code path under /valid, while the login built by loginDf sits under
     * /crm.
     */
    public static String getDf() {
        return url
                + "/valid/getValidCode";
    }

    public static String loginDf() {
        return url
                + "/crm/validLogin";
    }

    public static String getGuideUrl() {
        return guideUrl;
    }

    public static String selfcenter() {
        return mainUrl
                + "/apps/myiess/center.html";
    }

    public static String getBottom() {
        return url
                + "/auth/member/getBottomMenu";
    }

    /**
     * Used by ApplicationFragment.showAppInfo, which posts a token and a menuCode here.
     */
    public static String getAllPermission() {
        return url
                + "/auth/getAllPermission";
    }

    public static String getAllOrgInfoByMenu() {
        return url
                + "/org/member/getAllOrgInfoByMenu";
    }


    /**
     * Used by ApplicationFragment.getFunctionItems, which posts a token and a comma-joined orgIds
     * list; getModuleSch and getModuleBigdata differ only in the last segment.
     */
    public static String getModuleAppl() {
        return url
                + "/auth/member/getModule/appl";
    }

    public static String getModuleSch() {
        return url
                + "/auth/member/getModule/sch";
    }

    public static String getModuleBigdata() {
        return url
                + "/auth/member/getModule/bigdata";
    }

    public static String getJoinOrgMemberInf() {
        return url
                + "/org/member/getJoinOrgMemberInfo";
    }

    /**
     * Path for the newest Android version information.
     */
    public static String checkForUpdate() {
        return url
                + "/app/android/getNewestVersionInfo";
    }




    /*
    * 修改除了创建者以外的成员的昵称,
    * */
    public static String modifyGroupNickName() {
        return url
                + "/chart/group/modifyGroupNickName";
    }

    public static String guide() {
        return mainUrl
                + "/apps/org-guide/choose.html";
    }


    /*
    *获取自己的好友列表
    * */
    public static String getFriends() {
        return url
                + "/chart/friend/myFriendList";
    }


    /*
    *
    * 获取好友的信息
    * */
    public static String getFriendDetail() {
        return url
                + "/chart/friend/friendDetailInfo";
    }

    /*
    * 添加好友请求
    * */
    public static String addFriend() {
        return url
                + "/chart/friend/addFriend";
    }

    /*
    * 删除好友
    * */
    public static String deleteFriend() {
        return url
                + "/chart/friend/deleteFriend";
    }

    /*
    *
    * 修改好友的备注名
    * */
    public static String changeNickName() {
        return url
                + "/chart/friend/modifyFriendInfo";
    }


    /*
    * 添加好友时，通过手机号码获取未加为好友的用户的信息
    * */
    public static String getMemberListNotFriendByMobile() {
        return url
                + "/chart/friend/getMemberListNotFriendByMobile";
    }

    public static String exitQun() {
        return url
                + "/chart/group/exitGroup";
    }

    /**
     * Maps to the applyJoinGroup path, not a direct join.
     */
    public static String joinQun() {
        return url
                + "/chart/group/applyJoinGroup";
    }

    public static String dissolveQun() {
        return url
                + "/chart/group/dissolveGroup";
    }


    /**
     * Unlike its chat neighbours, this leads to the article library search under /safety.
     */
    public static String getMessageNews() {
        return url
                + "/safety/materialsLib/findArticleLibByCondition";
    }

    public static String setManager() {
        return url
                + "/chart/group/setGroupManager";
    }

    public static String cancelManager() {
        return url
                + "/chart/group/cancelManager";
    }

    public static String deleteQunMember() {
        return url
                + "/chart/group/deleteGroupMember";
    }

    public static String changeQunOwner() {
        return url
                + "/chart/group/changeGroupOwner";
    }


    public static String modifyGroup() {
        return url
                + "/chart/group/modifyGroup";
    }

    public static String getQun() {
        return url
                + "/chart/group/getMyGroupList";
    }

    /**
     * Member search by mobile lives under /crm, not under /chart/friend like the other friend
     * calls.
     */
    public static String searchFriends() {
        return url
                + "/crm/findMemberLikeMobile";
    }

    /**
     * Group search, separate from getQun, which lists the caller's own groups.
     */
    public static String searchQuns() {
        return url
                + "/chart/group/searchGroup";
    }


    /*
    * 图片发布
    * */
    public static String postImage() {
        return url
                + "/resource/upload2/ltqz";
    }

    //邀请人入群
    public static String invitFriendToGroup() {
        return url
                + "/chart/group/invitFriendToGroup";
    }

    //创建群
    public static String createQun() {
        return url
                + "/chart/group/createGroup";
    }

    //群详情
    public static String qunDetail() {
        return url
                + "/chart/group/getGroupInfo";
    }

    //群成员
    public static String qunMember() {
        // Member list of one group; qunDetail returns the group's own info from a sibling path.
        return url
                + "/chart/group/getGroupMember";
    }

    /*
    * 创建群，将leanclound上关联的对象id与环信id相关联
    * */

    public static String addLearnCloudID() {
        return url
                + "/chart/group/addLearnCloudID";
    }

    /*
    * 本群头像的获取
    * */
    public static String findLearnCloudID() {
        return url
                + "/chart/group/findLearnCloudID";
    }

    /*
    * 通过好友id 获取我的昵称和mark
    * */
    public static String getMyInfoByFriendMemberID() {
        return url
                + "/chart/friend/getMyInfoByFriendMemberID";
    }




}
