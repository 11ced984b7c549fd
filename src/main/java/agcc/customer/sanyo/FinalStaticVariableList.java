/*
 * Holds the default setting file name as a shared public constant.
 */
package agcc.customer.sanyo;

public class FinalStaticVariableList {
	public static final String defaultSettingFileName = "sanyo.inf";
}
