/*
 * Holds one participant: name, password, uid, role, a chat message list, audio, video, microphone
 * and sharing flags, an unread flag, channel IDs, a role string and a pointer color. The message
 * and channel lists start empty, and the getters return the lists themselves, so caller changes
 * are shared. The class also acts as a Comparator that orders users by role: role 6 first, role 0
 * last, and other roles in ascending order.
 */
package com.prirozo.conference.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * UserBean
 * User实体类.
 */
public class UserBean implements Serializable, Comparator<UserBean>{

    private static final long serialVersionUID = 1L;
    
    private String username = "";
    private String password = "";
    private int uid; // 用户id
    private int role;//用户角色

    private List<MessageBean> messages = new ArrayList<MessageBean>();
    private boolean audioOpen = false; // 是否开启音频
    private boolean isHaveMic = true; //是否有麦克风设备
    private boolean videoOpen = false; // 是否开启视频
    private boolean isShareVideo = false; //是否共享视频
    /**
     * Starts as true, so a new user begins with no unread chat.
     */
    private boolean isReadedMsg = true; //聊天是否阅读
    private boolean isHaveVideo = false; //是否有视频设备
    private List<Integer> channelIds = new ArrayList<Integer>();

    private String createConfRole = "";//创建教室时传过来角色id
    /**
     * Stays -1 until `setPointerColor` is called.
     */
    private int pointerColor = -1; //指针颜色
    
    public boolean isShareVideo() {
        return isShareVideo;
    }

    public void setShareVideo(boolean isShareVideo) {
        this.isShareVideo = isShareVideo;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isHaveMic() {
        return isHaveMic;
    }

    public void setHaveMic(boolean isHaveMic) {
        this.isHaveMic = isHaveMic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<MessageBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
    }

    /**
     * 添加聊天记录.
     * @param messageBean
     */
    public void addMessage(MessageBean messageBean) {
        // Appends to whatever list is currently stored, so a null passed to `setMessages` would
        // make this call fail.
        messages.add(messageBean);
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isAudioOpen() {
        return audioOpen;
    }

    public void setAudioOpen(boolean audioOpen) {
        this.audioOpen = audioOpen;
    }

    public boolean isVideoOpen() {
        return videoOpen;
    }

    public void setVideoOpen(boolean videoOpen) {
        this.videoOpen = videoOpen;
    }
    
    public void setReadedMsg(boolean isRead) {
        this.isReadedMsg = isRead;
    }
    
    public boolean isReadedMsg() {
        return this.isReadedMsg;
    }

    public int getPointerColor() {
        return pointerColor;
    }

    public void setPointerColor(int pointerColor) {
        this.pointerColor = pointerColor;
    }

    public List<Integer> getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(List<Integer> channelIds) {
        this.channelIds = channelIds;
    }

    /**
     * 新增Channel.
     * @param cId
     */
    public void addChannel(int cId) {
        // Does not check for duplicates; the same ID can be added more than once.
        channelIds.add(cId);
    }
    
    /**
     * 移除Channel.
     * @param cId
     */
    public void removeChannel(int cId) {
        // `channelIds.get(i) == cId` unboxes the Integer, so the values are compared. `remove(i)`
        // with an int removes by index, not by value.
        for (int i = 0; i < channelIds.size(); i++) {
            if (channelIds.get(i) == cId) {
                channelIds.remove(i);
            }
        }
    }
    
    @Override
    public int compare(UserBean lhs, UserBean rhs) {
        if (lhs.getRole() == rhs.getRole()) {
            return 0;
        } else if (lhs.getRole() == 6 ) {
            return -1;
        } else if (rhs.getRole() == 6) {
            return 1;
        } else if (lhs.getRole() == 0) {
            return 1;
        } else if (rhs.getRole() == 0) {
            return -1;
        } else if (lhs.getRole() >= rhs.getRole()) {
            // Equal roles were handled above, so this branch always sees a strictly larger left
            // role and returns 1.
            return lhs.getRole() > rhs.getRole() ? 1 : 0;
        }

        return -1;
    }

    public boolean isHaveVideo() {
        return isHaveVideo;
    }

    public void setHaveVideo(boolean isHaveVideo) {
        this.isHaveVideo = isHaveVideo;
    }

    public String getCreateConfRole() {
        return createConfRole;
    }

    public void setCreateConfRole(String createConfRole) {
        this.createConfRole = createConfRole;
    }
}
