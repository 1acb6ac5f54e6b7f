/*
 * Represents one member row for a multi-type adapter, where getItemType chooses between ITEM_ADD
 * and ITEM_NORMAL entries. Besides the names, user id and image URL, it keeps three keys derived
 * from realname through PinyinUtils: the full pinyin, the initials and an index letter. The
 * two-argument constructor computes all three at once. With the itemType constructor, each key is
 * computed on its first getter call and then cached.
 */
package com.braravel.feige.ui.file.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.util.PinyinUtils;

import java.io.Serializable;

public class MemberBean implements MultiItemEntity, Serializable{

    public static final int ITEM_ADD = 1;
    public static final int ITEM_NORMAL = 2;

    /**
     * Defaults to ITEM_NORMAL, but the int constructor and setItemType can store any value.
     */
    private int itemType = ITEM_NORMAL;
    private String realname;
    private String username;
    private String pinyin;
    private String word;
    private String jianpin;
    private String userId;
    private String imgUrl;


    public MemberBean(int itemType) {
        this.itemType = itemType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getJianpin() {
        // A null or empty cache is rebuilt from realname. If realname changes later through
        // setRealname, the cached initials are not rebuilt.
        if(TextUtils.isEmpty(jianpin)){
            jianpin = PinyinUtils.getPinyinInitials(realname);
        }
        return jianpin;
    }

    public String getPinyin() {
        // Uses the same lazy caching as getJianpin, here for the full pinyin.
        if(TextUtils.isEmpty(pinyin)){
            pinyin = PinyinUtils.getFullPinyin(realname);
        }
        return pinyin;
    }

    public String getRealname() {
        return realname;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getWord() {
        // Uses the same lazy caching, here for the single index letter.
        if(TextUtils.isEmpty(word)){
            word = PinyinUtils.getIndexLetter(realname);
        }
        return word;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Setting null or an empty string makes the next getJianpin call recompute the value from
     * realname.
     */
    public void setJianpin(String jianpin) {
        this.jianpin = jianpin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public MemberBean(String realname, String username) {
        this.realname = realname;
        this.username = username;

        // The keys are derived eagerly here, so the lazy getters find stored values unless
        // PinyinUtils returned empty ones.
        pinyin = PinyinUtils.getFullPinyin(realname);
        word = PinyinUtils.getIndexLetter(realname);
        jianpin = PinyinUtils.getPinyinInitials(realname);
    }
}
