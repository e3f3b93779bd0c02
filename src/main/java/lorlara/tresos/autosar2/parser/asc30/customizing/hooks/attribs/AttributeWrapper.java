package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;

/**
 * This wrapper class is created inorder to support multiple attribute per scheme node.
 */
public class AttributeWrapper {
	/**
	 * Name of the list node the attribute belongs to; createRangeAttributes leaves it null.
	 */
	private String listNodeName;
	private IAttribute attribute;
	
	public void setAttribute(IAttribute attribute) {
		this.attribute = attribute;
	}
	
	public void setListNodeName(String listNodeName) {
		this.listNodeName = listNodeName;
	}
	
	public IAttribute getAttribute() {
		return attribute;
	}
	
	public String getListNodeName() {
		return listNodeName;
	}
}
