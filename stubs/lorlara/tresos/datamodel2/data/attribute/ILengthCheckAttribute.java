// Stand-in for the host tool's ILengthCheckAttribute: a checking attribute on the length of a value.
package lorlara.tresos.datamodel2.data.attribute;

public interface ILengthCheckAttribute extends IAttribute {

	/** The minimum length, -1 without one. */
	int getMinLength();

	/** The maximum length, -1 without one. */
	int getMaxLength();
}
