/*
 * Stores proxy connection settings: host, port, proxy type, credentials, domain, workstation,
 * auto-detect and enabled flags. The connected flag is set from outside through setConnected and
 * locks the setters for authorization, host, password, port, proxy type, user and auto-detect,
 * which then throw a ProcessingException with code 211. Setting the user or password rebuilds the
 * authorization as a Base64 encoding of the text user:password. equals and hashCode compare every
 * setting except the connected and verified flags.
 */
package JalneVan;

/*
    Holds firewall settings.
*/
public class FirewallSettings extends SettingsBase {

  /**
   * While true, the guarded setters throw code 211 instead of storing a value. It changes only
   * through setConnected.
   */
  private boolean connected = false;
  private String authorization = "";
  private String host = "";
  private String password = "";
  private int port = 0;
  private int proxyType = 0;
  private String user = "";
  private boolean autoDetect = false;
  private String domain = "";
  private String workstation = "";
  private boolean enabled = true;
  private boolean verified = false;
  
  public String getAuthorization ( ) { return authorization; }
  public String getHost ( ) { return host; }
  public String getPassword ( ) { return password; }
  public int getPort ( ) { return port; }
  public int getProxyType ( ) { return proxyType; }
  public String getUser ( ) { return user; }
  public boolean isConnected ( ) { return connected; }
  public boolean isAutoDetect ( ) { return autoDetect; }
  public boolean isVerified ( ) { return verified; }
  public String getDomain ( ) { return domain; }
  public String getWorkstation ( ) { return workstation; }

	/*
		setAuthorization
	*/
	public void setAuthorization ( String val )
		throws ProcessingException
	{
		if ( this.connected ) {
			throw new ProcessingException ( 211, "Cannot change Firewall Authorization while connected." );
			}
		// A null value is stored as an empty string, so the getters and equals never see null. A
		// later setUser or setPassword replaces this value with its own encoding.
		this.authorization = ( val != null ) ? val : "";
	}

	/*
		setHost
	*/
	public void setHost ( String val )
	{
		if ( this.connected ) {
			throw new ProcessingException ( 211, "Cannot change Firewall Host while connected." );
			}
		this.host = ( val != null ) ? val : "";
	}

	/*
		setPassword
	*/
	public void setPassword ( String val )
	{
		if ( this.connected ) {
			throw new ProcessingException ( 211, "Cannot change Firewall Password while connected." );
			}
		// The authorization is rebuilt right after this assignment, so it always matches the
		// latest user and password pair.
		this.password = ( val != null ) ? val : "";
		// Update the authorization
		this.encodeAuthorization();
	}

	/*
		setPort
	*/
	public void setPort ( int val )
	{
		if ( this.connected ) {
			throw new ProcessingException ( 211, "Cannot change Firewall Port while connected." );
			}
		this.port = val;
	}
	
	/*
		setProxyType
	*/
	public void setProxyType ( int val )
	{
		if ( this.connected ) {
			throw new ProcessingException ( 211, "Cannot change Firewall Type while connected." );
			}
		this.proxyType = val;
		// Default the port when a proxy type is set and no port is given
		if ( (this.port == 0) && (val != 0) ) {
			// A port that is already set is kept, and only a zero port is filled in. Example: with
			// port 0, setProxyType(1) gives 80 and setProxyType(2) gives 1080, while
			// setProxyType(0) leaves the port at 0.
			this.port = (this.proxyType == 1) ? 80 : 1080;
			}
	}

	/*
		setUser
	*/
	public void setUser ( String val )
	{
		if ( this.connected ) {
			throw new ProcessingException ( 211, "Cannot change Firewall User while connected." );
			}
		this.user = ( val != null ) ? val : "";
		// Update the authorization
		this.encodeAuthorization();
	}

	/*
		setAutoDetect
	*/
	public void setAutoDetect ( boolean val )
	{
		// The platform check runs before the connected check. Enabling auto-detect where the
		// feature is unsupported therefore fails with code 702 even while connected. Passing false
		// skips the platform check.
		if ( val && !PlatformUtils.isSupported( Feature.AUTO_DETECT ) ) {
			throw new ProcessingException ( 702, "Automatic firewall detection functionality is not available in android." );
			}
			
		if ( this.connected ) {
			throw new ProcessingException ( 211, "Cannot change Firewall AutoDetect while connected." );
			}
		this.autoDetect = val;
	}

  /**
   * Domain and workstation, like enabled, have no connected check and can change at any time.
   */
  public void setDomain(String val) {
    this.domain = ( val != null ) ? val : "";
    }
  	
  public void setWorkstation(String val) {
    this.workstation = ( val != null ) ? val : "";
    }

  /*
		encodeAuthorization()
	*/
	private void encodeAuthorization ( ) {
   
    // When both user and password are empty, the authorization is cleared rather than encoded.
    // Example: user a and password b give the encoder input a:b.
    if ( (user.length() == 0) && (password.length() == 0) ) {
      authorization = "";
      return;
      }
      
    DataEncoder encoder = new DataEncoder ( null, new Object() );
    encoder.setMode( DataEncoder.BASE64 );
    encoder.setLineLength( 0xFFFF );
    encoder.setInput( ByteUtil.toBytes(user + ":" + password) );
    try { 
      encoder.encode( DataEncoder.ENCODE );
      } catch (ProcessingException ignored) {}
    // An encoding failure is not passed to the caller, and the authorization is still read from
    // whatever the encoder outputs.
    authorization = ByteUtil.toText( encoder.getOutput() );
    } 

  public boolean isEnabled ( ) {
    return enabled;
    }

  public void setEnabled(boolean val) {
    enabled = val;
    }

  /**
   * This setter has no guard of its own, and equals and hashCode ignore the flag it sets.
   */
  public void setConnected(boolean val) {
    this.connected = val;
    }
  
  /**
   * Covers every setting except the connected and verified state; hashCode covers the same ones.
   */
  @Override
  public boolean equals(Object other) {
		// Same instance
		if ( this == other ) {
		  return true;
      }

		// Make sure the object is of the same class
		if ( !(other instanceof FirewallSettings) ) {
		  return false;
      } 

		// Now compare properties
		FirewallSettings fwobj = (FirewallSettings)other;
		if (
			authorization.equals ( fwobj.authorization ) &&
			host.equals ( fwobj.host ) &&
			password.equals ( fwobj.password ) &&
			user.equals ( fwobj.user ) && 
      domain.equals( fwobj.domain ) &&  
      workstation.equals( fwobj.workstation ) &&
			autoDetect == fwobj.autoDetect &&
			port == fwobj.port &&
			proxyType == fwobj.proxyType &&
			enabled == fwobj.enabled
			)
		{
			return true;
			} 

		return false;
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash ( authorization, host, password, user, domain, workstation, autoDetect, port, proxyType, enabled );
  }
}
