/*
 * Rewrites ADDDATE, DATE_ADD, SUBDATE and DATE_SUB select items into a DATEADD call whose
 * arguments are unit, amount and date, in that order. A caller first checks an item with matches,
 * which accepts only a two-argument call whose second argument is a literal or an interval. Only
 * after that check does it call rewrite, whose casts rely on it.
 */
package JalneVan;

final class DateAddSubMapper implements SelectItemRewriter {

  /**
   * Function names for each direction; a name found in SUB makes rewrite negate the amount.
   */
  private static final String[] ADD = { "ADDDATE", "DATE_ADD" };
  private static final String[] SUB = { "SUBDATE", "DATE_SUB" } ; 
  /**
   * Unit names passed as string literals in DATEADD's first argument; these shared constants are
   * reused in every rewritten call.
   */
  private static final LiteralExpression YEAR = new LiteralExpression(new Literal(ColumnType.STRING, "YEAR"));
  private static final LiteralExpression MONTH = new LiteralExpression(new Literal(ColumnType.STRING, "MONTH"));
  private static final LiteralExpression DAY = new LiteralExpression(new Literal(ColumnType.STRING, "DAY"));
  private static final LiteralExpression HOUR = new LiteralExpression(new Literal(ColumnType.STRING, "HOUR"));
  private static final LiteralExpression MINUTE = new LiteralExpression(new Literal(ColumnType.STRING, "MINUTE"));
  private static final LiteralExpression SECOND = new LiteralExpression(new Literal(ColumnType.STRING, "SECOND"));
  private static final LiteralExpression NEG_ONE = new LiteralExpression(new Literal(ColumnType.NUMBER, "-1")); 

/*
  * add(input, interval) is rewritten as 
  * DATEADD(intervalUnit, interval, input); a plain number counts 
  * as days, and the SUB forms negate the interval. 
*/

  @Override
  public Criterion rewrite(SelectItem sitem) throws Exception {
    FunctionCall function = (FunctionCall)sitem;
    SelectItemList parms = new SelectItemList<>();
    boolean isSub = StringUtils.indexOf(SUB, sitem.getName())
      != -1;
    // A bare literal is taken as a day count. For SUB its integer value is negated at rewrite
    // time, so DATE_SUB(d, 5) becomes DATEADD('DAY', -5, d).
    if (function.getArguments().get(1) instanceof LiteralExpression) {
      parms.add(DAY);
      if (isSub) {
        int modVal = -function.getArguments().get(1).getValue().asInt(0)
          ;
        parms.add(new LiteralExpression(new Literal(ColumnType.NUMBER,
        modVal + "")));
      } else {
        parms.add(function.getArguments().get(1));
      }
      parms.add(function.getArguments().get(0));
    } else {
      IntervalExpression intervalAE = (IntervalExpression)function.getArguments().get(1)
        ;
      IntervalQualifier qualifier = intervalAE.getQualifier();
      if (qualifier.getUnit() == IntervalUnit.YEAR) {
        parms.add(YEAR);
      } else if (qualifier.getUnit() == IntervalUnit.MONTH) {
        parms.add(MONTH);
      } else if (qualifier.getUnit() == IntervalUnit.DAY) {
        parms.add(DAY);
      } else if (qualifier.getUnit() == IntervalUnit.HOUR) {
        parms.add(HOUR);
      } else if (qualifier.getUnit() == IntervalUnit.MINUTE) {
        parms.add(MINUTE);
      } else if (qualifier.getUnit() == IntervalUnit.SECOND) {
        parms.add(SECOND);
      }
      // The amount may be any expression, so it is negated by wrapping it in -1 * amount rather
      // than by reading its value. For example, SUBDATE(d, INTERVAL n HOUR) becomes
      // DATEADD('HOUR', -1 * n, d).
      if (isSub) {
        parms.add(new BinaryExpression(Operator.MULTIPLY,
          NEG_ONE,
        intervalAE.getAmount()));
      } else {
        parms.add(intervalAE.getAmount());
      }
      parms.add(function.getArguments().get(0));
    }
    // When the original item has an alias, it is carried onto the new call.
    if (sitem.hasAlias()) {
      return new FunctionCall("DATEADD",
      function.getAlias(), parms);
    } else {
      return new FunctionCall("DATEADD", parms
        );
    }
  }

  @Override
  public boolean matches(SelectItem sitem) {
    if (!(sitem instanceof FunctionCall)) {
      return false;
    } else {
      FunctionCall function = (FunctionCall)sitem;
      return (-1 != StringUtils.indexOf(ADD,
      sitem.getName()) || -1 != StringUtils
        .indexOf(SUB, sitem.getName()))
      && 2 == function.getArguments().size() && (function
        .getArguments().get(1) instanceof LiteralExpression
      || function.getArguments().get(1) instanceof IntervalExpression);
    }
  }
}
