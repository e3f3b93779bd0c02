/*
 * Reads and writes the ECUC-CHOICE-CONTAINER-DEF element as a ChoiceSchemaNode. Writing takes the
 * parent's children from Helper.getChildren, flattens list nodes, and keeps those the asc30
 * CHOICE_CONTAINER_DEF hook accepts. Each kept node is serialised as a fixed sequence of child
 * elements from SHORT-NAME to CHOICES, plus a UUID attribute. Reading routes child elements and
 * the S, T and UUID attributes through static lookup tables, builds the node from its NAME and
 * TYPE attributes when the element ends, and passes it to the same hook for final processing. One
 * OperationStatus is threaded through every call, and each step returns null or a partial result
 * once it fails.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer {
    
    public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();
    
    public static final String TAG = "ECUC-CHOICE-CONTAINER-DEF";
    
    public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;
    
    public static final String TYPE = "IDENTIFIABLE";
    
    /*
     * attributes
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
    
    static {
        
        // The S and T attributes are accepted but ignored; only UUID is actually read. Any other
        // attribute name finds no reader.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
        s_attributes.put("UUID", UUID.INSTANCE);
        
    }
    
    /*
     * children
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(32);
    
    static {
        
        // Element readers keyed by local name, filled once here and only looked up afterwards.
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
        
        s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
        
        s_children.put("CHOICES", CHOICES.INSTANCE);
        
        // INTRODUCTION is recognised but ignored on read, and doWrite never emits it.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        
    }
    
    protected ECUC_CHOICE_CONTAINER_DEF() {}
    
    /**
     * This element has no occurrence limit, unlike SUPPORTED-CONFIG-VARIANTS. Every non-empty
     * result is collected, and the method returns null when no node produced content.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        
        Content retValue = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        
        for (INode node : nodes) {
            Content curVal = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if ((curVal != null) && !(curVal.isEmpty())) {
                if (retValue == null) {
                    retValue = new Content();
                }
                retValue.add(curVal);
            }
        }
        
        return retValue;
    }
    
    /**
     * The WriterOptions flag isWriteAllVariants decides which children Helper.getChildren returns.
     * Children rejected by shouldBeWritten are skipped before any other check. Status is tested
     * before each child, so after a failure the caller gets the nodes gathered so far.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> retValue = new ArrayList<>();
        List<INode> children =
            Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        for (INode child : children) {
            if (!status.isOk()) {
                return retValue;
            }
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes are never written themselves; their contents are flattened by recursion.
            // For example, a ListSchemaNode holding two choice containers adds both of them to the
            // result.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                retValue.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return retValue;
                }
                continue;
            }
            boolean shallWrite = shallWrite(child, options, status);
            if (shallWrite) {
                retValue.add(child);
            }
            // Status is checked after the add, so a node accepted by a call that also reported a
            // failure stays in the partial result.
            if (!status.isOk()) {
                return retValue;
            }
        }
        return retValue;
    }
    
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Delegates the decision to the asc30 hook, with ChoiceSchemaNode and the IDENTIFIABLE
        // type as the filter.
        return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, ChoiceSchemaNode.class, TYPE, options, status);
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // Unlike SUPPORTED-CONFIG-VARIANTS, the index comes from the node itself.
        int desiredIndex = Helper.getDesiredIndex(node);
        
        Content retValue = new Content(TAG, desiredIndex);
        
        // The children are appended in this fixed sequence, and each writer's failure ends the
        // whole element with null.
        retValue.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        retValue.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        retValue.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        retValue.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        retValue.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        retValue.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        retValue.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        // Comments for LOWER-MULTIPLICITY are fetched from the asc402 hook before writing. They
        // are attached as pre-comments and post-comments to that element's content.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
                options, status);
        
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        
        boolean skipLowerMultiplicity = false;
        // With isSkipDefaultMultiplicityAttributes set, a first value of "0" drops
        // LOWER-MULTIPLICITY. A value of "1" is still written. Without the option, the element is
        // always added.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if ((contents != null) && !contents.isEmpty()) {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        
        if (!skipLowerMultiplicity) {
            retValue.add(content_LOWER_MULTIPLICITY);
        }
        
        retValue.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        // In the same way, a first value of "1" in the UPPER-MULTIPLICITY-INFINITE content drops
        // that element when the skip option is on.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if ((contents != null) && !contents.isEmpty()) {
                skipUpperMultiplicity =
                    contents.get(0).getValue().equals("1");
            }
        }
        if (!skipUpperMultiplicity) {
            retValue.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk()) {
                return null;
            }
        }
        
        retValue.add(POST_BUILD_CHANGEABLE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        retValue.add(CHOICES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // The tag's attributes come from getXSDAttributes, which currently yields at most a UUID.
        retValue.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        // A container with no content at all yields null, so write omits it.
        return retValue.isEmpty() ? null : retValue;
    }
    
    /**
     * A LinkedHashMap keeps the attribute insertion order. More than one UUID value records a
     * max-occurrence violation and returns the map without a UUID; no values at all leaves the map
     * empty.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
            OperationStatus status) {
        
        Map<String, String> retValue = new LinkedHashMap<>();
        
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return retValue;
        }
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return retValue;
            }
            retValue.put("UUID", values.getValues()[0]);
        }
        return retValue;
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // An unknown element name returns null, because it has no mapping in s_children.
        return s_children.get(xmlNode.getLocalName());
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // An attribute not in s_attributes yields null.
        return s_attributes.get(attrName);
    }
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        
        Object ret = null;
        
        // The name is read from the NAME attribute and stays null when that attribute is absent;
        // SUPPORTED_CONFIG_VARIANTS asks a hook instead.
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        
        INode node;
        try {
            // When no TYPE attribute is given, the node is created with the default IDENTIFIABLE
            // type.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // Creation errors become status entries and end the read with null.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        
        // The object returned here is the one the CHOICE_CONTAINER_DEF hook produces from the new
        // node, not the bare node.
        return CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // A copy keeps the shared child table unchanged by callers.
        return new HashMap<>(s_children);
    }
}
