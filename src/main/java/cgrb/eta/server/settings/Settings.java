package cgrb.eta.server.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * The shared settings, kept as a serialized map of named Setting objects in the file "settings"
 * in the working directory.
 */
public class Settings
{
    private static Settings instance;

    private File file = new File("settings");
    private HashMap<String, Setting> settings = new HashMap<String, Setting>();

    /**
     * Loads the settings file when it exists; otherwise starts with no settings.
     */
    @SuppressWarnings("unchecked")
    private Settings()
    {
        if(file.exists())
        {
            try
            {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
                settings = (HashMap<String, Setting>) in.readObject();
                in.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the one shared instance, loading it on first use.
     */
    public static synchronized Settings getInstance()
    {
        if(instance == null)
        {
            instance = new Settings();
        }
        return instance;
    }

    /**
     * Returns the named setting, or an empty Setting when there is none.
     */
    public Setting getSetting(String name)
    {
        Setting setting = settings.get(name);
        return setting == null ? new Setting() : setting;
    }

    public void putSetting(String name, Setting setting)
    {
        settings.put(name, setting);
    }

    /**
     * Writes every setting to the settings file, replacing it, and prints any write error.
     */
    public void save()
    {
        try
        {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(settings);
            out.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
}
