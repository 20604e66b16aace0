package ht.svbase.base;

import ht.svbase.natives.Natives;

/**
 * 授权密钥管理类
 */
public class LicenseManager {

	/**
	 * Used to set this application the license key use to validate
	 * @param key
	 *
	 */
	public static void setLicenceKey(String key) {
		// The key is passed straight to the native layer without any check here.
		Natives.setLicense(key);
	}
}
