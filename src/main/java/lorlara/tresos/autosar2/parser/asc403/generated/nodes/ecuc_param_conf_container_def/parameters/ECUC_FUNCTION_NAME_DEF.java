/*
 * Reads and writes the ECUC-FUNCTION-NAME-DEF XML element. On reading, a shared instance answers
 * the parser: startAttribute and startElement look up handlers by name in two static tables, and
 * endElement builds a data-model node from the element's NAME, TYPE and VALUE attributes. On
 * writing, write gathers the matching nodes under a parent, flattening list nodes on the way, and
 * doWrite turns each node into one Content by calling every child writer in a fixed order and then
 * attaching the UUID attribute. Every step threads one OperationStatus and stops as soon as it is
 * not ok. Hooks from the asc402 customizing package decide which nodes are written and which node
 * type is created.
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
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_function_name_def.ECUC_FUNCTION_NAME_DEF_VARIANTS;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_FUNCTION_NAME_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared instance; the constructor is protected, so code outside the package and its
	 * subclasses gets the reader through this field.
	 */
	public static final ECUC_FUNCTION_NAME_DEF INSTANCE = new ECUC_FUNCTION_NAME_DEF();

	/**
	 * Element name given to each Content that doWrite builds.
	 */
	public static final String TAG = "ECUC-FUNCTION-NAME-DEF";
    /**
     * Node class handed to the data-model factory in endElement and to the shallWrite hook.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**
     * Default node type, used when the XML element carries no TYPE attribute; it is also passed to
     * the shallWrite hook.
     */
    public static final String TYPE = "FUNCTION-NAME";

	/**
	 * Maps XML attribute names to their readers. S and T are accepted but ignored, and UUID goes
	 * to its own reader; any other name gets null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

	/**
	 * Maps the local names of child elements to their readers; startElement returns null for any
	 * name missing from this table.
	 */
	private static final Map<String, IGenericReader> s_children;

    static {
         s_children = new HashMap<String, IGenericReader>(32);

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

        s_children.put("ECUC-FUNCTION-NAME-DEF-VARIANTS", ECUC_FUNCTION_NAME_DEF_VARIANTS.INSTANCE);

        // INTRODUCTION is accepted as a child but its content is ignored.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

    }

	protected ECUC_FUNCTION_NAME_DEF() {
		super();
	}

	/**
	 * Returns null when no node yields non-empty content, or on error. Otherwise it returns one
	 * Content whose entries follow the order of getNodesFromParent; for example, with three nodes
	 * where the second yields null, the result holds two entries.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		List<INode> children = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		for (INode child : children) {
			Content cont = doWrite(child, options, status);
			if (!status.isOk()) return null;
            if (cont != null && !cont.isEmpty()) {
				if (ret == null) ret = new Content();
				ret.add(cont);
			}
		}
		return ret;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		// Whether every variant's children are listed, or only some, depends on the writer option
		// isWriteAllVariants.
		List<INode> ch = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
		for (INode child : ch) {
			if (!status.isOk()) return ret;
			if (!options.shouldBeWritten(child)) continue;
            // List nodes are never written themselves. The recursion descends into them and
            // appends their matching descendants in place, so nested lists come back as one flat,
            // ordered list.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				List<INode> forList = getNodesFromParent(child, options, status);
				ret.addAll(forList);
				if (!status.isOk()) return ret;
			} else {
                if (shallWrite(child, options, status)) ret.add(child);
				if (!status.isOk()) return ret;
			}
		}
		return ret;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // The decision is delegated to the customizing hook, which receives this class's CLASS and
        // TYPE so it can match the node against them.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The desired index is stored with the tag, so the element carries the node's preferred
		// position.
		int desIdx = Helper.getDesiredIndex(node);
		Content ret = new Content(TAG, desIdx);

        Content cv = SHORT_NAME.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

        cv = LONG_NAME.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

        cv = DESC.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

        cv = CATEGORY.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

        cv = ADMIN_DATA.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

        cv = ANNOTATIONS.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

        cv = ECUC_COND.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

        // Comments for the lower multiplicity are fetched from the hook first and attached as pre-
        // and post-comments to the written LOWER-MULTIPLICITY content.
        Comments lowerComments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content lowerMul = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) return null;
        if (lowerComments != null) {
            lowerMul.addPreComment(lowerComments.getPreComment());
            lowerMul.addPostComment(lowerComments.getPostComment());
        }

        // When skipping default multiplicities is enabled, LOWER-MULTIPLICITY is left out if its
        // first value is "0". A value of "0" is dropped, while "1" is kept; only the first entry
        // is examined.
        boolean skipLower = false;
        if (options.isSkipDefaultMultiplicityAttributes()){
        	List<Content> l = lowerMul.getContent();
        	if (l != null && !l.isEmpty()) {
        		String low = l.get(0).getValue();
        		skipLower = low.equals("0");
            }
        }
        if (!skipLower) {
            ret.add(lowerMul);
        }

        cv = UPPER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

        // Under the same option, UPPER-MULTIPLICITY-INFINITE is left out when its first value is
        // "1"; otherwise it is added like the other children.
        boolean skipUpper = false;
    	cv = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        if (options.isSkipDefaultMultiplicityAttributes()){
        	List<Content> l = cv.getContent();
        	if (l != null && !l.isEmpty()) {
        		String up = l.get(0).getValue();
        		skipUpper = up.equals("1");
            }
        }

		if (!skipUpper) {
			ret.add(cv);
			if (!status.isOk()) return null;
        }

        // The remaining children are appended in this fixed sequence, which sets their order
        // inside the element.
        cv = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

        cv = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

        cv = ORIGIN.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

        cv = REQUIRES_INDEX.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

        cv = DERIVATION.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

        cv = SYMBOLIC_NAME_VALUE.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

        cv = WITH_AUTO.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

        cv = ECUC_FUNCTION_NAME_DEF_VARIANTS.write(node, options, status);
		if (!status.isOk()) return null;
        ret.add(cv);

		// Attributes are set only after all children are written. A Content that still reports
		// empty yields null, which write treats as nothing to add.
		ret.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) return null;
		return (ret.isEmpty()) ? null : ret;
	}

	/**
	 * Produces at most the UUID attribute. If more than one UUID value is found, a
	 * VIOLATED_MAX_OCCURENCE_ATTRIBUTE status is recorded and the map is returned without UUID;
	 * for example, the values {"a","b"} give an error and an empty map. LinkedHashMap keeps the
	 * insertion order.
	 */
	public static Map<String, String> getXSDAttributes(INode n, String __attr_type, WriterOptions options, OperationStatus status) {
		Map<String, String> attr = new LinkedHashMap<String, String>();
        CommentedValues cv = UUID.getValues(n, options, status);
		if (!status.isOk()) return attr;
        if (cv != null && cv.size() > 0) {
            if (cv.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, n));
                return attr;
            }
            attr.put("UUID", cv.getValues()[0]);
		}
		return attr;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Looks up the child reader by local name, ignoring any namespace prefix; an unlisted
		// element gets null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns the reader registered for the attribute name, or null when none is registered.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
		try {
			
		       // The TYPE attribute falls back to the default type, and the hook may then replace
		       // the result before the node is created.
		       String type = xmlNode.getAttribute("TYPE");
	            if (type == null) type = TYPE;

	            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.getNodeType(
						 xmlNode, type, options, status);
				if (!status.isOk()) return null;
	            // A failure in the factory or in setValue surfaces as InvalidOperationException;
	            // its status is copied into the caller's status, and null is returned.
	            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
	            ret = node;
			// The VALUE attribute is stored only when it is present and the created node accepts
			// values; other node kinds ignore it.
			if (node instanceof IValueNode) {
				String val = null;
				if (xmlNode.hasAttribute("VALUE")) val = xmlNode.getAttribute("VALUE");
				if (val != null) {
                    ((IValueNode) node).setValue(val, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException e) {
			status.addStatus(e.getStatus());
			return null;
		}
		return ret;
	}

    /**
     * Returns a new map built from the table, so callers can change it without touching the shared
     * static readers.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
