/*
 * Wraps one AnaJson in a Serializable holder that stores and returns the reference unchanged.
 */
package ht.sv3d.community.items;

import java.io.Serializable;

public class SerializableJson implements Serializable {
	
	private AnaJson anaJson;

	public AnaJson getAnaJson() {
		return anaJson;
	}

	public void setAnaJson(AnaJson anaJson) {
		this.anaJson = anaJson;
	}

}
