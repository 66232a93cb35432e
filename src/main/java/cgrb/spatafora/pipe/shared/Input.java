package cgrb.spatafora.pipe.shared;

/**
 * Defines an argument containing attributes of a parameter
 */
public class Input extends Parameter
{
    private static final long serialVersionUID = 7453709524079338208L;

    public Input()
    {
        super();
    }
    
    /**
     * Creates an Input from the parameterized string
     * @param line The String from which will be parsed
     */
    public Input(String line)
    {
        // Drops the leading "<input" tag so the rest parses as space-separated key=value pairs.
        // Only the first occurrence is removed.
        super(line.replaceFirst("<input",""));
    }
    
    /**
     * Gets the name of command line option
     * @return The command line option
     */
    public String getOption()
    {
    	// null when the definition gave no option.
    	return properties.get("option");
    }
    
    /**
     * Tests if this Parameter is an optional or non optional Parameter
     * @return true if optional false if required
     */
    public boolean isOptional()
    {
        // Optional only when "opt" reads as "true" in any case; a missing or other value means
        // required.
        String opt = properties.get("opt");

        if(opt != null && Boolean.parseBoolean(opt))
        {
            return true;
        }
        return false;
    }

    /**
     * Sets the command line option for this parameter
     * @param option The name of the option that indicates this parameter
     */
    public void setOption(String option)
    {
        // Kept under "option" as given, with no check or change.
        properties.put("option", option);
    }
    
    /**
     * Sets the optional flag if the argument is optional
     * @param opt True if argument is optional
     */
    public void setOptional(boolean opt)
    {
        properties.put("opt", opt+"");
    }
}
