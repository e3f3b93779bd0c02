// Stand-in for the host tool's IRangeCheckAttribute: a checking attribute with a lower and an
// upper bound.
package lorlara.tresos.datamodel2.data.attribute;

import java.math.BigInteger;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;

public interface IRangeCheckAttribute extends IAutomaticAttribute {

	/** How a bound limits the range: excluding (OPEN) or including (CLOSED) it, or no bound (INFINITE). */
	enum SCOPE {
		OPEN("OPEN"), CLOSED("CLOSED"), INFINITE("INFINITE");

		private final String tag;

		SCOPE(String tag) {
			this.tag = tag;
		}

		/** The AUTOSAR INTERVAL-TYPE spelling. */
		public String getTag() {
			return tag;
		}
	}

	SCOPE getMinScope(INode node);

	SCOPE getMaxScope(INode node);

	/** The lower bound, NaN without one. */
	double getMinValueAsDouble(INode node) throws InvalidOperationException;

	/** The upper bound, NaN without one. */
	double getMaxValueAsDouble(INode node) throws InvalidOperationException;

	/** The lower bound, null without one. */
	BigInteger getMinValueAsInteger(INode node) throws InvalidOperationException;

	/** The upper bound, null without one. */
	BigInteger getMaxValueAsInteger(INode node) throws InvalidOperationException;

	/**
	 * True if the tests are exactly a lower and/or an upper bound (as MIN/MAX describe them): no
	 * other tests, numeric bounds, and open bounds only where openAllowed.
	 */
	boolean isExactDoubleRange(INode node, boolean openAllowed) throws InvalidOperationException;

	/** True if the tests are exactly closed integer bounds. */
	boolean isExactIntegerRange(INode node) throws InvalidOperationException;
}
