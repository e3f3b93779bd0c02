// Stand-in for the host tool's IRegexCheckAttribute: a checking attribute with regular expressions.
package lorlara.tresos.datamodel2.data.attribute;

public interface IRegexCheckAttribute extends IAttribute {

	/** Regexes a valid value must match (tests answering with their false value when not matched). */
	String[] getFalseValueRegexes();

	/** Regexes a valid value must not match (tests answering with their true value when matched). */
	String[] getTrueValueRegexes();
}
