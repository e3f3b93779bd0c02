package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_enumeration_literal_def.ORIGIN;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Execute the Customizing-Hook for this class.
 */
@Customized
public class ECUC_ENUMERATION_LITERAL_DEF
implements IGenericReader, IXSDAttributeContainer
{
	// Make instances of this class accessible
	public static final ECUC_ENUMERATION_LITERAL_DEF INSTANCE
		= new ECUC_ENUMERATION_LITERAL_DEF();

	// Constant class attributes dealing with this XML element
	public static final String TAG = "ECUC-ENUMERATION-LITERAL-DEF";
	/**
	 * Nodes written by this element are SimpleNode instances; the reader creates nodes of this
	 * class and the writer selects children by it.
	 */
	public static final Class<? extends INode> CLASS = SimpleNode.class;
	/**
	 * Default node type when the XML element carries no TYPE attribute; the writer also filters
	 * children by this value.
	 */
	public static final String TYPE = "ENUM-LITERAL-DEF";

	// Initialization of attribute-readers
	private static final Map<String, IXSDAttributeReader> s_attributes
													= new HashMap<>(4);
	static
	{
		// Attribute names S and T are accepted and dropped, so reading them raises no
		// unknown-attribute handling.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);		
	}
	
	// Initialization of subelements-readers
	private static final Map<String, IGenericReader> s_children
													= new HashMap<>(16);
	static
	{
		
		
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		
		// Recognised but ignored, so these children leave no trace in the created node.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		// A conditional variation inside a literal is routed to the not-supported reader instead
		// of being read.
		s_children.put("ECUC-COND", ASParserFactory.VARIATION_NOT_SUPPORTED);
		
	}

	/**
	 * Protected constructor to force using the public <code>INSTANCE</code> member.
	 */
	protected ECUC_ENUMERATION_LITERAL_DEF() {
		super();
	}

	// ======================== Generated writer-relevant code ========================

	public static Content write(INode parent,
								WriterOptions options,
								OperationStatus status) {
		Content content = null;

		// Selection is delegated to the customizing hook, so filtering by CLASS and TYPE lives
		// there.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			// Empty or null entries are skipped; if every literal writes nothing the result stays
			// null rather than an empty Content.
			if ((null != entry) && !entry.isEmpty()) {
				if (null == content) content = new Content();
				content.add(entry);
			}
		}

		return content;
	}

	/**
	 * Returns all children of the parentNode that match this element's
	 * <code>CLASS</code> and <code>TYPE</code>.
	 * @param parent The parent node
	 * @param options To determine if specific models shall be written.
	 * @param status To track any errors.
	 * @return The list of children fulfilling condition.
	 */
	public static List<INode> getNodesFromParent(
												INode parent,
												WriterOptions options,
												OperationStatus status)
	{
		return ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, CLASS, TYPE,
																	options, status);
	}

	/**
	 * Write the node <code>node</code>.
	 * @param node The node to be written.
	 * @param options The options to use while doing the write.
	 * @param status The status object.
	 * @return The content representation of this node, returned to <code>this.write</code>.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The index keeps the element at the position it had when read, so a round trip preserves
		// sibling order.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content("ECUC-ENUMERATION-LITERAL-DEF",
									  desiredIndex);
		// ORDER - SHORT-NAME
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) return null;
		// ORDER - LONG-NAME
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) return null;
		// ORDER - DESC
		content.add(DESC.write(node, options, status));
		if (!status.isOk()) return null;
		// ORDER - CATEGORY
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) return null;
		// ORDER - ADMIN-DATA
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) return null;
		// ORDER - ANNOTATIONS
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) return null;
		// ORDER - ORIGIN
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) return null;

		// Attributes are set after the children, but content.isEmpty() below decides on the whole
		// element, so a node with only a UUID may still be written depending on Content.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) return null;

		// Skip this node if nothing was written
		return content.isEmpty() ? null : content;
	}

	public static Map<String, String> getXSDAttributes(INode node,
													   String value,
													   WriterOptions options,
													   OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<>();

		// UUID may occur at most once; more than one value is reported and no UUID is written,
		// though the element itself is kept.
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			// On an earlier error an empty map is returned; callers check status, not the map.
			return attributes;
		} else if ((null != values) && (values.size() > 0)) {
			if (values.size() > 1) {
				status.addStatus(
						ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
								"UUID", 1, node));
				return attributes;
			}
			// setting UUID
			attributes.put("UUID", values.getValues()[0]);
			
		}
		return attributes;
	}

	// ======================== Generated reader-relevant code ========================

    /**
     * Dispatch delegate for a found start-of-element <code>element</code>, to
     * a reader for the inner content of an found start-of-element
     * <code>element</code>.
     *
     * @param element
     *            the XMLNode representing the start-of-element
     *
     * @param options
     *            the options to use while parsing the data
     *
     * @param status
     *            the parser operation status
     *
     * @return the reader registered for this element, or <code>null</code>.
     */
    @Override
    public IGenericReader startElement(XMLNode element,
                                          AbstractReaderOptions options,
                                          OperationStatus status)
    {
        // Unregistered child names yield null, leaving handling of unknown elements to the caller.
        return s_children.get(element.getLocalName());
    }

    /**
     * Dispatch delegate for a found start-of-attribute <code>attribute</code>,
     * to a <code>IXSDAttributeReader</code> for the inner content of the found
     * start-of-attribute <code>attribute</code>.
     *
     * @param attribute
     *            the name of the found start-tag
     *
     * @param options
     *            the options to use while parsing the data
     *
     * @param status
     *            the parser operation status
     *
     * @return the attribute reader registered for <code>attribute</code>,
     *         or <code>null</code>.
     */
    @Override
    public IXSDAttributeReader startAttribute(String          attribute,
                                              XMLNode         parent,
                                              AbstractReaderOptions options,
                                              OperationStatus status)
    {
        return s_attributes.get(attribute);
    }

    /**
     * Creates the node for the finished element and passes it to the
     * customizing hook.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode element,
    						 AbstractReaderOptions options,
	                         OperationStatus status)
    {
    	Object ret = null;
    	// Get name
    	String name = null;
    	// Name stays null when the element has no NAME attribute, and the node is created without
    	// a name.
    	if (element.hasAttribute("NAME")) {
    		name = element.getAttribute("NAME");
    	}
		try {
	        String type = element.getAttribute("TYPE");
	        if (null == type) {
	        	type = TYPE;
	    	}
			INode node =
					ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
	    		String value = null;
	        	if (element.hasAttribute("VALUE")) {
	        		value = element.getAttribute("VALUE");
	        	}
		    	// Only value nodes take a VALUE; 1024 is passed through to setValue unchanged.
		    	if (null != value) {
		    	    ((IValueNode)node).setValue(value,
									1024, status);
					// A failed value assignment discards the node and skips the customizing hook.
					if (!status.isOk()) return null;
		    	}
			}

			ret = node;
		} catch (InvalidOperationException ex) {
			// Creation errors are folded into status and null is returned without calling the
			// hook.
			status.addStatus(ex.getStatus());
			return ret;
		}

        // Every successfully built node passes through the hook, which decides the final returned
        // object.
        return ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, element,
        														options, status);
    }

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot alter the shared static reader table.
		return new HashMap<>(s_children);
	}
}
