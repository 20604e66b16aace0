/*
 * Wraps a caller-supplied map, merging other maps into it and printing each key=value pair to
 * standard output.
 */
package bribefen.utility;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map工具类
 */
public class MapHelper<k, v> {

	private Map<k, v> map1 = null;
	
	/**
	 * 构造函数
	 * @param map1 Map对象
	 */
	public MapHelper(Map<k, v> map1) {
		this.map1 = map1;
	}
	
	/**
	 * 增加到map1中
	 * @param map2 待增加的Map对象
	 */
	public void add(Map<k, v> map2) {
		// A null target or source makes the merge a silent no-op.
		if (map1 == null || map2 == null) return;
		Set<Map.Entry<k, v>> set = map2.entrySet();
		Iterator<Map.Entry<k, v>> ite = set.iterator();
		while (ite.hasNext()) {
            Map.Entry<k, v> entry = ite.next();
            // put overwrites, so on a duplicate key the value from map2 replaces the existing one.
            map1.put(entry.getKey(), entry.getValue());
		}
	}
	
	/**
	 * 打印map1
	 */
	public void print() {
		if (map1 == null) return;
		Set<Map.Entry<k, v>> set = map1.entrySet();
		Iterator<Map.Entry<k, v>> ite = set.iterator();
		while (ite.hasNext()) {
            Map.Entry<k, v> entry = ite.next();
            System.out.println(entry.getKey().toString() + "=" + entry.getValue().toString());
		}
	}
	
}
