package lorlara.tresos.autosar2.parser.asc20.generated.nodes.instance_reference_value_value_instance_ref;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reference node holding the target reference of an instance reference.
 */
@Customized
public class TARGET_REF implements IGenericReader {

	/** TARGET_REF singleton.  */
	public static final TARGET_REF INSTANCE = new TARGET_REF();
	
	/** XML TAG. */
	public static final String TAG = "TARGET-REF";
	/** Node class the TARGET-REF corresponds to. */
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
	/** Node type the TARGET-REF corresponds to. */
	public static final String TYPE = "REFERENCE";

	/**
	 * Hidden empty constructor.
	 */
	protected TARGET_REF() {}
	
	//***********************************************
	//************* Writer Part *********************
	//***********************************************

	/** 
	 * Writer method for TARGET_REF.
	 * Checks the cardinality restriction (at most 1) and returns the (list of) Content.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Writes at most one TARGET-REF per parent; two or more non-empty entries produce a
		// max-occurrence status and null.
		Content content = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (final INode node : nodes) {
			// add each node content to parent content
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if ((entry != null) && !(entry.isEmpty())) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}			
		}
		if ((content != null) && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}
	
	/** 
	 * Collect nodes of type TARGET_REF below the parent and return them as a list. 
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// skip not selected variants of the child
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are flattened, so target references nested in lists are collected as if
			// they were direct children.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
				continue;
			}
			// let the hook check if node should be written
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}
	
	/** 
	 * Let hook check if the node shall be written. 
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// The class passed to the hook is ReferenceDataNode, which is the same as CLASS.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.TARGET_REF.INSTANCE.shallWrite(node, ReferenceDataNode.class, TYPE, options, status);
	}
	

	/** 
	 * Return a Content object with given node's data. 
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		final Content content = new Content(TAG, desiredIndex);
		// retrieve value from hook
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		// In spec-conform mode a missing value becomes an empty string, so an empty TARGET-REF
		// element is still written instead of being dropped.
		if (options.isSpecConform()) {
			if (value == null) {
				value = new CommentedValue("");
			} else if (value.getValue() == null) {
				value.setValue("");
			}
		}
		if (value != null) {
			content.setValue(value.getValue());
		}

		return content.isEmpty() ? null : content;
	}
	
	/**
	 * Retrieve value from hook.
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.TARGET_REF.INSTANCE.getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		// Validation runs on the hook's value before the spec-conform empty-string substitution,
		// so a null value is never checked against the pattern.
		verifyValue(node, node.getName(), (value != null) ? value.getValue() : null, options, status);
		if (!status.isOk()) {
			return null;
		}
		return value;
	}
	
	/* Value(s) restriction(s). */
	public static final Restriction RESTRICTION = new Restriction("", "/?([a-zA-Z][a-zA-Z0-9_]{0,1024})(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);  
	
	/** 
	 * Verify value restriction. 
	 */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
		// nothing to check
		if (value == null) {
			return;
		}
		// value checks disabled
		if (!options.isValidationEnabled()) {
			return;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return;
		}
	}
	

	//***********************************************
	//************* Reader Part *********************
	//***********************************************
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// nothing to do here
		return null;
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {		
		String val = xmlNode.getContent();
		// TARGET-REF carries its value as element text; a VALUE attribute already present is
		// rejected as a duplicate value.
		if (xmlNode.hasAttribute("VALUE")) {
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}
		// let the hook manipulate the value
		val = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.TARGET_REF.INSTANCE.getValue(xmlNode, val, options, status);
		// The hook-adjusted value is stored as the VALUE attribute, so the attribute branch below
		// reads it instead of the raw content.
		xmlNode.setAttribute("VALUE", val);
		Object ret = null;
		//get name from XML node, provided by the hook
		String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.TARGET_REF.INSTANCE.getNodeName(xmlNode, options, status);
		if (!status.isOk()) {
			return null;
		}

		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			final INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// if node is a value node remember the value
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				} else {
					value = xmlNode.getContent();
				}
				// let the hook manipulate the value
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.TARGET_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) {
					return null;
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
			ret = node;
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		return ret;
	}
	
}
