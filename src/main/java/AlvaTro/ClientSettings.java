/*
 * Holds two settable flags and two lists of header and parameter names to mask. The getters return
 * the live lists, so callers add names to them directly rather than through setters.
 */
package AlvaTro;

import java.util.ArrayList;
import java.util.Collection;

public class ClientSettings
{
	private boolean mfaEnabled;
	private boolean sessionTracking;
	private final Collection<String> maskedHeaders = new ArrayList<String>();
	private final Collection<String> maskedParameters = new ArrayList<String>();

	public void setMfaEnabled(boolean mfaEnabled)
	{
		this.mfaEnabled = mfaEnabled;
	}

	public void setSessionTracking(boolean sessionTracking)
	{
		this.sessionTracking = sessionTracking;
	}

	public Collection<String> getMaskedHeaders()
	{
		return maskedHeaders;
	}

	public Collection<String> getMaskedParameters()
	{
		return maskedParameters;
	}
}
