/*
 * Opens chat screens backed by the chat SDK's conversations. Each entry point shows a spinner and
 * asks ChatManager for a one-to-one or group conversation. In the callback it dismisses the
 * spinner, then either toasts the error or registers the conversation with CacheService and
 * ChatManager and starts MyChatActivity with the conversation id under "convid". The single-chat
 * overloads differ in which display names they pass and which attributes they set. The first one
 * also pushes an updated "messageData" attribute to the server before opening the chat. Both group
 * overloads finish the calling activity after starting the chat.
 */
package draravo.iess.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avoscloud.chat.service.CacheService;
import com.avoscloud.chat.service.ConversationManager;
import com.avoscloud.chat.util.Utils;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.model.MemberInfo;
import com.avoscloud.leanchatlib.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import draravo.iess.activity.chat.MyChatActivity;
import draravo.iess.entity.ChooseReceiverInfo;
import draravo.iess.http.callback.entity.AddressItem;
import draravo.iess.http.callback.entity.FriendDetailItem;
import draravo.iess.http.callback.entity.QunItem;
import draravo.iess.http.callback.entity.QunMemberItem;
import draravo.iess.http.callback.entity.User;

public class ChatUtil {

	/**
	 * 单聊时调用
	 * 
	 * @param mActivity
	 * @param memberInfo
	 *            需要和谁聊天
	 * @param currentUser
	 *            当前用户
	 */
	public static void toSingleChat(Activity mActivity, FriendDetailItem.BodyBean memberInfo, final User.BodyBean.MemberInfoBean currentUser) {
		// The spinner is dismissed as the callback's first step, so it closes on success and on
		// failure alike.
		final ProgressDialog dialog = Utils.showSpinnerDialog(mActivity);
		// The current user's real name and avatar go in as the caller's identity. The peer is
		// named by its remark when one is set (non-null), otherwise by its real name.
		ChatManager.getInstance().fetchConversationWithUserId(memberInfo.getMemberID(),
				currentUser.getRealName(),
				currentUser.getUserImgUrl(),
				memberInfo.getRemark() == null ? memberInfo.getRealName() : memberInfo.getRemark(),
				memberInfo.getUserImgUrl(),
				new AVIMConversationCreatedCallback() {
					@Override
					public void done(final AVIMConversation conversation, AVIMException e) {
						dialog.dismiss();
						if (e != null) {
							Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
							return;
						}
						// Attribute map pushed by updateConv below, holding the same
						// remark-or-real-name choice under "name" and the rewritten member map
						// under "messageData".
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", memberInfo.getRemark() == null ? memberInfo.getRealName() : memberInfo.getRemark());
						// Serialising the raw attribute and parsing it back with a TypeReference
						// turns whatever object the SDK returned into a typed map of member id to
						// MemberInfo.
						String jsonStr = JSON.toJSONString(conversation.getAttribute("messageData"));

						Map<String, MemberInfo> mapHash = JSON.parseObject(jsonStr, new TypeReference<Map<String, MemberInfo>>() {
						});

						// This step relies on "messageData" already holding an entry for the
						// peer's member id. That entry's username is replaced with the display
						// name chosen above and written back under the same key.
						MemberInfo obj = mapHash.get(memberInfo.getMemberID());
						obj.setUsername(memberInfo.getRemark() == null ? memberInfo.getRealName() : memberInfo.getRemark());
						mapHash.put(memberInfo.getMemberID(), obj);
						map.put("messageData", mapHash);


						// The conversation is registered and the chat opened only after the
						// attribute update succeeds; on failure the exception is logged and shown,
						// and no chat screen starts.
						ConversationManager.getInstance().updateConv(conversation, map, new AVIMConversationCallback() {
						@Override
						public void done(AVIMException e) {
							if (e != null) {
								LogUtils.logException(e);
								Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
							} else {
								CacheService.registerConv(conversation);
								ChatManager.getInstance().registerConversation(conversation);
								Intent intent = new Intent(mActivity, MyChatActivity.class);
								intent.putExtra("convid", conversation.getConversationId());
								mActivity.startActivity(intent);
							}
						}
					});
					}
				});
	}

	/**
	 * Address-book variant: the current user is named by nickname rather than real name, and the
	 * peer falls back to the mobile number when the real name is null. No attribute update is sent
	 * to the server before the chat opens.
	 */
	public static void toSingleChat(Activity mActivity, AddressItem.BodyBean memberInfo, final User.BodyBean.MemberInfoBean currentUser) {
		final ProgressDialog dialog = Utils.showSpinnerDialog(mActivity);
		ChatManager.getInstance().fetchConversationWithUserId(memberInfo.getMemberID(),
				currentUser.getNickName(),
				currentUser.getUserImgUrl(),
				memberInfo.getRealName() == null ? memberInfo.getMobile() : memberInfo.getRealName(),
				memberInfo.getUserImgUrl(),
				new AVIMConversationCreatedCallback() {
					@Override
					public void done(AVIMConversation conversation, AVIMException e) {
						dialog.dismiss();
						if (e != null) {
							Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
						} else {
							// These are set on the conversation object only once it was fetched.
							conversation.setName(memberInfo.getRealName() == null ? memberInfo.getMobile() : memberInfo.getRealName());
							// Unlike setName above, both of these attributes store the peer's
							// member id rather than a display name.
							conversation.setAttribute("name", memberInfo.getMemberID());
							conversation.setAttribute("FriendId", memberInfo.getMemberID());
							CacheService.registerConv(conversation);
							ChatManager.getInstance().registerConversation(conversation);
							Intent intent = new Intent(mActivity, MyChatActivity.class);
							intent.putExtra("convid", conversation.getConversationId());
							mActivity.startActivity(intent);
						}
					}
				});
	}

	/***
	 * 建群：群组发送消息时调用
	 * @param mActivity
	 * @param members
	 * @param qunItem
	 */
	public static void toGroupChat(final Activity mActivity, List<QunMemberItem.BodyBean> members, final QunItem.BodyBean qunItem) {

		// Member ids are collected in list order and become the group conversation's member list.
		List<String> choosedMembers = new ArrayList<>();
		for (int i = 0, len = members.size(); i < len; ++i) {
			String id = members.get(i).getMemberID();
			choosedMembers.add(id);
		}
		// Names and avatars keyed by member id travel with the fetch, so the conversation can
		// carry display info for every member.
		Map<String, Object> memberInfoMap = getConversationMemberInfos(members);
		final ProgressDialog dialog = Utils.showSpinnerDialog(mActivity);
		ChatManager.getInstance().fetchGroupConversationWithUserId(choosedMembers, memberInfoMap, new AVIMConversationCreatedCallback() {
			@Override
			public void done(AVIMConversation conversation, AVIMException e) {
				dialog.dismiss();
				if (e != null) {
					Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
				} else {
					// The group's name and its id, under the key "GoupID" as written, are set on
					// the returned conversation object before it is registered.
					conversation.setName(qunItem.getGroupName());
					conversation.setAttribute("GoupID", qunItem.getGroupID());
					CacheService.registerConv(conversation);
					ChatManager.getInstance().registerConversation(conversation);
					Intent intent = new Intent(mActivity, MyChatActivity.class);
					intent.putExtra("convid", conversation.getConversationId());
					mActivity.startActivity(intent);
					// Finishing removes the calling screen from the back stack, so Back from the
					// chat skips it.
					mActivity.finish();
				}
			}
		});
	}

	/**
	 * Each member becomes a MemberInfo whose username is the nickname, or the real name when the
	 * nickname is null, and whose avatar is the head portrait. Entries are keyed by member id, so
	 * duplicate ids keep only the last one. For example, two entries with id "7" leave a single
	 * entry holding the second member's data.
	 */
	private static Map<String, Object> getConversationMemberInfos(List<QunMemberItem.BodyBean> choosedMembers) {
		// Here we use id as keys so that it's easy to get member info conveniently.
		Map<String, Object> memberInfoMap = new HashMap<>();
		for (int i = 0, len = choosedMembers.size(); i < len; i++) {
			QunMemberItem.BodyBean chooseReceiver = choosedMembers.get(i);
			MemberInfo memberInfo = new MemberInfo();
			memberInfo.setMemberId(chooseReceiver.getMemberID());
			memberInfo.setUsername(chooseReceiver.getNickName() == null ? chooseReceiver.getRealName() : chooseReceiver.getNickName());
			memberInfo.setAvatar(chooseReceiver.getHeadPortrait());
			memberInfoMap.put(chooseReceiver.getMemberID(), memberInfo);
		}
		return memberInfoMap;
	}

	/**
	 * Variant for picked receivers: ids come from each ChooseReceiverInfo's id field, and the
	 * fetch gets an empty string and true. Nothing is set on the returned conversation before it
	 * is registered and opened.
	 */
	public static void toGroupChat(final Activity mActivity, final List<ChooseReceiverInfo> members, boolean isQunSend) {
		List<String> choosedMembers = new ArrayList<>();
		for (int i = 0, len = members.size(); i < len; ++i) {
			String id = members.get(i).id;
			choosedMembers.add(id);
		}
		final ProgressDialog dialog = Utils.showSpinnerDialog(mActivity);
		ChatManager.getInstance().fetchGroupConversationWithUserId(choosedMembers, "", true,
				new AVIMConversationCreatedCallback() {
			@Override
			public void done(AVIMConversation conversation, AVIMException e) {
				dialog.dismiss();
				if (e != null) {
					Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
				} else {
					CacheService.registerConv(conversation);
					ChatManager.getInstance().registerConversation(conversation);
					Intent intent = new Intent(mActivity, MyChatActivity.class);
					intent.putExtra("convid", conversation.getConversationId());
					mActivity.startActivity(intent);
					mActivity.finish();
				}
			}
		});
	}

}
