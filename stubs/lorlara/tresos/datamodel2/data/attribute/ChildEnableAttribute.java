// Stand-in for the host tool's ChildEnableAttribute: per child of a node, whether it is enabled,
// given as a stored value or as an expression. Asked for a child node, it answers that child's entry.
package lorlara.tresos.datamodel2.data.attribute;

import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class ChildEnableAttribute extends AbstractAttribute implements IAutomaticAttribute {

	private List<PassiveAttribute> attributes = new ArrayList<PassiveAttribute>();
	private List<XPathAttribute> expressions = new ArrayList<XPathAttribute>();

	public ChildEnableAttribute(String name) {
		super(name, null, false);
	}

	public List<PassiveAttribute> getAttributes() {
		return attributes;
	}

	public List<XPathAttribute> getExpressions() {
		return expressions;
	}

	/** Adds the stored entry of one child (named by the attribute's name). */
	public void setAttributes(PassiveAttribute attribute) {
		attributes.add(attribute);
	}

	/** Adds the expression entry of one child (named by the attribute's name). */
	public void setExpressions(XPathAttribute expression) {
		expressions.add(expression);
	}

	@Override
	public String[] getValues(INode node) throws InvalidOperationException {
		String childName = node == null ? null : node.getName();
		for (PassiveAttribute attribute : attributes) {
			if (attribute.getName() != null && attribute.getName().equals(childName)) {
				return attribute.getValues(node);
			}
		}
		for (XPathAttribute expression : expressions) {
			if (expression.getName() != null && expression.getName().equals(childName)) {
				return expression.getValues(node);
			}
		}
		return new String[0];
	}

	@Override
	public Object clone() {
		ChildEnableAttribute copy = (ChildEnableAttribute) super.clone();
		copy.attributes = new ArrayList<PassiveAttribute>(attributes);
		copy.expressions = new ArrayList<XPathAttribute>(expressions);
		return copy;
	}
}
