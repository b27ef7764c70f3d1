/*
 * Parsed form of an INSERT statement, built from parser tokens in its parsing constructor. After
 * INTO and the table, it takes one of four shapes: DEFAULT VALUES, a SELECT source, an EXEC
 * source, or one or more VALUES tuples with an optional conflict clause. When a column list is
 * given, parseValues checks each tuple's length against it and stores each parsed value on its
 * column, so getValueRows can rebuild one row from the columns when no tuples are stored. copyFrom
 * copies nested parts through their own clone methods.
 */
package JalneVan;

import java.util.ArrayList;

public class InsertStatement extends QueryDescriptor {

  protected String command = "INSERT";
  protected QueryDescriptor selectSource;
  private SelectItemList<SelectItem> columns;
  private boolean defaultValues = false;
  private Criterion whereClause;

  /**
   * Starts empty so the VALUES loop and getValueRows can add to it directly.
   */
  private SelectItemList<Criterion[]> valueRows = new SelectItemList<Criterion[]>();

  private ConflictClause onConflict;

  public String getCommand() {
    return command;
  }

  public ConflictClause getOnConflict() {
    return onConflict;
  }

  public SourceBase getSource() {
    return (SourceBase) selectSource;
  }

  public boolean isDefaultValues() {
    return defaultValues;
  }

  @Override
  public void accept(SqlVisitor visitor) throws Exception {
    visitor.visit(this);

    // The visitor sees the statement, then each listed column, then the target catalog, then any
    // SELECT or EXEC source, in that order.
    if (columns != null) {
      for (SelectItem item : columns) {
        item.accept(visitor);
      }
    }

    visitor.visit(targetCatalog);

    if (selectSource != null) {
      selectSource.accept(visitor);
    }
  }

  @Override
  public Criterion getWhereClause() {
    return whereClause;
  }

  @Override
  public SelectItemList<SelectItem> getColumns() {
    if (columns != null) {
      return columns;
    } else {
      return super.getColumns();
    }
  }

  @Override
  public void setColumns(SelectItemList<SelectItem> cols) {
    columns = cols;
  }

  public void setValueRows(SelectItemList<Criterion[]> value) {
    valueRows = value;
  }

  public SelectItemList<Criterion[]> getValueRows() {
    // Example: with columns (a, b) carrying values 1 and 2 and no stored tuples, this adds and
    // returns the single row [1, 2]; later calls return that stored row.
    if ((valueRows.size() == 0) && (columns != null)) {
      Criterion[] row = new Criterion[columns.size()];

      for (int i = 0; i < row.length; i++) {
        row[i] = columns.get(i).getExpression();
      }

      valueRows.add(row);
    }

    return valueRows;
  }

  @Override
  public void setWhereClause(Criterion crit) {
    whereClause = crit;
  }

  @Override
  public void addWhere(Criterion crit) {
    if (whereClause == null) {
      whereClause = crit;
    } else {
      // Each added condition nests the earlier ones under AND, giving ((c1 AND c2) AND c3) for
      // three calls.
      whereClause = new CompositeCriterion(whereClause, LogicalOperator.And, crit);
    }
  }

  /**
   * Constructor for the statement.
   */
  public InsertStatement(StatementFactory factory) {
    super(factory);
  }

  @Override
  public Object clone() {
    InsertStatement clone = new InsertStatement(null);
    // copyFrom fills the new statement from this one, including the parsed rows and conflict
    // clause.
    clone.copyFrom(this);

    return clone;
  }

  /**
   * Copies all of the fields from the passed in descriptor to this
   * statement.
   *
   * @param rhs the statement that is to be copied
   */
  @Override
  protected void copyFrom(QueryDescriptor rhs) {
    super.copyFrom(rhs);

    InsertStatement source = (InsertStatement) rhs;
    this.command = source.command;
    this.selectSource = (source.selectSource == null) ? null : (SourceBase) source.selectSource.clone();
    this.columns = (source.columns == null) ? null : (SelectItemList<SelectItem>) source.columns.clone();
    this.valueRows = (source.valueRows == null) ? null : (SelectItemList<Criterion[]>) source.valueRows.clone();
    this.defaultValues = source.defaultValues;
    this.whereClause = (source.whereClause == null) ? null : (Criterion) source.whereClause.clone();
    this.onConflict = (source.onConflict == null) ? null : (ConflictClause) source.onConflict.clone();
  }

  public void parseIntoClause(SqlParser parser) throws Exception {

    parser.expect("INTO");

    TableName tableName = ParseRules.parseTableName(parser, statementContext);

    // A missing table name after INTO is reported as a premature end of the statement.
    if (StringUtils.isNullOrEmpty(tableName.getTable())) {
      throw parser.error(Messages.format("Expected table name but statement ended prematurely."));
    }

    targetTable = tableName.getTable();
    targetCatalog = TableName.builder(tableName.getCatalog(), tableName.getSchema(), targetTable).build().getCatalog();
  }

  public InsertStatement(SqlParser parser, StatementFactory factory) throws Exception {
    super(factory);
    // Skips the INSERT keyword; parsing then moves strictly left to right.
    parser.next();
    parseIntoClause(parser);

    // Two tokens of lookahead tell a column list such as (a, b) apart from a parenthesized (SELECT
    // ...) source.
    Token[] tokens = parser.lookAhead(2);

    if (tokens[0].textEquals("DEFAULT")) {
      // INSERT INTO table DEFAULT VALUES
      parser.next();
      parser.expectKeyword("VALUES");
      defaultValues = true;

      return;
    } else if (tokens[0].equals(Token.OPEN_PAREN)
        && !tokens[1].textEquals("SELECT")) {
      parser.expect(Token.OPEN_PAREN.text);
      columns = ParseRules.parseColumnList(parser, this);
      parser.expect(Token.CLOSE_PAREN.text);
    } else {
      // An empty list stands for no column list; later checks treat size 0 as allowing any number
      // of values.
      columns = new SelectItemList<SelectItem>();
    }

    tokens = parser.lookAhead(2);

    if (tokens[0].textEquals("SELECT")
        || ((tokens[0].kind == Token.OPEN_PAREN.kind)
        && tokens[1].textEquals("SELECT"))) {
      // INSERT INTO table [(columns)] SELECT ...
      selectSource = ParseRules.parseSource(parser, factory);

      // Without a column list the count is not checked, and with one a mismatch fails only when
      // the source reports itself not valid.
      if (columns.size() > 0) {
        if ((selectSource.getColumns().size() != columns.size())
            && !((SourceBase) selectSource).isValid()) {
          throw parser.error(Messages.format("SQL column count does not match."));
        }
      }
    } else if (tokens[0].textEquals("EXEC")) {
      // EXEC ...
      selectSource = new ExecStatement(parser, factory);
      return;
    } else {
      // INSERT INTO table [(columns)] ... VALUES ...
      onConflict = ParseRules.parseConflictClause(parser, this);

      if (!parser.next().textEquals("VALUES")) {
        throw parser.error(Messages.format("Expected 'VALUES'. Found: {0}",
            parser.lastTokenText()));
      }

      // Example: VALUES (1, 2), (3, 4) stores two arrays of two criteria each; the loop ends at
      // the first tuple not followed by a comma.
      while (true) {
        ArrayList<Criterion> row = new ArrayList<Criterion>();
        parseValues(parser, row);
        valueRows.add(row.toArray(new Criterion[0]));

        if (!parser.peek().textEquals(",")) {
          break;
        }

        parser.next();
      }

      ParseRules.parseStatementEnd(this, parser);
    }
  }

  private void parseValues(SqlParser parser, ArrayList<Criterion> row)
      throws Exception {
    if (!parser.next().textEquals("(")) {
      throw parser.error(Messages.format("Expected '('. Found: {0}", parser.lastTokenText()));
    }

    int count = 0;

    while (true) {
      // Checked before each value is parsed, so a tuple longer than the column list fails at its
      // first extra value.
      if ((columns.size() > 0) && (count >= columns.size())) {
        throw parser.error(Messages.format("VALUES clause does not match with columns list."));
      }

      Criterion param = ParseRules.parseValue(parser, this);

      if (param == null) {
        throw parser.error(Messages.format("Expected value but statement ended prematurely."));
      }

      // A bare identifier in VALUES is kept as a string literal of its name, so VALUES (abc)
      // stores the text abc.
      if (param instanceof ColumnReference) {
        param = new LiteralExpression(new Literal(ColumnType.STRING, ((ColumnReference) param).getName()));
      }

      row.add(param);

      if (columns.size() > 0) {
        // Each tuple overwrites the column's value, so after several tuples the columns hold the
        // values of the last one.
        ColumnReference ref = (ColumnReference) columns.get(count);
        ColumnReference newRef = new ColumnReference(ref.getName(), param);
        columns.set(count, newRef);
      }

      count++;

      if (!parser.peek().textEquals(",")) {
        break;
      }

      parser.next();
    }

    parser.expect(Token.CLOSE_PAREN.text);

    // Rejects tuples shorter than the column list; with the earlier check, each tuple must match
    // the list exactly when one is given.
    if ((columns.size() > 0) && (count < columns.size())) {
      throw parser.error(Messages.format("VALUES clause does not match with columns list."));
    }
  }

  public void setSource(SourceBase source) {
    selectSource = source;
  }
}
