/*
 * ACOS: parses one numeric argument and returns its arc cosine, in radians, as a string.
 */
package JalneVan;

public class AcosFunction extends ScalarFunction implements FunctionInterface {

	@Override
	public String apply(String arguments[]) throws ProviderException {

		if (arguments.length != 1) {
			throw FunctionErrors.create("ACOS", "You must set one parameter.");
		}

		float[] number = new float[1];
		if (!NumberParser.tryParseFloat(arguments[0], number)) {
			NumberParser.throwNotANumber("ACOS", arguments[0]);
		}

		// Out-of-domain input such as 1.5 yields null rather than an error.
		if (-1 > number[0] || number[0] > 1) {
			return null;
		}

		return (Math.acos(number[0])) + "";

	}

}
