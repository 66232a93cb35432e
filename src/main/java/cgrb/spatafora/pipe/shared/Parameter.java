package cgrb.spatafora.pipe.shared;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A Parameter contains the information of an input/output/arguement
 * 
 */
public abstract class Parameter implements Serializable, Comparable<Parameter>
{

	private static final long serialVersionUID = -3451851267058641571L;
	/**
	 * A TEXT type specifies that this Parameter is a Text field
	 */
	public static final int TEXT = 0;
	/**
	 * NUMBER type specifies that this Parameter is a numeric field
	 */
	public static final int NUMBER = 1;
	/**
	 * FILE type specifies that this Parameter is a file name
	 */
	public static final int FILE = 2;
	/**
	 * FLAG type specifies that this Parameter is either on or off
	 */
	public static final int FLAG = 3;
	/**
	 * For type specifies that this Parameter is a selection of one of several choices
	 */
	public static final int SELECTION = 4;
	/**
	 * FOLDER type specifies that this Parameter is a folder
	 */
	public static final int FOLDER = 5;
	/**
	 * Every attribute is kept as a string under a short key (name, desc, type, value, priority,
	 * cat, opt, option). The getters return null for an absent key, except priority and category.
	 */
	protected HashMap<String, String> properties = new HashMap<String, String>();
	
	// Constructs a Parameter
	public Parameter(){}
	
	/**
     * Constructor for a Parameter
     * @param parse Property string to describe Parameter
     */
	public Parameter(String parse)
	{
		// Splits on spaces outside double quotes into key=value tokens and drops the quote
		// characters. E.g. `name=in desc="two words" ` gives name→in and desc→two words. A token
		// splits at its first equals sign, so `desc="" ` gives an empty value and `value=a=b `
		// keeps a=b. A token is stored only when a following space ends it, so the last pair is
		// kept only if the line ends with a space.
		String token = "";
		boolean inQuotes = false;
		for(int i = 0; i < parse.length(); i++)
		{
			if(!inQuotes && parse.charAt(i) == ' ')
			{

				if(!token.isEmpty())
					properties.put(token.split("=", 2)[0], token.split("=", 2)[1]);
				token = "";
			}
			else
			{
				token += parse.charAt(i);
				if(parse.charAt(i) == '\"')
				{
					inQuotes = !inQuotes;
					// Removes the quote just added. The toggled flag keeps spaces inside quotes as
					// part of the value.
					token = token.substring(0, token.length() - 1);
				}
			}
		}

	}
	/**
	 * Gets the description of the current Parameter
	 * @return The description of the current Parameter
	 */
	public String getDescription()
	{
		return properties.get("desc");
	}
	/**
	 * Gets the name of the current Parameter
	 * @return The name of the current Parameter
	 */
	public String getName()
	{
		return properties.get("name");
	}
	/**
	 * Gets the properties of the current Parameter
	 * 
	 * @return HashMap containing the properties of the Parameter
	 */
	public HashMap<String, String> getProperties()
	{
		// Returns the live map, so changes to it change this Parameter.
		return properties;
	}
	/**
	 * Gets the type of the current parameter
	 * @return String containing type of the current Parameter
	 */
	public String getType()
	{
		return properties.get("type");
	}
	/**
	 * Gets the current default value of the Parameter
	 * 
	 * @return String containing the value of the parameter
	 */
	public String getValue()
	{
		return properties.get("value");
	}
	/**
	 * Gets the priority of this Parameter
	 * 
	 * @return String containing the priority of this Parameter
	 */
	public String getPriority()
	{
		String ret = properties.get("priority");
		// A missing priority counts as "0" so that compareTo can parse it.
		return (ret == null?"0":ret);
	}
	
	/**
	 * Sets the priority of this Parameter
	 * 
	 * @param val The priority to be associated with this Parameter
	 */
	public void setPriority(String val)
	{
	    properties.put("priority", val);
	}
	
	/**
     * Sets the description of the current Parameter
     * @param description The description of the current Parameter
     */
    public void setDescription(String description)
    {
        properties.put("desc", description);
    }
    
    /**
     * Sets the name of the current Parameter
     * @param name The name of the current Parameter
     */
    public void setName(String name)
    {
        properties.put("name", name);
    }
	/**
     * Sets the type of the current parameter
     * @param type The type of the current Parameter
     */
    public void setType(String type)
    {
        properties.put("type", type);
    }
    
    /**
     * Sets the default value of the Parameter
     * 
     * @param value The default value of the Parameter
     */
    public void setValue(String value)
    {
        properties.put("value", value);
    }
	
    /**
     * Sets the categories this Parameter belongs to
     * 
     * @param cat The categories to be attached to the Parameter
     */
    public void setCategory(String cat)
    {
    	properties.put("cat",cat);
    }
    
    /**
     * Gets the category that this parameter belongs to
     * 
     * @return The categories this Parameter belongs to
     */
    public String getCategory()
    {
    	String cat = properties.get("cat");
    	// A null or empty category is reported as "Default".
    	return (cat == null||cat.equals("")?"Default":cat);
    }
    
	/**
	 * Converts this Parameter to a JavaScript representation
	 */
	@Override
	public String toString()
	{
		// Writes each non-null property as "key":"value" in HashMap order, then drops the final
		// comma, if any.
		Iterator<String> it = properties.keySet().iterator();
		String ret = "{";
		while(it.hasNext())
		{
			String key = it.next();
			if(properties.get(key) != null)
			{
				ret += "\"" + key + "\":\"" + makeJson(properties.get(key)) + "\",";
			}
		}
		ret = ret.replaceAll(",$", "");
		ret += "}";
		return ret;
	}
	
	public static String makeJson(String input)
	{
		// Escapes backslash, newline, CR, tab and double quote as backslash sequences, e.g. a"b
		// becomes a\"b.
		return input.replaceAll("\\\\","\\\\\\\\").replaceAll("\n","\\\\n").replaceAll("\r","\\\\r").replaceAll("\t","\\\\t").replaceAll("\"","\\\\\"");
	}
	public int compareTo(Parameter o)
	{
		// Sorts by ascending numeric priority. A priority that is not an integer throws
		// NumberFormatException.
		return Integer.parseInt(this.getPriority()) - Integer.parseInt(o.getPriority());
	}
}
