/*
 * Checks how Wrapper and its Input, Argument and Output parameters parse definition text and
 * render JSON.
 */
package cgrb.spatafora.pipe.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class WrapperTest
{
    @Test
    public void wrapperSortsTheDefinitionLines()
    {
        // The first line becomes the command and each tag line becomes a parameter of the kind its
        // tag names.
        Vector<String> def = new Vector<String>();
        def.add("blastall");
        def.add("<input name=query type=FILE priority=2 >");
        def.add("<arg name=evalue value=10 priority=3 >");
        def.add("<output name=report priority=1 >");
        Wrapper w = new Wrapper("blast", def);

        assertEquals("blastall", w.getCommand());
        assertEquals("query", w.inputs.get(0).getName());
        assertEquals("FILE", w.inputs.get(0).getType());
        assertEquals("10", w.arguments.get(0).getValue());
        assertEquals("report", w.getOutputs().get(0).getName());

        // getParameters orders by priority, so priorities 1, 2 and 3 give report, query, evalue,
        // unlike the input order query, evalue, report.
        Vector<Parameter> sorted = w.getParameters();
        assertEquals("report", sorted.get(0).getName());
        assertEquals("query", sorted.get(1).getName());
        assertEquals("evalue", sorted.get(2).getName());

        // desc renders as the text null when none was given, and each parameter lists the
        // attributes given in its tag.
        assertEquals("{\"commandName\":\"blast\", \"desc\":\"null\", \"command\":\"blastall\","
                + "\"inputs\":[{\"name\":\"query\",\"type\":\"FILE\",\"priority\":\"2\"}],"
                + "\"arguments\":[{\"name\":\"evalue\",\"priority\":\"3\",\"value\":\"10\"}],"
                + "\"outputs\":[{\"name\":\"report\",\"priority\":\"1\"}]}", w.toString());
    }

    @Test
    public void parsingAndJsonRules()
    {
        Input in = new Input("<input name=query desc=\"query file\" opt=true ");
        assertEquals("query file", in.getDescription());
        assertTrue(in.isOptional());
        assertEquals("Default", in.getCategory());

        Argument arg = new Argument("<arg name=evalue opt=true ");
        assertTrue(arg.isOptional());
        assertFalse(new Argument("<arg name=evalue ").isOptional());

        // An empty quoted desc gives an empty string, and value=a=b keeps everything after the
        // first equals sign.
        Input empty = new Input("<input desc=\"\" value=a=b ");
        assertEquals("", empty.getDescription());
        assertEquals("a=b", empty.getValue());

        // makeJson escapes a newline, a tab and a double quote as backslash sequences, and
        // toString applies the same escaping to the command.
        assertEquals("a\\nb\\tc\\\"d", Parameter.makeJson("a\nb\tc\"d"));
        Wrapper w = new Wrapper("grep");
        w.setCommand("grep \"a b\"");
        assertTrue(w.toString().contains("\"command\":\"grep \\\"a b\\\"\","));
    }
}
