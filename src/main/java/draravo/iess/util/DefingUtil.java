/*
 * Validates form input: phone numbers, verification codes, new passwords, non-empty passwords and
 * matching password pairs. Every check returns true on success. Otherwise it shows a short toast
 * with the reason and returns false. A null argument throws, because each check calls length() or
 * equals() on it.
 */
package draravo.iess.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefingUtil {
	// 验证手机号
	public static boolean isPhoneNumber(String phonennumber, Context mContext) {
		boolean isPhone = false;

		// Length is checked first, so the pattern below only runs, and its toast only appears, for
		// 11-character input.
		if (phonennumber.length() != 11) {
			Toast toast = Toast.makeText(mContext, "手机号码不合法", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// Example "13812345678": it starts with 1, its second digit 3 is in [34578], and nine
			// digits follow, so it matches. "12812345678" fails on the second digit.
			Pattern p = Pattern
					.compile("^[1][34578][0-9]{9}$"); // 验证手机号
			Matcher m = p.matcher(phonennumber);
			isPhone = m.matches();
			if (!isPhone) {
				Toast toast = Toast.makeText(mContext, "输入的不是手机号码", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		return isPhone;
	}

	public static boolean matchDefining(String defining, Context context) {
		boolean result = false;
		// Any code of six or more characters passes; its content is not compared with anything.
		if (defining.length() < 6) {
			Toast.makeText(context,
					"验证码错误",
					Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;

	}


	public static boolean setPassword(String password,Context context) {
		boolean result = false;
		// At least 11 characters are required: a 10-character password fails and an 11-character
		// one passes.
		if (password.length() < 11) {
			Toast.makeText(context,
					"你设置的密码位数太少",
					Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}


	public static boolean checkPassword(String password,Context context) {
		boolean result = false;
		if (password.length() == 0) {
			Toast.makeText(context, "密码不可为空",
					Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	public static boolean makeSure(String newPassword,String againpassword ,Context context) {
		boolean result = false;
		// The empty-input toast shows only when both fields are empty. If just one is empty, the
		// mismatch branch reports it instead.
		if (newPassword.equals("") && againpassword.equals("")) {
			Toast.makeText(context, "输入不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (!newPassword.equals(againpassword)) {
			Toast.makeText(context,
					"前后密码不一致",
					Toast.LENGTH_SHORT).show();
		} else {
			result= true;
		}
		return result;
	}
}
