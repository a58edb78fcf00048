package AlvaTro;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the SSH engine's component base, which this project does not rebuild: it keeps the settings it is
 * given under their names and answers them back. It opens no connection.
 */
public class SshComponentBase
{
    protected static final int UNKNOWN_SETTING = 1;

    public boolean initializing = false;
    protected final Object sync;
    private final Map<String, String> settings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    protected SshComponentBase(Object sync)
    {
        this.sync = sync;
    }

    protected void set(String name, Object value) throws SettingException
    {
        settings.put(name, String.valueOf(value));
    }

    public String resolve(String name) throws SettingException
    {
        String value = settings.get(name);
        if(value == null)
        {
            throw new SettingException(UNKNOWN_SETTING, "Unknown setting: " + name);
        }
        return value;
    }

    public void setCompressionAlgorithms(String value) throws SettingException
    {
        set("CompressionAlgorithms", value);
    }

    public void setEncryptionAlgorithms(String value) throws SettingException
    {
        set("EncryptionAlgorithms", value);
    }

    public void setHostKeyAlgorithms(String value) throws SettingException
    {
        set("HostKeyAlgorithms", value);
    }

    public void setPort(int value) throws SettingException
    {
        set("Port", value);
    }

    public void setTimeout(int value) throws SettingException
    {
        set("Timeout", value);
    }
}
