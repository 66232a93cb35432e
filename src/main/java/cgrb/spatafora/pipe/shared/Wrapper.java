package cgrb.spatafora.pipe.shared;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

/**
 * A Wrapper object is an object that holds what Arguments an Application needs to be run
 * 
 */
public class Wrapper implements Serializable
{

    private static final long serialVersionUID = 781478011102503346L;
    /**
     * Parameters are kept in three lists by kind; getParameters merges them.
     */
    protected Vector<Argument> arguments = new Vector<Argument>();
    private String command;
    private String description;
    protected int id;
    protected Vector<Input> inputs = new Vector<Input>();
    protected boolean isPublic = false;
    protected String name;
    protected Vector<Output> outputs = new Vector<Output>();
    private String workingDir = "";

    /**
     * Package-private. The fields keep their defaults: empty lists, workingDir "", and a null
     * command and name.
     */
    Wrapper()
    {
    }

    /**
     * Constructs a Wrapper object with only the name: name
     * 
     * @param name
     */
    public Wrapper(String name)
    {
        this.name = name;
    }

    /**
     * Constructs a Wrapper using a line as the application definition and a Vector of parameters
     * 
     * @param name The name of a Wrapper
     * @param args Vector of Strings of applications and parameters to append to Wrapper
     */
    public Wrapper(String name, Vector<String> args)
    {
        // args.get(0) is the command, and each later entry is sorted by its leading tag. Entries
        // with no known tag are ignored, and each kind keeps its given order. An empty vector
        // throws.
        this.name = name;
        command = args.get(0);
        for(int i = 1; i < args.size(); i++)
        {
            // These are prefix tests, so any entry starting with a tag counts, e.g. "<arguments"
            // counts as an Argument.
            if(args.get(i).startsWith("<input"))
            {
                inputs.add(new Input(args.get(i)));
            }
            if(args.get(i).startsWith("<arg"))
            {
                arguments.add(new Argument(args.get(i)));
            }
            if(args.get(i).startsWith("<output"))
            {
                outputs.add(new Output(args.get(i)));
            }
        }
    }

    /**
     * Adds an Argument to the Vector of Arguments belonging to the Wrapper
     * 
     * @param arg The Argument to be added
     */
    public void addArgument(Argument arg)
    {
        arguments.add(arg);
    }

    /**
     * Adds an Input to the Vector of Inputs belonging to this Wrapper
     * 
     * @param input The Input to be added
     */
    public void addInput(Input input)
    {
        inputs.add(input);
    }

    /**
     * Adds an Output to the Vector of Outputs belonging to this Wrapper
     * 
     * @param output The Output to be added
     */
    public void addOutput(Output output)
    {
        outputs.add(output);
    }

    /**
     * Retrieves the command associated with this Wrapper
     * 
     * @return The command to to be run
     */
    public String getCommand()
    {
        return command;
    }

    /**
     * Retrieves the description of this Wrapper
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Retrieves the ID of this Wrapper
     * 
     * @return The ID of this Wrapper
     */
    public int getId()
    {
        return id;
    }

    /**
     * Retrieves the name of this Wrapper
     * 
     * @return The name of this Wrapper
     */
    public String getName()
    {
        return name;
    }

    /**
     * Retrieves the Outputs of this Wrapper
     * 
     * @return The Outputs of this wrapper
     */
    public Vector<Output> getOutputs()
    {
        // Returns a new Vector. Adding to it or removing from it leaves this Wrapper's list alone,
        // though the Output objects are shared.
        Vector<Output> ret = new Vector<Output>();
        ret.addAll(outputs);
        return ret;
    }

    /**
     * Retrieves all of the Parameters belonging to the Wrapper
     * 
     * @return Vector of all the Parameters associated with this Wrapper
     */
    public Vector<Parameter> getParameters()
    {
        // Merges inputs, arguments and outputs, then sorts by priority. Collections.sort is
        // stable, so equal priorities keep the inputs, arguments, outputs order.
        Vector<Parameter> ret = new Vector<Parameter>();
        ret.addAll(inputs);
        ret.addAll(arguments);
        ret.addAll(outputs);
        Collections.sort(ret);
        return ret;
    }

    /**
     * Retrieves the directory in which this Wrapper will be run
     * 
     * @return The working directory of this Wrapper
     */
    public String getWorkingDir()
    {
        return workingDir;
    }

    /**
     * Determines whether or not this Wrapper is public
     * 
     * @return true if public,            false if not
     */
    public boolean isPublic()
    {
        return isPublic;
    }

    /**
     * Sets the command of this Wrapper
     * 
     * @param command
     */
    public void setCommand(String command)
    {
        this.command = command;
    }

    /**
     * Sets the description of this Wrapper
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Sets the ID of this Wrapper
     * 
     * @param id The ID of this Wrapper
     */
    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * Sets the name of this Wrapper
     * 
     * @param name
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Sets whether this Wrapper is to be public or not
     * 
     * @param isPublic true if public, false if not
     */
    public void setPublic(boolean isPublic)
    {
        this.isPublic = isPublic;
    }

    /**
     * Sets this Wrapper's working directory
     * 
     * @param workingDir Directory where the Wrapper will be run
     */
    public void setWorkingDir(String workingDir)
    {
        this.workingDir = workingDir;
    }

    /**
     * Converts properties of this Wrapper to a JavaScript representation
     */
    @Override
    public String toString()
    {
        // name, description and command are escaped with makeJson, and a null field prints as null.
        String st = "{\"commandName\":\"" + Parameter.makeJson("" + name) + "\", \"desc\":\""
                + Parameter.makeJson("" + description) + "\", \"command\":\""
                + Parameter.makeJson("" + command) + "\",";

        st += "\"inputs\":[";
        for(int i = 0; i < inputs.size(); i++)
        {
            st += inputs.get(i).toString();
            // A comma goes only between elements, never after the last one.
            if(i < inputs.size() - 1)
            {
                st += ",";
            }
        }
        st += "],";

        st += "\"arguments\":[";
        for(int i = 0; i < arguments.size(); i++)
        {
            st += arguments.get(i).toString();
            if(i < arguments.size() - 1)
            {
                st += ",";
            }
        }
        st += "],";

        st += "\"outputs\":[";
        for(int i = 0; i < outputs.size(); i++)
        {
            st += outputs.get(i).toString();
            if(i < outputs.size() - 1)
            {
                st += ",";
            }
        }
        st += "]";
        st += "}";
        return st;
    }
}
