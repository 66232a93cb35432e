package cgrb.spatafora.pipe.shared;

/**
 * Defines an Output argument from an application, and the attributes which are associated with it
 */
public class Output extends Parameter
{
	private static final long serialVersionUID = 6038478996731575631L;

	public Output()
	{
	    super();
	}
	
	/**
	 * Creates an Output argument with parameters defined in the given string
	 * @param line String from which For Output parameter will be parsed
	 */
	public Output(String line)
	{
	    // Strips the "<output" tag before the key=value parsing, as Input does for "<input".
	    super(line.replaceFirst("<output", ""));
	}
}
