/*
 * Exposes a StorageClient through plain setters and relays the client's transfer events to an
 * optional EventSink. The constructor builds the client with this object as its listener and
 * applies a fixed set of defaults. After that, each setter passes its value to the client, its
 * proxy or its settings object. Every checked SslException raised on the way is rethrown as the
 * unchecked SettingRuntimeException, so callers need no try blocks. Events flow the other way: the
 * client calls the TransferListener methods here, and each one is passed on unchanged to the sink
 * when one was given and dropped otherwise.
 */
package AlvaTro;

public class ClientWrapper
	implements TransferListener
{
	/**
	 * Created once in the three-argument constructor and used by every setter; being private and
	 * assigned only there, it is never replaced.
	 */
	private StorageClient client = null;
	/**
	 * Optional receiver of relayed events; when null, each callback does nothing.
	 */
	private EventSink listener = null;

	/**
	 * Builds a wrapper with no event sink, so all client events are discarded.
	 */
	public ClientWrapper()
	{
		this(null);
	}

	public ClientWrapper(EventSink listener)
	{
		this(listener, null);
	}

	/**
	 * Creates the client with this wrapper as its listener, and with the given owner, or this
	 * wrapper when owner is null.
	 */
	public ClientWrapper(EventSink listener, Object owner)
	{
		this.listener = listener;

		try
		{
			client = new StorageClient(this, (owner != null ? owner : this));
			// The flag stays true only while the defaults below are applied. It is cleared after
			// the try block whether or not one of them raised an SslException.
			client.loadingDefaults = true;
			client.setOverwrite(false);
			// Apart from region us-east-1 and idle timeout 60, every default here is zero, empty
			// or false.
			client.setBucket("");
			client.setRangeStart(0);
			client.setServer("");
			client.setRangeEnd(0);
			client.setEncoding(0);
			client.setContentType("");
			client.setSecure(false);
			client.setRegion("us-east-1");
			client.setVersionId("");
			client.setSocketTimeout(0);
			client.setIdleTimeout(60);
		}
		catch (SslException e)
		{
		}

		client.loadingDefaults = false;
	}

	/**
	 * Each setter follows the same shape: delegate to the client, and wrap a checked SslException
	 * in SettingRuntimeException so the cause is kept for the caller.
	 */
	public void setServer(String value)
	{
		try
		{
			client.setServer(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	/**
	 * Takes the numeric proxy type directly; the string overload below maps names onto these
	 * codes.
	 */
	public void setProxyType(int value)
	{
		try
		{
			client.getProxy().setType(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	/**
	 * Matches names without regard to case, so "socks5" sets type 3 and "SOCKS4A" sets 10. A null
	 * or unrecognised name throws SslException inside the try, and the catch turns it into
	 * SettingRuntimeException like any client failure.
	 */
	public void setProxyType(String value)
	{
		try
		{
			if (value == null)
			{
				throw new SslException("The Enum string value can't be null.");
			}
			else if (value.equalsIgnoreCase("NONE"))
			{
				setProxyType(0);
			}
			else if (value.equalsIgnoreCase("TUNNEL"))
			{
				setProxyType(1);
			}
			else if (value.equalsIgnoreCase("SOCKS4"))
			{
				setProxyType(2);
			}
			else if (value.equalsIgnoreCase("SOCKS5"))
			{
				setProxyType(3);
			}
			else if (value.equalsIgnoreCase("SOCKS4A"))
			{
				setProxyType(10);
			}
			else
			{
				throw new SslException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	/**
	 * Proxy settings go to the client's proxy object, which is fetched through getProxy on every
	 * call.
	 */
	public void setProxyHost(String value)
	{
		try
		{
			client.getProxy().setHost(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	public void setProxyUser(String value)
	{
		try
		{
			client.getProxy().setUser(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	public void setProxyPort(int value)
	{
		try
		{
			client.getProxy().setPort(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	public void setProxyPassword(String value)
	{
		try
		{
			client.getProxy().setPassword(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	/**
	 * Returns whatever array the client holds; unlike setPayload, no copy is made here.
	 */
	public byte[] getPayload()
	{
		return client.getPayload();
	}

	/**
	 * Clones the array before handing it over, so later changes to the caller's array do not reach
	 * the client; null is passed through as null.
	 */
	public void setPayload(byte[] value)
	{
		try
		{
			client.setPayload((value != null) ? value.clone() : null);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	public void setSecure(boolean value)
	{
		try
		{
			client.setSecure(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	/**
	 * Authentication, chunking, identity, part size, secret, persist mode and certificate go to
	 * the client's settings object rather than to the client itself.
	 */
	public void setAuthType(int value)
	{
		try
		{
			client.getSettings().setAuthType(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	/**
	 * Same mapping pattern as setProxyType(String): for example "ntlm" becomes 4 and "none"
	 * becomes 3; null or an unknown name ends as SettingRuntimeException.
	 */
	public void setAuthType(String value)
	{
		try
		{
			if (value == null)
			{
				throw new SslException("The Enum string value can't be null.");
			}
			else if (value.equalsIgnoreCase("BASIC"))
			{
				setAuthType(0);
			}
			else if (value.equalsIgnoreCase("DIGEST"))
			{
				setAuthType(1);
			}
			else if (value.equalsIgnoreCase("PROPRIETARY"))
			{
				setAuthType(2);
			}
			else if (value.equalsIgnoreCase("NONE"))
			{
				setAuthType(3);
			}
			else if (value.equalsIgnoreCase("NTLM"))
			{
				setAuthType(4);
			}
			else if (value.equalsIgnoreCase("NEGOTIATE"))
			{
				setAuthType(5);
			}
			else
			{
				throw new SslException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	public void setChunked(boolean value)
	{
		try
		{
			client.getSettings().setChunked(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	public void setIdentity(String value)
	{
		try
		{
			client.getSettings().setIdentity(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	public void setPartSize(int value)
	{
		try
		{
			client.getSettings().setPartSize(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	public void setSecret(String value)
	{
		try
		{
			client.getSettings().setSecret(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	public void setPersistMode(int value)
	{
		try
		{
			client.getSettings().setPersistMode(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	/**
	 * Maps AUTOMATIC, ALWAYS, NEVER and TUNNEL to 0 through 3 without regard to case; any other
	 * input, including null, ends as SettingRuntimeException.
	 */
	public void setPersistMode(String value)
	{
		try
		{
			if (value == null)
			{
				throw new SslException("The Enum string value can't be null.");
			}
			else if (value.equalsIgnoreCase("AUTOMATIC"))
			{
				setPersistMode(0);
			}
			else if (value.equalsIgnoreCase("ALWAYS"))
			{
				setPersistMode(1);
			}
			else if (value.equalsIgnoreCase("NEVER"))
			{
				setPersistMode(2);
			}
			else if (value.equalsIgnoreCase("TUNNEL"))
			{
				setPersistMode(3);
			}
			else
			{
				throw new SslException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	public void setCertificate(String value)
	{
		try
		{
			client.getSettings().setCertificate(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	public void setRegion(String value)
	{
		try
		{
			client.setRegion(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	/**
	 * Raw provider code; setServiceProvider converts names into these values.
	 */
	public void setServiceType(int value)
	{
		try
		{
			client.setServiceType(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	/**
	 * Names map in order to 0 through 12, so "Wasabi" gives 3, but CUSTOM jumps to 255. The
	 * comparison ignores case, and null or an unknown name is rethrown as SettingRuntimeException.
	 */
	public void setServiceProvider(String value)
	{
		try
		{
			if (value == null)
			{
				throw new SslException("The Enum string value can't be null.");
			}
			else if (value.equalsIgnoreCase("AMAZON_S3"))
			{
				setServiceType(0);
			}
			else if (value.equalsIgnoreCase("DIGITAL_OCEAN"))
			{
				setServiceType(1);
			}
			else if (value.equalsIgnoreCase("GOOGLE_STORAGE"))
			{
				setServiceType(2);
			}
			else if (value.equalsIgnoreCase("WASABI"))
			{
				setServiceType(3);
			}
			else if (value.equalsIgnoreCase("BACKBLAZE_B2"))
			{
				setServiceType(4);
			}
			else if (value.equalsIgnoreCase("HUAWEI"))
			{
				setServiceType(5);
			}
			else if (value.equalsIgnoreCase("ALIBABA"))
			{
				setServiceType(6);
			}
			else if (value.equalsIgnoreCase("IBM"))
			{
				setServiceType(7);
			}
			else if (value.equalsIgnoreCase("ORACLE"))
			{
				setServiceType(8);
			}
			else if (value.equalsIgnoreCase("LINODE"))
			{
				setServiceType(9);
			}
			else if (value.equalsIgnoreCase("CLOUDFLARE_R2"))
			{
				setServiceType(10);
			}
			else if (value.equalsIgnoreCase("SEAGATE_LYVE_CLOUD"))
			{
				setServiceType(11);
			}
			else if (value.equalsIgnoreCase("OORT_DSS"))
			{
				setServiceType(12);
			}
			else if (value.equalsIgnoreCase("CUSTOM"))
			{
				setServiceType(255);
			}
			else
			{
				throw new SslException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	public void setSocketTimeout(int value)
	{
		try
		{
			client.setSocketTimeout(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	public void setIdleTimeout(int value)
	{
		try
		{
			client.setIdleTimeout(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	/**
	 * Returns the client's transformed form of the value, with SslException wrapped the same way
	 * as in the setters.
	 */
	public String transformValue(String value)
	{
		try
		{
			return client.transformValue(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	public void setFolder(String value)
	{
		try
		{
			client.setFolder(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	/**
	 * Even reading the last error can raise SslException, so it is wrapped the same way.
	 */
	public String getLastError()
	{
		try
		{
			return client.getLastError();
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	public void setPrefix(String value)
	{
		try
		{
			client.setPrefix(value);
		}
		catch (SslException e)
		{
			throw new SettingRuntimeException(e);
		}
	}

	/**
	 * The TransferListener callbacks below all follow one pattern: the client invokes them, and
	 * each forwards its arguments unchanged to the sink only when a sink was supplied. With no
	 * sink, every event is silently ignored.
	 */
	@Override
	public void onHeader(String field, String value, String originalField, String originalValue)
	{
		if (listener != null)
		{
			listener.onHeader(field, value, originalField, originalValue);
		}
	}

	@Override
	public void onStatus(int code)
	{
		if (listener != null)
		{
			listener.onStatus(code);
		}
	}

	@Override
	public void onMessage(int reply, String message)
	{
		if (listener != null)
		{
			listener.onMessage(reply, message);
		}
	}

	/**
	 * The last array is passed on by reference, so any element the sink writes is visible to the
	 * code that raised the event once the call returns.
	 */
	@Override
	public void onChunk(int direction, int bytesTransferred, boolean[] last)
	{
		if (listener != null)
		{
			listener.onChunk(direction, bytesTransferred, last);
		}
	}

	@Override
	public void onPair(String name, String value)
	{
		if (listener != null)
		{
			listener.onPair(name, value);
		}
	}

	@Override
	public void onEntry(int partNum, String headers, String name)
	{
		if (listener != null)
		{
			listener.onEntry(partNum, headers, name);
		}
	}

	@Override
	public void onValue(String name, String value)
	{
		if (listener != null)
		{
			listener.onValue(name, value);
		}
	}

	@Override
	public void onRecord(String entry, String type, String link, long size, String created, String modified, String sha512Checksum, String sha1Checksum, String md5Checksum, boolean encrypted, boolean compressed)
	{
		if (listener != null)
		{
			listener.onRecord(entry, type, link, size, created, modified, sha512Checksum, sha1Checksum, md5Checksum, encrypted, compressed);
		}
	}

	@Override
	public void onRow(int row, String tableName, String name, long length, String etag, String key, String timeCreated)
	{
		if (listener != null)
		{
			listener.onRow(row, tableName, name, length, etag, key, timeCreated);
		}
	}

	@Override
	public void onAttribute(String key, String value)
	{
		if (listener != null)
		{
			listener.onAttribute(key, value);
		}
	}

	@Override
	public void onProgress(int direction, long bytesDone, long bytesTotal, int percentDone)
	{
		if (listener != null)
		{
			listener.onProgress(direction, bytesDone, bytesTotal, percentDone);
		}
	}

	/**
	 * As with onChunk, block and last reach the sink as the same arrays, not copies.
	 */
	@Override
	public void onBlock(byte[] block, String contentType, String extraData, String checksumAlgorithm, boolean[] last)
	{
		if (listener != null)
		{
			listener.onBlock(block, contentType, extraData, checksumAlgorithm, last);
		}
	}

	/**
	 * Errors are only forwarded and nothing is recorded in the wrapper, so without a sink the
	 * message is lost.
	 */
	@Override
	public void onError(String message)
	{
		if (listener != null)
		{
			listener.onError(message);
		}
	}

	@Override
	public void onCode(int code)
	{
		if (listener != null)
		{
			listener.onCode(code);
		}
	}

	@Override
	public void onData(int direction, long bytesTransferred, int percentDone, byte[] text)
	{
		if (listener != null)
		{
			listener.onData(direction, bytesTransferred, percentDone, text);
		}
	}

}
