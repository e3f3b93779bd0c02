package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.value_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.VALUE_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the data model representation of the group reference "ECUC-VALUE-CONFIGURATION-CLASS".<br>
 * This element contains a list of configuration classes.  One element is allowed for each link time (compare LINK-TIME) 
		supported for this parameter. This element is required for Parameter.
 *
 */
@Customized
public class ECUC_VALUE_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {

	/**
	 * Singleton-instance
	 */
	public static final ECUC_VALUE_CONFIGURATION_CLASS INSTANCE = new ECUC_VALUE_CONFIGURATION_CLASS();
	/**
	 * Tag name of the group reference and its element.
	 */
	public static final String TAG = "ECUC-VALUE-CONFIGURATION-CLASS";
	/**
	 * List of known XSD attributes of elements of type {@link ECUC_VALUE_CONFIGURATION_CLASS}.<br/>
	 * Map, containing supported XSD attributes as key ({@link String}),
	 * and the corresponding {@link IXSDAttributeReader} as value.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	/**
	 * List of known elements of type {@link ECUC_VALUE_CONFIGURATION_CLASS}.<br/>
	 * Map, containing supported child elements as key ({@link String}) and the corresponding {@link IGenericReader} (or singleton-INSTANCE)
	 * as value. 
	 */
	private final static Map<String, IGenericReader> s_children;
	
	// Fill the XSD attributes list
	static {
		// Both XSD attributes map to the ignore reader, so they are accepted while parsing but
		// carry nothing into the data model; an attribute not listed here makes startAttribute
		// return null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	// Register all known (supported) elements of the group reference
	static {
		// Keys are the XML local names compared by exact string match, so a child tag spelled
		// differently in the input finds no reader and startElement returns null for it.
		s_children = new HashMap<String, IGenericReader>(2);		
		// The map value is the shared singleton reader, so the reader must keep no per-element
		// state.
		s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
		s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
	}
	
	/**
	 * Prevent public instantiation (Singleton)
	 */
	protected ECUC_VALUE_CONFIGURATION_CLASS() {
		// Prevent public instantiation	(Singleton)
	}
	
	/**
	 * Write the given {@link INode} to {@link Content}.<br/>
	 * @param parent The parent {@link INode} to write.
	 * @param options The {@link WriterOptions} that shall be used for writing.
	 * @param status The {@link OperationStatus} of the operation.
	 * @return The {@link Content}.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Content stays null until some node yields non-empty output, so a caller gets null rather
		// than an empty container when nothing is written.
		Content content = null;
		
		// use hook to determine the nodes that are to be written
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// return immediately if an error occurred
		if (!status.isOk())	{ return null; }
		
		// Nodes are written in the order the hook returns them, and that order becomes the output
		// element order.
		for (INode node : nodes) {
			// Write the element
			Content tmp = doWrite(node, options, status);
			// return null if an error occurred
			if (!status.isOk()) { return null; }
			// check if there's something to write
			if (tmp == null || tmp.isEmpty()) {
				// ignore this node
				continue;
			}
			// instantiate content if necessary
			if (content == null) {
				// Created lazily on the first non-empty node, so a group whose nodes are all empty
				// produces no wrapper content.
				content = new Content();
			}
			// Every non-empty node is appended without a count check; the limit on occurrences is
			// not enforced here.
			content.add(tmp);
		}
		// Null here means no nodes or only empty ones; errors are signalled only through status.
		return content;
	}
		
	/**
	 * Use the writer hook to get the {@link INode}s of this group, that shall be written.<br>
	 * @param parent The parent {@link INode}.
	 * @param options The {@link WriterOptions} that shall be used for writing.
	 * @param status The {@link OperationStatus} of the operation.
	 * @return The nodes to write.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
			OperationStatus status) {
		// Which nodes belong to this group is decided entirely by the hook, which is called with
		// two null arguments.
		return VALUE_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null,
				options, status);
	}

	/**
	 * Actually write the element group reference.
	 * @param node The {@link INode} to write.
	 * @param options The {@link WriterOptions} that shall be used for writing.
	 * @param status The {@link OperationStatus} of the operation.
	 * @return The {@link Content}.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// get the desired index of the node
		int iDesiredIndex = Helper.getDesiredIndex(node);
		// instantiate the content container for this element
		Content content = new Content(TAG, iDesiredIndex);
		
		// Add the content. Abort immediately if an error occurred.
		Content tmp = CONFIG_CLASS.write(node, options, status);
		// Checking status before adding keeps output from a failed child out of this element.
		if (!status.isOk()) { return null;	}
		// The class is written before the variant, and that fixes the child order inside the
		// element.
		content.add(tmp);
		
		// Add the content. Abort immediately if an error occurred.
		tmp = CONFIG_VARIANT.write(node, options, status);
		// Reached only if the class write succeeded, since an earlier error has already returned
		// null.
		if (!status.isOk()) { return null;	}
		content.add(tmp);
		
		// return null if no content was added
		return (content.isEmpty()) ? null : content;
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// get corresponding reader from list of known child-elements
		return s_children.get(node.getLocalName());
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(String localName, XMLNode node, AbstractReaderOptions options, 
			OperationStatus status) {
		// Pick and return the reader for this XML attribute.
		return s_attributes.get(localName);
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// return the result of the hybrid element approach for this type of element
		Object childResult = null;
		// childResult is always null, so the result of the element comes only from the hook.
		return VALUE_CONFIG_CLASS.INSTANCE.endElement(childResult, node, options,
				status);
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPre(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object parentParsedPre(Object object, XMLNode parentNode, AbstractReaderOptions options, OperationStatus status) {
		// delegate to hybrid element
		return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPre(object, parentNode, options,
				status);
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPost(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object parentParsedPost(Object object, XMLNode parentNode, AbstractReaderOptions options, OperationStatus status) {
		// delegate to hybrid element
		return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPost(object, parentNode, options,
				status);
	}
	
	/**
	 * @return A copy of the map of known child readers.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
