package AlvaTro;

class SmimeLogger
    implements SmimeListener
{

    public SmimeLogger(LogSink logger)
    {
        this.logger = logger;
        listener = null;
    }

    public SmimeLogger(LogListener listener)
    {
        logger = null;
        this.listener = listener;
    }

    @Override
    public void log(int i, String s)
    {
        if(logger != null)
        {
            logger.log(i, (new StringBuilder()).append("SMIME: ").append(s).toString());
        }
        if(listener != null)
        {
            listener.log(i, (new StringBuilder()).append("SMIME: ").append(s).toString());
        }
    }

    @Override
    public void onDetail(String s, String s1, String s2, String s3)
    {
    }

    @Override
    public void onData(String s, String s1, String s2, byte abyte0[])
    {
    }

    private LogSink logger = null;
    private LogListener listener = null;
}
