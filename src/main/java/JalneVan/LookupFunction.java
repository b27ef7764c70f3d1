/*
 * Lookup function: accepts two or three arguments and passes the second to a shared
 * StringEvaluator's lookup, with the others as its argument array.
 */
package JalneVan;

public class LookupFunction extends ScalarFunction implements FunctionInterface {

	private static final StringEvaluator evaluator = new StringEvaluator();
	
	@Override
	public String apply(String arguments[]) throws ProviderException {

		if (arguments.length < 2) {
			throw FunctionErrors.create(StringUtils.functionName(this), "You must set at least two parameters.");
		}

		if (arguments.length > 3) {
			throw FunctionErrors.create(StringUtils.functionName(this), "You can set at most three parameters.");
		}

		// Order is rearranged: arguments (a, b) become lookup(b, [a]), and (a, b, c) become
		// lookup(b, [a, c]).
		if (arguments.length == 2) {
			return evaluator.lookup(arguments[1], new String[] { arguments[0] });
		} 

		return evaluator.lookup(arguments[1], new String[] { arguments[0], arguments[2] });

	}

}
