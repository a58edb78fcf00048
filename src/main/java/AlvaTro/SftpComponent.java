package AlvaTro;

/**
 * Stand-in for the SFTP component, which this project does not rebuild: it keeps the settings it is given, and
 * execute(command) sets one ("Name=Value", answering "") or reads one back ("Name"). A command that fails is
 * reported through its handler's onError. It opens no connection and transfers no file.
 */
public class SftpComponent extends SshComponentBase
{
    private final SftpEventHandler handler;

    public SftpComponent(SftpEventHandler handler, Object sync)
    {
        super(sync);
        this.handler = handler;
    }

    public String execute(String command) throws SettingException
    {
        int equals = command.indexOf('=');
        try
        {
            if(equals < 0)
            {
                return resolve(command.trim());
            }
            set(command.substring(0, equals).trim(), command.substring(equals + 1));
            return "";
        }
        catch(SettingException e)
        {
            synchronized(sync)
            {
                handler.onError(UNKNOWN_SETTING, e.getMessage(), "", "");
            }
            throw e;
        }
    }

    public void setConnected(boolean value) throws SettingException
    {
        set("Connected", value);
    }

    public void setCertStore(String value) throws SettingException
    {
        set("CertStore", value);
    }

    public void setCertStoreType(int value) throws SettingException
    {
        set("CertStoreType", value);
    }

    public void setAcceptAnyHostKey(boolean value) throws SettingException
    {
        set("AcceptAnyHostKey", value);
    }

    public void setCertStorePassword(String value) throws SettingException
    {
        set("CertStorePassword", value);
    }

    public void setCertSubject(String value) throws SettingException
    {
        set("CertSubject", value);
    }

    public void setAuthMode(int value) throws SettingException
    {
        set("AuthMode", value);
    }

    public void setHost(String value) throws SettingException
    {
        set("Host", value);
    }

    public void setUser(String value) throws SettingException
    {
        set("User", value);
    }

    public void setStartByte(long value) throws SettingException
    {
        set("StartByte", value);
    }
}
