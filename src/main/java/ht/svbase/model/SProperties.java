/*
 * A string key-value store backed by an insertion-ordered map. Keys iterate in the order they were
 * first added, and replacing a value keeps its place. getKeys and getProperties return the live
 * key set and map, so changes made through them reach this object.
 */
package ht.svbase.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SProperties
{

    private Map<String, String> mProperties = new LinkedHashMap<String, String>();

    public void AddProperties(Map<String, String> properties)
    {
        mProperties.putAll(properties);
    }

    public void AddProperty(String key, String value)
    {
        mProperties.put(key, value);
    }

    public void clear()
    {
        mProperties.clear();
    }

    public Set<String> getKeys()
    {
        return mProperties.keySet();
    }

    public Map<String, String> getProperties()
    {
        return mProperties;
    }

    public String getProperty(String key)
    {
        // A missing key gives an empty string rather than null.
        if (mProperties.containsKey(key))
            return mProperties.get(key);
        else
            return "";
    }

    public boolean isEmpty()
    {
        return mProperties.isEmpty();
    }

    public void removeProperty(String key)
    {
        if (mProperties.containsKey(key))
            mProperties.remove(key);
    }

}
