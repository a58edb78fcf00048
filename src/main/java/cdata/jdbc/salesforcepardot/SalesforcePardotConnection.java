/*
 * Extends BaseConnection around a ProviderConnection and overrides three factory methods.
 * Statements, result-set metadata and procedure result sets are built as this driver's own
 * classes, and each receives this connection.
 */
package cdata.jdbc.salesforcepardot;

import AlvaTro.BaseConnection;
import AlvaTro.Column;
import AlvaTro.FilterRequest;
import AlvaTro.ProviderConnection;
import AlvaTro.ResultSet2;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class SalesforcePardotConnection extends BaseConnection {
  public SalesforcePardotConnection(ProviderConnection connection) {
    super(connection);
  }

  @Override
  public Statement createStatement(int type, int concurrency, int holdability) throws SQLException {
    return new SalesforcePardotStatement(this, type, concurrency, holdability);
  }

  @Override
  public ResultSetMetaData createResultSetMetaData(Column[] columns, FilterRequest request) throws SQLException {
    return new SalesforcePardotResultSetMetaData(this, columns, request);
  }

  /**
   * Wraps the engine's ResultSet2 in a JDBC ResultSet of the driver's procedure type.
   */
  @Override
  public ResultSet createProcedureResultSet(ResultSet2 resultSet) throws SQLException {
    return new SalesforcePardotSPResultSet(resultSet, this);
  }
}
