/*
 * Reads and writes the DERIVED-ENUMERATION-PARAM-DEF XML element of the asc32 format. When
 * reading, the parser asks the shared INSTANCE for a reader for each child element and attribute
 * through two static lookup tables. It then calls endElement, which builds a schema node from the
 * NAME, TYPE and VALUE attributes and passes it to the asc21 customizing hook of the same simple
 * name. When writing, write gathers eligible nodes through getNodesFromParent and shallWrite, and
 * doWrite emits each node's child elements in a fixed sequence followed by its UUID attribute.
 * Every step shares one OperationStatus and stops at the first non-ok status, returning null or a
 * partial result.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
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
 * 
 * This class parses the attributes and child elements of DERIVED-ENUMERATION-PARAM-DEF.
 * 
 */
@Customized
public class DERIVED_ENUMERATION_PARAM_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {
    /**
     * Single shared reader; the constructor is protected, so other code reaches this object
     * instead of creating new ones. It holds no per-call state, only the static tables below.
     */
    public static final DERIVED_ENUMERATION_PARAM_DEF INSTANCE = new DERIVED_ENUMERATION_PARAM_DEF();

    /**
     * Element name used as the tag of every Content produced by doWrite.
     */
    public static final String TAG = "DERIVED-ENUMERATION-PARAM-DEF";
    /**
     * Node class passed to createNode and shallWrite; together with TYPE it decides which
     * data-model nodes this element reads into and writes from.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**
     * Default node type, used when the XML element carries no TYPE attribute and as the type that
     * shallWrite checks against.
     */
    public static final String TYPE = "ENUMERATION";
    

    /**
     * Maps attribute names to readers for startAttribute; any name not listed here makes
     * startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    private static final Map<String, IGenericReader> s_children;

    static {
        // S and T are accepted but mapped to the ignore reader, so UUID is the only attribute that
        // is parsed into data.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        
        // Maps child element local names to readers for startElement. It is filled once here and
        // never changed afterwards in this class; getChildReaders hands out copies only.
        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("LITERALS", LITERALS.INSTANCE);
        s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
        s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
        // INTRODUCTION is accepted on reading but ignored, and doWrite never emits it.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Hidden constructor.
     */
    protected DERIVED_ENUMERATION_PARAM_DEF() {

    }

    /**
     * Writes the model elements contained in the passed parent node to XML content.
     * 
     * @param parent The parent node.
     * @param options The writer options.
     * @param status Returns the status.
     * @return The generated XML content.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Created lazily, so a parent with no writable nodes, or only empty entries, yields null
        // rather than an empty Content.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;
        // Each collected node becomes one element, in the depth-first order produced by
        // getNodesFromParent.
        for (INode node : nodes) {            
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;            
            // doWrite returns null when a node produced nothing; such entries are dropped rather
            // than added as empty elements.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }            
        }
        return content;
    }

    /**
     * Find all child nodes of parent which are to be written.
     * @param parent The parent node.
     * @param options The writer options.
     * @param status Returns the status.
     * @return The list of nodes of type to be written.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // The write-all-variants flag from the asc writer options is passed on to
        // Helper.getChildren, which decides which children are visited.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk())
                return children;
            // Excluded nodes are skipped before the type test, so an excluded list node also hides
            // every node below it.
            if (!options.shouldBeWritten(child))
                continue;
            // List nodes are searched recursively and never added themselves. Example: children A,
            // L(B, C), D with all passing shallWrite give A, B, C, D.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                // container node -> find parameters within
                children.addAll(getNodesFromParent(child, options, status));
                // On failure the partial list is returned; callers must check status before using
                // it, as write does.
                if (!status.isOk()) return children;
            } else if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk())
                return children;
        }
        return children;
    }

    /**
     * Check whether the passed node shall be written.
     * @param node The node to be analyzed.
     * @param options The writer options.
     * @param status Returns the status.
     * @return True if the node shall be written
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // The decision is made by the asc21 hook, given this element's CLASS and TYPE so that it
        // can match nodes of the right kind.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Generates the XML content for the passed node.
     * 
     * @param node The node to generate XML for.
     * @param options The writer options.
     * @param status Returns the status.
     * @return The XML content.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // read index for node...
        int desiredIndex = Helper.getDesiredIndex(node);
        
        // The index read from the node is stored with the tag in the new Content.
        Content content = new Content(TAG, desiredIndex);
        // Children are added in this order, and status is checked after each one; the first
        // failure returns null and discards everything built so far.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(DESC.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(LITERALS.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(CALCULATION_FORMULA.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(CALCULATION_LANGUAGE.write(node, options, status));
        if (!status.isOk())
            return null;
        
        String value = null;
        
        content.setAttributes(getXSDAttributes(node, value, options, status));
        if (!status.isOk())
            return null;
        
        // A null result tells write to skip this node entirely.
        return content.isEmpty()? null : content;
    }

    /** 
     * Generates the XSD attributes for the passed node.
     * @param node The node to generate the attributes for.
     * @param value an additional value to be written.
     * @param options The writer options.
     * @param status Returns the status.
     * @return The attributes, mapped from attribute name to value.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // A LinkedHashMap keeps attributes in insertion order; UUID is the only attribute added.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk())
            return attributes;
        // A missing or empty value list simply omits UUID. More than one value reports
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node) and returns an empty map, which
        // doWrite then sees as a failed status.
        if (values != null && values.size() > 0) {
            if (values.size() > 1)  {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        
        return attributes;
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Matching uses the local name only, so a namespace prefix does not change the result;
        // unknown elements give null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Only the attribute name is used; the XML node and options play no part in the lookup.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        INode ret = null;
    
        // NAME is optional; when it is absent, createNode receives a null name.
        String name = null;
        
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
    
        try {
            
            // A missing TYPE falls back to ENUMERATION, and the hook below may still replace
            // whichever type was chosen.
            String type  = xmlNode.getAttribute("TYPE");
            if (type == null)
                type = TYPE;
            
            // The hook may return a different type or report a failure through status; a failure
            // ends the element with null before any node is created.
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk())
                return null;
            
            // createNode can throw InvalidOperationException, which the catch block below turns
            // into a status entry.
            ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // set a value if required
            if (ret instanceof IValueNode) {
                               
                String val = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    val = xmlNode.getAttribute("VALUE");
                }
                
                if (val != null) {
                    ((IValueNode)ret).setValue(val, 1024, status);
                    // A rejected value aborts the element with null, so the hook is not called for
                    // a partly built node.
                    if (!status.isOk())
                        return null;
                }
            }
            

        } catch (InvalidOperationException ex) {
            // The exception's own status is copied into the caller's status, and null is returned
            // without calling the hook.
            status.addStatus(ex.getStatus());
            return null;
        }
        
        // The hook receives the finished node together with the XML node, and whatever it returns
        // becomes the parsed object for this element.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
        
    }

    @Override
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
         // Post-parse callback from IParsedPostHook; the created object is forwarded unchanged to
         // the asc21 hook.
         lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.endElement(createdObject, options, status);
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers can change the map without altering the shared static table
        // used by startElement.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
