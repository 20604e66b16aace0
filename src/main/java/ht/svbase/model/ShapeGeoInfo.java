/*
 * Keeps a raw geometry info string and parses it into a key-value map each time setInfos is
 * called.
 */
package ht.svbase.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询模型几何信息类
 **/
public class ShapeGeoInfo {
    private String infos;
    Map<String, String> infosValueMap = new HashMap<String, String>();

    public String getInfos() {
        return infos;
    }

    public Map<String, String> getInfosMap() {
        return infosValueMap;
    }

    public void setInfos(String infos) {
        this.infos = infos;
        infosValueMap.clear();
        // Entries are split on "||" and then on "=". Only entries with exactly one "=" are kept,
        // so "a=1||b||c=2=3" yields only a=1.
        String[] infoArray = this.infos.split("\\|\\|");

        for (String s : infoArray) {
            String[] subInfo = s.split("=");
            if (subInfo.length == 2)
                infosValueMap.put(subInfo[0], subInfo[1]);
        }
    }
}
