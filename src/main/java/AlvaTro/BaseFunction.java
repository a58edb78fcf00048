package AlvaTro;

/**
 * A scalar function of client-side SQL: its name, result type and the number of arguments it takes.
 */
public abstract class BaseFunction
{
	protected static final ValueUtil argConverter = ValueUtil.converter;
	private final String name;
	private final int resultType;
	private final int minArguments;
	private final int maxArguments;

	public BaseFunction(String name, int resultType, int minArguments, int maxArguments)
	{
		this.name = name;
		this.resultType = resultType;
		this.minArguments = minArguments;
		this.maxArguments = maxArguments;
	}

	public abstract Object evaluate(EvalContext context, Object[] args) throws Exception;

	public boolean isCastFlag()
	{
		return false;
	}

	protected boolean getBooleanOption(ConnectionProperties properties, PropertyKey key, boolean def)
	{
		return StringUtils.toBoolean(properties.getProperty(key.name()), def);
	}
}
