/*
 * A JDBC DataSource type that adds no members of its own.
 */
package AlvaTro;

import javax.sql.DataSource;

public interface DataSourceApi extends DataSource
{
}
