package JalneVan;

/**
 * Passes both values to BaseArgs, then calls b(4).
 */
public class SizedPair extends BaseArgs {

	// public constructor
	public SizedPair(Object first, Object second) { 
		super(first, second); 	        
		b(4);
	}
	
}
