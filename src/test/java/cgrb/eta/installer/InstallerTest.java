/*
 * Installs a stub distribution in child JVMs and checks the result. install() runs once before the
 * tests: it copies stubs/dist into a scratch dist folder, makes webapps on /dev/shm and local in a
 * temporary folder, then feeds the Installer a scripted sequence of answers and keeps what it
 * printed. Each test reads that shared state, or starts SettingSetter or the Installer again
 * through run(), which writes the given standard input, collects the output and asserts the exit
 * status.
 */
package cgrb.eta.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the Installer and SettingSetter in a child JVM on a scratch copy of stubs/dist, against
 * the MariaDB server and test user that .ci/run sets up.
 */
public class InstallerTest
{
    private static final String SQL_SERVER = "localhost:3306";
    private static final String SQL_USER = "eta_test";
    private static final String SQL_PASS = "eta_test_pw";
    private static final String INSTALLER = "cgrb.eta.installer.Installer";
    private static final String SETTER = "cgrb.eta.installer.SettingSetter";

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    // A tmpfs, so the webapps files are moved to another filesystem.
    @ClassRule
    public static TemporaryFolder shm = new TemporaryFolder(new File("/dev/shm"));

    private static File dist;
    private static File webapps;
    private static File local;
    private static String installOutput;

    @BeforeClass
    public static void install() throws Exception
    {
        dist = tmp.newFolder("dist");
        Path from = Paths.get("stubs/dist");
        try(Stream<Path> files = Files.walk(from))
        {
            // A Stream is not Iterable, so its iterator method is cast to one for the for loop.
            for(Path p : (Iterable<Path>) files::iterator)
            {
                // Files.walk yields each directory before its contents and starts with the root
                // itself, which relativizes to an empty path and so resolves to dist;
                // REPLACE_EXISTING lets that first copy land on the folder newFolder already made.
                Files.copy(p, dist.toPath().resolve(from.relativize(p).toString()),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        webapps = shm.newFolder("webapps");
        local = tmp.newFolder("local");
        // A blank answer, a missing folder and a wrong password are each asked again.
        installOutput = run(0, dist, "\n/no/such/folder\n" + webapps + "\n" + local + "\n"
                + SQL_SERVER + "\n" + SQL_USER + "\nwrong\neta\n"
                + SQL_SERVER + "\n" + SQL_USER + "\n" + SQL_PASS + "\neta\n", INSTALLER);
    }

    @Test
    public void installMovesTheFilesAndWritesTheLaunchers() throws Exception
    {
        // Each message matches one rejected answer in the install script: the blank line,
        // /no/such/folder, and the first set of connection answers, which carries the password
        // wrong.
        assertTrue(installOutput.contains("did you type anything in?"));
        assertTrue(installOutput.contains("isn't a folder or doesn't exist"));
        assertTrue(installOutput.contains("couldn't connect to the MySQL server"));
        assertTrue(installOutput.endsWith("Whoah I am done, that was easy.\n"));

        // The settings file is in webapps and gone from dist, so it was moved rather than copied.
        assertTrue(new File(webapps, "settings").isFile());
        assertFalse(new File(dist, "settings").exists());
        assertTrue(new File(webapps, "README").isFile());
        assertTrue(new File(local, "bin/README").isFile());
        // run() passes -Dos.arch=amd64, which is why the 64-bit spawnuser and liblogin.so are
        // expected.
        assertTrue(read(new File(local, "spawnuser")).contains("64-bit spawnuser"));
        assertTrue(read(new File(local, "liblogin.so")).contains("64-bit liblogin.so"));
        for(String launcher : new String[] {"ETAMon", "ETAStart", "ETASubmit"})
        {
            File f = new File(local, "bin/" + launcher);
            assertTrue(read(f).startsWith("#!/bin/bash\njava -jar"));
            assertTrue(f.canExecute());
        }
    }

    @Test
    public void settingSetterReportsOnTheInstall() throws Exception
    {
        // A fresh install reports just true; after sqluserpass is set to wrong, the report ends in
        // false after at least one other line.
        assertEquals("true\n", run(0, webapps, "", SETTER));
        run(0, webapps, "", SETTER, "sqluserpass", "wrong");
        assertTrue(run(0, webapps, "", SETTER).endsWith("\nfalse\n"));
        // A name with no value prints the usage line and still exits 0.
        assertEquals("Usage: SetSetting name value\n", run(0, webapps, "", SETTER, "sqluserpass"));
        // Without a settings file every setting reads as empty.
        assertEquals("false\n", run(0, tmp.newFolder(), "", SETTER));
    }

    @Test
    public void unsupportedPlatformsExitWithOne() throws Exception
    {
        // These -D options come after run()'s own -Dos.arch=amd64, and the checks rely on the
        // later value taking effect.
        assertTrue(run(1, dist, "", "-Dos.name=Windows 10", INSTALLER).contains("running windows"));
        assertTrue(run(1, dist, "", "-Dos.arch=sparc", INSTALLER).contains("not sparc"));
    }

    private static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /**
     * Runs a class of this project in a child JVM in dir with the given standard input, checks
     * its exit status and returns what it printed.
     */
    private static String run(int exit, File dir, String input, String... args) throws Exception
    {
        List<String> command = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-Dos.arch=amd64", "-cp",
                System.getProperty("java.class.path")));
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).directory(dir).redirectError(Redirect.INHERIT)
                .start();
        Writer w = new OutputStreamWriter(p.getOutputStream(), "UTF-8");
        w.write(input);
        w.close();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
        StringBuilder out = new StringBuilder();
        String line;
        // A broken run asks again forever once its input is used up, so it is stopped.
        for(int n = 0; n < 500 && (line = r.readLine()) != null; n++)
        {
            out.append(line).append('\n');
        }
        // The child is killed here unless it has already exited; one killed this way reports a
        // nonzero status, so the assertion fails and shows the collected output as its message.
        p.destroyForcibly();
        assertEquals(out.toString(), exit, p.waitFor());
        return out.toString();
    }
}
