/*
 * Runs the distinct step on the working table only when a DistinctDetector visit finds the request
 * distinct; errors from that visit are collected rather than thrown.
 */
package AlvaTro;

import java.util.List;

/**
 * A query step for selecting unique records from the working table.
 */
final class DistinctFilter extends QueryStep {
  
  public DistinctFilter(WorkingTable workingTable, List<Exception> errors) {
    super(StepType.Distinct, workingTable, errors);
  }
  
  @Override
  protected void process(FilterRequest request) {

    SourceResolver columnResolver = new SourceResolver(null, errors);

    DistinctResolver distinctResolver = new DistinctResolver(columnResolver, errors);

    SortBuilder sorters = new SortBuilder(distinctResolver, errors, true);

      // The request must be a LimitClause here; the SortBuilder, with its third argument set,
      // applies the distinct resolvers to the working table.
      sorters.apply((LimitClause) request, workingTable);

  }

  @Override
  protected boolean canProcess(FilterRequest request) {
    DistinctDetector detector = new DistinctDetector();

    try {
      request.accept(detector);
    } catch (Exception e) {
      errors.add(e);
    }

    // Gives the detector's verdict even when the visit threw and only part of the request was
    // seen.
    return detector.isDistinct();
  }
}
