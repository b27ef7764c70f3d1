package JalneVan;

/**
 * Passes both values to BaseArgs, then calls setSize(4).
 */
public class SizedPair extends BaseArgs {

	// public constructor
	public SizedPair(Object first, Object second) { 
		super(first, second); 	        
		setSize(4);
	}
	
}
