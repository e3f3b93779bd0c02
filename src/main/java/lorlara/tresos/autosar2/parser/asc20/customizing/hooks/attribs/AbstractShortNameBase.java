/*
 * Writes and reads the short name of a node. On write, getValues returns the node's SHORT-NAME
 * attribute. Without it, getValues falls back to the node's name, or to the parent's name when the
 * parent is a ChoiceDataNode. On read, endElement turns non-empty element text into a
 * NodeNameAttribute after storing the text as the parent XML element's NAME. If NAME is already
 * set, it turns the text into a PassiveAttribute instead.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParseHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.NodeNameAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**------------------------------------------------------------------------
 Contains the functionality how the short name node is parsed and written.
 -------------------------------------------------------------------------*/
public abstract class AbstractShortNameBase implements IValuesHook, IParseHook {
	protected AbstractShortNameBase() {
		super();
	}
	@Override
	public CommentedValues getValues(INode node,String attrName,  Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
		try {
			String name = node.getAttributeValueAsString(IAutosarConstants.ATTR_SHORTNAME);
			if (name != null)
				return new CommentedValues(name);
			// An alternative under a choice data node writes the choice's name.
			name = node.getParent() instanceof ChoiceDataNode?node.getParent().getName():node.getName();
			return new CommentedValues(name);
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			// A failed attribute read is recorded in status and nothing is written.
			return null;
		}
	}
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String shortName = xmlNode.getContent();
		// Null or empty content produces no attribute at all.
		if (shortName != null && !"".equals(shortName)) {
			XMLNode parent = xmlNode.getParent();
			// An existing NAME is kept, and the short name is stored only as a separate passive
			// value.
			if (parent.hasAttribute("NAME"))
				return new PassiveAttribute(IAutosarConstants.ATTR_SHORTNAME, new String[] {shortName});
			parent.setAttribute("NAME",shortName);
			return new NodeNameAttribute(IAutosarConstants.ATTR_SHORTNAME);
		}
		return null;
	}
}
