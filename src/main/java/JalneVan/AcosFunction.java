package JalneVan;

public class AcosFunction extends ScalarFunction implements FunctionInterface {

	@Override
	public String a(String xParams[]) throws ProviderException {

		if (xParams.length != 1) {
			throw FunctionErrors.a("ACOS", "You must set one parameter.");
		}

		float[] aint = new float[1];
		if (!NumberParser.a(xParams[0], aint)) {
			NumberParser.a("ACOS", xParams[0]);
		}

		if (-1 > aint[0] || aint[0] > 1) {
			return null;
		}

		// Result is in radians, e.g. "0" gives about 1.5707963.
		return (Math.acos((double) aint[0])) + "";

	}

}
