package JalneVan;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Averages the input strings as decimals. Each value is parsed with zero as its fallback and still
 * counts toward the divisor.
 */
public class AverageFunction implements FunctionInterface {
  public AverageFunction() {}

  public String evaluate(String[] arr, String[] parameters) throws ProviderException {
    // The average of no values is NULL, as the engine gives for AVG over no rows.
    if (arr.length == 0) return null;
    BigDecimal result = BigDecimal.ZERO;

    for (int i = 0; i < arr.length; i++) {
      BigDecimal val = NumberUtil.parseDecimal(arr[i], BigDecimal.ZERO);
      result = result.add(val);
    }
    // The MathContext is needed because 1/3 has no exact decimal form. With DECIMAL128,
    // {"1","1","2"} gives 4/3 rounded to 34 significant digits.
    result = result.divide(BigDecimal.valueOf(arr.length), MathContext.DECIMAL128);
    return NumberUtil.format(result);
  }
}
