/*
 * Holds one setting value of any type and is serializable. The typed getters cast the value and
 * return false, 0 or an empty string when it is null; a value of another type throws
 * ClassCastException.
 */
package cgrb.eta.server.settings;

import java.io.Serializable;

/**
 * An object class which is used to retrieve a setting.
 */
@SuppressWarnings("deprecation")
public class Setting implements Serializable
{
    private static final long serialVersionUID = 8164639536619146233L;
    private Object value;

    public Setting()
    {

    }

    public Setting(Object value)
    {
        this.value = value;
    }

    public boolean getBooleanValue()
    {
        if(value == null)
        {
            return false;
        }
        return (Boolean) value;
    }

    public int getIntValue()
    {
        if(value == null)
        {
            return 0;
        }
        return (Integer) value;
    }

    public String getStringValue()
    {
        if(value == null)
        {
            return "";
        }
        return (String) value;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }
}
