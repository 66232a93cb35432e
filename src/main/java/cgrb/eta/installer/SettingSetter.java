/*
 * Command-line helper over the same Settings store the installer writes. With no arguments it
 * prints true or false for whether the four stored MySQL values are non-empty and can log in; with
 * two it stores the first as a setting name and the second as its value, then saves.
 */
package cgrb.eta.installer;

import cgrb.eta.server.settings.Setting;
import cgrb.eta.server.settings.Settings;

import java.sql.DriverManager;

@SuppressWarnings("deprecation")
public class SettingSetter
{
    public static void main(String[] args)
    {
        if(args.length == 0)
        {
            System.out.println(isConectionSetUp());
        }
        else if(args.length == 2)
        {
            // The value is always stored as a String, so a later getIntValue or getBooleanValue on
            // it would throw ClassCastException.
            Settings settings = Settings.getInstance();
            settings.putSetting(args[0], new Setting(args[1]));
            settings.save();
        }
        else
        {
            System.out.println("Usage: SetSetting name value");
        }
    }

    public static boolean isConectionSetUp()
    {
        Settings settings = Settings.getInstance();
        String sqlServerLoc = settings.getSetting("sqlserver")
                .getStringValue();
        String sqlServerUsername = settings.getSetting("sqlusername")
                .getStringValue();
        String sqlServerUserPass = settings.getSetting("sqluserpass")
                .getStringValue();
        String sqlServerSchemata = settings.getSetting("sqlschemata")
                .getStringValue();

        // getStringValue turns a null value into an empty string, so a stored null fails this test
        // as well.
        if(sqlServerLoc.equals("") || sqlServerUsername.equals("")
                || sqlServerUserPass.equals("") || sqlServerSchemata.equals(""))
        {
            return false;
        }
        if(!attemptConection(sqlServerLoc, sqlServerSchemata,
                sqlServerUsername, sqlServerUserPass, false).equals(""))
        {
            return false;
        }
        return true;
    }

    /**
     * Returns an empty string on success and the exception's localized message on failure, which
     * isConectionSetUp compares against empty.
     */
    public static String attemptConection(String sqlServerLoc,
            String sqlServerSchemata, String sqlServerUsername,
            String sqlServerUserPass, boolean createUser)
    {
        try
        {
            Class.forName("com.mysql.jdbc.Driver");
            DriverManager.getConnection(
                    "jdbc:mysql://" + sqlServerLoc + "/", sqlServerUsername,
                    sqlServerUserPass).close();
        }
        catch(Exception e)
        {
            System.out.println(e.getLocalizedMessage());
            return e.getLocalizedMessage();
        }
        return "";
    }
}
