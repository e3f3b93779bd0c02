/*
 * Reads and writes the XML element tagged ECUC-MULTILINE-STRING-PARAM-DEF, mapping it to and from
 * data model nodes of type MULTILINE-STRING. On reading, the parser asks startElement and
 * startAttribute for the reader of each child tag or attribute, looked up in two static tables. It
 * then calls endElement to build the node from the NAME, TYPE and VALUE attributes. On writing,
 * write gathers matching nodes below a parent through getNodesFromParent and shallWrite, and
 * doWrite builds one element per node by calling each child writer in a fixed order and attaching
 * the UUID from getXSDAttributes. All steps share one OperationStatus, and the writing methods
 * stop early once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_multiline_string_param_def.ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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

/**
 * Holds no per-instance state beyond the static tables, so the single INSTANCE can serve every
 * element with this tag. The constructor is protected, so only subclasses and classes in this
 * package can create further instances.
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF implements IGenericReader,
        IXSDAttributeContainer {
    public static final ECUC_MULTILINE_STRING_PARAM_DEF INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF();

    public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF";
    /**
     * Passed to the factory in endElement as the node class, and shallWrite accepts only nodes of
     * this same class.
     */
    public static final Class<? extends INode> CLASS =
        AbstractVariableSchemaNode.class;
    /**
     * Node type used when an element has no TYPE attribute, and the only type shallWrite accepts.
     * A node read without TYPE therefore gets this type and is picked up again on writing.
     */
    public static final String TYPE = "MULTILINE-STRING";

    /**
     * Maps XML attribute names to their readers. S and T are read and ignored, and UUID is the
     * only one that getXSDAttributes also writes back.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            4);
    /**
     * Maps each child tag's local name to its reader. It is filled once in the static block and
     * only read afterwards; INTRODUCTION is accepted but ignored. Tags missing here make
     * startElement return null.
     */
    private static final Map<String, IGenericReader> s_children;
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME",
                LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY",
                CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA",
                ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS",
                ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-VALIDATION-CONDS",
                ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND",
                ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY",
                LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY",
                UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE",
                UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE",
                SCOPE.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION",
                CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES",
                IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN",
                ORIGIN.INSTANCE);
        s_children.put("REQUIRES-INDEX",
                REQUIRES_INDEX.INSTANCE);
        s_children.put("DERIVATION",
                DERIVATION.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE",
                SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("WITH-AUTO",
                WITH_AUTO.INSTANCE);
        s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS",
                ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.INSTANCE);
        s_children.put("INTRODUCTION",
                ASParserFactory.IGNORE_ELEMENT);
    }

    protected ECUC_MULTILINE_STRING_PARAM_DEF() {
        super();
    }

    /**
     * Returns one Content holding the elements of all matching nodes below parent, or null when no
     * node yields a non-empty element. The container is created only when the first non-empty
     * element arrives. A failed status at any point discards the collected work and returns null.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content parentXML = null;
        List<INode> children = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;
        for (INode child: children) {
            Content content = doWrite(child, options, status);
            if (!status.isOk())
                return null;
            if (content != null && content.isEmpty() == false) {
                if (parentXML == null)
                    parentXML = new Content(); 
                parentXML.add(content);
            }
        }
        return parentXML;
    }

    /**
     * Walks the children of parent depth first and returns the matching nodes in visit order. A
     * child refused by options.shouldBeWritten is skipped together with its whole subtree, because
     * that check runs before the list check. On a failed status the partial list gathered so far
     * is returned, so callers must check status rather than the result.
     */
    public static List<INode> getNodesFromParent(
            INode parent, WriterOptions options, OperationStatus status) {
        List<INode> ret = new ArrayList<INode>();
        List<INode> children = 
            Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        for (INode child : children) {
            if (!status.isOk())
                return ret;

            if (!options.shouldBeWritten(child)) {
                continue;
            }
            
            // A list node is never tested or written itself; recursion collects its matching
            // children instead. For example, a list holding two MULTILINE-STRING nodes adds both
            // to ret in order, and nested lists flatten into one list.
            if (child instanceof ListDataNode ||
                child instanceof ListSchemaNode) {
                List<INode> grandChildren =
                    getNodesFromParent(child, options, status);
                ret.addAll(grandChildren);
                if (!status.isOk())
                    return ret;
                continue;
            } else {
                if (shallWrite(child, options, status))
                    ret.add(child);
                if (!status.isOk())
                    return ret;
            }
        }
        return ret;
    }

    /**
     * Decides by the node's class and type alone. An AbstractVariableSchemaNode whose node type is
     * MULTILINE-STRING passes, while the same class with any other type string is skipped.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    	return node instanceof AbstractVariableSchemaNode && TYPE.equals(node.getNodeType());
    }

    /**
     * Builds the element for one node, using the order index from Helper.getDesiredIndex. Each
     * child writer's output is appended in the sequence below, and that sequence fixes the order
     * of child elements in the XML. A failed status after any writer returns null and drops the
     * partial element. An element left empty at the end is also returned as null, which write then
     * skips.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int orderIndex = Helper.getDesiredIndex(node);
        Content ecuc_multiline_string_param_def=new Content(TAG,orderIndex);
		Content schild = null;
		schild=SHORT_NAME.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=LONG_NAME.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=DESC.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=CATEGORY.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=ADMIN_DATA.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=ANNOTATIONS.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=ECUC_VALIDATION_CONDS.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=ECUC_COND.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
        // The comments come from a hook before writing and are then attached to the written
        // LOWER-MULTIPLICITY content as pre- and post-comments.
        Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        // The status is checked right after this write, since schild is used right away.
        schild=LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) return null;
        if (comments != null) {
        	schild.addPreComment(comments.getPreComment());
        	schild.addPostComment(comments.getPostComment());
        }
        // a lower multiplicity of "0" is the default and may be left out
        boolean writeLowerMultiplicity = true;
        // Only the first content child is inspected. For example, with the option on, a written
        // value of 0 sets the flag to false, and the element is left out together with any
        // comments just attached; a value of 1 keeps it.
        if(options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> childContents = schild.getContent();
            if(childContents!=null && !childContents.isEmpty()) {
                Content child = childContents.get(0);
                String oldValue = child.getValue();
                if (oldValue.equals("0")) {
                    writeLowerMultiplicity = false;
                }
            }
        }
        if (writeLowerMultiplicity) {
        	ecuc_multiline_string_param_def.add(schild);
        }
		schild=UPPER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // an infinite upper multiplicity of "1" is the default and may be left out
        boolean writeUpperMultiplicity = true;
        // Same check as for the lower bound, but against 1. With the option on, a first child
        // value of 1 drops the element, and any other value keeps it.
        if(options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> childContents = schild.getContent();
            if(childContents!=null && !childContents.isEmpty()) {
                Content child = childContents.get(0);
                String oldValue = child.getValue();
                if (oldValue.equals("1")) {
                    writeUpperMultiplicity = false;
                }
            }
        }
		if (writeUpperMultiplicity) {
		    ecuc_multiline_string_param_def.add(schild);
			if (!status.isOk()) return null;
		}
		schild=SCOPE.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=ORIGIN.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=REQUIRES_INDEX.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=DERIVATION.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=SYMBOLIC_NAME_VALUE.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=WITH_AUTO.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);
		schild=ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.write(node, options, status);
		if (!status.isOk()) return null;
		ecuc_multiline_string_param_def.add(schild);

        // Attributes are set after all children are added, and only a UUID can end up here.
        Map<String,String> xsdAttributes = getXSDAttributes(node, null, options, status);
        if (!status.isOk())
            return null;
        ecuc_multiline_string_param_def.setAttributes(xsdAttributes);
        return ecuc_multiline_string_param_def.isEmpty() ? null: ecuc_multiline_string_param_def;
    }

    /**
     * Collects attributes in a LinkedHashMap, which keeps insertion order, with at most one UUID.
     * One UUID value gives a map with that single entry, and no values give an empty map. Two
     * values add a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status for UUID with limit 1 and return the
     * map without the UUID.
     */
    public static Map<String,String> getXSDAttributes(INode node, String textValue, WriterOptions options, OperationStatus status) {
        Map<String, String> retAttribs = 
            new LinkedHashMap<String, String>();

        CommentedValues uuidValues = UUID.getValues(node, options, status); 
        if (!status.isOk()) return retAttribs;
        if (uuidValues != null && uuidValues.size() > 0) {
            if (uuidValues.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                        "UUID", 1, node));
                return retAttribs;                
            }
            
            retAttribs.put("UUID", uuidValues.getValues()[0]);
        }
        return retAttribs;
    }    

    /**
     * Called for each child element. Returns the reader registered for the element's local name,
     * or null for a tag that is not in s_children.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Same lookup for attributes, keyed by the attribute name as given.
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attribName,
            XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attribName);
    }

    /**
     * Builds the node once the element closes. NAME becomes the node name, or null if absent, and
     * TYPE picks the node type, falling back to MULTILINE-STRING. VALUE is set only when the
     * factory returns an IValueNode.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name,
                CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) return null;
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
     * Returns a fresh copy of the child table, so changes made by the caller do not reach the
     * static s_children shared by every use of this class.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
