package ht.sv3d.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface.
 * <p/>
 * The adapter should supply wheel with views for showing of each item and items
 * count (minimum count of items).
 * <p/>
 * Adapter supplies the wheel with item views that are inserted into layout to
 * make the wheel visible. There should be supplied special "empty item view"
 * for situations when wheel needs more views than adapter has (wrapped wheel
 * mode) or number of items is less than visible item count in the wheel
 * (non-wrapped mode). This special view is used to show border items.
 *
 */
public interface WheelViewAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Get a View that displays an item of specified index in the wheel.
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays the {@code null} item of the wheel, when the
     * adapter has not enough number of items to populate all wheel.
     *
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the observer to be registered
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
