/*
 * Presents a procedure result as a JDBC ResultSet, adding nothing to the inherited base behaviour.
 */
package cdata.jdbc.salesforcepardot;

import AlvaTro.BaseConnection;
import AlvaTro.BaseProcedureResultSet;
import AlvaTro.ResultSet2;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SalesforcePardotSPResultSet extends BaseProcedureResultSet implements ResultSet {
  /**
   * Package-private; both arguments go straight to the base constructor.
   */
  SalesforcePardotSPResultSet(ResultSet2 resultSet, BaseConnection connection) throws SQLException {
    super(resultSet, connection);
  }
}
