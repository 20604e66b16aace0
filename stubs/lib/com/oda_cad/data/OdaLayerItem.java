package com.oda_cad.data;

/** Stand-in for the ODA Teigha layer item (com.oda_cad, not served): a drawing layer, its name and whether it is shown. */
public class OdaLayerItem {

	private final int id;
	private final String name;
	private boolean open;

	public OdaLayerItem(int id, String name, boolean open) {
		this.id = id;
		this.name = name;
		this.open = open;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
