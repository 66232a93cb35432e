package cgrb.spatafora.pipe.shared;

/**
 * 
 * An Argument object that defines the interaction that a user should have with a command
 *
 */
public class Argument extends Parameter
{

    private static final long serialVersionUID = -3361084093118573647L;

    public Argument()
    {
        super();
    }

    /**
     * Uses the parametized line to create this object
     * @param line String line containing all defining values of this object
     */
    public Argument(String line)
    {
        super(line.replaceFirst("<arg", ""));
    }

    /**
     * Tests if this Parameter is an optional or non optional Parameter
     * @return true if optional false if required
     */
    public boolean isOptional()
    {
        // "opt" is stored as text. Only a value Boolean.parseBoolean accepts ("true" in any case)
        // makes this optional; a missing or other value means required.
        String opt = properties.get("opt");

        if(opt != null && Boolean.parseBoolean(opt))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Sets the optional flag if the argument is optional
     * @param opt True if argument is optional
     */
    public void setOptional(boolean opt)
    {
        // Stored as "true" or "false", so isOptional reads it back and toString prints it.
        properties.put("opt", opt+"");
    }
}
