/*
 * Setup contract: init prepares views and data, and setListener attaches handlers.
 */
package in.sylanor.adlabs;

public interface InitInterface {

	public void init();
	public void setListener();
	
}
