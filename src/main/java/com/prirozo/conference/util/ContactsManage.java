/*
 * Builds one shared list of device contacts from the Android contacts provider on a background
 * thread, keeping a name, a mobile number and an email for each contact. getInstance creates a
 * single instance lazily, and its constructor prepares the query projections and resets the static
 * list. initContactsThread then starts the load only while that list is empty. The loader removes
 * duplicate numbers and emails across contacts and drops contacts left with neither.
 */
package com.prirozo.conference.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.prirozo.conference.domain.ContactBean;

import java.util.ArrayList;

public class ContactsManage {
	
	/**
	 * Static and public, so readers see entries appear while the loader thread fills it; each
	 * constructor call replaces it with a new empty list.
	 */
	public static ArrayList<ContactBean> list;
	public static ContactsManage contactsManage;
	private ContentResolver contentResolver;
	private Cursor cursor;
	//手机号列表
	private ArrayList<String> phoneNumberList;
	//邮箱列表
	private ArrayList<String> emailList;
	private String[] baseinfo;
	private String[] phoneinfo;
	private String[] emailinfo;
	private String cid;
	private String cname;
	private String phoneNumber;
	private String email;
	private String number;
	private ContactBean contacts;
	private Cursor pCursor;
	private Cursor eCursor;
	private Context context;
	
	public ContactsManage(Context context) {
		this.context = context;
		init();
	}
	
	public static ContactsManage getInstance(Context context){
		if (contactsManage == null) {
			contactsManage = new ContactsManage(context);
		}
		return contactsManage;
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		list = new ArrayList<ContactBean>();
		phoneNumberList = new ArrayList<String>();
		emailList = new ArrayList<String>();
		baseinfo = new String[]{ ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
		phoneinfo = new String[]{ "data1"};
		emailinfo = new String[] {"data1"};
	}
	
	public void initContactsThread(){
		if (list.size() <= 0) {
			new Thread(){
				public void run() {
					initContacts();
				}
			}.start();
		}
	}
	
	/**
	 * Synchronized and rechecks the size, so two threads that both passed the check in
	 * initContactsThread still load the list only once.
	 */
	private synchronized void initContacts(){
		if (list.size() > 0) {
			return;
		}
		contentResolver = context.getContentResolver();
		// 获取联系人ID
		cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, baseinfo, null, null, "sort_key_alt");
		//遍历联系人列表
		while (cursor.moveToNext()) {
			cid = cursor.getString(0);
			cname = cursor.getString(1);
			phoneNumber = "";
			//得到手机号码
			pCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneinfo, "data2 = 2 and contact_id = " + cid, null, null);
			//遍历联系人是否有多个手机号
			while (pCursor.moveToNext()) {
				number = pCursor.getString(0);
				number = number.trim();
				number = number.replaceAll(" ", "");
				// The data2 = 2 selection keeps only mobile-type rows. Each number that passes the
				// check keeps its last 11 characters, so with spaces removed +8612345678901
				// becomes 12345678901, and a later passing row overwrites an earlier one.
				if (StringUtil.checkInput(number, Constants.CONTACTS_PHONENUMBER)) {	
					phoneNumber = number.substring(number.length() - 11, number.length());
				}
			}
			pCursor.close();
			// A number already taken by an earlier contact is cleared for this one, so each number
			// appears under only one contact.
			if (phoneNumberList.isEmpty()) {
				phoneNumberList.add(phoneNumber);
			}else{
				if (!phoneNumberList.contains(phoneNumber)) {
					phoneNumberList.add(phoneNumber);		
				}else {
					phoneNumber = "";
				}
			}
			
			//得到邮箱
			email = "";
			eCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, emailinfo, "contact_id=" + cid, null, null);
			
			while (eCursor.moveToNext()) {
				//邮箱可能有多个， 
				email = eCursor.getString(0);
				// Each row overwrites email, so the value kept is the final row's, blanked when it
				// fails the email check.
				if (!StringUtil.checkInput(email, Constants.EDIT_EMAIL)) {
					email = "";
				}
			}
			eCursor.close();
			if (emailList.isEmpty()) {
				emailList.add(email);
			}else{
				if (!emailList.contains(email)) {
					emailList.add(email);		
				}else {
					email = "";
				}
			}
			//过滤
			if ((phoneNumber.equals("") && email.equals(""))  || cname == null) {
				continue;
			}
			contacts = new ContactBean(cname, phoneNumber, email, false);
			list.add(contacts);
		}
		cursor.close();
	}
}
