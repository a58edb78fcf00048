/*
 * Adds no members; all behavior comes from BaseDataSource and DataSourceApi.
 */
package AlvaTro;

public class PardotDataSource extends BaseDataSource implements DataSourceApi
{
}
