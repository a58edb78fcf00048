/*
 * Gives callers a JDBC Statement backed entirely by the inherited base class.
 */
package cdata.jdbc.salesforcepardot;

import AlvaTro.BaseConnection;
import AlvaTro.BaseStatement;

import java.sql.SQLException;
import java.sql.Statement;

public class SalesforcePardotStatement extends BaseStatement implements Statement {
  public SalesforcePardotStatement(BaseConnection connection, int type, int concurrency, int holdability) throws SQLException {
    // The fixed 2 goes before the caller's type, concurrency and holdability, so every instance
    // passes that same value.
    super(connection, 2, type, concurrency, holdability);
  }
}
