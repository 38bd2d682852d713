package com.selrilia.home.utils;

import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validates account, password, code, phone, mail and IP input by compiling a pattern on each call
 * and matching the whole string. Each method overwrites the mPattern and mMatcher fields, which
 * only ever hold the latest check.
 */
public class Regular {

    private Pattern mPattern;// 正则表达式

    private Matcher mMatcher;// 操作的字符串

    /**
     * 是否是用户名账号
     *
     * @param user
     * @return
     */
    public boolean isUserName(String user) {
        // 在regex中定义好正则表达式，按照语法
        mPattern = Pattern.compile("^[a-zA-Z0-9_-]{6,32}$");
        // Two conditions apply: 6 to 32 letters, digits, '_' or '-', and not all digits. Example:
        // "abc_12" passes, "123456" fails the second test and "ab" fails the length.
        mMatcher = mPattern.matcher(user);
        // 再创建一个匹配，判断账号是不是全为数字
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(user);
        return !isNum.matches() && mMatcher.matches();
    }

    /**
     * 是否是用户名字符
     *
     * @return
     */
    public boolean isUserNameChar(CharSequence user) {
        // The star allows an empty sequence, so "" returns true; no length is enforced.
        mPattern = Pattern.compile("^[a-zA-Z0-9_-]*");
        mMatcher = mPattern.matcher(user);
        return mMatcher.matches();
    }

    /**
     * 是否是密码
     *
     * @param password
     * @return
     */
    public boolean isPasswrod(String password) {
        mPattern = Pattern.compile("^[a-zA-Z0-9_-]{6,32}$");
        mMatcher = mPattern.matcher(password);
        return mMatcher.matches();
    }

    /**
     * 是否 全是字母
     *
     * @param password
     * @return
     */
    public boolean isAllNumber(String password) {
        // True only for one or more ASCII letters: "abc" is true, "ab1" and "" are false.
        mPattern = Pattern.compile("^[a-zA-Z]+");
        mMatcher = mPattern.matcher(password);
        return mMatcher.matches();
    }

    /**
     * 是否 全是数字
     *
     * @param password
     * @return
     */
    public boolean isAllCharacter(String password) {
        // True only for one or more ASCII digits: "123" is true, "12a" is false.
        mPattern = Pattern.compile("^[0-9]+");
        mMatcher = mPattern.matcher(password);
        return mMatcher.matches();
    }

    /**
     * 是否 全是数字
     *
     * @param phone
     * @return
     */
    public boolean isPhone(String phone) {
        // Any non-empty run of digits passes; the length is not checked.
        mPattern = Pattern.compile("^[0-9]+");
        mMatcher = mPattern.matcher(phone);
        return mMatcher.matches();
    }

    public boolean isCode(String code) {
        // Exactly six characters from the username set, e.g. "a1_b2-" passes and "12345" fails.
        mPattern = Pattern.compile("^[a-zA-Z0-9_-]{6}$");
        mMatcher = mPattern.matcher(code);
        return mMatcher.matches();
    }

    /**
     * 验证邮箱是否正确
     *
     * @param mail
     * @return
     */
    public boolean isMail(String mail) {
        // matches() requires the whole string to be an address; passing null makes Pattern.matcher
        // throw NullPointerException.
        mPattern = Patterns.EMAIL_ADDRESS;
        mMatcher = mPattern.matcher(mail);
        return mMatcher.matches();
    }

    /**
     * 验证IP地址是否正确
     *
     * @param ip
     * @return
     */
    public boolean isAddres(String ip) {
        mPattern = Patterns.IP_ADDRESS;
        mMatcher = mPattern.matcher(ip);
        return mMatcher.matches();
    }

}
