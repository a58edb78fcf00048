/*
 * Supplies JDBC result-set metadata wholly through the inherited base class.
 */
package cdata.jdbc.salesforcepardot;

import AlvaTro.BaseConnection;
import AlvaTro.BaseResultSetMetaData;
import AlvaTro.Column;
import AlvaTro.FilterRequest;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class SalesforcePardotResultSetMetaData extends BaseResultSetMetaData implements ResultSetMetaData {
  /**
   * Package-private, so only same-package code builds it; all three arguments pass unchanged to
   * the base constructor.
   */
  SalesforcePardotResultSetMetaData(BaseConnection connection, Column[] cols, FilterRequest filterRequest) throws SQLException {
    super(connection, cols, filterRequest);
  }
}
