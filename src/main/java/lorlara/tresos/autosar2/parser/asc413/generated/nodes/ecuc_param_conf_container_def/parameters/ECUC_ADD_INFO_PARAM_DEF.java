/*
 * Reads and writes the ECUC-ADD-INFO-PARAM-DEF element, mapping between it and model nodes of
 * class AbstractVariableSchemaNode whose node type is "ADDINFO". On the writing side, write asks
 * getNodesFromParent for the matching nodes, descending through list nodes, and then calls doWrite
 * on each; doWrite emits the child elements in a fixed order by delegating to per-element writer
 * classes and adds the UUID XML attribute. On the reading side, the parser uses the shared
 * INSTANCE to map child element and attribute names to their readers, and endElement builds the
 * model node from the NAME, TYPE and VALUE attributes. A single OperationStatus runs through the
 * whole write path, and writing stops with a null result once a checked call leaves it not ok.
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
 * Reader / writer class for node type <i>ECUC_ADD_INFO_PARAM_DEF</i> in version <i>4.1.3</i>.
 * values<i>ADDINFO</i>
 * attributes<i>UUID, S, T</i>
 */
public class ECUC_ADD_INFO_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
    /**
     * Shared singleton used as this element's reader. The constructor is protected, so the reader
     * maps are only reached through this instance or a subclass.
     */
    public final static ECUC_ADD_INFO_PARAM_DEF INSTANCE = new ECUC_ADD_INFO_PARAM_DEF();
    public final static String TAG = "ECUC-ADD-INFO-PARAM-DEF";
    
    /**This is the class of the node type, is required when creating the schema*/
    public final static Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**This is the type of the node type, is required when creating the schema*/
    public final static String TYPE = "ADDINFO";
    
    //***************************************************************************************************
    // writer methods
    /**
     * Write nodes to xml using ECUC_ADD_INFO_PARAM_DEF element.
     * 
     * @param parent !=null
     * @param options writer options, !=null
     * @param status result of writing
     * @return content, may be null; null on write error
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until a non-empty entry appears, so a parent with no matching nodes yields
        // null rather than an empty Content.
        Content content = null;

        // An error raised while collecting nodes stops the write before any element is produced.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if(!status.isOk()){
            return null;
        }

        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if(!status.isOk()){
                return null;
            }
            // Entries that are null or empty are dropped. No upper limit on the number of elements
            // is enforced, so each matching node adds one ECUC-ADD-INFO-PARAM-DEF to the result.
            if(entry != null && !entry.isEmpty()){
                if(content == null){
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Return nodes in parent model element that are to represent the model value of the asc type <i>ECUC_ADD_INFO_PARAM_DEF</i>
     * @param parent !=null
     * @param options writer options, !=null
     * @return list of nodes, use {@link #doWrite} on each of them to write them (as <ECUC-ADD-INFO-PARAM-DEF/>)
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status ){
        List<INode> children = new ArrayList<INode>();
        // The isWriteAllVariants flag from the ASC writer options is handed to Helper.getChildren.
        // Status is checked at the top of each pass, so an error left by the previous iteration
        // ends the scan with the nodes gathered so far.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if(!status.isOk()){
                return children;
            }
            // The options filter is applied before the list check, so a list node rejected here
            // also hides every node nested inside it.
            if(!options.shouldBeWritten(child)){
                continue;
            }
            // List nodes are never written themselves; the recursion flattens them. For example, a
            // list holding two ADDINFO nodes and a nested list with one more gives three nodes, in
            // visiting order.
            if((child instanceof ListDataNode) || (child instanceof ListSchemaNode)){
                children.addAll(getNodesFromParent(child, options, status));
                if(!status.isOk()){
                    return children;
                }
                continue;
            }
            if (shallWrite(child, options, status)) {
                children.add(child);
            }   
            if(!status.isOk()){
                return children;
            }
        }
        return children;
    }
    
    /**
     * Check if a given node is to be represented by an ASC type <i>ECUC_ADD_INFO_PARAM_DEF</i>
     * @param node !=null
     * @return true if should be written
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Both tests must pass. An AbstractVariableSchemaNode whose node type is anything other
        // than "ADDINFO" is skipped, and so is an ADDINFO-typed node of another class.
        return (node instanceof AbstractVariableSchemaNode) && TYPE.equals(node.getNodeType());
    }


    /**
     * Generate the <PRE>&lt;ECUC-ADD-INFO-PARAM-DEF&gt;</PRE> element
     * @param node 
     * @param status result of writing
     * @return content, null if none or on error
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The index from Helper.getDesiredIndex is stored with the element's Content together with
        // the tag name.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content("ECUC-ADD-INFO-PARAM-DEF", desiredIndex);
        
        //---------------------------------------------------------------------------
        // attribs
        content.add(SHORT_NAME.write(node, options, status));
        // The order of the add calls fixes the order of the child elements in the output. Each
        // write is followed by a status check, so the first failing writer makes the whole element
        // null.
        if(!status.isOk()){
            return null;
        }
        content.add(LONG_NAME.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(DESC.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(CATEGORY.write(node, options, status));
        if(!status.isOk()){
            return null;
        }

        //---------------------------------------------------------------------------
        content.add(ADMIN_DATA.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(ANNOTATIONS.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        //---------------------------------------------------------------------------
        // attribs
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(ECUC_COND.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        
        // Comments are looked up through the 4.0.2 customizing hook, while the value itself is
        // written by the 4.1.3 LOWER_MULTIPLICITY. The status check after the write covers both
        // calls.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if(!status.isOk()){
            return null;
        }
        // Pre- and post-comments are attached only when the hook returned a Comments object.
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // With isSkipDefaultMultiplicityAttributes set, a lower multiplicity whose first child
        // value is "0" is left out. For example, a value of "0" is skipped while "1" is written.
        // With the option off, the element is always added.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()){
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if ((contents != null) && !contents.isEmpty()){
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity) 
            content.add(content_LOWER_MULTIPLICITY);
        
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // The same option applies here: when the first child value of the written
        // UPPER-MULTIPLICITY-INFINITE content equals "1", the element is omitted. Otherwise it is
        // added as produced.
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()){
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if ((contents != null) && !contents.isEmpty()){
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        // The status check for the UPPER-MULTIPLICITY-INFINITE write sits inside this branch, so
        // it runs only when the element is kept.
        if (!skipUpperMultiplicity){ 
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if(!status.isOk()){
                return null;
            }
        }
        // The remaining children follow in fixed sequence: SCOPE, configuration classes, ORIGIN,
        // REQUIRES-INDEX, DERIVATION, SYMBOLIC-NAME-VALUE and WITH-AUTO.
        content.add(SCOPE.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(ORIGIN.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(REQUIRES_INDEX.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(DERIVATION.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(WITH_AUTO.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        
        // XML attributes are computed last and passed a null value; only UUID is produced by
        // getXSDAttributes.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk()){
            return null;
        }
        // The element is returned only when Content does not report itself empty.
        return content.isEmpty() ? null: content;
    }
    
    /**
     * Return the attributes that are assigned to the element.
     * @param node !=null
     * @param value may be null
     * @param options writer options, !=null
     * @param status
     * @return attributes (XSD-Name/Value)
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // A LinkedHashMap keeps attributes in insertion order for output.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values;
        
        values = UUID.getValues(node, options, status); 
        if(!status.isOk()){
            return attributes;
        }
        // At most one UUID is allowed. No values leaves the map empty, one value is stored under
        // "UUID", and two or more add a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status and return the map
        // without a UUID.
        if(values != null && values.size() > 0){
            if(values.size() > 1){
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
                
        return attributes;
    }

    //***************************************************************************************************
    // reader methods
    protected ECUC_ADD_INFO_PARAM_DEF() {
        super();
    }    
    /**
     * Attribute readers are keyed by attribute name. S and T map to IGNORE_ELEMENT so they are
     * accepted without effect, and UUID is read by its own reader.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    private final static Map<String, IGenericReader> s_children;
    static {
        // Child readers are keyed by the element's local name and mirror the elements doWrite
        // emits, plus INTRODUCTION, which is accepted but ignored.
        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", SCOPE.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("DERIVATION", DERIVATION.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }    

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // A local name with no entry returns null, the parser's signal that no reader exists for
        // that child.
        return s_children.get(xmlNode.getLocalName());
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Names not in s_attributes, such as any attribute other than S, T or UUID, return null.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Stays null on every error path; only a successfully built node is returned.
        Object ret = null;

        INode node;
        String name = null;
        // NAME is optional; without it the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        try {
            // A TYPE attribute on the XML node overrides the default "ADDINFO" type; when it is
            // absent, TYPE is used.
            String type = xmlNode.getAttribute("TYPE");
            if(type == null){
                type = TYPE;
            }
            // The node is always created with CLASS, so every node read here is an
            // AbstractVariableSchemaNode request regardless of the TYPE given.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // A VALUE attribute is applied only when the created node accepts values, and only
            // when it is present. A failed setValue returns null with the status already set.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if(!status.isOk()){
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // An InvalidOperationException from node creation or from setting the value is turned
            // into a status entry instead of propagating, and the element yields null.
            status.addStatus(ex.getStatus());
            return null;
        }
        
        ret = node;
        return ret;
    }
    
    /**
     * Returns a copy, so callers can change the map without altering the shared static reader
     * table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
