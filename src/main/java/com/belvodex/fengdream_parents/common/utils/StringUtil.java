package com.belvodex.fengdream_parents.common.utils;

/**
 * Checks of the phone and password fields. phoneNumVerification and pwdVertify only answer
 * (their callers show their own message); verifyLogin and verifyNumber show the message for the
 * first field that fails.
 */
public class StringUtil {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean phoneNumVerification(String phone) {
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }

    /**
     * A password of at least 6 characters.
     */
    public static boolean pwdVertify(String pwd) {
        return pwd != null && pwd.length() >= 6;
    }

    public static boolean verifyLogin(String phone, String pwd) {
        if (XStringUtils.isEmpty(phone)) {
            ToastUtils.showMessage("请输入手机号");
            return false;
        }
        if (!phoneNumVerification(phone)) {
            ToastUtils.showMessage("手机号格式不正确");
            return false;
        }
        if (XStringUtils.isEmpty(pwd)) {
            ToastUtils.showMessage("请输入密码");
            return false;
        }
        if (!pwdVertify(pwd)) {
            ToastUtils.showMessage("密码最少为6位");
            return false;
        }
        return true;
    }

    /**
     * Phone, SMS code, password and the password typed again.
     */
    public static boolean verifyNumber(String phone, String code, String pwd, String repwd) {
        if (XStringUtils.isEmpty(phone)) {
            ToastUtils.showMessage("请输入手机号");
            return false;
        }
        if (!phoneNumVerification(phone)) {
            ToastUtils.showMessage("手机号格式不正确");
            return false;
        }
        if (XStringUtils.isEmpty(code)) {
            ToastUtils.showMessage("请输入验证码");
            return false;
        }
        if (XStringUtils.isEmpty(pwd)) {
            ToastUtils.showMessage("请输入密码");
            return false;
        }
        if (!pwdVertify(pwd)) {
            ToastUtils.showMessage("密码最少为6位");
            return false;
        }
        if (!pwd.equals(repwd)) {
            ToastUtils.showMessage("两次密码不一致");
            return false;
        }
        return true;
    }
}
