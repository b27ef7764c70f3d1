package JalneVan;

public class LookupFunction extends ScalarFunction implements FunctionInterface {

	private static final StringEvaluator evaluator = new StringEvaluator();
	
	@Override
	public String a(String xParams[]) throws ProviderException {

		if (xParams.length < 2) {
			throw FunctionErrors.a(StringUtils.e(this), "You must set at least two parameters.");
		}

		if (xParams.length > 3) {
			throw FunctionErrors.a(StringUtils.e(this), "You can set at most three parameters.");
		}

		if (xParams.length == 2) {
			return evaluator.a(xParams[1], new String[] { xParams[0] });
		} 

		return evaluator.a(xParams[1], new String[] { xParams[0], xParams[2] });

	}

}
