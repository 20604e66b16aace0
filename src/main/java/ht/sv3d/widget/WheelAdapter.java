package ht.sv3d.widget;

/**
 * Wheel adapter supplying item texts.
 */
public interface WheelAdapter {
    
	/**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

	/**
	 * The explicit public modifier changes nothing; interface methods are always public.
	 */
	public int getMaximumLength();
}
