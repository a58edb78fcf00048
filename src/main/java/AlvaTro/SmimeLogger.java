package AlvaTro;

/**
 * Forwards S/MIME log messages, prefixed with "SMIME: ", to a LogSink or a LogListener. Each
 * constructor sets one target and leaves the other null. Detail and data events are ignored.
 */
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
    public void log(int level, String message)
    {
        // Checks each target for null on its own, so a message goes only to the target given in
        // the constructor.
        if(logger != null)
        {
            logger.log(level, (new StringBuilder()).append("SMIME: ").append(message).toString());
        }
        if(listener != null)
        {
            listener.log(level, (new StringBuilder()).append("SMIME: ").append(message).toString());
        }
    }

    @Override
    public void onDetail(String name, String value, String detail, String extra)
    {
    }

    @Override
    public void onData(String name, String type, String encoding, byte data[])
    {
    }

    private LogSink logger = null;
    private LogListener listener = null;
}
