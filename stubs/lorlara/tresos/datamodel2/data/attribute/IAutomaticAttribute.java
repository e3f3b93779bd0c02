// Stand-in for the host tool's IAutomaticAttribute: an attribute whose values are computed (by
// tests or formulas) rather than stored.
package lorlara.tresos.datamodel2.data.attribute;

public interface IAutomaticAttribute extends IAttribute {
}
