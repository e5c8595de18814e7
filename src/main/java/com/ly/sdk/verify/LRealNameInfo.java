/*
 * Immutable holder for a user's real-name result. The three values are set only in the
 * constructor, read through getters, and all listed by toString.
 */
package com.ly.sdk.verify;

/**
 * 实名信息：是否实名、年龄、年龄段类型(0未实名 1/4 0-7岁 2 8-15岁 3 16-17岁 5 成年)
 */
public class LRealNameInfo {
    private boolean realname;
    private int age;
    /**
     * Nothing here checks that the value is one of the listed codes; it is stored as given.
     */
    private int realNameAgeType;

    public LRealNameInfo(boolean realname, int age, int realNameAgeType) {
        this.realname = realname;
        this.age = age;
        this.realNameAgeType = realNameAgeType;
    }

    public boolean isRealname() {
        return realname;
    }

    public int getAge() {
        return age;
    }

    public int getRealNameAgeType() {
        return realNameAgeType;
    }

    @Override
    public String toString() {
        return "LRealNameInfo{realname=" + realname + ", age=" + age + ", realNameAgeType=" + realNameAgeType + '}';
    }
}
