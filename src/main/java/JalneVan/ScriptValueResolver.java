package JalneVan;

/**
 * A ValueResolver that evaluates the source data with a script parser.
 * @see ValueResolver
 */
class ScriptValueResolver extends ValueResolver {

	private NamespaceContext context;


	/**
	 * Create a new ScriptValueResolver from a ScriptContext.
	 * @param namespaceContext the context to copy, or null for the default one.
	 */
	public ScriptValueResolver(NamespaceContext namespaceContext) throws QueryException {
		if (namespaceContext == null) {
			// Works on a copy, so evaluations never change the passed context or the default one.
			context = new NamespaceContext();
		} else {
			context = NamespaceContext.copy(namespaceContext, false);
		}
	}


	@Override
	public String evaluate(SourceBase sourceBase) throws Exception {
		// A fresh parser is made per call, and the source must be a QueryDescriptor or the cast
		// fails.
		ScriptParser parser = ScriptParser.create(this);
		parser.setContext(context);
		parser.setQuery((QueryDescriptor) sourceBase);
		return parser.getResult();
	}

}
