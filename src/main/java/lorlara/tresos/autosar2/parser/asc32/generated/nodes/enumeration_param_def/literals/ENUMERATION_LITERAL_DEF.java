package lorlara.tresos.autosar2.parser.asc32.generated.nodes.enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for one enumeration literal, mapped to a SimpleNode of node type TYPE.
 */
@Customized
public class ENUMERATION_LITERAL_DEF implements IGenericReader, IXSDAttributeContainer {

	public static final ENUMERATION_LITERAL_DEF INSTANCE = new ENUMERATION_LITERAL_DEF();
	public static final String TAG = "ENUMERATION-LITERAL-DEF";
	public static final Class<? extends INode> CLASS = SimpleNode.class;
	public static final String TYPE = "ENUM-LITERAL-DEF";
    
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            4);
    static {
        // S and T are accepted as attributes but their contents are discarded.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // UUID is the only attribute that is kept and written back.
        s_attributes.put("UUID", UUID.INSTANCE);
    }
	
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
	static {
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		// INTRODUCTION is recognised so that it does not count as unknown, but it is not stored.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}
	
	protected ENUMERATION_LITERAL_DEF() {
	}

	/*
	 * WRITING SERVICES
	 */
	
	/**
	 * Start writing at this node
	 * @param parent the parent node
	 * @param options the set of writer options
	 * @param status operation status
	 * @return the created {@link Content} element or null in case of an error
	 */
	@SuppressWarnings("unused")
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) { return null; }
		for(INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if(!status.isOk()) { return null; }
			if(entry == null || entry.isEmpty()) { continue; }
			if(content == null) {
				content = new Content();
			}
			content.add(entry);
		}
		return content;
	}

	/**
	 * Collects the enumeration literal nodes below the given parent by delegating to the
	 * customizing hook, looking for nodes of {@link #CLASS} with the type {@link #TYPE}.
	 * @param parent the parent node
	 * @param options the set of writer options
	 * @param status operation status
	 * @return the {@link List list} of {@link INode}s found by the hook
	 */
	@SuppressWarnings("unused")
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// Finding the literals is left to the asc20 hook, which is given the CLASS and TYPE to
		// match.
		return 	lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, 
																	lorlara.tresos.autosar2.parser.asc32.generated.nodes.enumeration_param_def.literals.ENUMERATION_LITERAL_DEF.CLASS,
																	lorlara.tresos.autosar2.parser.asc32.generated.nodes.enumeration_param_def.literals.ENUMERATION_LITERAL_DEF.TYPE,
																	options, status);
	}

	/**
	 * Creates the actual {@link Content} tree for one element/node
	 * @param node the node
	 * @param options the set of writer options
	 * @param status operation status
	 * @return the created {@link Content} tree
	 */
	@SuppressWarnings("unused")
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// Node data is written in this order, which sets the child element order: SHORT-NAME,
		// LONG-NAME, DESC, CATEGORY, ADMIN-DATA.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// Any child writer error stops the literal from being written at all.
		content.add(SHORT_NAME.write(node, options, status));
		if(!status.isOk()) { return null; }
		content.add(LONG_NAME.write(node, options, status));
		if(!status.isOk()) { return null; }

		content.add(DESC.write(node, options, status));
		if(!status.isOk()) { return null; }
		content.add(CATEGORY.write(node, options, status));
		if(!status.isOk()) { return null; }
		content.add(ADMIN_DATA.write(node, options, status));
		if(!status.isOk()) { return null; }
		// Attributes are added last and hold only the UUID.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk()) { return null; }
		// A literal with no children and no UUID is reported as null, so write skips it.
		return content.isEmpty() ? null : content;
	}
	
	public static Map<String, String> getXSDAttributes(INode node, @SuppressWarnings("unused") String value, WriterOptions options, OperationStatus status) {
		
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if(!status.isOk()) { return attributes; }
		if(values == null || values.size() <= 0) { return attributes; }
		// UUID may occur at most once. More values are reported, and no UUID is written at all.
		if(values.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
			return attributes;
		}
		
		attributes.put("UUID", values.getValues()[0]);
		
		return attributes;
	}
	
	/*
	 * READING SERVICES
	 */
	
	/**
	 * Tries to start an element identified by the given
	 * {@link XMLNode}. Return null if it is not possible.
	 * @param xmlNode the XML node
	 * @param status the operation status
	 * @return the corresponding IXMLElementReader or null
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, @SuppressWarnings("unused") AbstractReaderOptions options, @SuppressWarnings("unused") OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Tries to return the attribute reader belonging to the attribute with the given local name.
	 * If there is no XSD attribut with that name, return <code>null</code>.
	 * @param attrName the local name of the attribute
	 * @param xmlNode the {@link XMLNode} of the XML parser
	 * @param options the set of reader options
	 * @param status operation status
	 * @return the attribute reader object or <code>null</code>
	 */
	@Override
	@SuppressWarnings("unused")
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Tries to finish the element from which we want to retrieve data.
	 * As even the xml-reading-mechanism itself creates a tree of nodes, we may have already
	 * retrieved some kind of mechanism that provides a certain kind of structure 
	 * (e.g. an element reader might have kept track of several value nodes). If the result 
	 * of {@link IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)} was not
	 * <code>null</code> then it should be given in this method, if it is <code>null</code>,
	 * an appropriate data node should be created.
	 * @param parser the XML elements parser
	 * @param xmlNode the {@link XMLNode} of the XML elements parser
	 * @param options the set of reader options
	 * @param status operation status
	 * @return the object the element was mapped to
	 */
	@Override
	@SuppressWarnings({ "hiding", "unused" })
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		if(xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		// The TYPE attribute, when present, overrides the default node type.
		final String TYPE_ATTR = "TYPE";
		try {
			String type = xmlNode.getAttribute(TYPE_ATTR);
			if(type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if(node instanceof IValueNode) {
				String value = null;
				// Only a VALUE attribute supplies a value here. Text content is not used as a
				// fallback, unlike MODULE-REF.
				if(xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if(value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk()) { return null; }
				}
			}
		} catch(InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;

		// The asc20 hook gets the final say on the result and may replace or augment the created
		// node.
		ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
		return ret;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned, so the shared child table cannot be changed by callers.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}
