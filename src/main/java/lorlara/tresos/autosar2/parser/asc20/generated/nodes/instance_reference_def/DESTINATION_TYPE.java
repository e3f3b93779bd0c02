package lorlara.tresos.autosar2.parser.asc20.generated.nodes.instance_reference_def;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_TYPE_INSTANCE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader and writer for the DESTINATION-TYPE element, built as a reference schema node of type
 * REFERENCE; all node-specific decisions are delegated to the customizing hook instance.
 */
@Customized
public class DESTINATION_TYPE implements IGenericReader, IParentParsedHook {
	/** DESTINATION_TYPE singleton.  */
	public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();
	
	/** XML TAG. */
	public static final String TAG = "DESTINATION-TYPE";
	/** Node class the DESTINATION-TYPE corresponds to. */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	/** Node type the DESTINATION-TYPE corresponds to. */
	public static final String TYPE = "REFERENCE";
	
	/**
	 * Hidden empty constructor.
	 */
	protected DESTINATION_TYPE() {}
	
	//***********************************************
	//************* Writer Part *********************
	//***********************************************

	/** 
	 * Writer method for DESTINATION_TYPE.
	 * Checks the cardinality restriction (at most 1) and returns the (list of) Content.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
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
		// At most one DESTINATION-TYPE may be produced per parent; two or more non-empty entries
		// add a max-occurrence status and nothing is written.
		if ((content != null) && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}
	
	/** 
	 * Collect nodes of type DESTINATION_TYPE below the parent and return them as a list. 
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// Stops collecting as soon as a status error appears and returns whatever was gathered
			// so far; callers must check the status before using the list.
			if (!status.isOk()) {
				return children;
			}
			// skip not selected variants of the child
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are not written themselves; their children are collected recursively, so
			// entries nested in lists appear flat in the result.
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
		return DESTINATION_TYPE_INSTANCE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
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
		// The value is dereferenced here before the null check below, so the hook's getValue must
		// return a non-null value whenever the status is ok.
		if (!Helper.isValidstring(value.getValue())) {
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return null;
		}
		// This branch is always taken, because a null value has already failed at the line above.
		if (value != null) {
			content.setValue(value.getValue());
		}

		return content.isEmpty() ? null : content;
	}
	
	/**
	 * Retrieve value from hook.
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		CommentedValue value = DESTINATION_TYPE_INSTANCE.INSTANCE.getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		return value;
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
		Object ret = null;
		//get name from XML node, provided by the hook
		String name = DESTINATION_TYPE_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
		if (!status.isOk()) {
			return null;
		}

		try {
			// An explicit TYPE attribute on the XML element overrides the default REFERENCE type
			// when the node is created.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			final INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// if node is a value node remember the value
			if (node instanceof IValueNode) {
				String value = null;
				// A VALUE attribute takes precedence over the element's text content.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				} else {
					value = xmlNode.getContent();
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
			// Factory or setValue failures are reported through the status and yield null rather
			// than propagating the exception.
			status.addStatus(ex.getStatus());
			return null;
		}
		// The created node is passed to the hook, and its result, not the raw node, is what the
		// reader returns.
		return DESTINATION_TYPE_INSTANCE.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Delegates call to non-generated hook implementation instance.
	 * See {@link IParentParsedHook#parentParsedPre(Object, XMLNode, AbstractReaderOptions, OperationStatus)}. 
	 */
	@Override
	public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
		return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPre(result, xmlNode, options, status);	
	}
	
	/**
	 * Delegates call to non-generated hook implementation instance.
	 * See {@link IParentParsedHook#parentParsedPost(Object, XMLNode, AbstractReaderOptions, OperationStatus)}.
	 */
	@Override
	public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
		return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPost(result, xmlNode, options, status);	
	}


	
}
