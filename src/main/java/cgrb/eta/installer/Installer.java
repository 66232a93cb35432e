/*
 * Interactive console installer that checks the platform, asks for two folders and MySQL details,
 * then stores the answers and lays out the shipped files. It exits with status 1 on Windows, on an
 * architecture other than i386 or x86_64, or on a Java version below 1.5. All answers come in
 * order from one standard-input reader shared by getFolderPath and the MySQL loop. Once the
 * details connect, main saves them through the Settings singleton, moves files from the working
 * directory into the webapps and shared folders, and writes launcher scripts into the shared
 * folder's bin directory.
 */
package cgrb.eta.installer;

import cgrb.eta.server.settings.Setting;
import cgrb.eta.server.settings.Settings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.DriverManager;
import java.util.HashMap;

/**
 * A setup class to assist in the installation of ETA.
 */
@SuppressWarnings("deprecation")
public class Installer
{
    public static void main(String args[]) throws IOException
    {
        // Prints the class name with dots turned to slashes, cgrb/eta/installer/Installer.
        System.out.println(Installer.class.getName().replaceAll("\\.", "/"));
        // Java names 64-bit x86 "amd64" on Linux; it takes the x86_64 path.
        String osType = System.getProperty("os.arch").equals("amd64") ? "x86_64" : System.getProperty("os.arch");
        String osName = System.getProperty("os.name");

        // Maps each supported architecture to the suffix of its prebuilt binaries; x86_64 gives
        // ".64", so spawnuser.64 and liblogin.so.64 are picked further down. Only i386 and x86_64
        // get past the checks below, so those later lookups always find an entry.
        HashMap<String, String> arch = new HashMap<String, String>();

        arch.put("i386", ".32");
        arch.put("x86_64", ".64");

        System.out
                .println("Thank you for installing ETA I will try to make this as easy as possible.");
        System.out
                .println("First I am just going to see if ETA will work with your system");
        // Lower-casing first means any os.name beginning with Windows, whatever its case, ends the
        // run with status 1.
        if(osName.toLowerCase().startsWith("windows"))
        {
            System.out
                    .println("Yikes, sorry it looks like you are running windows. ETA is not designed for windows os and it will not work.");
            System.out
                    .println("If you are really trying to install ETA on a server than I suggest you get a free and open OS like centos or any other linux distro. Sorry");
            System.exit(1);
        }
        System.out
                .println("It looks like you are running a propper operating system, good for you.");

        // osType is already normalized, so amd64 lands in the x86_64 branch; any other
        // architecture stops with status 1.
        if(osType.equals("i386"))
        {
            System.out
                    .println("Hmm you have a 32 bit OS, this isn't the end of the world but I suggest you install ETA on a 64 bit server. It can be a memory hog sometimes");
        }
        else if(osType.equals("x86_64"))
        {
            System.out.println("Good Good. I see you have a 64bit OS.");
        }
        else
        {
            System.out
                    .println("Hmm weird, I don't know what architecture you server is. ETA is only supported on i386 and x86_64 not "
                            + osType
                            + " but you can compile two binaries and do the install manually if you want ETA that badly.");
            System.out
                    .println("You can find help on how to do this on the ETA website. I am sorry it wasn't easy to install");
            System.exit(1);
        }

        // Reads the first three characters of java.version (all of it if shorter) as a number,
        // e.g. "1.6.0_45" gives 1.6 and "21" gives 21.
        String version = System.getProperty("java.version");
        double versionNumber = Double.parseDouble(version.substring(0, Math.min(3, version.length())));

        if(versionNumber < 1.5)
        {
            System.out
                    .println("So I have detected that you are running a version of java that is below 1.5.");
            System.out
                    .println("This is a problem because I will not work, you must make sure that you are running at least 1.5");
            System.exit(1);
        }
        // One buffered reader serves every prompt; a second reader on System.in could swallow
        // lines this one has already buffered.
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

        System.out
                .println("Well it looks like ETA can be installed! Lets start the proccess");
        System.out
                .println("First I will need to know the path of the servlet manager's webapps folder. Can you please tell me what it is?");
        // getFolderPath blocks until a line names an existing writable directory and keeps the
        // text as typed, so a trailing slash gives paths such as /srv/webapps//settings later,
        // which the file system still accepts.
        String webappsPath = getFolderPath(br);

        System.out
                .println("Sweet it looks like the path you provided was good.");
        System.out
                .println("Now I will need the path to the folder that ETA will put shared resources like scripts and such.");
        System.out
                .println("This folder will have to be shared over the network so every computer can use them. I suggest /local/cluster/ETA");
        // Checked the same way as the webapps folder; this folder receives the local files, both
        // binaries and the bin scripts.
        String localFolder = getFolderPath(br);

        System.out.println("Cool looks like that path will work");
        System.out.println();
        System.out.println("Now lets set up the mysql server.");
        String sqlServer = null;
        String sqlUser = null;
        String sqlPass = null;
        String sqlDatabase = null;

        boolean sqlWorked = false;
        // All four questions are asked again after every failure, so a wrong password means
        // retyping the server, user and database too.
        while(!sqlWorked)
        {
            System.out
                    .println("What MySQL server is ETA going to connect to? you should include the port. ie server:3306");
            sqlServer = br.readLine();
            System.out.println("What is the MySQL username?");
            sqlUser = br.readLine();
            System.out.println("What is the password of user:" + sqlUser + "?");
            sqlPass = br.readLine();
            System.out
                    .println("What is the name of the database eta will use?");
            sqlDatabase = br.readLine();
            // Once input has ended every answer is null, so asking again would never end.
            if(sqlDatabase == null)
            {
                throw new EOFException("Input ended before the MySQL details worked");
            }
            try
            {
                // Loading the driver by name registers it with DriverManager; if the class is
                // missing, the exception lands in the same catch as wrong credentials.
                Class.forName("com.mysql.jdbc.Driver");
                DriverManager.getConnection(
                        "jdbc:mysql://" + sqlServer + "/", sqlUser, sqlPass)
                        .close();
                sqlWorked = true;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                System.out
                        .println("I am afraid I couldn't connect to the MySQL server with the information you provided me, try again please.");
            }
        }
        System.out
                .println("Great, it works I can connect to the database with the information you gave me. Thanks!");

        File myPath = new File("");

        String[] path = System.getProperty("java.library.path").split(":");

        for(String pathEntry : path)
        {
            File entryFile = new File(pathEntry);
            if(entryFile.canWrite())
            {
                break;
            }
        }

        // The keys written here are the ones SettingSetter.isConectionSetUp reads back; each value
        // is a String wrapped in a Setting.
        Settings settings = Settings.getInstance();

        settings.putSetting("sqlserver", new Setting(sqlServer));
        settings.putSetting("sqlusername", new Setting(sqlUser));
        settings.putSetting("sqluserpass", new Setting(sqlPass));
        settings.putSetting("sqlschemata", new Setting(sqlDatabase));

        settings.putSetting("localPath", new Setting(localFolder));
        settings.putSetting("webapps", new Setting(webappsPath));

        // Saving comes before any file move, so the answers stay stored even if a move below
        // throws.
        settings.save();

        // myPath is an empty File, so getAbsolutePath gives the working directory. The local,
        // webapps and settings entries and the suffixed binaries must sit there. listFiles returns
        // null when a folder is missing, which throws in the loop. Files.move also moves files to
        // another filesystem, and throws where a move fails, so a failed move is never reported as
        // done.
        File localPath = new File(myPath.getAbsolutePath() + "/local");

        // Each entry keeps its name under localFolder; REPLACE_EXISTING overwrites a file of that
        // name, but a target directory that is not empty makes Files.move throw.
        for(File localFile : localPath.listFiles())
        {
            Files.move(localFile.toPath(), new File(localFolder + "/"
                    + localFile.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        File webappsDir = new File(myPath.getAbsolutePath() + "/webapps");

        for(File webapp : webappsDir.listFiles())
        {
            Files.move(webapp.toPath(), new File(webappsPath + "/" + webapp.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }

        // The settings file goes into the webapps folder, not the shared one.
        File settingsFile = new File(myPath.getAbsolutePath() + "/settings");
        Files.move(settingsFile.toPath(), new File(webappsPath + "/" + "settings").toPath(),
                StandardCopyOption.REPLACE_EXISTING);

        // The architecture suffix is dropped on the way, e.g. spawnuser.64 becomes
        // localFolder/spawnuser.
        File spawnUser = new File(myPath.getAbsolutePath() + "/spawnuser"
                + arch.get(osType));
        Files.move(spawnUser.toPath(), new File(localFolder + "/spawnuser").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        
        // Renamed the same way, so on a 32-bit host liblogin.so.32 becomes liblogin.so.
        File libLogin = new File(myPath.getAbsolutePath() + "/liblogin.so"+ arch.get(osType));
        Files.move(libLogin.toPath(), new File(localFolder + "/liblogin.so").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        
        // Each launcher is a two-line bash script that passes its arguments on with $@; with
        // /local/cluster/ETA the first runs java -jar /local/cluster/ETA/ETAMon.jar. The bin
        // folder must already exist, because FileWriter does not create parent folders.
        makeFile(new File(localFolder + "/bin/" + "ETAMon"), "#!/bin/bash\njava -jar "+localFolder+"/ETAMon.jar $@");
        
        makeFile(new File(localFolder + "/bin/" + "ETAStart"), "#!/bin/bash\njava -jar -classpath "+localFolder+"/SGELib/ -Djava.library.path="+localFolder+"/SGELib/ "+localFolder+"/ETAStart.jar $@");
        
        makeFile(new File(localFolder + "/bin/" + "ETASubmit"), "#!/bin/bash\njava -jar "+localFolder+"/ETASubmit.jar $@");
        
        

        System.out.println("Whoah I am done, that was easy.");
    }
    
    /**
     * Writes contents to f, replacing any existing file, then marks it executable for every user,
     * since the second argument to setExecutable is false. An IOException from the write is
     * printed and not rethrown, so main carries on and setExecutable still runs.
     */
    private static void makeFile(File f, String contents)
    {
        try
        {
            BufferedWriter w = new BufferedWriter(new FileWriter(f));
            w.append(contents);
            w.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        f.setExecutable(true, false);
    }

    /**
     * Reads lines until one names an existing, writable directory and returns that line unchanged.
     * Blank input prompts again; end of input (null) throws EOFException.
     */
    private static String getFolderPath(BufferedReader br) throws IOException
    {
        // The first answer is read before the loop; each rejected case reads the next line at the
        // end of its pass.
        String folderPath = br.readLine();
        boolean gaveGoodPath = false;
        while(!gaveGoodPath)
        {
            if(folderPath == null)
            {
                throw new EOFException("Input ended before a folder was given");
            }
            // continue skips the folder checks, so an empty line never reaches new File.
            if(folderPath.equals(""))
            {
                System.out
                        .println("Hmm I am sorry did you type anything in? because I didn't get anything.");
                System.out.println("Why don't you try again.");
                folderPath = br.readLine();
                continue;
            }
            File f = new File(folderPath);
            // Together the two tests reject plain files and missing paths alike; write access is
            // checked only after both pass.
            if(f.exists() && f.isDirectory())
            {
                if(f.canWrite())
                {
                    gaveGoodPath = true;
                    return folderPath;
                }
                else
                {
                    System.out
                            .println("Aww so close you gave me a path that exists but I don't have access to write to it.");
                    System.out
                            .println("You can change the permissions or terminate me and run me as someone else. What say you?");
                    System.out
                            .println("Enter the same path or a new one when you make up your mind.");
                }
            }
            else
            {
                System.out
                        .println("Well it looks like the path you gave me isn't a folder or doesn't exist.");
                System.out
                        .println("You should try again, but give me a path to a folder that exists.");
            }
            folderPath = br.readLine();
        }
        return folderPath;
    }
}
