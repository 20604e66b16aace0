/*
 * Reads contacts, phone numbers, emails, company names, postal addresses, inbox SMS bodies and
 * call-log entries through Android content providers, all as static helpers. getContacts walks
 * every contact and fills in a name, mobile number, email and the cn2py form of the name. It skips
 * contacts with no name, or with neither a number nor an email. Each helper opens its own cursor,
 * reads what it needs and closes it before returning. The Cursor argument is only reassigned as a
 * local, so callers get nothing back through it and may pass null.
 */
package com.prirozo.conference.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.prirozo.conference.domain.ContactBean;

import java.util.ArrayList;

public class ContactsUtil {

	/**
	 * Unlike ContactsManage, this method removes no duplicates across contacts, and it rebuilds
	 * the list on every call.
	 */
	public static ArrayList<ContactBean> getContacts(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		// 联系人列表
		ArrayList<ContactBean> list = new ArrayList<ContactBean>();
		String[] baseinfo = new String[] { ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME };
		// 获取联系人ID
		Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, baseinfo,
				null, null, "sort_key_alt");
		// Stays null, because both helpers below replace only their own copy of this parameter.
		Cursor pCursor = null;

		while (cursor.moveToNext()) {
			String cid = cursor.getString(0); // 联系人ID
			String cname = cursor.getString(1);// 联系人昵称
			// 获取手机号
			String phoneNumber = getPhoneNumber(cid, pCursor, context);
			// 获取邮箱
			String email = getEmail(cid, pCursor, context);
			if ((phoneNumber.equals("") && email.equals("")) || cname == null) {
				continue;
			}

			ContactBean contacts = new ContactBean(cname, phoneNumber, email,
					false);
			// 获取拼音
			HypyUtil hypyUtil = new HypyUtil();
			// setPyname receives HypyUtil.cn2py of the display name, with a new HypyUtil created
			// for each kept contact.
			contacts.setPyname(hypyUtil.cn2py(cname));

			list.add(contacts);
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取联系人手机号
	 * 
	 * @param cid
	 *            联系人ID
	 * @param pCursor
	 *            电话信息记录器
	 * @param context
	 *            上下文
	 */
	public static String getPhoneNumber(String cid, Cursor pCursor,
			Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		// Stays empty when the contact has no row that passes the check, which leaves getContacts
		// relying on the email alone.
		String phoneNumber = "";

		String[] phoneinfo = new String[] { "data1" };

		// 得到手机号码
		pCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneinfo,
				ContactsContract.CommonDataKinds.Phone.DATA2 + " = 2 and " + ContactsContract.CommonDataKinds.Phone.CONTACT_ID
						+ " = " + cid, null, null);
		// 遍历联系人是否有多个手机号
		while (pCursor.moveToNext()) {
			String number = pCursor.getString(0);
			number = number.trim();
			number = number.replaceAll(" ", "");
			// DATA2 = 2 restricts rows to the mobile phone type. The break makes the first passing
			// row win, trimmed to its last 11 characters, so +8612345678901 gives 12345678901.
			if (StringUtil.checkInput(number, Constants.CONTACTS_PHONENUMBER)) {
				phoneNumber = number.substring(number.length() - 11,
						number.length());
				break;
			}
		}
		pCursor.close();
		return phoneNumber;
	}

	/**
	 * 根据联系人信息获取邮箱
	 * 
	 * @param cid
	 *            联系人ID
	 * @param eCursor
	 *            邮箱信息记录器
	 * @param context
	 *            上下文
	 */
	public static String getEmail(String cid, Cursor eCursor, Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		String email = "";

		String[] emailinfo = new String[] { "data1" };
		eCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, emailinfo,
				ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + cid, null, null);
		// Only the first email row is read; if it fails the check, the result is empty even when
		// later rows are valid.
		if (eCursor.moveToNext()) {
			// 邮箱可能有多个，
			email = eCursor.getString(0);
			if (!StringUtil.checkInput(email, Constants.EDIT_EMAIL)) {
				email = "";
			}
		}
		eCursor.close();
		return email;
	}

	/**
	 * 根据联系人信息获取公司名称
	 * 
	 * @param cid
	 *            联系人ID
	 * @param pCursor
	 *            电话信息记录器
	 * @param context
	 *            上下文
	 */
	public static String getCompany(String cid, Cursor pCursor, Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		String company = "";

		// Binds the contact id and the organization MIME type as ? parameters, whereas the phone,
		// email and address queries concatenate cid into the selection.
		String orgWhere = ContactsContract.Data.CONTACT_ID
				+ " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
		String[] orgWhereParams = new String[] { cid,
				ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE };
		pCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null,
				orgWhere, orgWhereParams, null);
		if (pCursor.moveToNext()) {
			// Reads the DATA column of the first organization row for the contact; with no such
			// row, the result stays empty.
			company = pCursor.getString(pCursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
		}
		pCursor.close();
		return company;
	}

	/**
	 * 根据联系人获取地址
	 * 
	 * @param cid
	 *            联系人ID
	 * @param pCursor
	 *            电话信息记录器
	 * @param context
	 *            上下文
	 */
	public static String getAddress(String cid, Cursor pCursor, Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		String address = "";

		pCursor = contentResolver.query(
				ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + "="
						+ cid, null, null);
		// address
		if (pCursor.moveToNext()) {
			pCursor
					.getString(pCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA5));
			// 街道
			String street = pCursor
					.getString(pCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA4));
			// DATA4, DATA7 and DATA10 hold street, city and country for postal rows; each null
			// becomes empty, so the concatenation below never contains the text null.
			if (street == null) {
				street = "";
			}

			pCursor
					.getString(pCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA6));
			// 城市
			String city = pCursor
					.getString(pCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA7));
			if (city == null) {
				city = "";
			}
			pCursor
					.getString(pCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA8));
			pCursor
					.getString(pCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA9));
			// 国家
			String country = pCursor
					.getString(pCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA10));
			if (country == null) {
				country = "";
			}
			pCursor
					.getString(pCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA2));
			// Joined with no separator in country, city, street order, so country X, city Y and
			// street Z give XYZ; only the first postal row is used.
			address = country + city + street;
		}
		pCursor.close();
		return address;
	}

	/**
	 * 获取会话记录
	 * 
	 * @param address
	 *            电话号
	 * @param pCursor
	 *            探测器
	 * @param context
	 *            上下文
	 */
	public static ArrayList<String> getSMS(String address, Cursor pCursor,
			Context context) {
		ContentResolver contentResolver = context.getContentResolver();

		// Queries only the inbox, matching the address exactly through a bound parameter, newest
		// first by date.
		Uri mSmsinboxUri = Uri.parse("content://sms/inbox");
		ArrayList<String> smsList = new ArrayList<String>();
		String[] temp = { "_id", "address", "person", "body", "date", "type" };
		pCursor = contentResolver.query(mSmsinboxUri, temp, "address = ?", new String[] { address },
				"date desc");
		// 遍历短信内容
		int sms_contentIndex = pCursor.getColumnIndex("body");
		while (pCursor.moveToNext()) {
			String smsContent = pCursor.getString(sms_contentIndex);
			smsList.add(smsContent);
		}
		pCursor.close();
		return smsList;
	}

	/**
	 * 获取通话记录
	 * 
	 * @param number
	 *            电话号
	 * @param pCursor
	 *            探头器
	 * @param context
	 *            上下文
	 */
	public static ArrayList<String> getCallRecord(String number, Cursor pCursor,
			Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		String[] str_call = { CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.CACHED_NAME, // 呼叫方姓名（可选）
				CallLog.Calls.TYPE, // 1 - 接入 , 2- 拨出 , 3 - 未接
				CallLog.Calls.NUMBER // 电话号码
		};
		ArrayList<String> callRecordList = new ArrayList<String>();
		// Matches the number exactly, newest call first.
		pCursor = contentResolver.query(CallLog.Calls.CONTENT_URI, str_call,
				CallLog.Calls.NUMBER + " = ?", new String[] { number },
				"date DESC");
		while (pCursor.moveToNext()) {
			// Index 4 is the NUMBER column of the projection, so each entry is the matched number,
			// one per call record.
			String Phone = pCursor.getString(4);
			callRecordList.add(Phone);
		}
		pCursor.close();
		return callRecordList;
	}

}
