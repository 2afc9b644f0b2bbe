// Stands in for the chat UI library's rooms table (not served here): one user's recent chats with
// their unread counts, in memory.
package com.avoscloud.leanchatlib.controller;

import com.avoscloud.leanchatlib.model.Room;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RoomsTable {

    private final Map<String, Integer> unreadCounts = new LinkedHashMap<>();

    public synchronized void insertRoom(String convid) {
        if (!unreadCounts.containsKey(convid)) {
            unreadCounts.put(convid, 0);
        }
    }

    public synchronized void deleteRoom(String convid) {
        unreadCounts.remove(convid);
    }

    public synchronized void increaseUnreadCount(String convid) {
        Integer count = unreadCounts.get(convid);
        unreadCounts.put(convid, count == null ? 1 : count + 1);
    }

    public synchronized void clearUnread(String convid) {
        if (unreadCounts.containsKey(convid)) {
            unreadCounts.put(convid, 0);
        }
    }

    public synchronized List<Room> selectRooms() {
        List<Room> rooms = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : unreadCounts.entrySet()) {
            rooms.add(new Room(entry.getKey(), entry.getValue()));
        }
        return rooms;
    }
}
