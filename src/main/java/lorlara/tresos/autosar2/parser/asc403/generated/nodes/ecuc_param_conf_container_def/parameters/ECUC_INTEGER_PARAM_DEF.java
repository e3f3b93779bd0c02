/*
 * Reads and writes the ECUC-INTEGER-PARAM-DEF XML element for an AUTOSAR data model. When reading,
 * a parser asks startElement and startAttribute for the reader of each child element or attribute,
 * using two static lookup maps, and then calls endElement to build a node of class
 * AbstractVariableSchemaNode with type INTEGER, or with the TYPE attribute as changed by a
 * customizing hook. When writing, write collects the nodes under a parent through
 * getNodesFromParent, which flattens list nodes and filters with shallWrite. doWrite then turns
 * each node into a Content element whose children are emitted in a fixed order, with UUID as an
 * XML attribute. All steps share one OperationStatus, and most of them stop as soon as it is not
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/***
 * Reader and writer for the <code>ECUC-INTEGER-PARAM-DEF</code> element.
 */
@Customized
public class ECUC_INTEGER_PARAM_DEF
implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared instance used as the reader; because the constructor is protected, other code gets a
	 * reader through this field or through a subclass.
	 */
	public static final ECUC_INTEGER_PARAM_DEF INSTANCE = new ECUC_INTEGER_PARAM_DEF();
	
	/**
	 * Element name given to every Content built by doWrite.
	 */
	public static final String TAG = "ECUC-INTEGER-PARAM-DEF";

    /**
     * Node class and default type that are passed to the shallWrite hook and to the data model
     * factory in endElement; TYPE is the fallback whenever the XML element has no TYPE attribute.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    public static final String TYPE = "INTEGER";

	/***
	 * All attributes
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	
	/**
	 * Maps a child element's local name to its reader; it is filled once in the static block, and
	 * startElement returns null for any name not mapped here.
	 */
	private static final Map<String, IGenericReader> s_children;
	
	static
	{
		// initialize attributes

		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// UUID is the only attribute with a real reader, while S and T map to IGNORE_ELEMENT, so
		// they are accepted and discarded; startAttribute returns null for every other attribute
		// name.
		s_attributes.put("UUID", UUID.INSTANCE);  
		
		// Keys are XML local names without namespace prefix, matching what startElement looks up.
		s_children = new HashMap<String, IGenericReader>(32);
		
		// initialize children
		
	    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
	    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
	    s_children.put("DESC", DESC.INSTANCE);
	    s_children.put("CATEGORY", CATEGORY.INSTANCE);
	    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
	    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
	    s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
	    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
	    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
	    s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
	    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
	    s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
	    s_children.put("ORIGIN", ORIGIN.INSTANCE);
	    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
	    s_children.put("DERIVATION", DERIVATION.INSTANCE);
	    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
	    s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
	    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
	    s_children.put("MAX", MAX.INSTANCE);
	    s_children.put("MIN", MIN.INSTANCE);
		// ignore all introductions
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}
	
	protected ECUC_INTEGER_PARAM_DEF()
	{
		// disabled constructor
	}

    /**
     * Returns null rather than an empty Content when nothing is produced, skips entries that are
     * null or empty, and on any status failure discards everything gathered so far and returns
     * null.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        /* get all nodes to be written */
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;
        /* write all nodes */
        for (Iterator<INode> iterator = nodes.iterator(); iterator.hasNext();)
        {
            INode node = iterator.next();
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;
            if (entry == null || entry.isEmpty())
                continue;
            if (content == null)
                content = new Content();
            content.add(entry);
        }
        return content;
    }

    /**
     * Recurses into ListDataNode and ListSchemaNode children, so list elements come out flattened
     * in depth-first order and the list nodes themselves are never returned; for example children
     * [A, list[B, C], D] give [A, B, C, D] when shallWrite accepts all. A list rejected by
     * shouldBeWritten is skipped together with its contents. On failure the partial list is
     * returned, so callers must check status.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();

        // The write-all-variants option decides which children Helper hands back for the parent.
        for (Iterator<INode> i = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator(); i.hasNext();)
        {
            INode child = i.next();
            // Checked at the top of each pass so that a failure from Helper.getChildren or from
            // the previous child stops the walk.
            if (!status.isOk())
                return children;
            if (!options.shouldBeWritten(child))
                continue;
            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    return children;
            } else
            {
                // not a list
                if (shallWrite(child, options, status))
                    children.add(child);
                if (!status.isOk())
                    return children;
            }
        }
        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Decision is delegated to the customizing hook, which gets CLASS and TYPE so it can
        // compare them with the node.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The desired index from Helper travels with the Content element, which carries it
        // together with the tag.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // should be in correct order
        content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
        content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
        content.add(DESC.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
        content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
        content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
        content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
        content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// The comments are fetched before the value is written and attached as pre and post
		// comments to the LOWER-MULTIPLICITY content, whether that content is later kept or not.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (comments_LOWER_MULTIPLICITY != null)
		{
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}

		// Skipping LOWER-MULTIPLICITY applies only when skipping of default multiplicities is
		// enabled and the first written value is exactly "0". With no value written, the element
		// is kept.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty() ) {
				String defaultLMValue = contents.get(0).getValue();
				// The comparison is an exact string match, so "0" is skipped while "00" or " 0" is
				// kept.
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		
		if (!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}
		
		// UPPER-MULTIPLICITY is always added, and only its infinite form is subject to the skip
		// option below.
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
		    return null;
		}
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
	    boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if( contents != null && !contents.isEmpty() ) {
			    // Under the same option, UPPER-MULTIPLICITY-INFINITE is dropped when its first
			    // value is exactly "1"; any other value such as "true" or "0" is kept, and with no
			    // value the element is kept.
			    skipUpperMultiplicity =  contents.get(0).getValue().equals("1");
			}
		}

		if (!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) {
			    return null;
			}
		}
        // The remaining children follow in the same fixed sequence, and each is checked for
        // failure before the next is written.
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
        content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
        content.add(DERIVATION.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
        content.add(WITH_AUTO.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
        content.add(DEFAULT_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
        content.add(MAX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
        content.add(MIN.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

        /* set list::attr */
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
            return null;
        // An element that ends up empty yields null, so write leaves it out of the combined
        // Content.
        return content.isEmpty() ? null : content;
    }

    /**
     * Builds the attribute map of the element from the node's UUID values only. With no values it
     * returns an empty map; with exactly one value it maps "UUID" to it. The LinkedHashMap keeps
     * insertion order for the written attributes.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk())
            return attributes;
        if (values == null || values.size() <= 0)
            ; // ignore
        else if (values.size() > 1)
        {
            // Two or more UUID values break the single-occurrence rule, so an error is added to
            // status and the map is returned empty; for example values [a, b] produce no UUID
            // attribute.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            return attributes;
        } else
            attributes.put("UUID", values.getValues()[0]);
        return attributes;
    }

    /**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Lookup is by local name; an INTRODUCTION element maps to IGNORE_ELEMENT, and names
		// absent from the map return null.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Only S, T and UUID resolve to a reader here; any other attribute name returns null.
		return s_attributes.get(attrName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Builds the data model node once the element is closed, using its NAME, TYPE and VALUE
		// attributes; the name stays null when NAME is absent.
		Object ret = null;

		String name = null;
		if(xmlNode.hasAttribute("NAME")){
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
		    // A TYPE attribute overrides the default INTEGER, and the hook below may replace
		    // either value before the node is created.
		    String type = xmlNode.getAttribute("TYPE");
		    if(type==null)
		        type = TYPE;
		    // customizing hook
		    type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
		    if(!status.isOk())
		        return null;
		    
		    // An InvalidOperationException from the factory or from setValue is turned into a
		    // status entry and a null result.
		    node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if(node instanceof IValueNode){
				String value = null;
				if(xmlNode.hasAttribute("VALUE")){
					value = xmlNode.getAttribute("VALUE");
				}
				// A value is set only when the created node is an IValueNode and the VALUE
				// attribute is present; otherwise the node keeps whatever the factory gave it.
				if(value != null){
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk()){
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;
		return ret;
	}

	/**
	 * Returns a new HashMap built from the shared map, so callers can change the result without
	 * altering the static readers.
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
	    return new HashMap<String, IGenericReader>(s_children);
	}
}
