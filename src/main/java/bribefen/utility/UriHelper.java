package bribefen.utility;

import java.util.HashMap;
import java.util.Map;

/**
 * UriHelper Uri帮助类
 * bribeFen
 */
public class UriHelper {
    private String uriorg = null;

    private String protocal = null;

    /**
     * Get Protocol
     * @return Protocol
     */
    public String getProtocal() {
        return protocal;
    }

    private String action = null;

    /**
     * Get Action
     * @return Action
     */
    public String getAction() {
        return action;
    }

    private String keyPref = null;

    private Map<String, String> params = null;

    /**
     * Get String Parameter
     * @param name String
     * @return Value
     */
    public String getParameter(String name) {
        String value = null;
        if (params != null) value = params.get(name);
        return value;
    }

    public UriHelper(String uri, String pref, Map<String, String> pam) {
        uriorg = uri;
        params = pam;
        keyPref = pref;
        parse();
    }

    private void parse() {
        int index = 0;
        String uri = uriorg;
        if (uri != null) {
            if ((index = uri.indexOf("://")) >= 0) {
                protocal = uri.substring(0, index);
                uri = uri.substring(index + 3);
            }
            // Without "://" the protocol stays null, and the whole string is read as the action
            // and query.
            if ((index = uri.indexOf("?")) >= 0) {
                action = uri.substring(0, index);
                uri = uri.substring(index + 1);
            }
            else {
                action = uri;
            }
            // index still holds the "?" position here, so the parameter map is created and filled
            // only when a query exists.
            if (index >= 0) {
                if (params == null) params = new HashMap<String, String>();
                String name, value, keys[] = uri.split("&");
                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    if ((index = key.indexOf("=")) >= 0) {
                        name = key.substring(0, index);
                        value = key.substring(index + 1);
                        params.put(keyPref + name, value);
                    }
                }
            }
        }
    }

}
