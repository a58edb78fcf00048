package AlvaTro;

import java.util.ArrayList;
import java.util.Arrays;

public class TableRowList extends ArrayList<ConfigSource2>
{
	public boolean addAll(ConfigSource2[] rows)
	{
		return addAll(Arrays.asList(rows));
	}

	public ConfigSource2[] toArray()
	{
		return toArray(new ConfigSource2[0]);
	}
}
