/*
 * Builds the connection property list that a PropertyReader steps through, with one 18-column row
 * for each entry the driver's getPropertyInfo returns.
 */
package AlvaTro;

import java.sql.DriverPropertyInfo;
import java.util.ArrayList;
import java.util.List;

import cdata.jdbc.salesforcepardot.SalesforcePardotDriver;

public class PropertyMetadata
{
	public static final String[] URL_SCHEMES = { "", "sync", "cloudhub", "enterprisehub" };

	/**
	 * Rows of 18 columns: 0 name, 3 default, 4 choices (comma-separated), 5 description, 6 required, 7 visible.
	 */
	public static PropertyReader read(String scheme)
	{
		List<String[]> rows = new ArrayList<String[]>();
		try
		{
			for (DriverPropertyInfo info : new SalesforcePardotDriver().getPropertyInfo("jdbc:salesforcepardot:", null))
			{
				String[] row = new String[18];
				// Columns not set below stay empty strings rather than null, so getString on them
				// gives "".
				java.util.Arrays.fill(row, "");
				row[0] = info.name.trim();
				row[3] = StringUtils.nvl(info.value, "");
				row[4] = info.choices == null ? "" : String.join(",", info.choices);
				row[5] = StringUtils.nvl(info.description, "");
				row[6] = String.valueOf(info.required);
				// Every row is marked visible, so isVisible is true for each of them.
				row[7] = "true";
				rows.add(row);
			}
		}
		catch (Exception e)
		{
			// Any failure while reading the driver's properties is thrown as an unchecked
			// IllegalStateException carrying the same message.
			throw new IllegalStateException(e.getMessage(), e);
		}
		return new PropertyReader(rows);
	}
}
