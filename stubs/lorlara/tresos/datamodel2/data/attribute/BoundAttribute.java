// Stand-in for the host tool's BoundAttribute: bound tests (as a range check) read from the
// tool's administrative data.
package lorlara.tresos.datamodel2.data.attribute;

public class BoundAttribute extends RangeCheckAttribute {

	public BoundAttribute(String name, String type) {
		super(name, type);
	}
}
